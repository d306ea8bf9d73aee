// Stand-in for MPAndroidChart's PieEntry (not the library itself), written from the app's calls:
// new PieEntry(value, label) and getLabel() in the stock fragments.
package com.github.mikephil.charting.data;

/** One pie slice. The value is kept as the entry's y. */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "PieEntry{label=" + label + ", value=" + getY() + "}";
    }
}
