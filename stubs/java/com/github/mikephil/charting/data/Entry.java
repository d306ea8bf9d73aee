// Stand-in for MPAndroidChart's Entry (not the library itself), written from the app's calls:
// the selection listener hands one over and CustomMarkerView reads getY().
package com.github.mikephil.charting.data;

/** One point of a chart: an x position and a y value. */
public class Entry {

    private float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /** BarData.groupBars moves bars to their grouped positions. */
    void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry{x=" + x + ", y=" + y + "}";
    }
}
