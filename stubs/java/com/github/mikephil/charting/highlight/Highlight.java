// Stand-in for MPAndroidChart's Highlight (not the library itself), written from the app's calls:
// the second argument of onValueSelected and refreshContent.
package com.github.mikephil.charting.highlight;

/** Which entry was tapped: its x (for a pie, the slice index), its y and its data set. */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight{x=" + x + ", y=" + y + ", dataSetIndex=" + dataSetIndex + "}";
    }
}
