/*
 * Builds a user-agent string from the app's version name, read through the package manager, and
 * the device's brand, model and Android release, read from the static Build fields.
 */
package com.garmedor.translatelib.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * DeviceInfoUtils
 *
 */

public class DeviceInfoUtils {

    public static String getUserAgent(Context context) {
        String versionName = getVersionName(context);
        String model = getModel();
        String osVersion = getOsVersion();
        // Brand and model are joined with no separator: version 1.2, brand acme, model X1 and
        // release 10 give Android/1.2/acmeX1/10. A null versionName would appear as the text null.
        return "Android/" + versionName + "/" + getBrand() + model + "/" + osVersion;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;// 版本名称
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays the empty string when the package lookup throws.
        return versionName;
    }

}
