// Stand-in for MPAndroidChart's ComponentBase (not the library itself), written from the app's
// calls: the enabled switch that Description.setEnabled and YAxis.setEnabled set.
package com.github.mikephil.charting.components;

/** A part of a chart that can be switched off. */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
