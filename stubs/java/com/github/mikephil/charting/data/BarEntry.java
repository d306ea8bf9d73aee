// Stand-in for MPAndroidChart's BarEntry (not the library itself), written from the app's calls:
// new BarEntry(x, y) in ValueFragment and VolumeFragment.
package com.github.mikephil.charting.data;

/** One bar: x is its position on the x axis, y its height. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
