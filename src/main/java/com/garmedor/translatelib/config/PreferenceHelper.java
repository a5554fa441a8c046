/*
 * Stores, reads and removes string values in the app-private shared preferences file named
 * "config". Each write is saved synchronously with commit.
 */
package com.garmedor.translatelib.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	public static void putString(Context c, String key, String value) {
		SharedPreferences p = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(key, value);
		e.commit();
	}
	
	/**
	 * A key that was never stored, or that has been removed, reads back as an empty string rather
	 * than null.
	 */
	public static String getString2(Context c, String key) {
		return c.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "").toString();
	}
	
	public static void remove(Context c, String key) {
		SharedPreferences p = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.remove(key);
		e.commit();
	}
	
}
