// Stand-in for MPAndroidChart's YAxis (not the library itself), written from the app's calls:
// getAxisLeft()/getAxisRight() with setEnabled, setAxisMinimum, setDrawGridLines.
package com.github.mikephil.charting.components;

/** A value axis at the left or right of a BarChart. */
public class YAxis extends AxisBase {
}
