/*
 * Chooses which ad network loads an ad for a page and passes the result to page-specific
 * listeners. The nested Builder records the AdMob app id and whether Facebook is enabled in static
 * fields, then starts each enabled SDK and creates its network manager alongside a single
 * AdsManager instance. initData turns a config's comma-separated source codes into an ordered
 * queue of those managers and asks the first one to load a banner, carousel or interstitial.
 * Results come back through the set...Data and set...Error methods. Each Data method stores the
 * delivered views in adsViewList, and each method notifies the matching listener if one is
 * registered.
 */
package com.ly.ad.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.l;
import com.ly.ad.manage.bean.AdConfigInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps one listener per page slot. Each setter replaces the previous listener, so only the last
 * receiver registered for a slot is notified.
 */
public class AdsManager {

    /**
     * Static singleton assigned by Builder.builder(). It stays null until then, which is what
     * isInited and getManager report.
     */
    private static AdsManager manager;

    //google广告参数
    private static String ADMOB_APP_ID;
    public static String admob_app_id = "YOUR_ADMOB_APP_ID";
    /**
     * Placement ids are public static and are read at each load, so assigning new values before
     * initData changes which placement the next request uses.
     */
    public static String admob_banner_placement_id = "ca-app-pub-3940256099942544/6300978111";
    public static String admob_native_placement_id = "ca-app-pub-3940256099942544/2247696110";
    public static String admob_interstitial_placement_id = "ca-app-pub-3940256099942544/1033173712";

    //FaceBook广告参数
    private static boolean hasFacebook;
    public static String facebook_banner_placement_id = "YOUR_PLACEMENT_ID";
    public static String facebook_native_placement_id = "YOUR_NATIVE_PLACEMENT_ID";
    public static String facebook_interstitial_placement_id = "YOUR_INTERSTITIAL_PLACEMENT_ID";

    private AdsListener listener;
    /**
     * Static and set by the Builder constructor. Every load in loadAdBySource uses this context,
     * not a caller's.
     */
    private static Context mContext;
    private List<Object> adSortList;
    /**
     * Replaced with a fresh copy by every set...Data call except the interstitial one, so it holds
     * the views of the most recent delivery for whichever slot received it.
     */
    public List<View> adsViewList;
    /**
     * Network manager picked by the latest loadAdBySource call that found a non-empty queue.
     * destory sets it back to null.
     */
    public Object currentManager;
    /**
     * Created only in initAdSDK when a non-empty AdMob app id was given. When it is null,
     * getAdSourceSort never queues AdMob.
     */
    private static AdmobManager admobManager;
    /**
     * Created only in initAdSDK after initFacebookAds. When it is null, Facebook is never queued,
     * including for the empty-source default.
     */
    private static FaceBookManager faceBookManager;
    private HomeLoadCarouselAdViewListener homeLoadCarouselAdViewListener;
    private VideoLoadCarouselAdViewListener videoLoadCarouselAdViewListener;
    private VideoLoadBannerAdViewListener videoLoadBannerAdViewListener;
    private MineLoadBannerAdViewListener mineLoadBannerAdViewListener;
    private HomeInterstitialAdViewListener homeInterstitialAdViewListener;

    public static AdsManager getManager() {
        return manager;
    }

    /**
     * Returns a boxed Boolean that is true once Builder.builder() has run.
     */
    public static Boolean isInited() {
        return manager != null;
    }

