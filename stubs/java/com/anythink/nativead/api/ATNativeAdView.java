package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AnyThink's (TopOn) native ad container view, which is not served here: a plain
 * FrameLayout that layouts can hold and the ad stand-in (com.zk.libthirdsdk.ads.AdsManager) is
 * handed. No ad is ever put into it.
 */
public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
