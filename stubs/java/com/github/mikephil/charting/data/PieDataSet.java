// Stand-in for MPAndroidChart's PieDataSet (not the library itself), written from the app's calls:
// new PieDataSet(entries, ""), setColors, setValueFormatter in the stock fragments.
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of one pie. */
public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}
