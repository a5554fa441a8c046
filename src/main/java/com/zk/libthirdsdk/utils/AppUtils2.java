package com.zk.libthirdsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a promoted app's click URL.
 */
public class AppUtils2 {

	/**
	 * Hands the URL to whatever app views it (browser or store). An empty URL, or one that no app
	 * handles, opens nothing.
	 */
	public static void openClickUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			DebugLogger.getInstance().errorWithTag("AppUtils2", "openClickUrl failed: " + url + ", " + e);
		}
	}
}
