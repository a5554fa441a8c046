/*
 * Provides a float clamp that pins a value into a range.
 */
package com.bellanix.trans.customeswitch;

import java.util.Random;

public final class MathUtils {

    private static final Random random = new Random();

    /**
     * NaN fails both comparisons and is returned unchanged; clamp(1.5f, 0f, 1f) gives 1f.
     */
    public static float clamp(float val, float min, float max) {
        if (val < min) {
            return min;
        }
        else if (val > max) {
            return max;
        } else {
            return val;
        }
    }

}
