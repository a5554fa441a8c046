/*
 * Typed read and write helpers over the app's default SharedPreferences, plus the public key
 * strings other classes store data under. Each call fetches the default preferences for the given
 * context, so no state is held here. Writes use apply(), which updates memory at once and saves to
 * disk in the background, so a read right after a write sees the new value. Missing keys read back
 * as null, 0 or false depending on the getter.
 */
package com.zk.libthirdsdk.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppPrefs {

	/**
	 * Each value is the literal stored key; changing one makes data already saved under the old
	 * string unreachable.
	 */
	public static String userOpenIdKey = "key_user_open_id";
	public static String userNicknameKey = "key_user_nickname";
	public static String userPortraitKey = "key_user_portrait";
	public static String adsConfigKey = "ads_config";
	public static String adConfigUpdateKey = "key_ad_config_update";
	public static String payVipKey = "key_pay_vip";
	public static String payOrderIdKey = "key_pay_order_id";
	public static String payPurchaseTokenKey = "key_pay_purchaseToken";
	public static String payOrderMoneyKey = "key_pay_order_money";
	public static String payOrderTypeKey = "key_pay_order_type";
	public static String h5GameIconUrlKey = "h5game_icon_url";
	public static String adDaoliuTitleKey = "ad_daoliu_title";
	public static String adDaoliuIconUrlKey = "ad_daoliu_icon_url";
	public static String adDaoliuTypeKey = "ad_daoliu_type";
	public static String configurationKey = "Configuration";
	public static String paySkuIdKey = "key_pay_sku_id";
	public static String gameUtmSourceUrlKey = "game_utm_source_url";

	public static String showSearchKey = "key_show_search";
	public static String showVoiceKey = "key_show_voice";

	public static void putString2(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}

	public static String getString3(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void putLong2(Context context, String key, Long value) {
		// The Long is unboxed for putLong, so passing null throws NullPointerException.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
	}

	public static Long getLong3(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
	}

	public static boolean getBoolean3(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static void putBoolean2(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

}
