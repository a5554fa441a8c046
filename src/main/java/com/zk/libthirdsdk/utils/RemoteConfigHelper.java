/*
 * Keeps a Firebase Remote Config JSON value cached in preferences and reads settings from that
 * cache. fetchRemoteConfig, throttled to once per 72 hours, fetches and activates the remote
 * values and copies the ads_config string into AppPrefs; the getters never query Firebase but
 * parse the cached JSON into AdsConfigEntity with Gson on every call, so they reflect the last
 * successful fetch and fall back to defaults before one.
 */
package com.zk.libthirdsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zk.libthirdsdk.bean.AdsConfigEntity;

public class RemoteConfigHelper {

	private static String logTag = "_FirebaseRemoteManager";

	public static String getGameUrl(Context context) {
		String adConfig = AppPrefs.getString3(context, AppPrefs.adsConfigKey);
		// Fallback when nothing is cached, the JSON is malformed, or game_url is empty.
		String gameUrl = "http://www.games.example/list.html";
		if (!TextUtils.isEmpty(adConfig)) {
			try {
				AdsConfigEntity mInfo = new Gson().fromJson(adConfig, AdsConfigEntity.class);
				if (mInfo != null && !TextUtils.isEmpty(mInfo.getGame_url())) {
					gameUrl = mInfo.getGame_url();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		SnapLogger.logDebug(logTag, "firebaseRemoteConfig getGameUrl:" + gameUrl);
		return gameUrl;
	}

	public static AdsConfigEntity getUpdateInfo(Context context) {
		String adConfig = AppPrefs.getString3(context, AppPrefs.adsConfigKey);

		// Stays null when nothing is cached or parsing fails, so callers must handle null.
		AdsConfigEntity mInfo = null;
		if (!TextUtils.isEmpty(adConfig)) {
			try {
				mInfo = new Gson().fromJson(adConfig, AdsConfigEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		SnapLogger.logDebug(logTag, "firebaseRemoteConfig getUpdateInfo:" + mInfo);
		return mInfo;
	}

	public static boolean isShowGameIcon(Context context) {
		String adConfig = AppPrefs.getString3(context, AppPrefs.adsConfigKey);
		// The icon is shown by default when no usable config exists.
		boolean showGame = true;
		if (!TextUtils.isEmpty(adConfig)) {
			try {
				AdsConfigEntity mInfo = new Gson().fromJson(adConfig, AdsConfigEntity.class);
				if (mInfo != null) {
					showGame = mInfo.isShow_game();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		SnapLogger.logDebug(logTag, "firebaseRemoteConfig showGameIcon:" + showGame);
		return showGame;
	}


	public static void fetchRemoteConfig(final Context context) {
		try {
			// Reads 0 when no fetch was ever attempted, which always passes the age check below.
			long lastUpdate = AppPrefs.getLong3(context, AppPrefs.adConfigUpdateKey);
			// fetch at most once every 72 hours
			if (Math.abs(System.currentTimeMillis() - lastUpdate) < 72 * 60 * 60 * 1000) {
				SnapLogger.logDebug(logTag, "checkConfigure last update < 8h , to return");
				return;
			}

			// Stamped before the fetch, so a failed or abandoned fetch still blocks retries for
			// the full window.
			AppPrefs.putLong2(context, AppPrefs.adConfigUpdateKey, System.currentTimeMillis());

			final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

			remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(@NonNull Task<Void> task) {
					if (task.isSuccessful()) {
						remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
						@Override
						public void onComplete(@NonNull Task<Boolean> activateTask) {

						String adsConfig = null;
						try {
							adsConfig = remoteConfig.getString(AppPrefs.adsConfigKey);
						} catch (Exception e) {
							SnapLogger.logDebug(logTag, "firebaseRemoteConfig error:" + e.toString());
							e.printStackTrace();
						}
						SnapLogger.logDebug(logTag, "firebaseRemoteConfig adsConfig json: " + adsConfig);
						// An empty or missing value leaves the previously cached config in place.
						if (!TextUtils.isEmpty(adsConfig)) {
							AppPrefs.putString2(context, AppPrefs.adsConfigKey, adsConfig);
						}
						AppPrefs.putLong2(context, AppPrefs.adConfigUpdateKey, System.currentTimeMillis());
						}
						});
					} else {
						SnapLogger.logDebug(logTag, "firebaseRemoteConfig Fetch Failed");
					}
				}
			});

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


}
