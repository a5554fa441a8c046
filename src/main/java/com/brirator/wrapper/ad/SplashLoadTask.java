/*
 * Runs on the main looper for launchSplash. It arms a timeout and then queues the ad request, both
 * on the builder's view root. The timeout and SplashAdLoadListener share the done flag, so
 * whichever claims it first decides the outcome. A timeout logs ad_time_out and reports onLoadFail
 * with code -1.
 */
package com.brirator.wrapper.ad;

import android.app.Activity;

import com.brirator.aaa.td;
import com.brirator.aaa.ud;
import com.brirator.wrapper.interfaces.ISplashAdCallback;
import com.lygamesdk.base.polling.RtLog;
import com.rentetro.wpn.sdk.QAdLoader;
import com.rentetro.wpn.sdk.RenteTro;
import com.rentetro.wpn.sdk.QAdSlot;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashLoadTask implements Runnable
{
     public final LySplashAdBuilder builder;
     public final AtomicBoolean done;
     public final ISplashAdCallback callback;
     public final Activity activity;

     public SplashLoadTask(LySplashAd splashAd, LySplashAdBuilder adBuilder, AtomicBoolean doneFlag, ISplashAdCallback adCallback, Activity hostActivity) {
          this.builder = adBuilder;
          this.done = doneFlag;
          this.callback = adCallback;
          this.activity = hostActivity;
     }

     @Override
     public void run() {
          // The delay is whatever td.f.f() returns; if a result or error has already claimed the
          // done flag, this does nothing.
          this.builder.getViewRoot().postDelayed(()->{
               if (!this.done.getAndSet(true)) {
                    RtLog.log("ad_time_out", ud.a, "", true);
                    this.callback.onLoadFail(-1, "load time out");
                    return;
               }
          }, td.f.f());
          // Queued after the timeout is armed, so the request starts only after run returns.
          this.builder.getViewRoot().post(()->{
               SplashLoadTask splashLoadTask = this;
               Activity activity = splashLoadTask.activity;
               loadSplashAd2(activity, this.builder, this.done, this.callback);
          });
     }

     /**
      * The width and height are read when this runs; a root that has not been laid out yet gives
      * zero for both.
      */
     private void loadSplashAd2(Activity activity, LySplashAdBuilder adBuilder, AtomicBoolean done,
                               ISplashAdCallback adCallback) {
          QAdLoader adLoader = RenteTro.getAdManager().createAdLoader(activity);
          QAdSlot adSlot = new QAdSlot.Builder()
                  .setCodeId(adBuilder.getSplashId())
                  .setWidth(adBuilder.getViewRoot().getWidth())
                  .setHeight(adBuilder.getViewRoot().getHeight())
                  .build();
          // A new listener per load, sharing this task's done flag so its result can lose the race
          // to the timeout.
          adLoader.loadSplashAd(adSlot, new SplashAdLoadListener(this, adBuilder, done, adCallback));
     }
}
