/*
 * Drives a switch's toggle animation by building a fresh set of value animators on each animate
 * call and running them together. Each animator's update listener writes its current value into a
 * field (scale, track alpha, inner alpha, color alpha, fade progress), and the caller reads these
 * through the getters while drawing. The thumb position is pushed to a ProgressListener instead.
 * The fields outlive each run, and the build methods read them as start values, so a new toggle
 * continues from wherever the last one left off. A listener on the running set keeps the animating
 * flag in step with start, cancel and end.
 */
package com.bellanix.trans.customeswitch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

public class SwitchAnimator {

    private ValueAnimator thumbAnimator;
    private AnimatorSet scaleSet;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    private ValueAnimator trackAlphaAnimator;
    private ValueAnimator innerAlphaAnimator;
    private ValueAnimator colorAnimator;
    private ValueAnimator fadeAnimator;
    private AnimatorSet runningSet;

    /**
     * Shared between runs: update listeners write these and the build methods read them as start
     * points. Before any run they hold their defaults of 0 and false.
     */
    private float scaleValue;
    private int trackAlpha;
    private int innerAlpha;
    private int colorAlpha;
    private float fadeProgress;
    private boolean animating;
    /**
     * Replaced on every animate call; thumb update callbacks read this field at callback time
     * rather than capturing it.
     */
    private ProgressListener progressListener;

    interface ProgressListener {
        void onProgress(float progress);
    }

    /**
     * The order matters: buildSetAnimations creates innerAlphaAnimator, which the playTogether
     * calls below add directly to the running set alongside the scale set.
     */
    public void animate(float currentProgress, boolean isChecked, ProgressListener listener) {
        progressListener = listener;

        buildThumbAnimator(currentProgress, isChecked);
        buildSetAnimations(isChecked);

        runningSet = new AnimatorSet();
        buildColorAnimator(isChecked);

        // The fade animator is built and played only when switching on.
        if (isChecked) {
            buildFadeAnimator();
            runningSet.playTogether(thumbAnimator, scaleSet, colorAnimator, fadeAnimator, innerAlphaAnimator);
        } else {
            runningSet.playTogether(thumbAnimator, scaleSet, colorAnimator, innerAlphaAnimator);
        }

        // The animating flag becomes true when the set starts and false on cancel or end.
        runningSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        runningSet.start();
    }

    private void buildThumbAnimator(float currentProgress, boolean isChecked) {
        if (isChecked) {
            buildThumbOnAnimator(currentProgress);
        } else {
            buildThumbOffAnimator(currentProgress);
        }
    }

    /**
     * Builds thumb keyframes that overshoot to 1.1 and settle at 1 over 580 ms after a 100 ms
     * delay. From 0.4 this gives 0.4, 1, 1.1, 1. A negative start such as -0.2 first passes
     * through 0, giving -0.2, 0, 1, 1.1, 1.
     */
    private void buildThumbOnAnimator(float currentProgress) {
        if (currentProgress < 0f) {
            thumbAnimator = createFloatAnimator(580, 100, currentProgress, 0f, 1f, 1.1f, 1f);
            return;
        }
        if (currentProgress == 0) {
            thumbAnimator = createFloatAnimator(580, 100, 0f, 1f, 1.1f, 1f);
        } else {
            thumbAnimator = createFloatAnimator(580, 100, currentProgress, 1f, 1.1f, 1f);
        }
    }

    /**
     * The mirror of the on case: the thumb overshoots to -0.1 and settles at 0 over 540 ms with no
     * delay. From 1.2 this gives 1.2, 1, 0, -0.1, 0.
     */
    private void buildThumbOffAnimator(float currentProgress) {
        if (currentProgress > 1f) {
            thumbAnimator = createFloatAnimator(540, 0, currentProgress, 1f, 0f, -0.1f, 0f);
            return;
        }
        if (currentProgress == 1) {
            thumbAnimator = createFloatAnimator(540, 0, 1f, 0f, -0.1f, 0f);
        } else {
            thumbAnimator = createFloatAnimator(540, 0, currentProgress, 0f, -0.1f, 0f);
        }
    }

