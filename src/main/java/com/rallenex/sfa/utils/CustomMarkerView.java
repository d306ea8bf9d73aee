/*
 * Chart marker that shows the y value of the highlighted entry. The layout passed to the
 * constructor must contain a TextView with id tvContent, which is looked up once and reused on
 * every refresh.
 */
package com.rallenex.sfa.utils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.rallenex.sfa.R;

public class CustomMarkerView extends MarkerView {

    private TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Prefixing with the empty string converts the float to text, so a y of 12.5 shows as
        // "12.5".
        tvContent.setText("" + e.getY());
    }
}
