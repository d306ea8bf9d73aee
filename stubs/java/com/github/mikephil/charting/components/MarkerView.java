// Stand-in for MPAndroidChart's MarkerView (not the library itself), written from the app's calls:
// CustomMarkerView extends it with (Context, layoutResource), looks up tvContent in it and
// overrides refreshContent(Entry, Highlight).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A small view a chart draws over the tapped entry. The layout is inflated into this view. The
 * chart calls refreshContent with the tapped entry, then measures and draws the view.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Fills the marker's views for the tapped entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);
}
