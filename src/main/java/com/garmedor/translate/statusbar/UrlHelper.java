package com.garmedor.translate.statusbar;

import android.content.Context;

import com.garmedor.translate.utils.DeviceInfo;

/**
 * The guide pages' address: the help page in the device's language.
 */
public class UrlHelper {
    public static String getUrl(Context context) {
        return "http://apps.vendor.example/h5page/trans/help/" + DeviceInfo.getLocaleLanguage(context);
    }
}
