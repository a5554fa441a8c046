package com.garmedor.translate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.garmedor.translate.feature.model.main.AiMainActivity;
import com.garmedor.translate.service.ActivityTracker;

/**
 * Registered by TranslateApp. init() opens the main screen when none of the app's screens is alive
 * (ActivityTracker keeps them), so that a float-menu action that goes on in the main screen finds it.
 */
public class AppInitializer implements Application.ActivityLifecycleCallbacks {

    public static void init() {
        if (!ActivityTracker.getInstance().hasScreens()) {
            TranslateApp app = TranslateApp.getInstance();
            app.startActivity(new Intent(app, AiMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
