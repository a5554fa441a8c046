package com.garmedor.translate.utils;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class GsonHolder {
    public static final Gson gson = new Gson();
}
