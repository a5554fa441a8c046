/*
 * Shows a splash ad inside the builder's view root. Both public methods check the builder and two
 * configuration values, then start RenteTro with an app id and a channel. Each method then races
 * the ad load against a delayed timeout that shares one AtomicBoolean, so only the first of the
 * two outcomes is reported. launchSplash hands the work to a SplashLoadTask posted on the main
 * looper, which binds the ad straight into the root. loadSplashAd runs the race itself and, on
 * success, gives the caller a binder that attaches the ad once display callbacks are supplied.
 */
package com.brirator.wrapper.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.aaa.ql;
import com.brirator.aaa.qq;
import com.brirator.aaa.td;
import com.brirator.aaa.tj;
import com.brirator.aaa.ud;
import com.brirator.wrapper.interfaces.ISplashAdCallback;
import com.brirator.wrapper.interfaces.ISplashAdLoadCallback;
import com.brirator.wrapper.ui.LySplashActivity;
import com.lygamesdk.base.polling.RtLog;
import com.rentetro.wpn.sdk.QAdConfig;
import com.rentetro.wpn.sdk.QAdLoader;
import com.rentetro.wpn.sdk.RenteTro;
import com.rentetro.wpn.sdk.QAdSlot;
import com.rentetro.wpn.sdk.QSplashAd;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 开屏广告
 **/
public final class LySplashAd {    
	public static final String TAG = "LySplashAd";
    /**
     * 参数有误
     */
    private boolean paramNotCorrect(LySplashAdBuilder splashAdBuilder) {
        // Returns true after logging the reason when the splash id is null or empty or the view
        // root is null; the id is checked first, so when both are bad only the id is logged.
        if (TextUtils.isEmpty(splashAdBuilder.getSplashId())) {
            Log.e(TAG, "SPLASH_AD_ID is empty");
            return true;
        }
        if (splashAdBuilder.getViewRoot() == null) {
            Log.e(TAG, "ViewRoot is null");
            return true;
        }
        return false;
    }

