/*
 * Converts between density-independent units and device pixels using the app's display metrics,
 * and reports the screen density in dots per inch.
 */
package com.valrimex.utils;

import android.util.TypedValue;

import com.valrimex.android.app.App;

public class DrawUtils {
    public static final int pxs(float dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, App.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * The int cast truncates, so at density 2.0, 5 pixels give 2 dps.
     */
    public static final int dps(float pxs) {
        return (int) (pxs / App.getInstance().getResources().getDisplayMetrics().density);
    }

    public static final int getDpi() {
        return App.getInstance().getResources().getDisplayMetrics().densityDpi;
    }
}
