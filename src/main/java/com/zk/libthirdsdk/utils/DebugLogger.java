/*
 * Logcat wrapper switched on by marker files: each construction checks for two files at the root
 * of external storage and sets the static flags. debug, info and error output is gated by
 * debugEnabled, while fileDebug and fileError are gated by fileLogEnabled yet still write to
 * logcat under the same tag, not to a file. A marker added later only counts once a new instance
 * is built.
 */
package com.zk.libthirdsdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLogger {

	private static DebugLogger instance = null;
	public static boolean debugEnabled = false;
	public static boolean fileLogEnabled = false;
	private final static String LOG_TAG = "GbGlobal-SmarTranIt";

	public DebugLogger() {
		try {
			// logging is switched on by marker files in external storage
			String logName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zkadlogex.show";
			File debugLog = new File(logName);
			if (debugLog.exists()) {
				debugEnabled = true;
			} else {
				debugEnabled = false;
			}
			String fileLogName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tcladlogshow.log";
			File fileDebugLog = new File(fileLogName);
			if (fileDebugLog.exists()) {
				fileLogEnabled = true;
			} else {
				fileLogEnabled = false;
			}

			// The debug marker alone also switches on the file-gated methods.
			if (debugEnabled) {
				fileLogEnabled = debugEnabled;
			}

		} catch (Throwable t) {
			debugEnabled = false;

		}
	}

	public static DebugLogger getInstance() {
		if (instance == null) {
			instance = new DebugLogger();
		}
		return instance;
	}

	private static String formatMessage(String tag, String message) {
		// Example: tag "Ads" and message "x" give "Ads:/x"; a null tag gives just "x".
		return (tag != null ? tag + ":/" : "") + message;
	}

	public void error(String message) {
		errorWithTag(null, message);
	}

	public void info(String tag, String message) {
		if (!debugEnabled)
			return;
		Log.i(LOG_TAG, formatMessage(tag, message));
	}

	public void fileDebug(String tag, String message) {
		if (!fileLogEnabled)
			return;
		Log.d(LOG_TAG, formatMessage(tag, message));

	}

	public void fileError(String tag, String message) {
		if (!fileLogEnabled)
			return;
		Log.e(LOG_TAG, formatMessage(tag, message));
	}

	public void errorWithTag(String tag, String message) {
		if (!debugEnabled)
			return;
		Log.e(LOG_TAG, formatMessage(tag, message));
	}

	public void debug(String message) {
		debugWithTag(null, message);
	}

	public void debugWithTag(String tag, String message) {
		if (!debugEnabled)
			return;
		Log.d(LOG_TAG, formatMessage(tag, message));
	}

}
