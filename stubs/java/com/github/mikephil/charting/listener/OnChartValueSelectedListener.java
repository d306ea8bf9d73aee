// Stand-in for MPAndroidChart's OnChartValueSelectedListener (not the library itself), written from
// the app's calls: the stock fragments implement it to open the drill-down for a tapped slice.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a tap selects an entry, or a tap hits no entry. */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
