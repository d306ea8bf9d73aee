// Stand-in for MPAndroidChart's ColorTemplate (not the library itself), written from the app's
// calls: COLORFUL_COLORS and MATERIAL_COLORS as slice colours. The colour values are this
// stand-in's own.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Ready-made colour lists for data sets. */
public final class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 60, 80), Color.rgb(250, 160, 30), Color.rgb(240, 210, 50),
            Color.rgb(80, 170, 90), Color.rgb(60, 120, 200)
    };

    public static final int[] MATERIAL_COLORS = {
            Color.rgb(40, 170, 150), Color.rgb(240, 90, 70), Color.rgb(245, 190, 40),
            Color.rgb(50, 140, 220)
    };

    private ColorTemplate() {
    }
}
