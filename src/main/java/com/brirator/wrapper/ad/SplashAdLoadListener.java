/*
 * Receives the SDK's load result for launchSplash and puts the splash ad into the builder's view
 * root. It shares the done flag with the SplashLoadTask timeout, so a result or error is acted on
 * only if it comes first. Failures are reported through the same callback that later receives
 * display events. containerActive records whether the SDK has placed its own container in the
 * root, and onSplashAdLoad adds the ad's view only when it has not.
 */
package com.brirator.wrapper.ad;

import android.util.Log;
import android.view.ViewGroup;

import com.brirator.aaa.ud;
import com.brirator.wrapper.interfaces.ISplashAdCallback;
import com.brirator.wrapper.ui.LySplashActivity;
import com.lygamesdk.base.polling.RtLog;
import com.rentetro.wpn.sdk.QAdLoader;
import com.rentetro.wpn.sdk.QSplashAd;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAdLoadListener implements QAdLoader.SplashAdListener {
     public final LySplashAdBuilder builder;
     public final AtomicBoolean done;
     public final ISplashAdCallback callback;
     /**
      * Starts false; only activateContainer changes it.
      */
     public AtomicBoolean containerActive;

     public SplashAdLoadListener(SplashLoadTask task, LySplashAdBuilder adBuilder, AtomicBoolean doneFlag, ISplashAdCallback adCallback) {
          this.builder = adBuilder;
          this.done = doneFlag;
          this.callback = adCallback;
          this.containerActive = new AtomicBoolean(false);
     }

     @Override
     public void activateContainer(ViewGroup viewGroup, boolean active) {
          if (active) {
               this.containerActive.set(true);
               this.builder.getViewRoot().removeAllViews();
               this.builder.getViewRoot().addView(viewGroup);
               return;
          }
          this.containerActive.set(false);
          this.builder.getViewRoot().removeView(viewGroup);
     }

     @Override
     public void onError(int code, String message) {
          Log.e(LySplashAd.TAG, "onError " + code + " " + message);
          // Only the first of error and timeout logs ad_failed and calls onLoadFail; later errors
          // are just logged.
          if (!this.done.getAndSet(true)) {
               RtLog.log("ad_failed", ud.a, "", true);
               this.callback.onLoadFail(code, message);
               return;
          }
     }

     @Override
     public void onSplashAdLoad(QSplashAd splashAd) {
          Log.w(LySplashAd.TAG, "onSplashAdLoad");
          if (this.done.getAndSet(true)) {
               return;
          }
          // Slot through which the interaction listener carries the value from onAdShow to the
          // later click, skip and time-over events.
          final String[] ids = new String[1];
          splashAd.setSplashInteractionListener(new SplashInteractionListener(this, ids));
          RtLog.log("ad_add_view", ud.a, "", true);
          // If the SDK's container is already active, the ad's view is not added and the container
          // stays as the root's content.
          if (!this.containerActive.get()) {
               splashAd.abandonAd(String.valueOf(LySplashActivity.a));
               this.builder.getViewRoot().removeAllViews();
               this.builder.getViewRoot().addView(splashAd.getSplashView());
               return;
          }
     }
}
