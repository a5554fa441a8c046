/*
 * Receives ad load results as Handler messages and routes each one to an AdsManager setter, chosen
 * by message code and by the page and adType strings in the message's data bundle. COMPLETE
 * carries the loaded views in msg.obj, while AD_LOAD_ERROR and AD_CLICK use only page and type.
 * AdsManager.getManager() must already be built when any of these messages is handled.
 */
package com.ly.ad.manage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

public class DefultManager {

    /**
     * These two values form the page and type pair that routes a COMPLETE message to the home
     * interstitial listener.
     */
    public static final String AD_home_interstitial = "home_interstitial";
    public static final String interstitial = "interstitial";

    public static final int COMPLETE = 1;
    public static final int DO_NEXT_COMPLETE = 2;
    public static final int AD_LOAD_ERROR = 3;
    public static final int AD_CLICK = 4;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the object.
     */
    public Handler handler = new DefultManagerHandler();

    /**
     * A static nested class, so it holds no reference to an enclosing DefultManager instance.
     */
    private static class DefultManagerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String adType;
            String page;
            // DO_NEXT_COMPLETE, like any other unlisted code, has no case here and goes straight
            // to super.handleMessage.
            switch (msg.what) {
                case COMPLETE:
                    // An unchecked cast: senders of COMPLETE must put a List of View in obj.
                    List<View> viewList = (List<View>) msg.obj;
                    adType = msg.getData().getString("adType");
                    page = msg.getData().getString("page");
                    if ("main".equals(page) && "carousel".equals(adType)) {
                        AdsManager.getManager().setViewCompleteData(viewList);
                    } else if ("home".equals(page) && "carousel".equals(adType)) {//首页横向滚动
                        AdsManager.getManager().setHomeCarouselAdViewData(viewList);
                    } else if ("video".equals(page) && "carousel".equals(adType)) {//视频页轮播
                        AdsManager.getManager().setVideoLoadCarouselAdViewData(viewList);
                    } else if ("video".equals(page) && "banner".equals(adType)) {//视频页底部Banner
                        AdsManager.getManager().setVideoLoadBannerAdViewData(viewList);
                    } else if ("mine".equals(page) && "banner".equals(adType)) {//我的页底部Banner
                        AdsManager.getManager().setMineLoadBannerAdViewData(viewList);
                    }else if(AD_home_interstitial.equals(page) && interstitial.equals(adType)){//首页全屏广告全部加载完成
                        AdsManager.getManager().setHomeInterstitialAdViewData(viewList);
                    }else {
                        AdsManager.getManager().setAdsViewClick();
                    }
                    break;
                // Page and type pairs that are not listed fall back to the general AdsListener
                // through setLoadAdError.
                case AD_LOAD_ERROR:
                    adType = msg.getData().getString("adType");
                    page = msg.getData().getString("page");
                    if ("main".equals(page) && "carousel".equals(adType)) {
                        AdsManager.getManager().setLoadAdError();
                    } else if ("home".equals(page) && "carousel".equals(adType)) {//首页横向滚动
                        AdsManager.getManager().setHomeCarouselAdViewError();
                    } else if ("video".equals(page) && "carousel".equals(adType)) {//视频页轮播
                        AdsManager.getManager().setVideoLoadCarouselAdViewError();
                    } else if ("video".equals(page) && "banner".equals(adType)) {//视频页底部Banner
                        AdsManager.getManager().setVideoLoadBannerAdViewError();
                    } else if ("mine".equals(page) && "banner".equals(adType)) {//我的页底部Banner
                        AdsManager.getManager().setMineLoadBannerAdViewError();
                    }else {
                        AdsManager.getManager().setLoadAdError();
                    }

                    break;
                // Clicks are forwarded only for the main carousel. Clicks from other pages end
                // here.
                case AD_CLICK:
                    adType = msg.getData().getString("adType");
                    page = msg.getData().getString("page");
                    if ("main".equals(page) && "carousel".equals(adType)) {
                        AdsManager.getManager().setAdsViewClick();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 不使用的时候释放资源
     */
    protected void release() {
        // A null token removes every pending message and callback, so results that are queued but
        // not yet handled are never delivered.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


}
