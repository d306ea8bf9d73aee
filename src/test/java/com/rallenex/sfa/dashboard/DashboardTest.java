/*
 * Robolectric tests that log in, wait for the home dashboard's first load, and then check the four
 * total tiles, the grouped bar chart, the month spinner, the value/volume tabs, pull-to-refresh
 * and the drill-down screens opened from the tiles. Every test starts with loginToTiles, and later
 * checks poll with Drive.until because the screen fills in asynchronously. The helpers read the
 * screen as text: text looks up a TextView by id, and row with collect flattens a list row into a
 * "|"-joined string. tapFirstBar and pullDown build touch sequences by hand and draw frames so the
 * chart marker and the refresh animation update the way they would on a device.
 */
package com.rallenex.sfa.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.chatbot.ChatBoatFragment;
import com.rallenex.sfa.ui.dashboard.ModelWiseFragment;
import com.rallenex.sfa.ui.dashboard.RTModelWiseFragment;
import com.rallenex.sfa.ui.dashboard.RetailerWiseDataFragment;
import com.rallenex.sfa.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * The home dashboard from the app's start against the stand-in's rows (stubs/server/dashboard.json:
 * RT001 has rows in the current month and the three before it, FOS001 sellout rows of two retailers).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Purchase, Received, Sellout, Activated values of RT001 per month, oldest first. */
    private static final float[][] VALUE_BARS = {{250000, 80000, 30000, 140000}, {0, 80000, 20000, 95000},
            {0, 40000, 15000, 25000}, {0, 30000, 5000, 0}};
    /**
     * Tile ids in the same order as the rows of VALUE_BARS and the arguments of assertTiles:
     * purchase, received, sellout, activated.
     */
    private static final int[] TILES = {R.id.tvTotalPurchase, R.id.tvTotalReceived, R.id.tvTotalSellout, R.id.tvTotalActivated};

    @Test
    public void valueTilesChartMonthAndRefresh() throws Exception {
        HomeActivity home = loginToTiles("RT001", "Rt@12345", "1.40");
        // current month: purchase 62000.75 + 48000 + 30000 (each row cut to whole) is over 1 lakh
        assertTiles(home, "1.40", "95,000", "25,000", "0");
        // 62,000 + 48,000 + 30,000 = 140,000, and 140,000 / 100,000 gives the "1.40" shown, so the
        // lakh label is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvTotalLac).getVisibility());
        // 95,000 received stays below one lakh, so that tile keeps its plain figure and its lakh
        // label stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tvTotalReceivedLac).getVisibility());
        BarChart chart = home.findViewById(R.id.barChart);
        assertChart(chart, VALUE_BARS);
        // Scanning from the left first hits the oldest month's Purchase bar, 250000, and the
        // marker shows the float as "250000.0".
        assertEquals("250000.0", tapFirstBar(chart));

        ((Spinner) home.findViewById(R.id.spinner_month)).setSelection(1);
        // Spinner position 1 is expected to show column 2 of VALUE_BARS, the month before the
        // current one: 30,000 / 20,000 / 15,000 / 5,000.
        assertTrue(Drive.until(() -> text(home, R.id.tvTotalPurchase).equals("30,000"), 20000));
        assertTiles(home, "30,000", "20,000", "15,000", "5,000");
        // 30,000 is below one lakh, so the purchase tile drops its lakh label.
        assertEquals(View.GONE, home.findViewById(R.id.tvTotalLac).getVisibility());

        SwipeRefreshLayout swipe = home.findViewById(R.id.valueSwipe);
        // Keeps the old BarData object so the wait below can tell by identity when the reload has
        // replaced it.
        BarData before = chart.getBarData();
        pullDown(swipe);
        // Waiting for both the end of refreshing and a new BarData object keeps the checks from
        // passing against the chart that was there before the pull.
        assertTrue(Drive.until(() -> !swipe.isRefreshing() && chart.getBarData() != before, 20000));
        // the reloaded rows replace the old ones, not add to them
        assertTiles(home, "30,000", "20,000", "15,000", "5,000");
        // If the reload appended rows, the sums here would come out doubled.
        assertChart(chart, VALUE_BARS);
    }

    @Test
    public void volumeTilesChartAndMonth() {
        HomeActivity home = loginToTiles("RT001", "Rt@12345", "1.40");
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 is the volume view. Its tiles show plain counts with no lakh scaling, and the wait
        // covers the reload after the tab switch.
        assertTrue(Drive.until(() -> text(home, R.id.tvTotalPurchase).equals("20"), 20000));
        // The last column of the volume matrix: 20, 14, 6, 0.
        assertTiles(home, "20", "14", "6", "0");
        assertChart(home.findViewById(R.id.barChart), new float[][]{{25, 8, 2, 20}, {0, 8, 2, 14},
                {0, 4, 1, 6}, {0, 3, 1, 0}});
        ((Spinner) home.findViewById(R.id.spinner_month)).setSelection(2);
        // Position 2 is expected to show column 1 of the volume matrix, two months before the
        // current one: 8, 8, 4, 3.
        assertTrue(Drive.until(() -> text(home, R.id.tvTotalPurchase).equals("8"), 20000));
        assertTiles(home, "8", "8", "4", "3");
    }

    @Test
    public void modelWiseDrillDownAndEmptyTile() {
        HomeActivity home = loginToTiles("RT001", "Rt@12345", "1.40");
        home.findViewById(R.id.activated_layout).performClick();
        // The current month's activated total is 0, so tapping that tile is expected to raise only
        // the empty-data toast.
        assertEquals("data is empty", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.purchase_layout).performClick();
        ModelWiseFragment f = top(home, ModelWiseFragment.class);
        View v = f.getView();
        assertEquals("Purchase", text(v, R.id.tvType));
        assertEquals("Model Wise", text(home, R.id.titleview));
        // The total shows 140,000 even though one row reads 62,000.75 (see the row list below).
        assertEquals("140,000", text(v, R.id.tvTotalPurchase));
        assertEquals(home.getString(R.string.avg_procurment), text(v, R.id.tvRemark));
        // sorted by quantity, highest first
        assertRows(v, "1|Mx Beta 2|MX-B2|12|48,000", "2|Mx Alpha 1|MX-A1|5|62,000.75", "3|Mx Gamma 3|MX-C3|3|30,000");
        // Quantities 12 + 5 + 3 = 20.
        assertEquals("20", text(v, R.id.tvTotalQty));
        assertEquals("140,000", text(v, R.id.tvTotalValue));
    }

    @Test
    public void retailerWiseDrillDownForFos() {
        // FOS001 has no purchase rows, so the first-load wait is on a purchase tile of "0".
        HomeActivity home = loginToTiles("FOS001", "Fos@1234", "0");
        // The first-load wait covers only the purchase tile, so the sellout figure is polled
        // separately.
        assertTrue(Drive.until(() -> text(home, R.id.tvTotalSellout).equals("69,000"), 20000));
        home.findViewById(R.id.sellout_layout).performClick();
        View v = top(home, RetailerWiseDataFragment.class).getView();
        assertEquals("Sellout", text(v, R.id.tvType));
        assertEquals("69,000", text(v, R.id.tvTotalPurchase));
        // RT9001's two rows merged into one
        RecyclerView list = v.findViewById(R.id.recycler_model_wise);
        assertEquals(2, list.getAdapter().getItemCount());
        // The order of the two retailer rows is not asserted, so both rows are joined and searched
        // with contains.
        String rows = row(list, 0) + "\n" + row(list, 1);
        assertTrue(rows, rows.contains("RT9001|Sharma Mobiles|Jaipur|5|29,000"));
        assertTrue(rows, rows.contains("RT9002|Gupta Telecom|Ajmer|4|40,000"));
        // Quantities 5 + 4 = 9. The value total 69,000 is 29,000 + 40,000.
        assertEquals("9", text(v, R.id.tvTotalQty));
        assertEquals("69,000", text(v, R.id.tvTotalValue));

        // Finds which child holds RT9001, since the order is not fixed.
        int at = row(list, 0).startsWith("RT9001") ? 0 : 1;
        list.getChildAt(at).findViewById(R.id.tvRetailer).performClick();
        View m = top(home, RTModelWiseFragment.class).getView();
        // RT9001's model rows: quantities 3 + 2 = 5 and values 9,000 + 20,000 = 29,000.
        assertRows(m, "1|Mx Beta 2|MX-B2|3|9,000", "2|Mx Alpha 1|MX-A1|2|20,000");
        assertEquals("5", text(m, R.id.tvTotalQty));
        assertEquals("29,000", text(m, R.id.tvTotalValue));
    }

    @Test
    public void chatButtonOpensChat() {
        HomeActivity home = loginToTiles("RT001", "Rt@12345", "1.40");
        home.findViewById(R.id.btn_chat).performClick();
        // Passes as soon as the chat fragment is on top with its view created.
        top(home, ChatBoatFragment.class);
    }

    /** Logs in and waits for the dashboard's first load (the purchase tile showing `purchase`). */
    private static HomeActivity loginToTiles(String user, String password, String purchase) {
        // Drive.login returns the home activity once login is done; the dashboard still loads
        // after that.
        HomeActivity home = Drive.login(user, password);
        // The null check comes first because the tile may not be inflated yet; without it, text
        // would throw instead of polling again.
        assertTrue(Drive.until(() -> home.findViewById(R.id.tvTotalPurchase) != null
                && text(home, R.id.tvTotalPurchase).equals(purchase), 20000));
        return home;
    }

    /**
     * expected needs at least as many entries as TILES, in the same tile order.
     */
    private static void assertTiles(HomeActivity home, String... expected) {
        for (int i = 0; i < TILES.length; i++) {
            assertEquals(expected[i], text(home, TILES[i]));
        }
    }

    /** Four data sets (Purchase, Received, Sellout, Activated), one grouped bar per month. */
    private static void assertChart(BarChart chart, float[][] values) {
        String[] labels = {"Purchase", "Received", "Sellout", "Activated"};
        for (int s = 0; s < 4; s++) {
            // Data set s must be the s-th series, so the order Purchase, Received, Sellout,
            // Activated is part of the check.
            BarDataSet set = chart.getBarData().getDataSets().get(s);
            assertEquals(labels[s], set.getLabel());
            assertEquals(4, set.getEntries().size());
            for (int m = 0; m < 4; m++) {
                assertEquals(values[s][m], set.getEntries().get(m).getY(), 0.01);
                float x = set.getEntries().get(m).getX();
                // Grouped bars sit inside their month's slot. For the oldest month (m = 0), every
                // series' x must fall strictly between 0 and 1.
                assertTrue("bar in its month's group: " + x, x > m && x < m + 1);
            }
        }
        IndexAxisValueFormatter months = (IndexAxisValueFormatter) chart.getXAxis().getValueFormatter();
        for (int m = 0; m < 4; m++) {
            // Labels come from the current clock: index 0 is three months back and index 3 is this
            // month, as short English month names.
            assertEquals(YearMonth.now().minusMonths(3 - m).getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
                    months.getFormattedValue(m));
        }
    }

    /** Taps across the chart from the left until a bar is hit; returns what its marker shows. */
    private static String tapFirstBar(BarChart chart) {
        // The marker's text starts empty and is filled only when a highlighted bar is drawn, so
        // its length is the loop's stop signal.
        TextView content = chart.getMarker().findViewById(R.id.tvContent);
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        // Steps 2 px along the chart's vertical middle. If no bar is hit across the whole width,
        // the method returns an empty string.
        for (int x = 0; x < chart.getWidth() && content.length() == 0; x += 2) {
            touch(chart, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f);
            touch(chart, MotionEvent.ACTION_UP, x, chart.getHeight() / 2f);
            // Drawing into an offscreen bitmap makes the chart render the highlight and refresh
            // the marker's content.
            chart.draw(new Canvas(bitmap));
        }
        return content.getText().toString();
    }

    /**
     * The user's pull-to-refresh: a drag down from the top of the list. The widget starts the
     * refresh when its spinner's animation ends, so the frames the device would draw are drawn.
     */
    private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // drawChild is protected on ViewGroup. Reflection lets the test draw each child at a given
        // drawing time, which advances that child's animation.
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(swipe.getWidth(), swipe.getHeight(), Bitmap.Config.ARGB_8888));
        // Real view animations are needed for the spinner animation to run to its end. The finally
        // block turns them off again.
        ShadowView.setUseRealViewAnimations(true);
        try {
            float x = swipe.getWidth() / 2f;
            // A touch down near the top, moves in 20 px steps down to 420, then release: a 400 px
            // drag, far enough to trigger a refresh.
            touch(swipe, MotionEvent.ACTION_DOWN, x, 20);
            for (int y = 40; y <= 420; y += 20) {
                touch(swipe, MotionEvent.ACTION_MOVE, x, y);
            }
            touch(swipe, MotionEvent.ACTION_UP, x, 420);
            // Refreshing is already set on release, before the animation has run.
            assertTrue(swipe.isRefreshing());
            // 30 frames of 16 ms move the clock about 480 ms. Each frame draws the children, then
            // lets the main looper run due work.
            for (int frame = 0; frame < 30; frame++) {
                for (int i = 0; i < swipe.getChildCount(); i++) {
                    drawChild.invoke(swipe, canvas, swipe.getChildAt(i), SystemClock.uptimeMillis());
                }
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        } finally {
            // Reset even when an assertion fails, so the setting does not leak into later tests.
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with meta state 0. The event goes back to
        // the pool after it is dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Waits for the fragment the last tap put on top of the home screen. */
    private static <T extends Fragment> T top(HomeActivity home, Class<T> type) {
        // Fragment transactions commit asynchronously, so this waits for the right class and for a
        // created view before returning.
        assertTrue(Drive.until(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.flContent))
                && home.getSupportFragmentManager().findFragmentById(R.id.flContent).getView() != null, 20000));
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.flContent));
    }

    private static void assertRows(View screen, String... rows) {
        RecyclerView list = screen.findViewById(R.id.recycler_model_wise);
        // Counts must match first; the row loop below only compares the expected rows.
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            // row reads laid-out children, so it only works for rows currently on screen.
            assertEquals(rows[i], row(list, i));
        }
    }

    /** The texts of a list row, joined by "|". */
    private static String row(RecyclerView list, int i) {
        StringBuilder out = new StringBuilder();
        collect(list.getChildAt(i), out);
        // Drops the '|' written before the first text. A row with no TextView gives an empty
        // builder, and substring then throws.
        return out.substring(1);
    }

    private static void collect(View v, StringBuilder out) {
        // Any TextView subclass counts as text and ends the descent there. ViewGroups are walked
        // depth-first in child order.
        if (v instanceof TextView) {
            out.append('|').append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String text(HomeActivity home, int id) {
        // Searching from the decor view also reaches views inside fragments in the content frame.
        return text(home.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or its view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
