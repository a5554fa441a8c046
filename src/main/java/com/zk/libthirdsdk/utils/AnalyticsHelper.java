/*
 * Sends analytics events to Flurry: logSingleEvent wraps one key/value pair in a map and uses the
 * same key as the event id, then logEvent forwards it, turning any exception from FlurryAgent into
 * a SnapLogger error instead of throwing.
 */
package com.zk.libthirdsdk.utils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry event logging
 */
public class AnalyticsHelper {

	public static String splashAd003Id = "ad_splash_003";
	public static String splashAd008Id = "ad_splash_008";
	public static String interstitialAd008Id = "ad_chaping_008";

	public static String downloadLanguageKey = "download_language";

	public static void logSingleEvent(String key, String value) {
		Map<String, String> map = new HashMap<>();
		map.put(key, value);
		logEvent(key, map);
	}

	public static void logEvent(String eventId, Map<String, String> values) {
		try {
			FlurryAgent.logEvent(eventId, values);
		} catch (Exception err) {
			SnapLogger.logError("FlurryAgent.logEvent error:" + err);
		}
	}


}
