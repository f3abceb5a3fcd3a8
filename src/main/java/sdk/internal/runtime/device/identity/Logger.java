/*
 * Writes the device-identity code's messages to the Android log under the tag "DeviceIdentity", at
 * debug or warning level, optionally with a stack trace.
 */
package sdk.internal.runtime.device.identity;

import android.util.Log;

public final class Logger {
    private static final String TAG = "DeviceIdentity";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String msg, Throwable throwable) {
        Log.w(TAG, msg, throwable);
    }
}
