// Stand-in for MPAndroidChart's PieData (not the library itself), written from the app's calls:
// new PieData(dataSet) and setValueTextSize in the stock fragments.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.Collections;

/** The one data set of a PieChart and the size of the values drawn on its slices. */
public class PieData extends ChartData<PieDataSet> {

    private float valueTextSize = 13f;

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }

    /** Size in dp of the values drawn on the slices. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** For a pie the highlight's x is the slice index. */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        int index = (int) highlight.getX();
        if (index < 0 || index >= getDataSet().getEntries().size()) {
            return null;
        }
        return getDataSet().getEntries().get(index);
    }
}
