/*
 * Drawable that paints a base fill in normalColor and, while pressed or fading, overlays
 * pressedColor at an animated alpha. onStateChange watches for the enabled-and-pressed state: it
 * starts a press animation when that state begins and a release animation when it ends. Each
 * animator update writes currentAlpha and invalidates, and draw reads that value. The shape type
 * picks a rectangle with a circular overlay, a circle with a circular overlay, or a rectangle with
 * a full rectangular overlay. The bounds are square: width and height both equal size.
 */
package com.bellanix.trans.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class AnimatedStateDrawable extends Drawable {

    /**
     * Values for the type argument; for any other value draw paints nothing.
     */
    public static final int TYPE_RECT = 0;
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_SQH = 2;

    private int radius;
    private int width;
    private int shape;
    private int height;

    private int normalColor;
    private int pressedColor;
    private int duration;
    private int normalAlpha;
    private int pressedAlpha;
    private int alpha;
    /**
     * Overlay alpha used by draw. Only animator updates write it, and it starts at 0, so the first
     * press fades in from transparent.
     */
    private int currentAlpha;

    private Paint pressedPaint;
    private Paint normalPaint;

    private ValueAnimator animator;

    /**
     * True from the start of an animation until an update reaches the end value. This keeps the
     * overlay painting while it fades out after release.
     */
    private boolean animating;
    private boolean pressed = false;

    public AnimatedStateDrawable(int type, int size, int normalColor, int pressedColor, int duration, int normalAlpha, int pressedAlpha) {
        this.shape = type;
        // Radius is half the size; for size 48 the overlay circle has radius 24, centred at (24,
        // 24).
        initValues(size / 2, size, size, normalColor, pressedColor, duration, normalAlpha, pressedAlpha);
        initPaints();
    }

    private void initPaints() {
        // The alpha field starts as the alpha channel of normalColor.
        alpha = Color.alpha(normalColor);

        pressedPaint = new Paint();
        pressedPaint.setColor(pressedColor);
        pressedPaint.setAntiAlias(true);

        normalPaint = new Paint();
        normalPaint.setColor(normalColor);
        normalPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        switch (shape) {
            case TYPE_RECT:
                canvas.drawRect(0, 0, width, height, normalPaint);
                if (animating || pressed) {
                    pressedPaint.setAlpha(currentAlpha);
                    // In the rectangle case the circle touches the edges, but the corners keep the
                    // base colour.
                    canvas.drawCircle(width / 2, height / 2, radius, pressedPaint);
                }
                break;
            case TYPE_CIRCLE:
                canvas.drawCircle(width / 2, width / 2, width / 2, normalPaint);
                if (animating || pressed) {
                    pressedPaint.setAlpha(currentAlpha);
                    canvas.drawCircle(width / 2, height / 2, radius, pressedPaint);
                }
                break;
            case TYPE_SQH:
                canvas.drawRect(0, 0, width, height, normalPaint);
                if (animating || pressed) {
                    pressedPaint.setAlpha(currentAlpha);
                    canvas.drawRect(0, 0, width, height, pressedPaint);
                }
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Only the overlay paint takes this alpha; the base fill keeps normalColor's own alpha.
        pressedPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        pressedPaint.setColorFilter(cf);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean handled = super.onStateChange(stateSet);
        boolean enabled = false;
        boolean statePressed = false;
        // Pressed counts only when enabled is also in the set, so a disabled view that is pressed
        // takes the else branch.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            }
            if (state == android.R.attr.state_pressed) {
                statePressed = true;
            }
        }
        if (enabled && statePressed) {
            pressed = true;
            animatePressed();
        } else if (pressed) {
            pressed = false;
            this.invalidateSelf();
            // A release animation always starts; it cancels any press animation still running.
            animateRelease();
        }
        return handled;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    public void animatePressed() {
        cancelAnimation();
        animating = true;

        // Three evenly spaced keyframes run linearly over duration ms. For example, with
        // currentAlpha 0, normalAlpha 0 and pressedAlpha 80 over 300 ms, alpha stays at 0 for 150
        // ms, then rises to 80.
        animator = ValueAnimator.ofInt(currentAlpha, normalAlpha, pressedAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAlpha = (Integer) animation.getAnimatedValue();
                // Clearing the flag at the end value does not hide the overlay, because pressed is
                // still true.
                if (currentAlpha >= pressedAlpha) {
                    animating = false;
                }
                AnimatedStateDrawable.this.invalidateSelf();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Cancelling first stops the old update listener from writing currentAlpha after the
            // new animator starts.
            if (animator.isStarted() || animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    public void animateRelease() {
        cancelAnimation();
        animating = true;

        // The animation starts from wherever currentAlpha is now. For example, released at 40 with
        // pressedAlpha 80 and normalAlpha 0, alpha climbs to 80 over the first half, then falls to
        // 0.
        animator = ValueAnimator.ofInt(currentAlpha, pressedAlpha, normalAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAlpha = (Integer) animation.getAnimatedValue();
                // At normalAlpha the flag clears, and with pressed false, draw stops painting the
                // overlay.
                if (currentAlpha <= normalAlpha) {
                    animating = false;
                }
                AnimatedStateDrawable.this.invalidateSelf();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void initValues(int radius, int width, int height, int normalColor, int pressedColor, int duration, int normalAlpha, int pressedAlpha) {
        this.radius = radius;
        this.width = width;
        this.height = height;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.duration = duration;
        this.normalAlpha = normalAlpha;
        this.pressedAlpha = pressedAlpha;
    }

}
