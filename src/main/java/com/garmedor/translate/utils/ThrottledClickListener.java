/*
 * Wraps a click listener and forwards a click only when at least intervalMillis has passed since
 * the last forwarded click; otherwise it notifies tooFastListener if one is set.
 */
package com.garmedor.translate.utils;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {
    private OnClickTooFastListener tooFastListener;
    private long lastClickTime = 0;
    // Click interval time, default is 1 second
    private long intervalMillis = 1000; //ms

    private  View.OnClickListener clickListener;

    public ThrottledClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // 判断是否超过时间间隔
        if (System.currentTimeMillis() - lastClickTime >= intervalMillis) {
            clickListener.onClick(v);
            // Stamped after the wrapped handler returns, so with a 300 ms handler clicked at time
            // 0, the next click is forwarded from 1300 ms.
            lastClickTime = System.currentTimeMillis();
        } else {
            if (tooFastListener != null) {
                tooFastListener.onTooFast();
            }
        }
    }

    /**
     * click too fast listener
     */
    public interface OnClickTooFastListener {
        void onTooFast();
    }
}
