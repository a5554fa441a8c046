package com.garmedor.translate.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garmedor.translate.feature.setup.SetupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live screens (registered by TranslateApp) so that all of them can be closed,
 * and the state of the user/payment sync with the account server.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<>();
    private boolean payPending;
    private boolean syncEnabled = true;
    private boolean synced;
    private boolean memberChanged;

    public static ActivityTracker getInstance() {
        return instance;
    }

    /** Finishes every live screen of the app. */
    public void closeAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Whether any screen of the app is alive. */
    public boolean hasScreens() {
        return !activities.isEmpty();
    }

    public void setPayPending(boolean payPending) {
        this.payPending = payPending;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /** The user info is stale (a payment went through): the Setup tab fetches it on its next resume. */
    public void syncNow() {
        synced = false;
        SetupFragment.Companion.setUserRequest(true);
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void notifyMemberChanged(boolean memberChanged) {
        this.memberChanged = memberChanged;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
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
