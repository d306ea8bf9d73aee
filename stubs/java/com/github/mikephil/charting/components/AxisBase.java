// Stand-in for MPAndroidChart's AxisBase (not the library itself), written from the app's calls:
// setAxisMinimum and setDrawGridLines, called on both the x axis and the left/right y axes.
package com.github.mikephil.charting.components;

/** Range and grid settings shared by the x and y axes. */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private Float axisMinimum;
    private Float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** A fixed lower end; without one the chart uses its data. */
    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** A fixed upper end; without one the chart uses its data. */
    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The fixed lower end, or null when the chart takes it from the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** The fixed upper end, or null when the chart takes it from the data. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }
}
