package com.zk.libthirdsdk.utils;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent flags that Android 12 and later accept (they require a mutability flag).
 */
public class PendingFlagUtil {

	/**
	 * FLAG_UPDATE_CURRENT, so a new intent's extras replace the old ones, plus FLAG_IMMUTABLE
	 * where the platform has it.
	 */
	public static int getFlags() {
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return flags;
	}
}
