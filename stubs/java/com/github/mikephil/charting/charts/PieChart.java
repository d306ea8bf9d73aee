// Stand-in for MPAndroidChart's PieChart (not the library itself), written from the app's calls in
// the stock fragments: setData, setDrawEntryLabels, setDrawHoleEnabled, plus the Chart base calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Slices drawn clockwise from twelve o'clock, sized by value, with the value (and, when on, the
 * label) written on each slice. A tap on a slice selects its entry; the selected slice is drawn
 * pulled out a little.
 */
public class PieChart extends Chart<PieData> {

    private static final float START_ANGLE = -90f;
    private static final float HOLE_RATIO = 0.5f;

    private boolean drawEntryLabels = true;
    private boolean drawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    @Override
    protected LegendEntry[] buildLegendEntries(PieData data) {
        PieDataSet set = data.getDataSet();
        LegendEntry[] entries = new LegendEntry[set.getEntries().size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new LegendEntry(set.getEntries().get(i).getLabel(), set.getColor(i));
        }
        return entries;
    }

    /** The pie's square inside the area, leaving room for the selected slice to move out. */
    private RectF computeCircle(RectF area) {
        float radius = Math.max(0, Math.min(area.width(), area.height()) / 2f - 8 * density);
        return new RectF(area.centerX() - radius, area.centerY() - radius,
                area.centerX() + radius, area.centerY() + radius);
    }

    private static float total(List<PieEntry> entries) {
        float total = 0;
        for (PieEntry entry : entries) {
            total += Math.max(0, entry.getY());
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        RectF circle = computeCircle(area);
        if (total <= 0 || circle.width() <= 0) {
            return;
        }
        float radius = circle.width() / 2f;
        int selected = highlighted != null ? (int) highlighted.getX() : -1;

        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0, entries.get(i).getY()) / total * 360f;
            paint.setColor(set.getColor(i));
            paint.setStyle(Paint.Style.FILL);
            if (i == selected) {
                double middle = Math.toRadians(angle + sweep / 2f);
                // The selected slice moves out by a fixed 6 dp here, while MPAndroidChart's
                // PieChart moves it by its selection shift, 12 dp by default and changeable with
                // setSelectionShift.
                float shift = 6 * density;
                RectF moved = new RectF(circle);
                moved.offset((float) Math.cos(middle) * shift, (float) Math.sin(middle) * shift);
                canvas.drawArc(moved, angle, sweep, true, paint);
            } else {
                canvas.drawArc(circle, angle, sweep, true, paint);
            }
            angle += sweep;
        }
        // This stub draws only a plain white hole, while MPAndroidChart by default also draws a
        // translucent ring around the hole out to 55% of the radius, and it can write a centre
        // text there.
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(circle.centerX(), circle.centerY(), radius * HOLE_RATIO, paint);
        }

        // Texts at the middle of each slice: the value, and the label under it when enabled.
        float valueSize = data.getValueTextSize() * density;
        float textRadius = drawHole ? radius * (1 + HOLE_RATIO) / 2f : radius * 0.65f;
        paint.setTextAlign(Paint.Align.CENTER);
        angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.max(0, entry.getY()) / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = circle.centerX() + (float) Math.cos(middle) * textRadius;
            float y = circle.centerY() + (float) Math.sin(middle) * textRadius;
            angle += sweep;
            if (sweep == 0) {
                continue;
            }
            paint.setColor(Color.WHITE);
            if (set.isDrawValuesEnabled()) {
                paint.setTextSize(valueSize);
                canvas.drawText(set.formatValue(entry.getY()), x, y + valueSize / 3f, paint);
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                paint.setTextSize(10 * density);
                canvas.drawText(entry.getLabel(), x, y + valueSize / 3f + 12 * density, paint);
            }
        }
    }

    /** The slice whose angle range holds the tapped point; the hole and the outside hit nothing. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total(entries);
        RectF circle = computeCircle(getChartArea());
        float radius = circle.width() / 2f;
        float dx = x - circle.centerX();
        float dy = y - circle.centerY();
        float distance = (float) Math.hypot(dx, dy);
        if (total <= 0 || distance > radius || (drawHole && distance < radius * HOLE_RATIO)) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE;
        angle = ((angle % 360f) + 360f) % 360f;
        float end = 0;
        for (int i = 0; i < entries.size(); i++) {
            end += Math.max(0, entries.get(i).getY()) / total * 360f;
            if (angle < end) {
                return new Highlight(i, entries.get(i).getY(), 0);
            }
        }
        return null;
    }
}
