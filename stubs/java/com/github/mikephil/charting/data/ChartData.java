// Stand-in for MPAndroidChart's ChartData (not the library itself), written from the app's calls:
// the shared part of BarData and PieData, the data sets a chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** The data sets of one chart. */
public abstract class ChartData<D extends DataSet<? extends Entry>> {

    private final List<D> dataSets;

    protected ChartData(List<D> dataSets) {
        this.dataSets = dataSets;
    }

    public List<D> getDataSets() {
        return dataSets;
    }

    /** The entry a highlight points at: the one in its data set with the highlight's x. */
    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= dataSets.size()) {
            return null;
        }
        for (Entry entry : dataSets.get(highlight.getDataSetIndex()).getEntries()) {
            if (entry.getX() == highlight.getX()) {
                return entry;
            }
        }
        return null;
    }
}
