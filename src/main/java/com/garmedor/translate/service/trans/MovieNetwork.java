/*
 * Every call goes through post. The request object is flattened by Gson into form fields and sent
 * with the saved token header on an IO thread. The JSON reply is parsed into a MovieBaseResponse
 * typed by beanClass and delivered on the main thread. init must run first: until then no token is
 * saved or sent, and errors reach no listener. saveToken stores the token a sign-in returns, and
 * reportError and reportTokenOutTime turn failures into listener calls for MovieBeanObserver.
 */
package com.garmedor.translate.service.trans;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmedor.translatelib.config.UrlConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the app's own account and payment server: form POSTs answered by a JSON
 * MovieBaseResponse, sent with the user token that the last sign-in returned.
 */
public class MovieNetwork {
    static final String BASE_URL = "https://account.example/trans/";
    static final int CODE_SUCCESS = 0;
    /**
     * These are resultCode values in the reply body, not HTTP statuses; a non-2xx HTTP reply fails
     * in post before any code is read.
     */
    static final int CODE_TOKEN_OUT_TIME = 401;

    private static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static SharedPreferences prefs;
    private static OnMovieNetWorkListener listener;

    public interface OnMovieNetWorkListener {
        void onNetworkError(Throwable error);

        void onInterceptError();

        void onTokenOutTime();
    }

    public static void init(Context context, OnMovieNetWorkListener networkListener) {
        prefs = context.getApplicationContext().getSharedPreferences("movie_network", Context.MODE_PRIVATE);
        listener = networkListener;
    }

    static void saveToken(String utoken) {
        if (prefs != null) {
            prefs.edit().putString("utoken", utoken).apply();
        }
    }

    static <T> Observable<MovieBaseResponse<T>> post(final String path, final Object request, final Class<T> beanClass) {
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(request).getAsJsonObject().entrySet()) {
                // getAsString needs each field to be a primitive, so a nested object field throws.
                // Gson leaves null fields out of the tree, so those are not sent.
                form.add(field.getKey(), field.getValue().getAsString());
            }
            String utoken = prefs == null ? null : prefs.getString("utoken", null);
            Request.Builder builder = new Request.Builder().url(UrlConfig.server(BASE_URL + path)).post(form.build());
            if (utoken != null) {
                builder.header("utoken", utoken);
            }
            // try-with-resources closes the response on every path. A non-2xx status becomes an
            // IllegalStateException, which reaches reportError as an intercept error rather than a
            // network error.
            try (Response response = CLIENT.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + response.code() + " from " + path);
                }
                // The parameterized type lets Gson build beanClass objects for result instead of
                // generic maps.
                return GSON.<MovieBaseResponse<T>>fromJson(response.body().string(),
                        TypeToken.getParameterized(MovieBaseResponse.class, beanClass).getType());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** A failure that never reached the server reports a network error; a bad reply, an intercept error. */
    static void reportError(Throwable error) {
        if (listener == null) {
            return;
        }
        if (error instanceof IOException) {
            listener.onNetworkError(error);
        } else {
            listener.onInterceptError();
        }
    }

    static void reportTokenOutTime() {
        if (listener != null) {
            listener.onTokenOutTime();
        }
    }
}
