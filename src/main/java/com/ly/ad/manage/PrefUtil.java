/*
 * Named keys and thin typed get and save helpers over the app's default SharedPreferences, plus a
 * per-day interstitial counter. Saves use apply(), which updates memory at once and writes to disk
 * in the background, so a read right after a save sees the new value. Reads return false, 0 or
 * null when a key is absent.
 */
package com.ly.ad.manage;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 配置参数存储
 */
public class PrefUtil {
    public static String KEY_ADD_ORDER_REPORT_ST = "key_add_order_report_st";
    public static String KEY_GET_ORDER_INFO_LAST_TIME = "key_get_order_info_last_time";
    public static String KEY_PAY_purchaseToken = "key_pay_purchaseToken";
    public static String KEY_PAY_ORDER_ID = "key_pay_order_id";
    public static String KEY_PAY_SKU_ID = "key_pay_sku_id";
    public static String KEY_PAY_ORDER_TYPE = "key_pay_order_type";
    public static String KEY_PAY_ORDER_MONEY = "key_pay_order_money";
    public static String KEY_PAY_VIP = "key_pay_vip";
    public static String KEY_USER_NICKNAME = "key_user_nickname";
    public static String KEY_USER_ICON = "key_user_portrait";
    public static String KEY_USER_OPEN_ID = "key_user_open_id";
    public static String KEY_CONFIGURATION = "Configuration";
    /**
     * Only a prefix. The day string from getDateTime is appended to it to form one counter key per
     * day.
     */
    public static String KEY_AD_INTERSTITIAL_SHOW_COUNT = "ad_interstitial_show_count_";
    public static String KEY_AD_INTERSTITIAL_LAST_TIME = "ad_interstitial_last_time";
    public static String KEY_APP_AD_CONFIG_LAST_UPDATE = "key_ad_config_update";
    public static String KEY_APP_ADS_CONFIG = "ads_config";
    public static String KEY_APP_OPEN_COUNT = "app_open_count";
    public static String KEY_GAME_UTM_SOURCE_URL = "game_utm_source_url";
    public static String KEY_ad_daoliu_type = "ad_daoliu_type";
    public static String KEY_ad_daoliu_icon_url = "ad_daoliu_icon_url";
    public static String KEY_ad_daoliu_title = "ad_daoliu_title";
    public static String KEY_h5game_icon_url = "h5game_icon_url";

    public static void saveBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * The value is unboxed for putLong, so passing null throws NullPointerException.
     */
    public static void saveLong(Context context, String key, Long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 for an absent key, which FirebaseRemoteManager treats as never updated.
     */
    public static Long getLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * Reads today's counter. On the first call of a new day the key does not exist yet, so the
     * count starts again at 0.
     */
    public static int getInterstitialCount(Context context) {
        return getInt(context, KEY_AD_INTERSTITIAL_SHOW_COUNT + getDateTime());
    }

    public static void saveInterstitialCount(Context context, int count) {
        saveInt(context, KEY_AD_INTERSTITIAL_SHOW_COUNT + getDateTime(), count);
    }

    /**
     * Formats the current time as year-month-day in the device's default time zone. Creating a new
     * formatter on each call avoids sharing one SimpleDateFormat, which is not thread-safe,
     * between threads.
     */
    public static String getDateTime() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }
}
