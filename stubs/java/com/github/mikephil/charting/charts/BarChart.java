// Stand-in for MPAndroidChart's BarChart (not the library itself), written from the app's calls in
// ValueFragment/VolumeFragment: setData, setMarker, getXAxis, getAxisLeft/Right, getBarData,
// groupBars, plus the Chart base calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Bars of one or more data sets over an x axis, with value labels on the left and/or right axis.
 * A tap on a bar selects its entry and shows the marker above it.
 */
public class BarChart extends Chart<BarData> {

    private static final int Y_STEPS = 4;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private MarkerView marker;

    // Value ranges and the plot rectangle, worked out by computeLayout for drawing and taps.
    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getBarData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    /** Places the bars in groups, see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With no data this stub does nothing, whereas MPAndroidChart's BarChart throws a
        // RuntimeException asking for data to be set before grouping.
        if (data != null) {
            data.groupBars(fromX, groupSpace, barSpace);
            invalidate();
        }
    }

    @Override
    protected LegendEntry[] buildLegendEntries(BarData data) {
        LegendEntry[] entries = new LegendEntry[data.getDataSets().size()];
        for (int i = 0; i < entries.length; i++) {
            BarDataSet set = data.getDataSets().get(i);
            entries[i] = new LegendEntry(set.getLabel(), set.getColor(0));
        }
        return entries;
    }

    /** Works out the value ranges (fixed axis ends win over the data) and the plot rectangle. */
    private void computeLayout(RectF area) {
        float half = data.getBarWidth() / 2f;
        float lowX = Float.MAX_VALUE;
        float highX = -Float.MAX_VALUE;
        float lowY = 0;
        float highY = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                lowX = Math.min(lowX, entry.getX() - half);
                highX = Math.max(highX, entry.getX() + half);
                lowY = Math.min(lowY, entry.getY());
                highY = Math.max(highY, entry.getY());
            }
        }
        if (lowX > highX) {
            lowX = 0;
            highX = 1;
        }
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : lowX;
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : highX;
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : lowY;
        // The left axis's ends and data range also serve the right axis here, whereas the library
        // works out the right axis's range separately.
        yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : highY + (highY - yMin) * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        float textSize = 10 * density;
        paint.setTextSize(textSize);
        float labelWidth = paint.measureText(formatAxisValue(yMax)) + textSize / 2f;
        float left = area.left + (axisLeft.isEnabled() ? labelWidth : textSize / 2f);
        float right = area.right - (axisRight.isEnabled() ? labelWidth : textSize / 2f);
        float top = area.top + textSize * (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? 1.8f : 0.8f);
        float bottom = area.bottom - textSize * (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 1.8f : 0.8f);
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private static String formatAxisValue(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        computeLayout(area);
        float textSize = 10 * density;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(density);

        // Value axes: Y_STEPS + 1 labels from yMin to yMax, grid lines when enabled.
        for (int i = 0; i <= Y_STEPS; i++) {
            // This always gives five value labels, whereas the library spaces them by the axis's
            // label count, which is six by default.
            float value = yMin + (yMax - yMin) * i / Y_STEPS;
            float y = toPixelY(value);
            String text = formatAxisValue(value);
            if (axisLeft.isEnabled()) {
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(text, content.left - textSize / 4f, y + textSize / 3f, paint);
            }
            if (axisRight.isEnabled()) {
                if (axisRight.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(text, content.right + textSize / 4f, y + textSize / 3f, paint);
            }
        }

        // X axis: a label every step (at least the granularity when it is on), in the middle of
        // the step when labels are centred.
        if (xAxis.isEnabled()) {
            float step = (xMax - xMin) / Math.max(1, xAxis.getLabelCount());
            if (xAxis.isGranularityEnabled()) {
                step = Math.max(step, xAxis.getGranularity());
            }
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + textSize * 1.3f : content.top - textSize / 2f;
            paint.setTextAlign(Paint.Align.CENTER);
            for (float value = (float) Math.ceil(xMin / step) * step; value <= xMax + step / 1000f; value += step) {
                float x = toPixelX(value);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                float labelValue = xAxis.isCenterAxisLabelsEnabled() ? value + step / 2f : value;
                if (labelValue > xMax) {
                    continue;
                }
                String text = xAxis.getValueFormatter() != null
                        ? xAxis.getValueFormatter().getFormattedValue(value) : formatAxisValue(value);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(text, toPixelX(labelValue), labelY, paint);
            }
            float axisY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }

        // Bars, clipped to the plot rectangle, with their values on top when asked for.
        float half = data.getBarWidth() / 2f;
        float base = toPixelY(Math.max(yMin, Math.min(0, yMax)));
        canvas.save();
        canvas.clipRect(content);
        for (BarDataSet set : data.getDataSets()) {
            for (int j = 0; j < set.getEntries().size(); j++) {
                BarEntry entry = set.getEntries().get(j);
                float top = toPixelY(entry.getY());
                paint.setColor(set.getColor(j));
                canvas.drawRect(toPixelX(entry.getX() - half), Math.min(top, base),
                        toPixelX(entry.getX() + half), Math.max(top, base), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(set.formatValue(entry.getY()), toPixelX(entry.getX()), top - textSize / 3f, paint);
                }
            }
        }
        canvas.restore();

        drawMarker(canvas);
    }

    /** Fills the marker for the selected entry and draws it above the bar, kept inside the view. */
    private void drawMarker(Canvas canvas) {
        if (marker == null || highlighted == null) {
            return;
        }
        Entry entry = data.getEntryForHighlight(highlighted);
        if (entry == null) {
            return;
        }
        marker.refreshContent(entry, highlighted);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        marker.measure(unspecified, unspecified);
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        float left = toPixelX(entry.getX()) - marker.getMeasuredWidth() / 2f;
        left = Math.max(0, Math.min(left, getWidth() - marker.getMeasuredWidth()));
        float top = Math.max(0, toPixelY(entry.getY()) - marker.getMeasuredHeight());
        canvas.save();
        canvas.translate(left, top);
        marker.draw(canvas);
        canvas.restore();
    }

    /** The bar whose x span holds the tapped x; the first data set wins where bars overlap. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        computeLayout(getChartArea());
        if (x < content.left || x > content.right) {
            return null;
        }
        float value = xMin + (x - content.left) / content.width() * (xMax - xMin);
        float half = data.getBarWidth() / 2f;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            for (BarEntry entry : data.getDataSets().get(s).getEntries()) {
                if (Math.abs(entry.getX() - value) <= half) {
                    return new Highlight(entry.getX(), entry.getY(), s);
                }
            }
        }
        return null;
    }
}