    /**
     * The local adType is captured before the interstitial override, so the carousel check below
     * uses the caller's original type. Each call builds a new queue from the source string, e.g.
     * "2,1" gives [AdMob, Facebook].
     */
    public void initData(AdConfigInfo adConfigInfo, boolean isInterstitial) {
        final String adType = adConfigInfo.getAdType();//广告类型 banner or carousel

        if (isInterstitial) {
            adConfigInfo.setAdType("full");
            adConfigInfo.setAdSource("3");//全屏广告源
        }

        // Any type other than carousel, including banner or null, forces a count of 1. A carousel
        // keeps its configured count, which is passed to the carousel loaders.
        if (!"carousel".equals(adType)) {
            adConfigInfo.setAdCount(1);//非轮播广告，设置数量为1
        }
        // After the interstitial override this is "3", which getAdSourceSort matches to no
        // network.
        String adSource = adConfigInfo.getAdSource();//广告源
        //处理广告源优先级
        List<Object> managerList = getAdSourceSort(getAdSourceList(adSource));

        loadAdBySource(managerList, adConfigInfo);
    }

    /**
     * Splits on commas without trimming, so "1, 2" yields "1" and " 2", and the second entry
     * matches no code. Null or empty input gives an empty ArrayList. Otherwise the result is an
     * Arrays.asList view, which is fixed-size.
     */
    public List<String> getAdSourceList(String adSource) {
        List<String> adSourceList = new ArrayList<>();
        if (!TextUtils.isEmpty(adSource)) {
            String[] strings = adSource.split(",");
            adSourceList = Arrays.asList(strings);
        }
        return adSourceList;
    }

