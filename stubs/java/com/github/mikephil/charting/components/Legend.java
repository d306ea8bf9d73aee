// Stand-in for MPAndroidChart's Legend (not the library itself), written from the app's calls:
// setTextSize, setWordWrapEnabled and getEntries() in the stock fragments.
package com.github.mikephil.charting.components;

/** The legend under a chart; the chart fills its entries from the data it is given. */
public class Legend {

    private LegendEntry[] entries = new LegendEntry[0];
    private float textSize = 10f;
    private boolean wordWrap;

    public LegendEntry[] getEntries() {
        return entries;
    }

    /** Set by the chart on setData. */
    public void setEntries(LegendEntry[] entries) {
        this.entries = entries;
    }

    /** Size in dp of the legend text. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Entries that do not fit on the line go onto a new line. */
    public void setWordWrapEnabled(boolean enabled) {
        wordWrap = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrap;
    }
}
