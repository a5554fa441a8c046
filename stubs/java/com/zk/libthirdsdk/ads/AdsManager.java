package com.zk.libthirdsdk.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.anythink.nativead.api.ATNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zk.libthirdsdk.bean.AppItem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK facade (splash, interstitial and native ads of an ad network) that the
 * app calls; the ad service is not rebuilt here. It fills no ad: every request reports "no ad"
 * through onError of the listener the caller passes (a null listener hears nothing), so each
 * flow goes on as it does when no ad is served. The more-apps list is read from more_apps.json
 * beside this class.
 */
public class AdsManager {

	public static final String NO_AD = "no ad";

	private static final AdsManager instance = new AdsManager();

	public static AdsManager getInstance() {
		return instance;
	}

	public void initAds(Application application) {
	}

	public void loadSplash(Activity activity, View container, AdListener listener) {
		reportNoAd(listener);
	}

	public void showInterstitial(Activity activity, AdListener listener) {
		reportNoAd(listener);
	}

	/**
	 * The flag's meaning is not known from the callers; with no ad it changes nothing.
	 */
	public void showInterstitial(Activity activity, boolean flag, AdListener listener) {
		reportNoAd(listener);
	}

	public void showNativeAd(Activity activity, ATNativeAdView container, boolean flag, String placementId, AdListener listener) {
		reportNoAd(listener);
	}

	public void loadNativeAd(Activity activity, ATNativeAdView container, boolean flag, String placementId, AdListener listener) {
		reportNoAd(listener);
	}

	public void releaseNativeAd(Activity activity, ATNativeAdView container) {
	}

	/**
	 * The promoted apps of more_apps.json; an unreadable file gives an empty list.
	 */
	public List<AppItem> getMoreAppList(Context context) {
		try (InputStream in = AdsManager.class.getResourceAsStream("more_apps.json")) {
			List<AppItem> apps = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<List<AppItem>>() { }.getType());
			return apps != null ? apps : new ArrayList<AppItem>();
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	private static void reportNoAd(AdListener listener) {
		if (listener != null) {
			listener.onError(NO_AD);
		}
	}
}
