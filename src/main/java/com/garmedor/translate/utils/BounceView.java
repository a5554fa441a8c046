package com.garmedor.translate.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/**
 * The main screen's pop-up menu: c() opens it (the background spreads, the items bounce up), b()
 * closes it (the items drop, the view hides, then the close listener runs).
 */
public class BounceView extends FrameLayout {
    /** How the background opens: ROUND grows a circle from the bottom centre. */
    public enum g {ROUND}

    /** Told when the menu has closed. */
    public interface f {
        void a();
    }

    private g bgAnimStyle;
    private int contentAnimDuration = 300;
    private f closeListener;

    public BounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgAnimStyle(g style) {
        bgAnimStyle = style;
    }

    public void setBounceBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setContentAnimDuration(int duration) {
        contentAnimDuration = duration;
    }

    public void setOnPubCloseListener(f listener) {
        closeListener = listener;
    }

    /** Opens the menu. */
    public void c() {
        setVisibility(VISIBLE);
        if (bgAnimStyle == g.ROUND && isAttachedToWindow()) {
            ViewAnimationUtils.createCircularReveal(this, getWidth() / 2, getHeight(), 0,
                    (float) Math.hypot(getWidth(), getHeight())).setDuration(contentAnimDuration).start();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(getHeight());
            child.animate().translationY(0).setInterpolator(new OvershootInterpolator()).setDuration(contentAnimDuration).start();
        }
    }

    /** Closes the menu; nothing happens when it is not open. */
    public void b() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(getHeight()).setDuration(contentAnimDuration).start();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (closeListener != null) {
                    closeListener.a();
                }
            }
        }, contentAnimDuration);
    }
}
