/*
 * Static helpers that read device, locale and screen facts from the platform on each call. The
 * class keeps no state of its own except adFilePrefix, a random UUID set once when the class loads
 * and then shared by every caller in the process. The two Huawei getters share versionName, which
 * turns a package that is not installed into an empty string.
 */
package com.garmedor.translate.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zk.libthirdsdk.utils.AppPrefs;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Device facts that the app wall requests and the help pages send.
 */
public class DeviceInfo {
    /** This run's ad request id. */
    public static final String adFilePrefix = UUID.randomUUID().toString();

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Java's Locale gives "" when the default locale has no country.
     */
    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /** The language of the app's resources, which the help and feedback pages are shown in. */
    public static String getLocaleLanguage(Context context) {
        // Read from the resources' configuration, so it can differ from Locale.getDefault(), which
        // getLanguage2 reads.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** The advertising id that AppWallManager stored ("" before it has). */
    public static String getGoogleAdId(Context context) {
        String id = AppPrefs.getString3(context, "google_id");
        // A missing pref becomes "", so callers never receive null.
        return id == null ? "" : id;
    }

    public static String getHuaweiMarketVersion(Context context) {
        return versionName(context, "com.huawei.appmarket");
    }

    public static String getHuaweiIdVersion(Context context) {
        return versionName(context, "com.huawei.hwid");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int randomNumber() {
        // Gives 0 up to 2147483646, because the bound is exclusive; each call makes a new Random.
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    private static String versionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
