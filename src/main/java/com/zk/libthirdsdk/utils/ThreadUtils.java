package com.zk.libthirdsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class ThreadUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Runs the runnable on the main thread after delayMillis.
	 */
	public static void postDelayed(Runnable runnable, long delayMillis) {
		mainHandler.postDelayed(runnable, delayMillis);
	}
}
