/*
 * Stand-in for the channel's sign-in and billing SDK, which no registry serves and which is not
 * rebuilt: each call writes one Android log line with everything it received. pay never reports
 * a payment as made: it always answers unpaid.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.util.Log;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;

public class API {
    private static final String TAG = "ChannelSDK";
    private static final API instance = new API();

    public static API getInstance() {
        return instance;
    }

    public void reportUserInfo(Activity activity, UserExtraData data) {
        Log.i(TAG, "reportUserInfo " + data);
    }

    public void pay(Activity activity, PayParams params) {
        Log.i(TAG, "pay " + params + " -> unpaid");
    }
}
