// Stand-in for MPAndroidChart's BarDataSet (not the library itself), written from the app's calls:
// new BarDataSet(entries, label), setColor, setColors, setDrawValues in ValueFragment/VolumeFragment.
package com.github.mikephil.charting.data;

import java.util.List;

/** One series of bars, e.g. "Purchase". */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
