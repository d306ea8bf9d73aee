// Stand-in for MPAndroidChart's IndexAxisValueFormatter (not the library itself), written from the
// app's calls: new IndexAxisValueFormatter(String[]) for the month labels of the bar charts.
package com.github.mikephil.charting.formatter;

/** Axis position i gets labels[i]; positions outside the array get no text. */
public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] labels;

    public IndexAxisValueFormatter(String[] labels) {
        this.labels = labels != null ? labels : new String[0];
    }

    public String[] getValues() {
        return labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= labels.length || labels[index] == null) {
            return "";
        }
        return labels[index];
    }
}
