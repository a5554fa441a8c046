/*
 * Converts dp to pixels.
 */
package com.garmedor.translate.utils;

import android.content.Context;

/**
 * Screen density conversions.
 */
public class DensityUtils {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 makes the cast round positive values: 3 dp at density 2.625 is 7.875, which
        // gives 8.
        return (int) (dp * getDensity(context) + 0.5f);
    }
}
