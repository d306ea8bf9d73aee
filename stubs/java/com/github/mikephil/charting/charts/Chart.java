// Stand-in for MPAndroidChart's Chart base view (not the library itself), written from the app's
// calls: setData, getDescription, getLegend, setTouchEnabled, setOnChartValueSelectedListener and
// animateY, shared by BarChart and PieChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A view that keeps chart data, draws it with plain Canvas calls (the legend in rows at the
 * bottom, the chart above it) and turns a tap into a selection of the entry under the finger.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected Highlight highlighted;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private float downX;
    private float downY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Replaces the data, clears the selection and fills the legend from the new data. */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        legend.setEntries(data != null ? buildLegendEntries(data) : new LegendEntry[0]);
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return selectionListener;
    }

    /** There is no animation here: the chart is drawn in its final state at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The legend rows for the data. */
    protected abstract LegendEntry[] buildLegendEntries(T data);

    /** The entry under a point of the view, or null when there is none. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the data inside the area left above the legend. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The view's area less padding and the legend rows. */
    protected RectF getChartArea() {
        return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - layoutLegend(null));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    selectAt(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the entry under the point and tells the listener, or clears the selection. */
    private void selectAt(float x, float y) {
        Highlight highlight = getHighlightByTouchPoint(x, y);
        Entry entry = highlight != null ? data.getEntryForHighlight(highlight) : null;
        if (entry == null) {
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlighted = highlight;
            if (selectionListener != null) {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        layoutLegend(canvas);
        drawChart(canvas, getChartArea());
    }

    /**
     * Lays the legend entries out in rows at the bottom of the view (a new row when word wrap is
     * on and an entry does not fit) and draws them when a canvas is given. Returns the height used.
     */
    private float layoutLegend(Canvas canvas) {
        LegendEntry[] entries = legend.getEntries();
        if (entries.length == 0) {
            return 0;
        }
        float textSize = legend.getTextSize() * density;
        float gap = textSize / 2f;
        float lineHeight = textSize * 1.6f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);

        int lines = 1;
        float x = left;
        for (LegendEntry entry : entries) {
            float width = legendEntryWidth(entry, textSize, gap);
            if (legend.isWordWrapEnabled() && x > left && x + width > right) {
                lines++;
                x = left;
            }
            x += width;
        }
        float height = lines * lineHeight;
        if (canvas == null) {
            return height;
        }

        float top = getHeight() - getPaddingBottom() - height;
        int line = 0;
        x = left;
        for (LegendEntry entry : entries) {
            float width = legendEntryWidth(entry, textSize, gap);
            if (legend.isWordWrapEnabled() && x > left && x + width > right) {
                line++;
                x = left;
            }
            float y = top + line * lineHeight + (lineHeight - textSize) / 2f;
            paint.setColor(entry.formColor);
            canvas.drawRect(x, y, x + textSize, y + textSize, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(entry.label != null ? entry.label : "", x + textSize + gap, y + textSize * 0.85f, paint);
            x += width;
        }
        return height;
    }

    private float legendEntryWidth(LegendEntry entry, float textSize, float gap) {
        return textSize + gap + paint.measureText(entry.label != null ? entry.label : "") + 2 * gap;
    }
}
