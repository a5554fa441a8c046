package com.garmedor.translate.feature.appwall;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's Google advertising id, from Google Play services. It blocks, so it is called off the
 * main thread; without Play services it throws and the caller keeps the stored id.
 */
public class AdIdProvider {

    public static String getAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
