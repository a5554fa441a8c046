/*
 * Draws a square, a circle or a full-rectangle base in a fixed color, and while pressed or
 * animating it overlays a pulse whose alpha a ValueAnimator drives. Pressed-state changes arrive
 * through onStateChange, which calls fadeIn on press and fadeOut on release. Each fade cancels the
 * previous animator, then writes currentAlpha on every frame and invalidates, so draw repaints
 * with the new value. The animating and pressed flags together decide whether draw paints the
 * pulse at all.
 */
package com.bellanix.trans.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class PulseDrawable extends Drawable {

    // 0: rectangle with circular pulse, 1: circle with circular pulse, 2: rectangle with full overlay pulse
    private int shape;
    /**
     * Alpha the pulse is painted with; only the fade animators write it, and it starts at 0, so
     * the first fade-in ramps from transparent.
     */
    private int currentAlpha;
    private int minAlpha;
    private int maxAlpha;
    private int duration;

    private ValueAnimator animator;

    private Paint pulsePaint;
    private int pulseColor;

    private Paint basePaint;
    private int color;

    private int radius;
    private int height;
    private int width;

    private boolean animating;
    private boolean pressed = false;

    private int alpha;

    public PulseDrawable(int shape, int size, int color, int pulseColor, int duration, int minAlpha, int maxAlpha) {
       this.shape = shape;
        // Width and height are both size, and the pulse radius is half of it by integer division,
        // so a size of 101 gives radius 50.
        setup(size / 2, size, size, color, pulseColor, duration, minAlpha, maxAlpha);
        initPaints();
    }

    private void initPaints() {
        // alpha starts as the base color's own alpha channel; setAlpha later overwrites it.
        alpha = Color.alpha(color);

        pulsePaint = new Paint();
        pulsePaint.setColor(pulseColor);
        pulsePaint.setAntiAlias(true);

        basePaint = new Paint();
        basePaint.setColor(color);
        basePaint.setAntiAlias(true);
    }

    private void setup(int radius, int width, int height, int color, int pulseColor, int duration, int minAlpha, int maxAlpha) {
        this.radius = radius;
        this.width = width;
        this.height = height;
        this.pulseColor = pulseColor;
        this.color = color;
        this.duration = duration;
        this.minAlpha = minAlpha;
        this.maxAlpha = maxAlpha;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean superState = super.onStateChange(states);
        boolean enabled = false;
        boolean state_pressed = false;

        for (int state : states) {
            if (state == android.R.attr.state_enabled)
                enabled = true;
            if (state == android.R.attr.state_pressed)
                state_pressed = true;
        }

        // A press counts only when the enabled state is present too; a press on a disabled
        // drawable falls to the else branch, which fades out only if it was pressed before.
        if (enabled && state_pressed) {
            pressed = true;
            fadeIn();
        } else if (pressed) {
            pressed = false;
            invalidateSelf();
            // A release always fades out; it cancels a fade-in still running.
            fadeOut();
        }

        // Returns the superclass result, not whether this drawable's look changed.
        return superState;
    }

    @Override
    public void draw(Canvas canvas) {
       switch (shape){
           case 0:
               canvas.drawRect(0.0f, 0.0f,width,height, basePaint);
               // The pulse stays visible after a fade-in ends because pressed remains true; after
               // a fade-out both flags are false and only the base is drawn.
               if (animating || pressed) {
                   pulsePaint.setAlpha(currentAlpha);
                   canvas.drawCircle(width / 2, height / 2, radius, pulsePaint);
               }
               break;
           case 1:
               // The centre y uses width, which matches height because the constructor sets both
               // to size.
               canvas.drawCircle(width/2, width/2, width/2,basePaint);
               if (animating || pressed) {
                   pulsePaint.setAlpha(currentAlpha);
                   canvas.drawCircle(width / 2, height / 2, radius, pulsePaint);
               }
               break;
           case 2:
               canvas.drawRect(0.0f, 0.0f,width,height, basePaint);
               if (animating || pressed) {
                   pulsePaint.setAlpha(currentAlpha);
                   canvas.drawRect( 0.0f, 0.0f,width,height, pulsePaint);
               }
               break;
           default:
               break;
       }

    }

    @Override
    public int getOpacity() {
        // The pulse overlay uses a varying alpha and shapes may leave uncovered corners, so the
        // drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Only the pulse paint gets the filter; the base paint keeps its color.
        pulsePaint.setColorFilter(cf);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        pulsePaint.setAlpha(this.alpha);
    }

    public void fadeIn() {
        cancelAnimation();
        animating = true;
        // Three keyframes are spread evenly over duration: from the current alpha down to
        // minAlpha, then up to maxAlpha. With currentAlpha 0, min 40, max 200 and 600 ms, alpha
        // reaches 40 at 300 ms and 200 at 600 ms.
        animator = ValueAnimator.ofInt(currentAlpha, minAlpha, maxAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                currentAlpha = value;

                // Clearing animating at the peak does not hide the pulse while pressed stays true.
                if (value >= maxAlpha) animating = false;

                invalidateSelf();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void fadeOut() {
        cancelAnimation();
        animating = true;
        // Mirror of fadeIn: alpha rises from its current value to maxAlpha first, then falls to
        // minAlpha, so a release briefly brightens the pulse before it fades.
        animator = ValueAnimator.ofInt(currentAlpha, maxAlpha, minAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAlpha = (Integer) animation.getAnimatedValue();

                // Once minAlpha is reached, animating goes false and draw stops painting the pulse
                // unless pressed.
                if (currentAlpha <= minAlpha) animating = false;

                invalidateSelf();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void cancelAnimation() {
        // Cancelling keeps the old animator's listener from writing currentAlpha alongside the new
        // one.
        if (animator != null && (animator.isStarted() || animator.isRunning()))
            animator.cancel();
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework deliver pressed and enabled state changes to
        // onStateChange.
        return true;
    }

}
