/*
 * Requests Facebook interstitial, banner and native ads, and turns each successful load into views
 * posted to the handler inherited from DefultManager. Each load method builds a fresh SDK object,
 * attaches a listener and starts the request. When the SDK calls back, the listener inflates or
 * wraps views, fills adViewList and posts a Message. Interstitial and banner loads destroy the
 * previous object of their kind before creating a new one, so each field holds at most one. All ad
 * types write into the same adViewList, and native loads share the adView field, so whichever
 * callback runs last decides their contents. release() tears down the SDK objects still held.
 */
package com.ly.ad.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

import translate.smartranit.language.text.R;

/**
 * Loads Facebook interstitial, banner and native ads and hands the resulting views to the
 * inherited handler. Message what=1 carries adViewList (a copy of it for native and banner loads)
 * in obj; what=3 reports a failed load. Both carry "adType" and "page" in the data bundle.
 */
public class FaceBookManager extends DefultManager {
    /**
     * Set only for requests with ad_num above 1; its listener reads the loaded ads back from this
     * field.
     */
    private NativeAdsManager nativeAds;
    /**
     * The single ad from the ad_num of 1 or less path. Its onAdLoaded reads this field rather than
     * its Ad argument, so a newer single-ad request replaces the ad that a pending callback will
     * render.
     */
    private NativeAd nativeAd;
    /**
     * The current banner. initFacebookBannerAdView places this exact view into the inflated
     * wrapper, so it must already be assigned when the load callback runs.
     */
    private AdView bannerAdView;
    /**
     * Kept so that a repeated load, a dismissal or release() can destroy the previous
     * interstitial.
     */
    private InterstitialAd interstitialAd;
    /**
     * One list is shared by every ad type and cleared on each successful load. A receiver that
     * keeps the reference from message.obj will see it change on the next load, except for the
     * native and banner loads, which send a copy.
     */
    private List<View> adViewList = new ArrayList<>();
    /**
     * The constructor's context. The single native ad, the text colour and the banner wrapper
     * inflation use it, while the other SDK objects use the context passed to each load method.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Working target for native inflation. It is set right before each initCarouselAdView call,
     * which reads this field instead of taking the view as a parameter.
     */
    private LinearLayout adView;