    /**
     * ValueAnimator spaces multiple keyframes evenly across the duration, so four values split 580
     * ms into three equal segments. A delay of 0 leaves the start delay unset. Each frame forwards
     * the value to the listener if one is set.
     */
    private ValueAnimator createFloatAnimator(int duration, int delay, float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        if (delay > 0) animator.setStartDelay(delay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (progressListener != null) {
                    progressListener.onProgress((Float) animation.getAnimatedValue());
                }
            }
        });
        return animator;
    }


    /**
     * Switching on: press (200 ms), then track fade and release (180 ms) run together, 380 ms in
     * all. Switching off: the track alpha rise (180 ms) runs alongside press followed by release
     * (200 + 140 = 340 ms).
     */
    private void buildSetAnimations(boolean isChecked) {
        buildScaleAnimations(isChecked);
        buildAlphaAnimations(isChecked);

        AnimatorSet alphaScaleSet = new AnimatorSet();
        scaleSet = new AnimatorSet();

        if (isChecked) {
            alphaScaleSet.playTogether(trackAlphaAnimator, releaseAnimator);
            scaleSet.playSequentially(pressAnimator, alphaScaleSet);
        } else {
            alphaScaleSet.playSequentially(pressAnimator, releaseAnimator);
            scaleSet.playTogether(trackAlphaAnimator, alphaScaleSet);
        }
    }

    private void buildScaleAnimations(boolean isChecked) {
        buildPressAnimator();
        buildReleaseAnimator(isChecked);
    }

    /**
     * Press grows the scale to 1.1, starting from the current scale when it is at least 1 and
     * otherwise from 1. The initial scale of 0 therefore starts at 1.
     */
    private void buildPressAnimator() {
        if (scaleValue >= 1f) {
            pressAnimator = createScaleAnimator(200, 0, scaleValue, 1.1f);
        } else {
            pressAnimator = createScaleAnimator(200, 0, 1f, 1.1f);
        }
    }

    /**
     * Release always goes from 1.1 back to 1; it takes 180 ms when switching on and 140 ms when
     * switching off.
     */
    private void buildReleaseAnimator(boolean isChecked) {
        if (isChecked) {
            if (scaleValue >= 1f) {
                releaseAnimator = createScaleAnimator(180, 0, 1.1f, 1f);
            } else {
                releaseAnimator = createScaleAnimator(180, 0, 1.1f, 1f);
            }
        } else {
            if (scaleValue >= 1f) {
                releaseAnimator = createScaleAnimator(140, 0, 1.1f, 1f);
            } else {
                releaseAnimator = createScaleAnimator(140, 0, 1.1f, 1f);
            }
        }
    }

    /**
     * Writes each frame into scaleValue, and buildPressAnimator reads that value on the next
     * toggle.
     */
    private ValueAnimator createScaleAnimator(int duration, int delay, float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        if (delay > 0) animator.setStartDelay(delay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (Float) animation.getAnimatedValue();
            }
        });
        return animator;
    }

    /**
     * Switching on fades the track from its current alpha to 0, treating 0 as 255, and raises the
     * inner alpha to 255 from its current value. Switching off raises the track alpha to 255 and
     * fades the inner alpha to 0 over 380 ms, again treating 0 as 255. That fade waits 200 ms, the
     * length of the press step.
     */
    private void buildAlphaAnimations(boolean isChecked) {
        if (isChecked) {
            if (trackAlpha > 0) {
                trackAlphaAnimator = createTrackAlphaAnimator(180, 0, trackAlpha, 0);
            } else {
                trackAlphaAnimator = createTrackAlphaAnimator(180, 0, 255, 0);
            }
            if (innerAlpha > 0) {
                innerAlphaAnimator = createInnerAlphaAnimator(200, 0, innerAlpha, 255);
            } else {
                innerAlphaAnimator = createInnerAlphaAnimator(200, 0, 0, 255);
            }
        } else {
            if (trackAlpha > 0) {
                trackAlphaAnimator = createTrackAlphaAnimator(180, 0, trackAlpha, 255);
            } else {
                trackAlphaAnimator = createTrackAlphaAnimator(180, 0, 0, 255);
            }
            if (innerAlpha > 0) {
                innerAlphaAnimator = createInnerAlphaAnimator(380, 200, innerAlpha, 0);
            } else {
                innerAlphaAnimator = createInnerAlphaAnimator(380, 200, 255, 0);
            }
        }
    }

    private ValueAnimator createTrackAlphaAnimator(int duration, int delay, int... values) {
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setDuration(duration);
        if (delay > 0) animator.setStartDelay(delay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                trackAlpha = (Integer) animation.getAnimatedValue();
            }
        });
        return animator;
    }

    private ValueAnimator createInnerAlphaAnimator(int duration, int delay, int... values) {
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setDuration(duration);
        if (delay > 0) animator.setStartDelay(delay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerAlpha = (Integer) animation.getAnimatedValue();
            }
        });
        return animator;
    }

    /**
     * Switching on raises the color alpha from its current value to 255 over 360 ms after a 100 ms
     * delay. Switching off lowers it to 0 over 300 ms, starting from 255 when it is already 0.
     */
    private void buildColorAnimator(boolean isChecked) {
        if (isChecked) {
            colorAnimator = createColorAnimator(360, 100, colorAlpha, 255);
        } else {
            if (colorAlpha > 0) {
                colorAnimator = createColorAnimator(300, 0, colorAlpha, 0);
            } else {
                colorAnimator = createColorAnimator(300, 0, 255, 0);
            }
        }
    }

    /**
     * Sets no interpolator, so ValueAnimator's default applies, unlike the other factories.
     */
    private ValueAnimator createColorAnimator(int duration, int delay, int... values) {
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setDuration(duration);
        if (delay > 0) animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colorAlpha = (Integer) animation.getAnimatedValue();
            }
        });
        return animator;
    }

    /**
     * Fade always restarts from 1 whatever fadeProgress holds, and drops to 0 in 270 ms with
     * accelerating speed.
     */
    private void buildFadeAnimator() {
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setDuration(270);
        fadeAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeProgress = (Float) animation.getAnimatedValue();
            }
        });
    }

    /**
     * After this the getter fields stop changing and the progress listener is no longer called.
     * The running set's start and end listener is not an update listener, so the animating flag
     * still resets. The next animate call builds new animators with fresh listeners.
     */
    public void clearListeners() {
        if (thumbAnimator != null) thumbAnimator.removeAllUpdateListeners();
        if (pressAnimator != null) pressAnimator.removeAllUpdateListeners();
        if (releaseAnimator != null) releaseAnimator.removeAllUpdateListeners();
        if (trackAlphaAnimator != null) trackAlphaAnimator.removeAllUpdateListeners();
        if (innerAlphaAnimator != null) innerAlphaAnimator.removeAllUpdateListeners();
        if (fadeAnimator != null) fadeAnimator.removeAllUpdateListeners();
        if (colorAnimator != null) colorAnimator.removeAllUpdateListeners();
    }

    /**
     * Cancelling the set fires onAnimationCancel and then onAnimationEnd, so animating becomes
     * false. The fields keep whatever mid-run values they had reached.
     */
    public void cancel() {
        if (runningSet != null) runningSet.cancel();
    }

    public boolean isAnimating() {
        return animating;
    }

    public int getTrackAlpha() {
        return trackAlpha;
    }

    public int getInnerAlpha() {
        return innerAlpha;
    }

    public int getColorAlpha() {
        return colorAlpha;
    }

    public float getScaleValue() {
        return scaleValue;
    }

    public float getFadeProgress() {
        return fadeProgress;
    }

    /**
     * end() jumps each child to its final value and fires its update listeners, so the getters
     * report end-state values. Nulling runningSet makes a later cancel() do nothing until the next
     * animate.
     */
    public void finishAnimation() {
        if (runningSet != null && runningSet.isRunning()) {
            runningSet.end();
            runningSet = null;
        }
    }
}
