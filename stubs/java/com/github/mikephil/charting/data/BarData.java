// Stand-in for MPAndroidChart's BarData (not the library itself), written from the app's calls:
// new BarData(set1, set2, set3, set4), setBarWidth, getGroupWidth in ValueFragment/VolumeFragment,
// and the grouping BarChart.groupBars asks for.
package com.github.mikephil.charting.data;

import java.util.Arrays;

/** The bar series of a BarChart and the width of one bar in x units. */
public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.8f;

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Width of one group: a bar and a bar space per data set, plus one group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSets().size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Entry i of every data set goes into group i, which starts at fromX + i * groupWidth. Inside a
     * group the bars follow the data set order, each centred in its bar + bar space slot, after
     * half the group space.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        int groups = 0;
        for (BarDataSet set : getDataSets()) {
            groups = Math.max(groups, set.getEntries().size());
        }
        for (int group = 0; group < groups; group++) {
            float start = fromX + group * groupWidth + groupSpace / 2f;
            for (int s = 0; s < getDataSets().size(); s++) {
                BarDataSet set = getDataSets().get(s);
                if (group < set.getEntries().size()) {
                    float x = start + s * (barWidth + barSpace) + (barWidth + barSpace) / 2f;
                    set.getEntries().get(group).setX(x);
                }
            }
        }
    }
}