    /**
     * Tries only the first entry in sortList and then removes it. Calling again with the same list
     * moves on to the next source, e.g. [admob, facebook] becomes [facebook]. A network whose SDK
     * was never set up is not queued, so the list may be empty and no ad is reported.
     */
    private void loadAdBySource(List<Object> sortList, AdConfigInfo adConfigInfo) {
        if (sortList.size() > 0) {
            // Recorded before dispatch so currentManager shows which network the pending request
            // went to.
            currentManager = sortList.get(0);
            final String adType = adConfigInfo.getAdType();//广告类型 banner or carousel
            final String page = adConfigInfo.getPage();
            // An ad type that matches none of the three branches loads nothing, but the entry is
            // still removed below.
            if (currentManager instanceof AdmobManager) {
                if ("banner".equals(adType)) {
                    getAdmobManager().loadAdmobBannerAd(mContext, admob_banner_placement_id, page, adType);
                } else if ("carousel".equals(adType)) {
                    getAdmobManager().loadAdmobCarouselAd(mContext, admob_native_placement_id, adConfigInfo.getAdCount(), page, adType);
                } else if ("interstitial".equals(adType)) {
                    getAdmobManager().loadAdmobInterstitialAd(mContext, admob_interstitial_placement_id);
                }
                sortList.remove(0);
            } else if (currentManager instanceof FaceBookManager) {
                if ("banner".equals(adType)) {
                    getFaceBookManager().loadFacebookBannerAd(mContext, facebook_banner_placement_id, page, adType);
                } else if ("carousel".equals(adType)) {
                    // The native id is fetched from FirebaseRemoteManager at load time rather than
                    // taken from facebook_native_placement_id.
                    getFaceBookManager().loadFacebookCarouselAd(mContext, FirebaseRemoteManager.getFacebookNativeId(mContext), adConfigInfo.getAdCount(), page, adType);
                } else if ("interstitial".equals(adType)) {
                    getFaceBookManager().loadFacebookInterstitialAd(mContext, FirebaseRemoteManager.getFacebookInterstitialId(mContext), page, adType);
                }
                sortList.remove(0);
            }
        } else {//列表为空时
            // Reached when no enabled network matched the sources or the queue has been used up.
            // Only the general AdsListener hears about it, not the page listeners.
            if (listener != null) {
                listener.onAdsViewNone();
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null silences the main callbacks.
     */
    public void setAdsListener(AdsListener listener) {
        this.listener = listener;
    }

    /**
     * 公共接口
     */
    public interface AdsListener {
        void onAdsViewComplete(List<View> viewList);

        void onAdsViewNone();

        void onAdsViewClick();
    }

    /**
     * 回调，设置AdsListener
     *
     * @param viewList
     */
    public void setViewCompleteData(List<View> viewList) {
        // A new list is made on each delivery, so the listener gets a copy independent of the
        // caller's list.
        adsViewList = new ArrayList<>();
        adsViewList.addAll(viewList);
        if (listener != null) {
            listener.onAdsViewComplete(adsViewList);
        }
    }

    /**
     * 回调，设置广告为空
     */
    public void setLoadAdError() {
        if (listener != null) {
            listener.onAdsViewNone();
        }
    }

    /**
     * 回调，设置广告点击
     */
    public void setAdsViewClick() {
        if (listener != null) {
            listener.onAdsViewClick();
        }
    }

    /**
     * 首页轮播广告公共的接口
     */
    public interface HomeLoadCarouselAdViewListener {
        void onHomeCarouselAdViewComplete(List<View> viewList);

        void onHomeCarouselAdsViewNone();
    }

    public void setHomeLoadCarouselAdsListener(HomeLoadCarouselAdViewListener listener) {
        this.homeLoadCarouselAdViewListener = listener;
    }

    /**
     * Reached from DefultManager's handler for page "home" with type "carousel". The views are
     * copied into adsViewList before the home carousel listener, if set, receives them.
     */
    public void setHomeCarouselAdViewData(List<View> viewList) {
        adsViewList = new ArrayList<>();
        adsViewList.clear();
        adsViewList.addAll(viewList);
        if (homeLoadCarouselAdViewListener != null) {
            homeLoadCarouselAdViewListener.onHomeCarouselAdViewComplete(adsViewList);
        }
    }

    /**
     * Failure counterpart for the home carousel slot. It does nothing when no listener is
     * registered.
     */
    public void setHomeCarouselAdViewError() {
        if (homeLoadCarouselAdViewListener != null) {
            homeLoadCarouselAdViewListener.onHomeCarouselAdsViewNone();
        }
    }

    /**
     * 全屏广告加载结束
     */
    public void loadStartFullAdEnd() {
    }

    /**
     * 视频页轮播广告公共的接口
     */
    public interface VideoLoadCarouselAdViewListener {
        void onVideoCarouselAdViewComplete(List<View> viewList);

        void onVideoCarouselAdsViewNone();
    }

    public void setVideoLoadCarouselAdViewListener(VideoLoadCarouselAdViewListener listener) {
        this.videoLoadCarouselAdViewListener = listener;
    }

    /**
     * Used for page "video" with type "carousel". The copy replaces adsViewList even when no video
     * listener is set.
     */
    public void setVideoLoadCarouselAdViewData(List<View> viewList) {
        adsViewList = new ArrayList<>();
        adsViewList.clear();
        adsViewList.addAll(viewList);
        if (videoLoadCarouselAdViewListener != null) {
            videoLoadCarouselAdViewListener.onVideoCarouselAdViewComplete(adsViewList);
        }
    }

    public void setVideoLoadCarouselAdViewError() {
        if (videoLoadCarouselAdViewListener != null) {
            videoLoadCarouselAdViewListener.onVideoCarouselAdsViewNone();
        }
    }

    /**
     * 视频页Banner广告公共的接口
     */
    public interface VideoLoadBannerAdViewListener {
        void onVideoBannerAdViewComplete(List<View> viewList);

        void onVideoBannerlAdsViewNone();
    }

    public void setVideoLoadBannerAdViewListener(VideoLoadBannerAdViewListener listener) {
        this.videoLoadBannerAdViewListener = listener;
    }

    /**
     * Used for page "video" with type "banner". The listener gets the same list object that is
     * stored in adsViewList.
     */
    public void setVideoLoadBannerAdViewData(List<View> viewList) {
        adsViewList = new ArrayList<>();
        adsViewList.clear();
        adsViewList.addAll(viewList);
        if (videoLoadBannerAdViewListener != null) {
            videoLoadBannerAdViewListener.onVideoBannerAdViewComplete(adsViewList);
        }
    }

    public void setVideoLoadBannerAdViewError() {
        if (videoLoadBannerAdViewListener != null) {
            videoLoadBannerAdViewListener.onVideoBannerlAdsViewNone();
        }
    }

    /**
     * 我的页Banner广告公共的接口
     */
    public interface MineLoadBannerAdViewListener {
        void onMineBannerAdViewComplete(List<View> viewList);

        void onMineBannerlAdsViewNone();
    }

    public void setMineLoadBannerAdViewListener(MineLoadBannerAdViewListener listener) {
        this.mineLoadBannerAdViewListener = listener;
    }

    /**
     * Used for page "mine" with type "banner", following the same copy-then-notify steps as the
     * other slots.
     */
    public void setMineLoadBannerAdViewData(List<View> viewList) {
        adsViewList = new ArrayList<>();
        adsViewList.clear();
        adsViewList.addAll(viewList);
        if (mineLoadBannerAdViewListener != null) {
            mineLoadBannerAdViewListener.onMineBannerAdViewComplete(adsViewList);
        }
    }

    public void setMineLoadBannerAdViewError() {
        if (mineLoadBannerAdViewListener != null) {
            mineLoadBannerAdViewListener.onMineBannerlAdsViewNone();
        }
    }

    /**
     * 首页全屏广告公共的接口
     */
    public interface HomeInterstitialAdViewListener {
        void onInterstitialAdViewComplete();

    }

    public void setHomeInterstitialAdViewListener(HomeInterstitialAdViewListener listener) {
        this.homeInterstitialAdViewListener = listener;
    }

    /**
     * The view list is ignored and adsViewList is left unchanged. The listener is only told that
     * the interstitial finished, which adInterstitialAdLoad uses to record the time and count.
     */
    public void setHomeInterstitialAdViewData(List<View> viewList) {
        if (homeInterstitialAdViewListener != null) {
            homeInterstitialAdViewListener.onInterstitialAdViewComplete();
        }
    }

    /**
     * 广告源优先级生成
     */
    private List<Object> getAdSourceSort(List<String> adSourceList) {
        // A new list replaces adSortList on each call, so destory only clears the queue from the
        // latest initData.
        adSortList = new ArrayList<>();
        // Null or empty sources fall back to Facebook alone. Without Facebook the queue stays
        // empty and loadAdBySource reports no ad.
        if (adSourceList == null || adSourceList.size() == 0) {
            // Adds the Facebook manager only when Facebook was enabled.
            if (faceBookManager != null) {
                adSortList.add(faceBookManager);//源为空时默认FaceBook广告
            }
        } else {
            //1为FaceBook，2为AdMob
            for (String s : adSourceList) {
                if (TextUtils.equals(s, "1") && faceBookManager != null) {
                    adSortList.add(faceBookManager);
                } else if (TextUtils.equals(s, "2") && admobManager != null) {
                    adSortList.add(admobManager);
                }
            }
        }
        return adSortList;
    }

    /**
     * 释放资源
     */
    public void destory() {
        // Clears the shared queue and views, releases both network managers if present, and resets
        // currentManager. The listeners and the singleton are left in place.
        if (adSortList != null) {
            adSortList.clear();
        }
        if (adsViewList != null) {
            adsViewList.clear();
        }
        if (admobManager != null) {
            admobManager.release();
        }
        if (faceBookManager != null) {
            faceBookManager.release();
        }
        currentManager = null;
    }

    public AdmobManager getAdmobManager() {
        return admobManager;
    }

    public FaceBookManager getFaceBookManager() {
        return faceBookManager;
    }

    /**
     * Writes to static fields, so initAdMob and initFacebookAds must be called before builder().
     * Calling builder() again replaces the singleton and reruns SDK setup with the last recorded
     * values.
     */
    public static class Builder {
        public Builder(Context context) {
            mContext = context;
        }

        public Builder initAdMob(String appId) {
            ADMOB_APP_ID = appId;
            return this;
        }

        public Builder initFacebookAds() {
            hasFacebook = true;
            return this;
        }

        public AdsManager builder() {
            manager = new AdsManager();
            initAdSDK(mContext);
            return manager;
        }


    }

    /**
     * Each network starts only when configured: AdMob when a non-empty app id was recorded, and
     * Facebook when initFacebookAds was called. For each network the SDK call runs before its
     * manager is created.
     */
    private static void initAdSDK(Context context) {
        if (!TextUtils.isEmpty(ADMOB_APP_ID)) {
            l.a(context, ADMOB_APP_ID);
            admobManager = new AdmobManager(context);
        }
        if (hasFacebook) {
            AudienceNetworkAds.initialize(context);
            faceBookManager = new FaceBookManager(context);
        }
    }

    /**
     * The gate checks run in order, and any failing check returns without loading: a null config,
     * the early app opens, the adHz display cap, then the six-minute gap.
     */
    public void adInterstitialAdLoad(final Context context, AdConfigInfo adConfigInfo) {
        if (adConfigInfo == null) {
            Logger.d("SmarTranIt", "yyy====adInterstitialAdLoad adConfigInfo is null, not need to show Ad");
            return;
        }
        int appOpenCount = PrefUtil.getInt(context, PrefUtil.KEY_APP_OPEN_COUNT);
        // While the stored open count is 3 or less, it is raised by one and loading is skipped.
        // For example, a stored 3 becomes 4, and the next call goes on to the checks below.
        if (appOpenCount <= 3) {
            Logger.d("SmarTranIt", "yyy====adInterstitialAdLoad app首次打开，return , openCount:" + appOpenCount);
            PrefUtil.saveInt(context, PrefUtil.KEY_APP_OPEN_COUNT, ++appOpenCount);
            return;
        }
        final int showCount = PrefUtil.getInterstitialCount(context);
        // Loading continues while showCount is below adHz. With adHz 2, counts 0 and 1 pass.
        if (showCount >= adConfigInfo.getAdHz()) {
            Logger.d("SmarTranIt", "yyy====adInterstitialAdLoad 已达到当天最大展示次数 showCount:" + showCount);
            return;
        }
        long interstitialLastTime = PrefUtil.getLong(context, PrefUtil.KEY_AD_INTERSTITIAL_LAST_TIME);
        // 360000 ms is six minutes. Math.abs makes a saved time in the future count as too recent
        // as well.
        if (Math.abs(System.currentTimeMillis() - interstitialLastTime) < 360000) {
            Logger.d("SmarTranIt", "yyy====adInterstitialAdLoad 间隔时间太短，少于6分钟");
            return;
        }
        // initData starts the load before the listener is set. Time and count are saved only when
        // the interstitial completion is delivered, so a load that never completes leaves both
        // unchanged.
        if (AdsManager.getManager() != null) {
            Logger.d("SmarTranIt", "yyy====adInterstitialAdLoad to load Ad showCount:" + showCount);
            AdsManager.getManager().initData(adConfigInfo, false);
            AdsManager.getManager().setHomeInterstitialAdViewListener(new AdsManager.HomeInterstitialAdViewListener() {
                @Override
                public void onInterstitialAdViewComplete() {
                    Logger.d("SmarTranIt", "yyy====adInterstitialAdLoad onInterstitialAdViewComplete");
                    PrefUtil.saveLong(context, PrefUtil.KEY_AD_INTERSTITIAL_LAST_TIME, System.currentTimeMillis());
                    // showCount is the value read before loading, so the stored count becomes that
                    // value plus one.
                    PrefUtil.saveInterstitialCount(context, showCount + 1);
                }
            });
        } else {
            Logger.d("SmarTranIt", "yyy====adInterstitialAdLoad not need to show Ad");
        }
    }
}
