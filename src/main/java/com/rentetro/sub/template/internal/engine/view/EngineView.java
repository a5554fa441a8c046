/*
 * Hosts the element views in one ViewGroup and turns raw touches into element callbacks, including
 * taps, delayed single clicks and double taps. On each event dispatchTouchEvent runs first,
 * onInterceptTouchEvent then records on a down which clickable elements were hit and when, and
 * onTouchEvent forwards down, move, up and cancel to those elements. A quick tap becomes a pending
 * click on the up, and a handler fires it 300 ms later unless a second down on the same element
 * within 300 ms of the first makes it a double tap. Touch positions and the measured size are
 * published as engine variables divided by engineContext.scale.
 */
package com.rentetro.sub.template.internal.engine.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import core.ClickableElement;
import core.Element;
import core.ElementGroup;
import core.EngineContext;

public class EngineView extends ViewGroup {
    public EngineContext engineContext;
    /**
     * Elements whose click waits for the delayed handler message; emptied when the handler runs
     * and rebuilt on every up.
     */
    public ArrayList<ClickableElement> pendingClicks;
    /**
     * curClickable and touchTimes are updated together on each down, so every element in
     * curClickable has a down time in touchTimes, which the time checks unbox.
     */
    public ArrayList<ClickableElement> curClickable;
    /**
     * Elements whose latest down came within 300 ms of their previous one; cleared on every down.
     */
    public ArrayList<ClickableElement> doubleTapped;
    public HashMap<ClickableElement, Long> touchTimes;
    public int pointerId;
    /**
     * Set on the first down only; nothing here resets it.
     */
    public long touchStartTime = 0L;
    public ArrayList<View.OnTouchListener> touchListeners;
    public Handler clickHandler;
    public Scroller scroller;
    public PowerManager powerManager;
    public Rect clipRect;

