/*
 * Loads AdMob ads of three kinds and hands the resulting views to the handler inherited from
 * DefultManager. An interstitial is requested and, once loaded, triggered from its own listener
 * without sending any message. Native content ads for a carousel and banner ads are inflated into
 * views and posted as what 1 messages. Their obj is a view list, and their Bundle carries page and
 * adType. Load failures for these two kinds post what 3 with the same Bundle. The adViewList field
 * is shared by both view-producing paths and by release, and each delivered ad clears it first.
 */
package com.ly.ad.manage;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

import translate.smartranit.language.text.R;

public class AdmobManager extends DefultManager {

    private Context context;
    /**
     * Replaced by each loadAdmobInterstitialAd call. Its listener reads this field, not a local,
     * so it acts on whichever instance was created last.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds at most the single newest carousel or banner view, since both load paths clear it
     * before adding one.
     */
    private List<View> adViewList = new ArrayList<>();

    public AdmobManager(Context context) {
        this.context = context;
    }

    private AdLoader adLoader;

    /**
     * 加载Admob插屏广告
     */
    public void loadAdmobInterstitialAd(final Context context, String ad_id) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ad_id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //如果广告加载完成，且插屏广告已准备好，则立即显示插屏广告
                Logger.e("Admob加载插播广告完成");
                //当插屏已得到广告资源
                if (interstitialAd != null && interstitialAd.a()) {
                    interstitialAd.c();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Codes 0 to 3 each log a reason; any other code logs nothing. Unlike the banner
                // and carousel paths, no failure message reaches the handler.
                if (i == 0) {
                    Logger.e("Admob加载插播广告出错，原因：内部出现问题；例如，收到广告服务器的无效响应");
                } else if (i == 1) {
                    Logger.e("Admob加载插播广告出错，原因：广告请求无效；例如，广告单元 ID 不正确");
                } else if (i == 2) {
                    Logger.e("Admob加载插播广告出错，原因：由于网络连接问题，广告请求失败");
                } else if (i == 3) {
                    Logger.e("Admob加载插播广告出错，原因： 广告请求成功，但由于缺少广告资源，未返回广告。");
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        if (!(interstitialAd.b() || interstitialAd.a())) {
            AdRequest adRequest = new AdRequest.Builder().a();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * 加载Admob轮播广告
     */
    public void loadAdmobCarouselAd(final Context mContext, String ad_id, final int ad_num, final String page, final String adType) {
        // Created per call and captured by the content-ad listener, so views from one multi-ad
        // load gather here while a newer call starts its own list. The same list is also the
        // message obj and the token for removeMessages.
        final List<View> carouselViews = new ArrayList<>();
        adLoader = new AdLoader.Builder(mContext, ad_id)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    // App install ads are accepted by the loader but produce no view and no
                    // message.
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        // Called when an app install ad is loaded.
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        // Drops this load's pending delayed delivery so only one message with the
                        // latest views is queued.
                        handler.removeMessages(1, carouselViews);
                        // The shared list keeps only the newest view; the carousel list collects
                        // every view of this load.
                        adViewList.clear();
                        // Called when a content ad is loaded.
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context
                                .LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent, so whoever receives the message can attach the
                        // view.
                        NativeContentAdView ad_view = (NativeContentAdView) inflater.inflate(R.layout.ad_admob, null);
                        populateContentAdView(ad, ad_view);
                        adViewList.add(ad_view);
                        carouselViews.add(ad_view);
                        Message message = Message.obtain();
                        // The message holds this live list rather than a copy, so a delayed
                        // message already shows views added after it was queued.
                        message.obj = carouselViews;
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("adType", adType);
                        bundle.putString("page", page);
                        message.setData(bundle);
                        // Sent at once when ad_num views have arrived; otherwise sent after
                        // 5000 ms unless another ad of this load arrives first.
                        if (carouselViews.size() >= ad_num) {
                            handler.sendMessage(message);
                        } else {
                            // Example with ad_num 3: the first ad queues a message 5 s out. A
                            // second ad within that time cancels it and queues a new one holding
                            // two views. A third ad sends at once with three views. If the third
                            // never comes, the two-view message arrives 5 s after the second ad.
                            handler.sendMessageDelayed(message, 1000 * 5);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure does not cancel a delayed what 1 message already queued by
                        // this load, so the handler can receive both.
                        Logger.e("AdmobManager_onAdFailedToLoad=" + errorCode);
                        // Report the failure to the handler with the page and ad type
                        Message message = Message.obtain();
                        message.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putString("adType", adType);
                        bundle.putString("page", page);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().a())
                .a();
        // Any ad_num of 1 or less requests a single ad. The first loaded ad then already meets the
        // size check and is sent at once.
        if (ad_num > 1) {
            adLoader.loadAds(new AdRequest.Builder().a(), ad_num);
        } else {
            adLoader.loadAd(new AdRequest.Builder().a());
        }
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // The ad_admob layout must contain all five ids looked up here; a missing one makes
        // findViewById return null, and the setText calls then throw.
        TextView headline = (TextView) adView.findViewById(R.id.contentad_headline);
        TextView social = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView body = (TextView) adView.findViewById(R.id.native_ad_body);
        final MediaView mediaView = (MediaView) adView.findViewById(R.id.contentad_image);
        headline.setText(nativeContentAd.b());
        Button callToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        social.setText(nativeContentAd.g());
        body.setText(nativeContentAd.d());
        // Add the Call To Action to the view.
        callToAction.setVisibility(!TextUtils.isEmpty(nativeContentAd
                .f()) ? View.VISIBLE : View.INVISIBLE);
        // The visibility call above uses INVISIBLE, so a button with empty text stays hidden but
        // keeps its space in the layout.
        callToAction.setText(nativeContentAd.f());
        adView.setCallToActionView(callToAction);
        adView.setMediaView(mediaView);
        adView.setBodyView(body);
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * 加载AdMob的横幅广告
     */
    public void loadAdmobBannerAd(Context context, String ad_id, final String page, final String adType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated container only hosts show_area. The AdView built in code is added there,
        // and that AdView, already parented, is what gets sent to the handler.
        RelativeLayout ad_view = (RelativeLayout) inflater.inflate(R.layout.ad_banner_admob, null);
        RelativeLayout showArea = (RelativeLayout) ad_view.findViewById(R.id.show_area);
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.a);
        adView.setAdUnitId(ad_id);
        showArea.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Each banner load replaces the shared list's content with this banner alone.
                adViewList.clear();
                adViewList.add(adView);
                Message message = Message.obtain();
                // A copy is sent, so later clears of the shared list by another load or by release
                // leave the delivered list intact.
                message.obj = new ArrayList<>(adViewList);
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("adType", adType);
                bundle.putString("page", page);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Codes 0 to 3 each log a reason; every code, logged or not, then posts a what 3
                // message.
                if (errorCode == 0) {
                    Logger.e("Admob加载横幅广告出错，原因：内部出现问题；例如，收到广告服务器的无效响应");
                } else if (errorCode == 1) {
                    Logger.e("Admob加载横幅广告出错，原因：广告请求无效；例如，广告单元 ID 不正确");
                } else if (errorCode == 2) {
                    Logger.e("Admob加载横幅广告出错，原因：由于网络连接问题，广告请求失败");
                } else if (errorCode == 3) {
                    Logger.e("Admob加载横幅广告出错，原因： 广告请求成功，但由于缺少广告资源，未返回广告。");
                }
                Message message = Message.obtain();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("adType", adType);
                bundle.putString("page", page);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").a();
        // Loading starts only after the listener is set, so the loaded and failed callbacks reach
        // it.
        adView.loadAd(adRequest);
    }

    @Override
    protected void release() {
        // Runs the parent's release first, then drops the view references held in the shared list.
        // Queued messages keep their own lists.
        super.release();
        adViewList.clear();
    }
}
