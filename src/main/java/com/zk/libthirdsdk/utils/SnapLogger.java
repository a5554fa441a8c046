/*
 * Static logcat wrapper under one tag that stays silent until some caller sets enabled to true; a
 * non-null tag is prefixed as "tag:/".
 */
package com.zk.libthirdsdk.utils;

import android.util.Log;

public class SnapLogger {

    private static String LOG_TAG = "SnapTrans";

    /**
     * Defaults to false; this class never sets it.
     */
    public static boolean enabled;


    public static void logDebug(String tag, String message) {
        if (!enabled)
            return;
        Log.d(LOG_TAG, formatMessage(tag, message));
    }

    public static void logError(String message) {
        logErrorTagged(null, message);
    }

    public static void logErrorTagged(String tag, String message) {
        if (!enabled)
            return;
        Log.e(LOG_TAG, formatMessage(tag, message));
    }

    private static String formatMessage(String tag, String message) {
        return (tag != null ? tag + ":/" : "") + message;
    }
}