    public EngineView(EngineContext engineContext) {
        super(engineContext.context);
        this.engineContext = engineContext;
        this.curClickable = new ArrayList();
        this.touchTimes = new HashMap();
        this.doubleTapped = new ArrayList();
        this.touchListeners = new ArrayList();
        this.pendingClicks = new ArrayList();
        // This Handler binds to the Looper of the thread that builds the view; message 0 is the
        // only one sent, and it fires every pending click and then empties the list.
        this.clickHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(!pendingClicks.isEmpty()) {
                    ListIterator iter = pendingClicks.listIterator();

                    while(iter.hasNext()) {
                        ClickableElement clickable = (ClickableElement)iter.next();
                        clickable.onClick();
                    }
                    pendingClicks.clear();
                }
            }
        };
        // computeScroll turns the scroller's position into this view's translation, so a running
        // scroll moves the whole view and ends with a bounce.
        BounceInterpolator mlp = new BounceInterpolator();
        this.scroller = new Scroller(engineContext.context, mlp);
        try {
            // "power" is the PowerManager service name; any exception leaves powerManager null.
            this.powerManager = (PowerManager)engineContext.context.getSystemService("power");
        } catch (Exception e) {
            this.powerManager = null;
        }

    }

    public void addElement(Element element) {
        // Views are attached directly; groups are flattened recursively so their members become
        // direct children, and other element types are skipped.
        if(element instanceof ElementView||element instanceof TextView) {
            addViewOnUiThread((View) element);
        } else if(element instanceof ElementGroup) {
            ListIterator iter = ((ElementGroup)element).children.listIterator();

            while(iter.hasNext()) {
                Element inner = (Element)iter.next();
                addElement(inner);
            }
        }

    }

    public void addOnTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListeners.add(onTouchListener);
    }

    public void computeScroll() {
        if(this.scroller.computeScrollOffset()) {
            this.setTranslationY((float)this.scroller.getCurrY());
            this.setTranslationX((float)this.scroller.getCurrX());
            // postInvalidate keeps frames coming until computeScrollOffset reports the scroll
            // finished.
            this.postInvalidate();
        }

    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled the whole stream is refused, children included.
        if(engineContext.touchDisabled)
            return false;

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Remembers the first finger so events where another finger holds index 0 can be
            // swallowed below.
            this.pointerId = event.getPointerId(0);
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            // A click from the previous tap is still waiting, so it fires now instead of after its
            // delay, before the list is rebuilt.
            if(this.clickHandler.hasMessages(0)) {
                this.clickHandler.removeMessages(0);
                for (ClickableElement pending : this.pendingClicks) {
                    pending.onClick();
                }
            }
            this.pendingClicks.clear();
            float x = event.getX();
            float y = event.getY();
            long now = SystemClock.uptimeMillis();

            for (ClickableElement e : engineContext.clickableElements) {
                if(!e.isDisable())
                if(e.isTouched(x, y)) {
                    // A tap counts only if the element was hit on the last down, is not in a
                    // double tap, and the up comes within 100 ms of that down; a down at 1000 with
                    // an up at 1080 qualifies, an up at 1150 does not.
                    if(!this.doubleTapped.contains(e) &&
                            this.curClickable.contains(e) &&
                            now - ((Long) this.touchTimes.get(e)).longValue() <= 100L) {
                        this.pendingClicks.add(e);
                    }
                }
            }
        }

        // findPointerIndex gives -1 when the tracked finger is gone and a higher index when
        // another finger holds index 0; both are consumed without reaching children.
        if(event.findPointerIndex(this.pointerId) != 0) {
            return true;
        } else {
            // getAction() equals ACTION_POINTER_UP only when the lifting pointer is at index 0,
            // which here is the tracked finger, so it is passed on as a plain up.
            if(event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                event.setAction(MotionEvent.ACTION_UP);
            }

            return super.dispatchTouchEvent(event);
        }
    }

    public void draw(Canvas canvas) {
        // The clip is set before super.draw so background and all children are limited to it; null
        // draws unclipped.
        if(clipRect != null)
            canvas.clipRect(clipRect);
        super.draw(canvas);
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
        this.invalidate();
    }

    public ArrayList<ClickableElement> getCurClickable() {
        return curClickable;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only downs are examined and false is always returned, so children still get the gesture
        // and this method only records state.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            float scale = engineContext.scale;
            engineContext.setVariable("touch_begin_x", "" + x / scale);
            engineContext.setVariable("touch_begin_y", "" + y / scale);
            ArrayList cannnelPointer = this.doubleTapped;
            cannnelPointer.clear();
            long nowTime1 = SystemClock.uptimeMillis();
            if(touchStartTime == 0) {
                touchStartTime = nowTime1;
            }

            for (ClickableElement e : engineContext.clickableElements) {
                if(!e.isDisable() && e.isTouched(x, y)) {
                    // Example: a previous down at 4800 and this one at 5000 are 200 ms apart,
                    // within 300 ms, so the element becomes double-tapped and its pending click is
                    // dropped.
                    if(this.curClickable.contains(e) && nowTime1 - ((Long) this.touchTimes.get(e)).longValue() <= 300L) {
                        cannnelPointer.add(e);
                        this.pendingClicks.remove(e);
                    }

                    // Each hit element gets the new down time; elements not under the finger leave
                    // both collections.
                    this.touchTimes.put(e, Long.valueOf(nowTime1));
                    if(!this.curClickable.contains(e)) {
                        this.curClickable.add(e);
                    }
                } else {
                    this.curClickable.remove(e);
                    this.touchTimes.remove(e);
                }
            }
        }

        return false;
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            // Every child is laid out at the top-left with its measured size.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }

    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's size, and the variables are written before children are
        // measured; 1080 pixels at scale 2 gives "540.0".
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        engineContext.variables.put("display_width", getMeasuredWidth() / engineContext.scale + "");
        engineContext.variables.put("display_height", getMeasuredHeight() / engineContext.scale + "");
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // If no element was hit on the last down, the event is not consumed and the listeners are
        // not called.
        if(this.curClickable.isEmpty() ) {
            return false;
        } else {
            float x = event.getX();
            float y = event.getY();
            // Variables use scaled units while element callbacks get raw pixels; x = 300 at scale
            // 1.5 stores touch_x "200.0".
            float nowTime2x = x / (float)this.engineContext.scale;
            float nowTime2y = y / (float)this.engineContext.scale;
            switch(event.getAction()) {
                // Cases 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
                case 0:
                    this.engineContext.setVariable("touch_x", "" + nowTime2x);
                    this.engineContext.setVariable("touch_y", "" + nowTime2y);

                    if (engineContext.pressureEnabled)
                        this.engineContext.setVariable("touch_pressure", "" + event.getPressure());

                    // A double tap sends onDoubleDown instead of onTouchDown and drops any click
                    // still pending for those elements.
                    if(!doubleTapped.isEmpty()) {

                        for (ClickableElement clickableView : doubleTapped) {
                            if (this.pendingClicks.contains(clickableView)) {
                                this.pendingClicks.remove(clickableView);
                            }
                            clickableView.onDoubleDown();
                        }
                    } else  {
                        for (ClickableElement clickableViewx : this.curClickable) {
                            clickableViewx.onTouchDown(x, y);
                        }
                    }

                    if (engineContext.touchCallback != null) {
                        engineContext.touchCallback.downEvent(event, (int) nowTime2x, (int) nowTime2y);
                    }
                    break;
                case 1:
                    this.engineContext.setVariable("touch_x", "" + nowTime2x);
                    this.engineContext.setVariable("touch_y", "" + nowTime2y);

                    if (engineContext.pressureEnabled)
                        this.engineContext.setVariable("touch_pressure", "" + event.getPressure());
                    // When a double tap and pending clicks coexist, no element gets the up
                    // callbacks; cancel below follows the same rule.
                    if(!doubleTapped.isEmpty() && !pendingClicks.isEmpty()) {

                    } else  {
                        for (ClickableElement clickableViewx : this.curClickable) {
                            clickableViewx.onTouchMove(x, y);
                            clickableViewx.onTouchUp(x, y);
                        }
                    }

                    // Starts the 300 ms wait; a second down on the same element within 300 ms of
                    // its previous down removes it from pendingClicks before this message runs.
                    if(!this.pendingClicks.isEmpty() && this.clickHandler != null) {
                        this.clickHandler.sendEmptyMessageDelayed(0, 300L);
                    }


                    if(engineContext.touchCallback != null) {
                        engineContext.touchCallback.upEvent(event, (int) nowTime2x, (int) nowTime2y);
                    }
                    break;
                case 2:
                    this.engineContext.setVariable("touch_x", "" + nowTime2x);
                    this.engineContext.setVariable("touch_y", "" + nowTime2y);

                    if(engineContext.pressureEnabled)
                        this.engineContext.setVariable("touch_pressure", "" + event.getPressure());
                    // Moves are not forwarded during a double tap.
                    if(!doubleTapped.isEmpty()) {
                    } else {
                        for (ClickableElement clickableViewx : this.curClickable) {
                            clickableViewx.onTouchMove(x, y);
                        }
                    }
                    break;
                case 3:
                    this.engineContext.setVariable("touch_x", "" + x / (float)this.engineContext.scale);
                    this.engineContext.setVariable("touch_y", "" + y / (float)this.engineContext.scale);

                    if(engineContext.pressureEnabled)
                        this.engineContext.setVariable("touch_pressure", "" + event.getPressure());

                    if(!doubleTapped.isEmpty() && !pendingClicks.isEmpty()) {
                    } else  {
                        for (ClickableElement clickableViewx : this.curClickable) {
                            clickableViewx.onTouchMove(x, y);
                            clickableViewx.onTouchCancel(x, y);
                        }
                    }
            }

            Iterator iterator = this.touchListeners.iterator();

            while(iterator.hasNext()) {
                View.OnTouchListener touchListener = (View.OnTouchListener)iterator.next();
                // Every event that reaches this point goes to each listener, with a null view.
                touchListener.onTouch((View)null, event);
            }

            return true;
        }
    }

    public void addViewOnUiThread(final View view) {
        // Off the UI thread the add is posted through uiHandler, so the view appears only once the
        // UI thread runs it.
        if (Thread.currentThread() == engineContext.uiThread) {
            addView(view);
        } else {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    addView(view);
                }
            };
            engineContext.uiHandler.post(runnable);
        }
    }
}
