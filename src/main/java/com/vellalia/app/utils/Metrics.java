/*
 * Converts dp to pixels and exposes the display metrics of the application context.
 */
package com.vellalia.app.utils;

import android.util.DisplayMetrics;

import com.vellalia.app.base.BaseApplication;

public class Metrics {

    public static float getDP(float dp) {
        // Multiplies by the screen density without rounding, e.g. 16dp at density 2.0 gives 32.0
        // pixels.
        return dp * BaseApplication.getContext().getResources().getDisplayMetrics().density;
    }

    public static DisplayMetrics getMetrics() {
        return BaseApplication.getContext().getResources().getDisplayMetrics();
    }

}
