/*
 * A second set of helpers over the same default SharedPreferences file that AppPrefs uses, so a
 * key written through either class reads back through the other; it adds int accessors.
 */
package com.zk.libthirdsdk.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppPrefsStore {

	 public static void putString3(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	 }

	 public static Long getLong4(Context context, String key) {
		 return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
	 }

	/**
	 * Unlike AppPrefs.getString3, a missing key yields an empty string, not null.
	 */
	public static String getString4(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	 public static void putInt2(Context context, String key, int value) {
		 PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	 }

	 public static void putLong3(Context context, String key, Long value) {
		 PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
	 }

	 public static int getInt2(Context context, String key) {
		 return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	 }

	 /**
	  * Same as getInt2 but with a caller-chosen fallback, so an absent key can be told apart from
	  * a stored 0.
	  */
	 public static int getIntOrDefault(Context context, String key, int defval) {
		 return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defval);
	 }

}
