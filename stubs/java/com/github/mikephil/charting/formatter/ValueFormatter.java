// Stand-in for MPAndroidChart's ValueFormatter (not the library itself), written from the app's
// calls: the stock fragments subclass it and override getFormattedValue(float).
package com.github.mikephil.charting.formatter;

/** Turns a chart value (a slice value, an axis position) into the text drawn for it. */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
