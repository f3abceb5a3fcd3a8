package com.u2020.sdk.env;

public final class R
{
	private R()
	{
	}

	public static final class id
	{
		private id()
		{
		}
		public static final int scrollView = 2131099661;
	}
}
