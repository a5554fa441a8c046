/*
 * Reads, writes and removes string values in the app's private shared-preferences file named
 * config. Every method opens that same file, so keys written by putString are visible to
 * getString2 and removeString.
 */
package com.garmedor.translatelib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PreferenceUtils
 */

public class PreferenceUtils {
    public static String getString2(Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // An absent key yields the empty string.
        return sp.getString(s, "").toString();
    }

    public static void putString(Context context, String s, String s1) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(s, s1);
        // commit writes before returning; its success flag is ignored here and in removeString.
        editor.commit();
    }

    public static void removeString(Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(s);
        editor.commit();
    }
}
