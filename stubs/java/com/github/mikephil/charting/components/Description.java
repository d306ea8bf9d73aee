// Stand-in for MPAndroidChart's Description (not the library itself), written from the app's calls:
// getDescription().setEnabled(false) on the charts.
package com.github.mikephil.charting.components;

/**
 * The chart's description. The app only switches it off and never gives it a text, so the
 * charts here have nothing to draw for it; the enabled flag is kept for reading back.
 */
public class Description extends ComponentBase {
}
