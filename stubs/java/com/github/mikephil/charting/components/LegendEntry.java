// Stand-in for MPAndroidChart's LegendEntry (not the library itself), written from the app's calls:
// StockGeoGroupedFragment reads the public field label.
package com.github.mikephil.charting.components;

/** One legend row: a colour swatch and its text. */
public class LegendEntry {

    public String label;
    public int formColor;

    public LegendEntry(String label, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
