package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config: the served firebase-config (21.5.0) needs
 * firebase-components 17.1+ (components.Qualified, annotations.concurrent.Blocking), which the
 * firebase-common 20.0.0 / firebase-messaging 22.0.0 generation the app uses does not have.
 * Only the members the app calls. There is no config server here: fetch completes with nothing
 * fetched, activate has nothing to activate, and every key reads as the default "" (as an unset
 * key does in Remote Config).
 */
public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return DEFAULT_VALUE_FOR_STRING;
    }
}
