package com.garmedor.translate.config;

import android.content.Context;

import com.ly.ad.manage.FirebaseRemoteManager;

/**
 * Started once by TranslateApp: fetches the app's remote settings (the update prompt, the
 * promoted links and the game URL that AdConstants and BrowserUtil read back).
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        FirebaseRemoteManager.firebaseRemoteConfig(context.getApplicationContext());
    }
}
