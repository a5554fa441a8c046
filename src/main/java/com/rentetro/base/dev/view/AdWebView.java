/*
 * Detects real taps on an ad's web view and reports each one as a click. The inner CustomWebView
 * sees every touch before the page content does and feeds it to the shared click tracker. It uses
 * the pressed and moved flags on the outer object to decide whether the gesture was a tap. A tap
 * is a DOWN followed by an UP with no movement beyond the system touch slop. Only then does it
 * build a ClickEvent from the tracker and pass it to the owner. Every event still goes on to
 * normal WebView dispatch afterwards.
 */
package com.rentetro.base.dev.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import s1.AdLog;
import s1.ClickEvent;
import s1.ParentHolder;

public abstract class AdWebView {
    public WebView webView = null;
    public boolean pressed = false;
    public boolean moved = false;
    public ClickEvent.ClickStats clickTracker = new ClickEvent.ClickStats();

    public class CustomWebView extends WebView {
        public float downX = 0;
        public float downY = 0;
        public int touchSlop;

        public CustomWebView(Context context) {
            super(context);
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public boolean dispatchTouchEvent(MotionEvent ev) {
            AdLog.debug("AdWebView", "dispatchTouchEvent " + ev);
            clickTracker.track(this, ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    moved = false;
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pressed) {
                        float xDiff = ev.getX() - downX;
                        float yDiff = ev.getY() - downY;
                        // Either axis alone beyond the slop marks a drag; e.g. with a slop of 16
                        // px, moving 20 px sideways and 0 px down sets moved.
                        if (Math.abs(xDiff) > touchSlop || Math.abs(yDiff) > touchSlop) {
                            moved = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL takes part in the reset below but never counts as a tap.
                    if (pressed && !moved && ev.getAction() == MotionEvent.ACTION_UP) {
                        ClickEvent clickEvent = new ClickEvent(clickTracker);
                        // the concrete subclass reports the tap to its owner's click handler
                        ((ParentHolder.HolderWebView) AdWebView.this).owner.clickHandler.notifyClicked(clickEvent, 0L);
                    }
                    pressed = false;
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

    }
}
