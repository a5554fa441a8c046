/*
 * Pulls an ads configuration JSON string from Firebase Remote Config into SharedPreferences, and
 * reads settings back out of that stored copy. firebaseRemoteConfig fetches at most once per eight
 * hours, activates the fetched values, and then saves the string and a timestamp. Every getter
 * parses the saved JSON afresh with Gson and uses a built-in default when nothing is stored or the
 * JSON is malformed. The getters never touch the network, so with nothing stored they all return
 * their defaults.
 */
package com.ly.ad.manage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ly.ad.manage.bean.AdsConfigEntity;

public class FirebaseRemoteManager {
    private static String TAG = "SmarTranIt_FirebaseRemoteManager";
    /**
     * One minute in milliseconds. 8 * 60 * MIN is 28,800,000 ms, which is eight hours.
     */
    public static final int MIN = 60 * 1000;

    public static void firebaseRemoteConfig(final Context context) {
        // getLong returns 0 when no update has been recorded, so the first call passes the
        // throttle. Because of Math.abs, a timestamp in the future, such as after the clock is set
        // back, also counts as recent.
        long lastUpdate = PrefUtil.getLong(context, PrefUtil.KEY_APP_AD_CONFIG_LAST_UPDATE);
        if (Math.abs(System.currentTimeMillis() - lastUpdate) < 8 * 60 * MIN) {
            Logger.d(TAG, "checkConfigure last update < 8h , to return");
            return;
        }
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // A failed fetch saves nothing, not even the timestamp, so the next call tries
                // again instead of waiting eight hours.
                if (task.isSuccessful()) {
                    // The value is read once activation completes, whether or not activate
                    // reported new values; activateTask is never checked.
                    mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> activateTask) {
                    String adsConfig = null;
                    try {
                        adsConfig = mFirebaseRemoteConfig.getString(PrefUtil.KEY_APP_ADS_CONFIG);
                    } catch (Exception e) {
                        Logger.d(TAG, "firebaseRemoteConfig error:" + e.toString());
                        e.printStackTrace();
                    }
                    Logger.d(TAG, "firebaseRemoteConfig adsConfig json: " + adsConfig);
                    // An empty or missing remote value leaves the previously stored config in
                    // place. The timestamp below is still updated, so the next fetch waits eight
                    // hours.
                    if (!TextUtils.isEmpty(adsConfig)) {
                        PrefUtil.saveString(context, PrefUtil.KEY_APP_ADS_CONFIG, adsConfig);
                    }
                    PrefUtil.saveLong(context, PrefUtil.KEY_APP_AD_CONFIG_LAST_UPDATE, System.currentTimeMillis());
                    }
                    });
                } else {
                    Logger.d(TAG, "firebaseRemoteConfig Fetch Failed");
                }
            }
        });
    }

    /**
     * Returns the built-in id when no config is stored, the JSON fails to parse or fb_native_id is
     * empty. Only JsonSyntaxException is caught.
     */
    public static String getFacebookNativeId(Context context) {
        String id = "YOUR_NATIVE_PLACEMENT_ID";
        String adsConfig = PrefUtil.getString(context, PrefUtil.KEY_APP_ADS_CONFIG);
        if (!TextUtils.isEmpty(adsConfig)) {
            try {
                AdsConfigEntity updateInfo = new Gson().fromJson(adsConfig, AdsConfigEntity.class);
                if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getFb_native_id())) {
                    id = updateInfo.getFb_native_id();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Uses the same fallback rule as getFacebookNativeId, applied to fb_interstitial_id.
     */
    public static String getFacebookInterstitialId(Context context) {
        String id = "YOUR_INTERSTITIAL_PLACEMENT_ID";
        String adsConfig = PrefUtil.getString(context, PrefUtil.KEY_APP_ADS_CONFIG);
        if (!TextUtils.isEmpty(adsConfig)) {
            try {
                AdsConfigEntity updateInfo = new Gson().fromJson(adsConfig, AdsConfigEntity.class);
                if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getFb_interstitial_id())) {
                    id = updateInfo.getFb_interstitial_id();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Defaults to true only when no config is stored or it fails to parse. Once a config parses,
     * show_game is taken as it is.
     */
    public static boolean showGameIcon(Context context) {
        boolean showGame = true;
        String adsConfig = PrefUtil.getString(context, PrefUtil.KEY_APP_ADS_CONFIG);
        if (!TextUtils.isEmpty(adsConfig)) {
            try {
                AdsConfigEntity updateInfo = new Gson().fromJson(adsConfig, AdsConfigEntity.class);
                if (updateInfo != null) {
                    showGame = updateInfo.isShow_game();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        Logger.d(TAG, "firebaseRemoteConfig showGameIcon:" + showGame);
        return showGame;
    }
    /**
     * Returns the built-in list page unless the stored config parses and has a non-empty game_url.
     */
    public static String getGameUrl(Context context) {
        String game_url = "http://www.sample-games.example/list.html";
        String adsConfig = PrefUtil.getString(context, PrefUtil.KEY_APP_ADS_CONFIG);
        if (!TextUtils.isEmpty(adsConfig)) {
            try {
                AdsConfigEntity updateInfo = new Gson().fromJson(adsConfig, AdsConfigEntity.class);
                if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getGame_url())) {
                    game_url = updateInfo.getGame_url();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        Logger.d(TAG, "firebaseRemoteConfig getGameUrl:" + game_url);
        return game_url;
    }
    /**
     * Returns null when no config is stored or it fails to parse. Otherwise it returns game_icon
     * as parsed, which may itself be null or empty.
     */
    public static String getGameIcon(Context context) {
        String game_icon = null;
        String adsConfig = PrefUtil.getString(context, PrefUtil.KEY_APP_ADS_CONFIG);
        if (!TextUtils.isEmpty(adsConfig)) {
            try {
                AdsConfigEntity updateInfo = new Gson().fromJson(adsConfig, AdsConfigEntity.class);
                if (updateInfo != null) {
                    game_icon = updateInfo.getGame_icon();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        Logger.d(TAG, "firebaseRemoteConfig getGameIcon:" + game_icon);
        return game_icon;
    }

    /**
     * Returns the whole parsed config, or null when nothing is stored or the JSON is malformed, so
     * callers must check for null.
     */
    public static AdsConfigEntity getUpdateInfo(Context context) {
        AdsConfigEntity updateInfo = null;
        String adsConfig = PrefUtil.getString(context, PrefUtil.KEY_APP_ADS_CONFIG);
        if (!TextUtils.isEmpty(adsConfig)) {
            try {
                updateInfo = new Gson().fromJson(adsConfig, AdsConfigEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        Logger.d(TAG, "firebaseRemoteConfig getUpdateInfo:" + updateInfo);
        return updateInfo;
    }
}
