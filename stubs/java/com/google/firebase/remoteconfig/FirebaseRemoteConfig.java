package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.garmedor.translatelib.config.UrlConfig;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Remote Config: the served firebase-config (21.5.0) needs
 * firebase-components 17.1+ (components.Qualified, annotations.concurrent.Blocking), which the
 * firebase-common 20.0.0 / firebase-messaging 22.0.0 generation the app uses does not have.
 * Only the members the app calls. fetch posts the app's identity to the Remote Config REST fetch
 * call of the FirebaseApp's project (through the app's server setting, UrlConfig.server) and keeps
 * the entries of the reply; activate makes them the values getString reads. A key never activated
 * reads as the default "" (as an unset key does in Remote Config).
 */
public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private static final Executor FETCHER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config-fetch");
        t.setDaemon(true);
        return t;
    });

    private volatile Map<String, String> fetched;
    private volatile Map<String, String> active = Collections.emptyMap();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Completes on the fetch thread; fails when the server is unreachable or refuses. */
    public Task<Void> fetch() {
        return Tasks.call(FETCHER, () -> {
            fetched = request();
            return null;
        });
    }

    /** True when fetched values were made active. */
    public Task<Boolean> activate() {
        Map<String, String> values = fetched;
        fetched = null;
        if (values == null) {
            return Tasks.forResult(false);
        }
        active = values;
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String value = active.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    private static Map<String, String> request() throws Exception {
        FirebaseApp app = FirebaseApp.getInstance();
        Context context = app.getApplicationContext();
        FirebaseOptions options = app.getOptions();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        JSONObject body = new JSONObject()
                .put("appId", options.getApplicationId())
                .put("appVersion", String.valueOf(info.versionName))
                .put("appBuild", String.valueOf(info.versionCode))
                .put("packageName", context.getPackageName())
                .put("languageCode", Locale.getDefault().toLanguageTag());
        URL url = new URL(UrlConfig.server("https://firebaseremoteconfig.googleapis.com/v1/projects/"
                + options.getGcmSenderId() + "/namespaces/firebase:fetch"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(10_000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("X-Goog-Api-Key", options.getApiKey());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                throw new IOException("remote config fetch answered " + conn.getResponseCode());
            }
            String reply;
            try (InputStream in = conn.getInputStream()) {
                reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, String> values = new HashMap<>();
            JSONObject entries = new JSONObject(reply).optJSONObject("entries");
            if (entries != null) {
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, entries.getString(key));
                }
            }
            return values;
        } finally {
            conn.disconnect();
        }
    }
}