    public FaceBookManager(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Facebook 插屏广告
     *
     * @param context
     * @param placementId
     */
    public void loadFacebookInterstitialAd(Context context, String placementId, final String page, final String adType) {
        Logger.e("Facebook加载插播广告...");
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Failures are only logged here. Unlike the banner and native paths, no what=3 message
            // is posted, so the handler hears nothing about a failed interstitial.
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e("Facebook加载插播广告出错;错误码:" + adError.getErrorCode() + ";消息：" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.e("Facebook加载插播广告成功");
                // Show the ad
                if (interstitialAd != null)
                    interstitialAd.show();
                // The ad is shown straight after loading. The message carries the shared
                // adViewList itself, which this path never fills or clears, so it holds whatever
                // the last native or banner load left in it.
                Message message = Message.obtain();
                message.obj = adViewList;
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("adType", adType);
                bundle.putString("page", page);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal frees the interstitial at once, so showing another one needs a fresh
                // loadFacebookInterstitialAd call.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                interstitialAd = null;
            }

        });
        interstitialAd.loadAd();
    }


    /**
     * Facebook 轮播广告类型
     *
     * @param context
     * @param placement_id 广告代码
     */
    public void loadFacebookCarouselAd(Context context, String placement_id, final int ad_num, final String page, final String adType) {
        // An ad_num above 1 asks NativeAdsManager for up to that many ads. A value of 1, 0 or a
        // negative value falls through to a single NativeAd.
        if (ad_num > 1) {
            nativeAds = new NativeAdsManager(context, placement_id, ad_num);
            nativeAds.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    Logger.d("FaceBook加载源生广告 onAdLoaded ad_num:" + ad_num);
                    adViewList.clear();
                    // Counts down from the number of unique ads received and inflates a fresh
                    // layout for each one. For example, ad_num 3 with 2 unique ads builds two
                    // views.
                    int i = nativeAds.getUniqueNativeAdCount();
                    while (i > 0) {
                        i--;
                        // adView must be reassigned before initCarouselAdView, because that method
                        // fills whatever adView points to at the time.
                        adView = (LinearLayout) inflater.inflate(R.layout.ad_facebook, null);
                        NativeAd nativeAd = nativeAds.nextNativeAd();
                        initCarouselAdView(nativeAd);
                        adViewList.add(adView);
                    }
                    Message message = Message.obtain();
                    message.obj = new ArrayList<>(adViewList);
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("adType", adType);
                    bundle.putString("page", page);
                    message.setData(bundle);
                    // A full set is posted at once. A short set, such as 2 of 3 requested, is
                    // posted after 3000 ms. The message holds its own copy of the list, so changes
                    // to adViewList during the wait do not reach it.
                    if (adViewList.size() >= ad_num) {
                        handler.sendMessage(message);
                    } else {
                        handler.sendMessageDelayed(message, 3000);
                    }

                }

                @Override
                public void onAdError(AdError adError) {
                    Logger.e("FaceBook加载源生轮播广告出错，错误码：" + adError.getErrorCode() + ";异常：" + adError.getErrorMessage());
                    // Failure messages carry no obj, so a receiver must not read message.obj for
                    // what=3.
                    Message message = Message.obtain();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putString("adType", adType);
                    bundle.putString("page", page);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
            // Request an ad
            nativeAds.loadAds();
        } else {
            // Uses the constructor's context, not the context argument of this method.
            nativeAd = new NativeAd(this.context, placement_id);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Logger.e("FaceBook加载源生广告出错，错误码：" + adError.getErrorCode() + ";异常：" + adError.getErrorMessage());
                    Message message = Message.obtain();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putString("adType", adType);
                    bundle.putString("page", page);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.d("FaceBook加载源生广告 onAdLoaded");
                    adViewList.clear();
                    adView = (LinearLayout) inflater.inflate(R.layout.ad_facebook, null);
                    // Passes the nativeAd field. If another single-ad request has replaced that
                    // field since this one started, the newer ad is rendered into this view.
                    initCarouselAdView(nativeAd);
                    adViewList.add(adView);
                    Message message = Message.obtain();
                    message.obj = new ArrayList<>(adViewList);
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("adType", adType);
                    bundle.putString("page", page);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Logger.d("FaceBook源生广告 onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            nativeAd.loadAd();
        }

    }

    /**
     * Fills the native layout currently held in adView from the given ad and registers it for
     * clicks, so callers must set adView first. The title is filled but hidden, and the advertiser
     * name shows in the social-context line instead. When the ad has no call to action, the button
     * is set INVISIBLE rather than GONE, so it still takes up its space.
     */
    @SuppressLint("ResourceType")
    private void initCarouselAdView(NativeAd nativeAd) {
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdTitle.setVisibility(View.GONE);
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdBody.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        nativeAdSocialContext.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setTextColor(Color.BLACK);
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // Register the ad view and media view for interaction
        nativeAd.registerViewForInteraction(adView, nativeAdMedia);
    }

    /**
     * Facebook横幅广告
     *
     * @param context
     * @param placement_id
     */

    public void loadFacebookBannerAd(Context context, String placement_id, final String page, final String adType) {
        // The previous AdView is destroyed before the new one is created, so a view handed out by
        // an earlier banner load now wraps a destroyed AdView.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        bannerAdView = new AdView(context, placement_id, AdSize.BANNER_HEIGHT_50);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e("FaceBook加载横幅广告出错，错误码：" + adError.getErrorCode() + ";异常：" + adError.getErrorMessage());
                Message message = Message.obtain();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("adType", adType);
                bundle.putString("page", page);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // This local name shadows the field. The local is the inflated wrapper, while the
                // field is the AdView placed inside it.
                View bannerAdView = initFacebookBannerAdView();
                adViewList.clear();
                adViewList.add(bannerAdView);
                Message message = Message.obtain();
                message.obj = new ArrayList<>(adViewList);
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("adType", adType);
                bundle.putString("page", page);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        bannerAdView.loadAd();
    }

    /**
     * Inflates the wrapper layout and adds the current bannerAdView field to its container.
     * addView throws IllegalStateException if that AdView already has a parent, so it can be
     * wrapped only once per load.
     */
    private View initFacebookBannerAdView() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adView = layoutInflater.inflate(R.layout.ad_banner_facebook, null);
        RelativeLayout bannerAdContainer = (RelativeLayout) adView.findViewById(R.id.bannerAdContainer);

        bannerAdContainer.addView(bannerAdView);
        return adView;
    }


    /**
     * Calls the parent's release first, then destroys the SDK objects still held. nativeAd is
     * destroyed but the field keeps its reference. Clearing adViewList also empties any list that
     * an interstitial message passed on by reference.
     */
    @Override
    protected void release() {
        super.release();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        adViewList.clear();
    }
}
