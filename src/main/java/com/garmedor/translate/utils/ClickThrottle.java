/*
 * Wraps a click listener so it fires at most once per 1000 ms, sending faster clicks to an
 * optional rapid-click callback instead.
 */
package com.garmedor.translate.utils;

import android.view.View;

public class ClickThrottle implements View.OnClickListener {
    private View.OnClickListener delegate;
    private long intervalMillis;
    private long lastClickTime;
    private RapidClickCallback rapidClickCallback;

    public interface RapidClickCallback {
        void onRapidClick();
    }

    public ClickThrottle(View.OnClickListener onClickListener) {
        this.lastClickTime = 0;
        this.intervalMillis = 1000;
        this.delegate = onClickListener;
    }

    @Override
    public void onClick(View view) {
        // Example: a click at time T fires and records T. A click at T+500 is under the interval
        // and is dropped. A click at T+1000 fires again.
        if (System.currentTimeMillis() - this.lastClickTime >= this.intervalMillis) {
            this.delegate.onClick(view);
            this.lastClickTime = System.currentTimeMillis();
            return;
        }
        RapidClickCallback rapidClickCallback2 = this.rapidClickCallback;
        if (rapidClickCallback2 != null) {
            rapidClickCallback2.onRapidClick();
        }
    }
}
