/*
 * Static logging wrapper over android.util.Log that prints only while DEBUG_ENABLE is true. Each
 * public level method turns the message into "at [thread:Class.method(File:line)] message", naming
 * its caller. logFromat then adjusts the tag, and printLog routes the entry to the matching Log
 * level. Logging stays off until some code sets DEBUG_ENABLE, since a static boolean starts as
 * false.
 */
package com.ly.ad.manage;

import android.text.TextUtils;
import android.util.Log;

/**
 * 输出Log
 */
public class Logger {
    // 日志级别 ERROR,WARN,INFO,DEBUG,VERBOSE
    public static boolean DEBUG_ENABLE;
    /**
     * When true, messages longer than 4000 characters are split into several entries. When false,
     * each message is printed once, whole.
     */
    private static boolean PRINTF_ALL = false;
    /**
     * These level values equal the VERBOSE to ERROR priority constants of android.util.Log.
     */
    private static final int VERBOSE = 2;
    private static final int INFO = 4;
    private static final int DEBUG = 3;
    private static final int WARN = 5;
    private static final int ERROR = 6;
    public static final String TAG = "SmarTranIt";

    private Logger() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void v(String msg) {

        if (DEBUG_ENABLE) {
            logFromat(VERBOSE, TAG, createLog(msg));
        }
    }

    public static void i(String msg) {

        if (DEBUG_ENABLE) {
            logFromat(INFO, TAG, createLog(msg));
        }
    }

    public static void d(String msg) {

        if (DEBUG_ENABLE) {
            logFromat(DEBUG, TAG, createLog(msg));
        }
    }

    public static void w(String msg) {

        if (DEBUG_ENABLE) {
            logFromat(WARN, TAG, createLog(msg));
        }

    }

    public static void e(String msg) {

        if (DEBUG_ENABLE) {

            logFromat(ERROR, TAG, createLog(msg));

        }

    }

    public static void v(String tag, String msg) {

        if (DEBUG_ENABLE) {
            logFromat(VERBOSE, tag, createLog(msg));
        }

    }

    public static void i(String tag, String msg) {

        if (DEBUG_ENABLE) {
            logFromat(INFO, tag, createLog(msg));
        }

    }

    public static void d(String tag, String msg) {

        if (DEBUG_ENABLE) {
            logFromat(DEBUG, tag, createLog(msg));
        }
    }

    public static void w(String tag, String msg) {

        if (DEBUG_ENABLE) {

            logFromat(WARN, tag, createLog(msg));

        }

    }

    public static void e(String tag, String msg) {

        if (DEBUG_ENABLE) {

            logFromat(ERROR, tag, createLog(msg));

        }

    }

    /**
     * Frame index 4 relies on exactly one public log method sitting between the caller and
     * createLog. Calling createLog from any other depth labels the log with the wrong class and
     * method. The class name keeps only the text after the last dot, so a.b.Foo becomes Foo.
     */
    private static String createLog(String log) {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        String myClassName = stackTraceElement.getClassName();
        String threadName = Thread.currentThread().getName();
        myClassName = myClassName.substring(myClassName.lastIndexOf(".") + 1);
        String myMethodName = stackTraceElement.getMethodName();
        String fileName = stackTraceElement.getFileName();
        int lineNumber = stackTraceElement.getLineNumber();
        StringBuffer buffer = new StringBuffer();
        buffer.append("at ")
                .append("[")
                .append(threadName)
                .append(":")
                .append(myClassName)
                .append(".")
                .append(myMethodName)
                .append("(")
                .append(fileName)
                .append(":")
                .append(lineNumber)
                .append(")")
                .append("]")
                .append(" ")
                .append(log);
        return buffer.toString();
    }

    /**
     * @param tag
     * @param msg    向控制台打印信息
     */
    private static void logFromat(int type, String tag, String msg) {
        // Tags are prefixed unless they already contain the base tag. "Ads" becomes
        // "SmarTranIt_Ads", while the FirebaseRemoteManager tag stays as it is. An empty tag
        // becomes "SmarTranIt_", and a null tag becomes "SmarTranIt_null".
        if (TextUtils.isEmpty(tag) || !tag.contains(TAG)) {
            tag = TAG + "_" + tag;
        }
        if (!PRINTF_ALL) {
            Logger.printLog(type, tag, msg);
            return;
        }

        final int MAX_LENGTH = 4000;
        if (msg.length() > MAX_LENGTH) {
            // Steps through the message in 4000-character slices. A 9000-character message prints
            // as 0 to 4000, 4000 to 8000 and 8000 to 9000.
            for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
                int count = i + MAX_LENGTH;
                if (count < msg.length()) {
                    Logger.printLog(type, tag, msg.substring(i, count));
                } else {
                    Logger.printLog(type, tag, msg.substring(i, msg.length()));
                }
            }
        } else {
            Logger.printLog(type, tag, msg);
        }
    }

    private static void printLog(int type, String tag, String msg) {
        switch (type) {
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            // Any other type value is dropped without output.
            default:
                break;
        }
    }

}
