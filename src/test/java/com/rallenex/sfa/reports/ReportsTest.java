/*
 * Drives a manager's report screens in Robolectric, from login through the drawer's Report entry
 * and the report tiles to the forms and lists behind them, and checks the toasts, dialogs, list
 * rows and web page they show. Each test climbs the helper chain reports, then reportTiles, then
 * tile, and top reads whichever fragment currently fills the home screen's flContent container.
 * Date pickers and spinners are worked through pick and choose, as a user would work them. rows
 * flattens each RecyclerView row into newline-separated text, which is compared with the expected
 * strings below.
 */
package com.rallenex.sfa.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.fragment.reports.ManageAndViewReportsFragment;
import com.rallenex.sfa.ui.fragment.reports.VisitDashboardFragment;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.report.ISDAttendanceImageActivity;
import com.rallenex.sfa.ui.report.ISDAttendanceReportActivity;
import com.rallenex.sfa.ui.report.ReportDashboardFragment;
import com.rallenex.sfa.ui.report.VisitDashBoardDetailsActivity;
import com.rallenex.sfa.ui.report.VisitDashboardActivity;
import com.rallenex.sfa.ui.report.VisitorDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;

/**
 * Report jobs of managers (drawer "Report"), against the stand-in's reports.json: TSM001's team
 * (TSM001 and FOS001) visited on 04/03/2024 two RT stores (both updating the retailer) and one MD,
 * on 05/03/2024 one SD, one RDS and one Other store, on 20/02/2024 one RT store.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * A day row as rows() reads it: the date, then six counts, one per line; for 4 March the class
     * note gives two RT visits first, one MD fourth and two retailer updates last.
     */
    private static final String DAY_4 = "04/03/2024\n2\n0\n0\n1\n0\n2\n";
    private static final String DAY_5 = "05/03/2024\n0\n1\n1\n0\n1\n0\n";

    /**
     * The search button must toast for a blank from date, then for a blank to date, and open the
     * details screen only once both are set.
     */
    @Test
    public void visitDashboardFormRefusesMissingDatesAndShowsDayRows() {
        VisitDashboardActivity form = tile(reportTiles("TSM001", "Tsm@1234"), R.id.iv_visit_dashboard_image,
                VisitDashboardActivity.class);
        form.findViewById(R.id.btn_search).performClick();
        assertEquals("From date can not be blank", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.btn_from_date_calender, 1);
        form.findViewById(R.id.btn_search).performClick();
        assertEquals("To date can not be blank", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the next started intent off the shadow's queue, so null
        // shows that neither refused search opened a screen.
        assertTrue(Shadows.shadowOf(form).getNextStartedActivity() == null);
        pick(form, R.id.btn_to_date_calender, 10);
        form.findViewById(R.id.btn_search).performClick();
        // The range 1 to 10 March yields only the 4th and the 5th, so days without visits get no
        // row.
        assertEquals(DAY_4 + DAY_5, rows(Drive.follow(form, VisitDashBoardDetailsActivity.class, 20000), R.id.recyclerDashBoard));
    }

    @Test
    public void visitDashboardFormByMonthAndByWeek() {
        VisitDashboardActivity form = tile(reportTiles("TSM001", "Tsm@1234"), R.id.iv_visit_dashboard_image,
                VisitDashboardActivity.class);
        // Month mode is set by the radio button first, and year and month are then chosen by their
        // shown text, "2024" and "3".
        form.findViewById(R.id.radioMonth).performClick();
        choose(form.getWindow().getDecorView(), R.id.spnrYear, "2024");
        choose(form.getWindow().getDecorView(), R.id.spnrMonth, "3");
        form.findViewById(R.id.btn_search).performClick();
        assertEquals(DAY_4 + DAY_5, rows(Drive.follow(form, VisitDashBoardDetailsActivity.class, 20000), R.id.recyclerDashBoard));
        form.findViewById(R.id.radioWeek).performClick();
        choose(form.getWindow().getDecorView(), R.id.spnrYear, "2024");
        // The app finds no visits in week 9 of 2024, so the search brings up a message dialog and
        // starts no activity.
        choose(form.getWindow().getDecorView(), R.id.spnrWeek, "9");
        assertEquals("No visits found for the selected period.", dialogAfter(form.findViewById(R.id.btn_search)));
        assertTrue(Shadows.shadowOf(form).getNextStartedActivity() == null);
    }

    /**
     * The tabbed fragment form must refuse a blank date, then list every week of 2024, and must
     * come back after Home is saved and re-created.
     */
    @Test
    public void tabbedVisitDashboardRefusesMissingDateAndShowsAllWeeks() {
        HomeActivity home = reports("TSM001", "Tsm@1234");
        home.findViewById(R.id.layout_visit_dashboard).performClick();
        assertTrue(Drive.until(() -> top(home) instanceof VisitDashboardFragment, 20000));
        View tabbed = top(home).getView();
        // Waits until the date layout is shown before tapping submit, so the blank-date toast
        // comes from the date tab.
        assertTrue(Drive.until(() -> tabbed.findViewById(R.id.layoutDate).isShown(), 20000));
        tabbed.findViewById(R.id.btnSubmit).performClick();
        assertEquals("From date can not be blank", ShadowToast.getTextOfLatestToast());
        ((TabLayout) tabbed.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Drive.until(() -> tabbed.findViewById(R.id.layoutWeek).isShown(), 20000));
        choose(tabbed, R.id.spnrYearWeek, "2024");
        choose(tabbed, R.id.spnrWeek, "All");
        tabbed.findViewById(R.id.btnSubmit).performClick();
        // "All" weeks also takes in 20/02/2024 from February, which the March-only searches never
        // list.
        assertEquals("20/02/2024\n1\n0\n0\n0\n0\n0\n" + DAY_4 + DAY_5,
                rows(Drive.follow(home, VisitDashBoardDetailsActivity.class, 20000), R.id.recyclerDashBoard));

        // the system re-creates Home with the forms in place (rotation, process restore)
        Bundle state = new Bundle();
        // Saves Home's state into the bundle as the system does before a rotation or a process
        // restore.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, state);
        // setup(state) hands the saved bundle to the new activity's creation, built from the same
        // intent as the first.
        HomeActivity restored = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup(state).get();
        // After the restore the date layout shows even though the week tab was selected before the
        // save.
        assertTrue(Drive.until(() -> top(restored) instanceof VisitDashboardFragment
                && top(restored).getView().findViewById(R.id.layoutDate).isShown(), 20000));
    }

    /**
     * Picking 4 March as both ends leaves a single day row, whose date opens the visitor list of
     * that day.
     */
    @Test
    public void dayRowOpensThatDaysVisitors() {
        VisitDashboardActivity form = tile(reportTiles("TSM001", "Tsm@1234"), R.id.iv_visit_dashboard_image,
                VisitDashboardActivity.class);
        pick(form, R.id.btn_from_date_calender, 4);
        pick(form, R.id.btn_to_date_calender, 4);
        form.findViewById(R.id.btn_search).performClick();
        VisitDashBoardDetailsActivity days = Drive.follow(form, VisitDashBoardDetailsActivity.class, 20000);
        RecyclerView list = days.findViewById(R.id.recyclerDashBoard);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDate).performClick();
        // Three visitors for 4 March, each shown as four label/value pairs: two visits by the TSM
        // and one by the FOS.
        assertEquals("Store\nSample Mobile Store\nVisit Date\n04/03/2024\nVisitor\nTarun TSM\nPosition\nTSM\n"
                        + "Store\nDemo Distributors\nVisit Date\n04/03/2024\nVisitor\nTarun TSM\nPosition\nTSM\n"
                        + "Store\nExample Phone Corner\nVisit Date\n04/03/2024\nVisitor\nFarah FOS\nPosition\nFOS\n",
                rows(Drive.follow(days, VisitorDetailsActivity.class, 20000), R.id.recyclerVisitorDetails));
    }

    @Test
    public void reportRowOpensTheReportTiles() {
        HomeActivity home = reportTiles("TSM001", "Tsm@1234");
        // TSM001 sees both report tiles, while the sell-in upload row stays GONE.
        assertTrue(home.findViewById(R.id.iv_isd_attendance_report).isShown());
        assertTrue(home.findViewById(R.id.iv_visit_dashboard_image).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.layoutSellInUpload).getVisibility());
    }

    @Test
    public void isdAttendanceReportListsTheTeamsIsds() {
        ISDAttendanceReportActivity report = tile(reportTiles("TSM001", "Tsm@1234"), R.id.iv_isd_attendance_report,
                ISDAttendanceReportActivity.class);
        RecyclerView list = report.findViewById(R.id.isd_recycler);
        // The list is filled after the screen opens, so the test waits for at least one item
        // before reading the rows.
        assertTrue(Drive.until(() -> list.getAdapter().getItemCount() > 0, 20000));
        // Each ISD row reads name, code and a count.
        assertEquals("Isha Demo\nISD101\n3\nImran Demo\nISD102\n1\n", rows(report, R.id.isd_recycler));
        assertEquals(View.GONE, report.findViewById(R.id.tv_no_attendance).getVisibility());
    }

    @Test
    public void isdAttendanceReportWithNoIsdsSaysSo() {
        // ADMIN001's team has no ISDs, so the empty notice takes the list's place.
        ISDAttendanceReportActivity report = tile(reportTiles("ADMIN001", "Admin@123"), R.id.iv_isd_attendance_report,
                ISDAttendanceReportActivity.class);
        assertTrue(Drive.until(() -> report.findViewById(R.id.tv_no_attendance).isShown(), 20000));
        assertEquals(View.GONE, report.findViewById(R.id.isd_recycler).getVisibility());
    }

    @Test
    public void isdAttendanceImagesLoadTheUsersPage() {
        HomeActivity home = reportTiles("TSM001", "Tsm@1234");
        // The code hides this tile (layoutimage) for every user type; its listener is set all the same.
        assertEquals(View.GONE, home.findViewById(R.id.layoutimage).getVisibility());
        // performClick fires the listener even on a view inside a GONE layout, which is how this
        // test reaches the page.
        ISDAttendanceImageActivity page = tile(home, R.id.iv_isd_attendance_image, ISDAttendanceImageActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // The query string is the standard Base64 encoding, padding kept, of the UTF-8 bytes of
        // "&userId=1007", written straight after the '?'.
        assertEquals("https://attendance.example/UserAttendanceMisot.aspx?"
                        + Base64.getEncoder().encodeToString("&userId=1007".getBytes(StandardCharsets.UTF_8)),
                Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** From the app's start to the drawer's Report screen. */
    private static HomeActivity reports(String user, String password) {
        HomeActivity home = Drive.login(user, password);
        // Menu.findItem looks items up by their id, not by their position in the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(6));
        assertTrue(Drive.until(() -> top(home) instanceof ManageAndViewReportsFragment, 20000));
        return home;
    }

    /** The Report screen's row layout_isd: the report tiles. */
    private static HomeActivity reportTiles(String user, String password) {
        HomeActivity home = reports(user, password);
        home.findViewById(R.id.layout_isd).performClick();
        assertTrue(Drive.until(() -> top(home) instanceof ReportDashboardFragment, 20000));
        return home;
    }

    private static <T extends Activity> T tile(HomeActivity home, int id, Class<T> screen) {
        // The tap is expected to start the given activity, which Drive.follow returns.
        home.findViewById(id).performClick();
        return Drive.follow(home, screen, 20000);
    }

    private static Fragment top(HomeActivity home) {
        // Whichever fragment fills the flContent container at this moment, or null if there is
        // none.
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Opens the form's date picker by its icon and picks that day of March 2024. */
    private static void pick(Activity form, int icon, int day) {
        form.findViewById(icon).performClick();
        // The cast fails with ClassCastException if the icon brought up some other dialog last.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based in updateDate, so Calendar.MARCH (2) means March.
        picker.updateDate(2024, Calendar.MARCH, day);
        // The form only takes the date once the positive button is pressed.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result is ignored; this call only gives the form a short pause to handle the chosen
        // date.
        Drive.until(() -> false, 100);
    }

    /** Selects the spinner entry showing this text, as a user does. */
    private static void choose(View screen, int id, String text) {
        Drive.until(() -> false, 100);
        Spinner spinner = screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are matched by the exact text of String.valueOf, so "9" never matches "09".
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) {
                // After setSelection the 200 ms pause lets the selection's effects settle before
                // the next step.
                spinner.setSelection(i);
                Drive.until(() -> false, 200);
                return;
            }
        }
        // A missing entry fails the test at once, rather than leaving the previous selection in
        // place.
        throw new AssertionError(text + " not offered");
    }

    /** The list's rows as shown, scrolling to each: its TextViews' texts, one a line. */
    private static String rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A view holder exists only for rows that have been laid out, so each row is first
            // scrolled into view and then awaited for up to 5000 ms.
            list.scrollToPosition(i);
            int row = i;
            assertTrue(Drive.until(() -> list.findViewHolderForAdapterPosition(row) != null, 5000));
            collect(list.findViewHolderForAdapterPosition(i).itemView, out);
        }
        return out.toString();
    }

    private static void collect(View row, StringBuilder out) {
        // The walk is depth-first in child order, and any TextView subclass, such as a Button,
        // counts; visibility is not checked, so hidden TextViews add their text too.
        if (row instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) row).getText()).append('\n');
        } else if (row instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
                collect(((android.view.ViewGroup) row).getChildAt(i), out);
            }
        }
    }

    /** Taps the button and returns the message of the dialog that it brings up. */
    private static String dialogAfter(View button) {
        // The dialog showing before the tap is kept, so the wait below needs a new dialog object
        // and can't be met by an older dialog that is still open.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        assertTrue(Drive.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