    public void launchSplash(Activity activity, LySplashAdBuilder adBuilder, ISplashAdCallback adCallback) {
        // A null builder short-circuits before paramNotCorrect, so that method never sees null,
        // and every validation failure is reported to the caller as a skip rather than an error.
        if (adBuilder == null || paramNotCorrect(adBuilder)) {
            adCallback.onAdSkip();
            return;
        }
        // Both values come from ql.a by key. The channel is checked before the app id, so when
        // both are empty only the channel message is logged.
        String AppId = ql.a((Context) activity, "LYSDK_AD_APP_ID");
        String AppChannel = ql.a((Context) activity, "LYSDK_APP_CHANNEL");
        if(TextUtils.isEmpty(AppChannel)){
            Log.e(TAG, "LYSDK_APP_CHANNEL 未设置");
            adCallback.onAdSkip();
            return;
        }
        if(TextUtils.isEmpty(AppId)){
            Log.e(TAG, "LYSDK_AD_APP_ID 未设置");
            adCallback.onAdSkip();
            return;
        }
        // An exception from qq.a or from initialisation is printed and swallowed, and the load
        // still goes ahead.
        try {
            AppChannel = qq.a(AppChannel);   
            Log.d("adinit","key configured");
            QAdConfig adConfig = new QAdConfig.Builder()
                    .setAppId(AppId)
                    .setChannel(AppChannel)
                    .build();
            RenteTro.init(activity, adConfig);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Whichever of the timeout and the load listener first flips this from false reports; the
        // other sees true and stays silent.
        AtomicBoolean done = new AtomicBoolean(false);
        RtLog.log("ad_request", ud.a, "", true);
        // Posting defers all view-root work until after this method returns.
        new Handler(Looper.getMainLooper()).post(
                new SplashLoadTask(this, adBuilder, done, adCallback, activity)
        );
    }

    public void loadSplashAd(Activity activity, LySplashAdBuilder adBuilder, ISplashAdLoadCallback adCallback) {
        RtLog.log("ad_request", ud.a, "", true);
        // Here validation failures go through onFailed with code -1 instead of a skip.
        if (adBuilder == null || paramNotCorrect(adBuilder)) {
            adCallback.onFailed(-1, "param error");
            return;
        }
        String AppId = ql.a((Context) activity, "LYSDK_AD_APP_ID");
        String AppChannel = ql.a((Context) activity, "LYSDK_APP_CHANNEL");
        if(TextUtils.isEmpty(AppChannel)){
            Log.e(TAG, "LYSDK_APP_CHANNEL 未设置");
            adCallback.onFailed(-1, "param error");
            return;
        }
        if(TextUtils.isEmpty(AppId)){
            Log.e(TAG, "LYSDK_AD_APP_ID 未设置");
            adCallback.onFailed(-1, "param error");
            return;
        }
        try {
            AppChannel = qq.a(AppChannel);   
            Log.d("adinit","key configured");
            QAdConfig adConfig = new QAdConfig.Builder()
                    .setAppId(AppId)
                    .setChannel(AppChannel)
                    .build();
            RenteTro.init(activity, adConfig);
        }catch (Exception e){
            e.printStackTrace();
        }

        AtomicBoolean done = new AtomicBoolean(false);
        // Report a timeout unless a load result arrived first.
        adBuilder.getViewRoot().postDelayed(() -> {
            if (!done.getAndSet(true)) adCallback.onFailed(-1, "time out");
        }, td.f.f());
        // The request runs from the view root's queue after this method returns, and reads the
        // root's current width and height for the slot size.
        adBuilder.getViewRoot().post(()->requestSplashAd(activity, adBuilder, done, adCallback));
    }

    /**
     * Builds a slot from the splash id and the root's size and starts the load. The anonymous
     * listener tracks whether the SDK has shown its own container, and that decides whether bindAd
     * adds the ad's view.
     */
    private void requestSplashAd(Activity activity, LySplashAdBuilder adBuilder, AtomicBoolean done,
                                 ISplashAdLoadCallback adLoadCallback) {
        QAdLoader adLoader = RenteTro.getAdManager().createAdLoader(activity);
        QAdSlot adSlot = new QAdSlot.Builder()
                .setCodeId(adBuilder.getSplashId())
                .setWidth(adBuilder.getViewRoot().getWidth())
                .setHeight(adBuilder.getViewRoot().getHeight())
                .build();
        adLoader.loadSplashAd(adSlot, new QAdLoader.SplashAdListener() {
            // True while the SDK's container is in the view root; only activateContainer changes
            // it.
            public AtomicBoolean active = new AtomicBoolean(false);

            private void bindAd(QSplashAd splashAd, LySplashAdBuilder adBuilder,
                             ISplashAdCallback adCallback) {
                // One-element array so that the interaction callbacks share the value tj.a returns
                // in onAdShow; it stays null until a show happens.
                final String[] ids = new String[1];

                splashAd.setSplashInteractionListener(new QSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        tj.a(ids[0]);
                        adCallback.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        try {
                            // A null ad falls back to an empty id, and any exception leaves ids[0]
                            // as it was, so the caller still gets onAdShow.
                            String showingAd = (splashAd != null) ? splashAd.getShowingAdId() : "";
                            ids[0] = tj.a(showingAd, ud.a);
                        } catch (Exception e) {}
                        adCallback.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        tj.a(ids[0]);
                        adCallback.onAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        tj.a(ids[0]);
                        adCallback.onAdTimeOver();
                    }

                });
                
                // With no active SDK container, the ad's own view replaces everything in the root;
                // otherwise the container already shown is left in place.
                if (!active.get()) {
                    splashAd.abandonAd(String.valueOf(LySplashActivity.a));
                    adBuilder.getViewRoot().removeAllViews();
                    adBuilder.getViewRoot().addView(splashAd.getSplashView());
                }
            }

            @Override
            public void activateContainer(ViewGroup container, boolean active) {
                // Activation clears the root first, so the container becomes its only child;
                // deactivation removes just that container.
                if (active) {
                    this.active.set(true);
                    adBuilder.getViewRoot().removeAllViews();
                    adBuilder.getViewRoot().addView(container);
                } else {
                    this.active.set(false);
                    adBuilder.getViewRoot().removeView(container);
                }
            }

            @Override
            public void onError(int i, final String s) {
                Log.e(TAG, "onError " +i+" "+s);
                // An error that comes after a timeout or after an earlier result is only logged.
                if (!done.getAndSet(true)) {
                    adLoadCallback.onFailed(i, s);
                }
            }

            @Override
            public void onSplashAdLoad(final QSplashAd splashAd) {
                Log.w(TAG, "onSplashAdLoad");
                if (done.getAndSet(true)) return; // 超时过期
                // The ad is not shown here; the caller gets a function that binds it once the
                // caller passes in its display callback.
                adLoadCallback.onLoaded(adCallback -> bindAd(splashAd, adBuilder, adCallback));
            }
        });
    }
    
}
