package com.garmedor.translate.data.user;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.garmedor.translate.service.trans.model.User;
import com.garmedor.translate.utils.GsonHolder;

/**
 * The signed-in user as the account server last gave it (login or user info), kept as JSON in
 * the default preferences. One store for the login, the VIP check and the user refresh.
 */
public class UserRepository {
    private static final String KEY_USER = "key_user_info";
    private static UserRepository instance;
    private final Context context;

    private UserRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserRepository getInstance(Context context) {
        if (instance == null) {
            instance = new UserRepository(context);
        }
        return instance;
    }

    /** The saved user, or null when none is saved. */
    public User getUser() {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_USER, null);
        return TextUtils.isEmpty(json) ? null : GsonHolder.gson.fromJson(json, User.class);
    }

    public void saveUser(User user) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_USER, GsonHolder.gson.toJson(user)).apply();
    }
}
