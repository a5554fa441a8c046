/*
 * Forwards a splash ad's click, show, skip and time-over events to the callback held by the
 * SplashAdLoadListener that created it. onAdShow stores what tj.a returns for the splash id in the
 * shared ids slot. The other three events pass that slot to tj.a before notifying the callback, so
 * they pass null if no show came first.
 */
package com.brirator.wrapper.ad;

import android.util.Log;
import android.view.View;

import com.brirator.aaa.tj;
import com.brirator.aaa.ud;
import com.lygamesdk.base.polling.RtLog;
import com.rentetro.wpn.sdk.QSplashAd;

public class SplashInteractionListener implements QSplashAd.AdInteractionListener {
     public final SplashAdLoadListener outer;
     public final String[] ids;

     public SplashInteractionListener(SplashAdLoadListener splashAdLoadListener, String[] sa) {
          this.outer = splashAdLoadListener;
          this.ids = sa;
     }

     @Override
     public void onAdClicked(View view, int type) {
          Log.d(LySplashAd.TAG, "onAdClicked");
          tj.a(this.ids[0]);
          this.outer.callback.onAdClick();
     }

     @Override
     public void onAdShow(View view, int type) {
          Log.d(LySplashAd.TAG, "onAdShow");
          RtLog.log("ad_show", ud.a, "", true);
          // Each show overwrites the slot, so later events use the latest value.
          this.ids[0] = tj.a(this.outer.builder.getSplashId(), ud.a);
          this.outer.callback.onAdShow();
     }

     @Override
     public void onAdSkip() {
          tj.a(this.ids[0]);
          Log.d(LySplashAd.TAG, "onAdSkip");
          this.outer.callback.onAdSkip();
     }

     @Override
     public void onAdTimeOver() {
          tj.a(this.ids[0]);
          Log.d(LySplashAd.TAG, "onAdTimeOver");
          this.outer.callback.onAdTimeOver();
     }
}
