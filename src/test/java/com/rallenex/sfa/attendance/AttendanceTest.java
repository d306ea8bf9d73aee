/*
 * End-to-end Robolectric tests for attendance, market visits and the background location jobs, run
 * against the seeded users named below. Each test logs in through Drive, which starts the
 * providers and follows the real screens. The tests hand the screens a recorded map and a fixed
 * location, then check results in the local SQLite tables, in Firebase and in the replies of the
 * server routes under STAND_IN. Robolectric keeps statics between tests, so device() resets the
 * FileProvider cache and WorkManager for each test. backgroundLocation restores the default time
 * zone it changes.
 */
package com.rallenex.sfa.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.broadcastreceiver.BackgroundLocationService;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.UserLocation;
import com.rallenex.sfa.services.JbService;
import com.rallenex.sfa.services.UploadLocationJobIntentService;
import com.rallenex.sfa.ui.attendance.AttendanceActivity;
import com.rallenex.sfa.ui.attendance.AttendanceGeoActivity;
import com.rallenex.sfa.ui.attendance.CaptureImageActivity;
import com.rallenex.sfa.ui.attendance.MarketVisitFragment;
import com.rallenex.sfa.ui.dashboard.HomeDashboardFragment;
import com.rallenex.sfa.ui.fragment.reports.ManageAndViewReportsFragment;
import com.rallenex.sfa.ui.fragment.reports.VisitDashboardFragment;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.report.VisitDashBoardDetailsActivity;
import com.rallenex.sfa.ui.report.VisitorDetailsActivity;
import com.rallenex.sfa.utils.SFAApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Attendance, market visit and location jobs. Seed: stubs/server/attendance.json;
 * managers TSM001 1007, BM001 1008, CH001 1009 (on leave every day), RH001 1010 (market off every
 * day), ADMIN001 1011. Play services is missing here: the tests hand the screens' own
 * onMapReady a map and onLocationChanged the fix, as the device would, and Robolectric's camera
 * stands for the device's.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Base of the HTTP routes standIn() calls; each route path is appended straight after the
     * trailing slash.
     */
    private static final String STAND_IN = "https://mcmauth.company.example:8085/api/StandIn/";

    /**
     * Market Visit: retailer, photo, fix, remarks; saved, back to the dashboard; the photo uploaded
     * by the worker; the visit dashboard (Report, its visit row) has today's row and its visitors list the visit.
     */
    @Test
    public void marketVisitIsSavedUploadedAndShownInTheVisitDashboard() {
        // device() runs after login and before the form opens, so the camera feature, a front
        // camera and a WorkManager are in place when the visit screen uses them.
        HomeActivity home = Drive.login("TSM001", "Tsm@1234");
        device();
        View form = marketVisit(home);
        choose(form.findViewById(R.id.spn_hierarchy), "RT");
        // Typing "phone" and taking suggestion row 0 must fill the field with that retailer's code
        // and name.
        assertEquals("RT002 - Example Phone Corner", pick(form, "phone", 0));
        photo(home, form.findViewById(R.id.photo));
        // Drive.map records, in order, the marker at the fix with the hue its icon reports, the
        // camera move to the fix, then the zoom step of 11.
        assertEquals("[marker Current Position 28.6139,77.209 hue 300.0, camera 28.6139,77.209, camera zoom 11.0]",
                fix((MarketVisitFragment) top(home)).toString());
        remarks(form, "Stock checked, demo units fine");
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting asks for confirmation first; yes() accepts it.
        yes();
        assertTrue(Drive.until(() -> top(home) instanceof HomeDashboardFragment, 20000));
        // The UserImage table empties only once the worker has uploaded the photo, so this wait is
        // longer than the screen waits.
        assertTrue(Drive.until(() -> count(home, "UserImage") == 0, 30000));
        // the server has the visit: today's attendance is marked, so Attendance goes straight home
        drawer(home, 24);
        // Drawer item 24 opens AttendanceActivity; because the visit marked today's attendance, it
        // starts HomeActivity straight away, and both follows assert that chain.
        Drive.follow(Drive.follow(home, AttendanceActivity.class, 20000), HomeActivity.class, 20000);

        // Drawer item 6 opens the reports screen.
        drawer(home, 6);
        assertTrue(Drive.until(() -> top(home) instanceof ManageAndViewReportsFragment, 20000));
        home.findViewById(R.id.layout_visit_dashboard).performClick();
        // Waits for the fragment and also for its view to hold the calendar icon, so the clicks
        // below land on an inflated layout.
        assertTrue(Drive.until(() -> top(home) instanceof VisitDashboardFragment
                && top(home).getView().findViewById(R.id.imgFromDate) != null, 20000));
        View dashboard = top(home).getView();
        for (int calendar : new int[]{R.id.imgFromDate, R.id.imgToDate}) {
            // For each calendar, this accepts the date picker as it opens and idles 100 ms so the
            // choice is applied before the next dialog.
            dashboard.findViewById(calendar).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Drive.until(() -> false, 100);
        }
        dashboard.findViewById(R.id.btnSubmit).performClick();
        VisitDashBoardDetailsActivity days = Drive.follow(home, VisitDashBoardDetailsActivity.class, 20000);
        // Today in the dd/MM/yyyy form the details screens print, matched line by line against
        // their visible text.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        // The screen text is the failure message, so a mismatch shows what was actually drawn.
        assertTrue(Drive.visibleText(days), Drive.visibleText(days).contains("Retailer Update\n" + today + "\n"));
        days.findViewById(R.id.tvDate).performClick();
        String visitors = Drive.visibleText(Drive.follow(days, VisitorDetailsActivity.class, 20000));
        assertTrue(visitors, visitors.contains("Example Phone Corner\nVisit Date\n" + today + "\nVisitor\nTarun TSM\n"));
    }

    /** The retailer level comes from the local table once filled; "Other" needs 20+ characters of remarks; the camera asks first. */
    @Test
    public void marketVisitRules() {
        HomeActivity home = Drive.login("TSM001", "Tsm@1234");
        device();
        View form = marketVisit(home);
        choose(form.findViewById(R.id.spn_hierarchy), "RT");
        // The first RT choice fills the Retailers table with its 2 rows; after this, switching
        // away and back reads from that table.
        assertTrue(Drive.until(() -> count(home, "Retailers") == 2, 20000));
        choose(form.findViewById(R.id.spn_hierarchy), "SD");
        assertEquals("SD001 - Sample Super Distributor", pick(form, "SD0", 0));
        choose(form.findViewById(R.id.spn_hierarchy), "RT");
        // The progress dialog's message is read from its private mMessage field; this text shows
        // the retailer list came from the local table.
        assertEquals("Fetching data from DB", ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mMessage").toString());
        // Choosing "Other" brings in the rule that remarks need 20 or more characters.
        assertEquals("Other", pick(form, "oth", 0));
        // With the camera denied, tapping the photo makes the screen ask for the permission. The
        // test grants it and delivers the answer by hand, as the user's tap at the prompt would.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.photo).performClick();
        Drive.grantAll(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // null because the screen opens the camera itself once the permission arrives.
        photo(home, null);
        fix((MarketVisitFragment) top(home));
        // The raw length is 20 but the trimmed length is 17, and the submit is rejected, so
        // padding spaces do not reach the limit.
        remarks(form, "  shop closed today ");
        form.findViewById(R.id.btn_submit).performClick();
        TextInputLayout remarks = form.findViewById(R.id.til_remark);
        assertEquals("Remarks is too short.", String.valueOf(remarks.getError()));
        // No confirmation alert may be showing after a rejected submit.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // 33 characters, enough to pass.
        remarks(form, "Shop closed for a family function");
        form.findViewById(R.id.btn_submit).performClick();
        yes();
        // Leaving MarketVisitFragment is the sign that the visit was saved.
        assertTrue(Drive.until(() -> !(top(home) instanceof MarketVisitFragment), 20000));
    }

    /** Start of day, nothing marked yet: the profile, then Market; the geo screen saves it and opens Home. */
    @Test
    public void startOfDayMarketAttendance() throws Exception {
        // BM001 with user id 1008; its attendance of today is cleared first.
        AttendanceActivity start = dayNotMarked("BM001", "Bm@12345", 1008);
        // The profile shows the user code.
        assertEquals("BM001", ((TextView) start.findViewById(R.id.tv_user_info)).getText().toString());
        start.findViewById(R.id.btn_market).performClick();
        AttendanceGeoActivity geo = Drive.follow(start, AttendanceGeoActivity.class, 20000);
        View form = geo.getWindow().getDecorView();
        // The MD level lists distributors; typing "demo" finds the seeded one.
        choose(form.findViewById(R.id.spn_hierarchy), "MD");
        assertEquals("MD001 - Demo Distributors", pick(form, "demo", 0));
        photo(geo, form.findViewById(R.id.photo));
        fix(geo);
        form.findViewById(R.id.btn_submit).performClick();
        yes();
        // The geo screen opens Home once it has saved; Attendance then bounces straight back to
        // Home because the day is marked.
        HomeActivity next = Drive.follow(geo, HomeActivity.class, 20000);
        drawer(next, 24);
        Drive.follow(Drive.follow(next, AttendanceActivity.class, 20000), HomeActivity.class, 20000);
    }

    /** A meeting has no retailer: place and remarks, then saved like the market. */
    @Test
    public void startOfDayMeetingAttendance() throws Exception {
        AttendanceActivity start = dayNotMarked("ADMIN001", "Admin@123", 1011);
        start.findViewById(R.id.btn_meeting).performClick();
        AttendanceGeoActivity geo = Drive.follow(start, AttendanceGeoActivity.class, 20000);
        View form = geo.getWindow().getDecorView();
        // A meeting uses the place spinner in place of the retailer field.
        choose(form.findViewById(R.id.spn_meeting_place), "Branch Office");
        photo(geo, form.findViewById(R.id.photo));
        fix(geo);
        remarks(form, "Monthly review");
        form.findViewById(R.id.btn_submit).performClick();
        yes();
        Drive.follow(geo, HomeActivity.class, 20000);
    }

    /** Leave or market off, as the server reports it or as the user marks it: the alert, and OK closes the app. */
    @Test
    public void leaveAndMarketOff() throws Exception {
        // CH001 and RH001 are seeded as on leave and as market off; startOfDay returns the alert
        // text each one gets.
        assertEquals(getString(R.string.leave_marked), startOfDay("CH001", "Ch@12345"));
        assertEquals(getString(R.string.market_off_alert), startOfDay("RH001", "Rh@12345"));
        AttendanceActivity start = dayNotMarked("ADMIN001", "Admin@123", 1011);
        start.findViewById(R.id.btn_leave).performClick();
        yes();
        // The latest alert may still be the confirmation, so the wait also checks for the leave
        // message.
        assertTrue(Drive.until(() -> alert().isShowing() && getString(R.string.leave_marked).equals(message(alert())), 20000));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Drive.until(start::isFinishing, 20000));
        // A fresh login now gets the leave from the server, as for CH001.
        assertEquals(getString(R.string.leave_marked), startOfDay("ADMIN001", "Admin@123"));
    }

    /**
     * The location updates LoginActivity asks for reach the receiver, which publishes the fix; the
     * scheduled LocationUpdate job posts the last fix between 10:00 and 22:00 (network time, read
     * in the device's time zone) and schedules itself again.
     */
    @Test
    public void backgroundLocation() throws Exception {
        // The HomeActivity from login serves as the Context.
        Context app = Drive.login("FOS001", "Fos@1234");
        // FLAG_NO_CREATE returns null unless an equal PendingIntent already exists, so a non-null
        // result proves login registered the update broadcast.
        PendingIntent updates = PendingIntent.getBroadcast(app, 0, new Intent(app, BackgroundLocationService.class)
                .setAction(BackgroundLocationService.ACTION_PROCESS_UPDATE), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(updates);
        // A latitude unique to this run: the last 5 digits of the clock divided by 1e7, e.g. 12345
        // gives 28.4012345, so a value left from an earlier run cannot match.
        double lat = 28.4 + System.currentTimeMillis() % 100000 / 1e7;
        // The location result rides under the extra key the receiver reads, wrapped as a one-entry
        // LocationResult.
        updates.send(app, 0, new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(location(lat)))));
        UserLocation[] seen = new UserLocation[1];
        // The receiver publishes under the lower-case user key; the listener keeps the latest
        // value.
        FirebaseDatabase.getInstance().getReference("User_Location/fos001").addValueEventListener(new ValueEventListener() {
            public void onDataChange(com.google.firebase.database.DataSnapshot s) {
                seen[0] = s.getValue(UserLocation.class);
            }

            public void onCancelled(com.google.firebase.database.DatabaseError e) {
            }
        });
        // Waits for an exact match with the unique latitude.
        assertTrue(Drive.until(() -> seen[0] != null && seen[0].getLatitude() == lat, 20000));

        // Clears the two static location fields, so the job runs start without the fix published
        // above.
        SFAApplication.appLocation = null;
        SFAApplication.GetLastKnownLocation = null;
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // runLocationJob changes the JVM default zone; the finally block puts it back so later
        // tests read the real clock.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Hour 4 is outside 10:00 to 22:00, so this latitude must not reach the server.
            runLocationJob(app, jobs, 4, location(lat + 0.01));
            assertFalse(standIn("UserLocation/FOS001", null).contains(String.valueOf(lat + 0.01)));
            // Hour 16 is inside the window, so the posted latitude must appear as the exact
            // string.
            runLocationJob(app, jobs, 16, location(lat));
            assertTrue(standIn("UserLocation/FOS001", null).contains("\"Latitude\":\"" + lat + "\""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Runs the scheduled job 2 as the system would, with the device's clock reading hour:00 and the fix as its last location. */
    private static void runLocationJob(Context app, JobScheduler jobs, int hour, Location last) throws Exception {
        // The login leaves job 2 pending; its extras name the service it runs.
        JobInfo job = jobs.getPendingJob(2);
        assertEquals("LocationUpdate", job.getExtras().getString("SrvName"));
        // now counts milliseconds since midnight UTC. The offset makes local time read hour:00 and
        // is folded into -12 h to +12 h. At 09:30 UTC (34200000), hour 16 gives 23400000 (+6:30);
        // hour 4 gives 66600000, above 43200000, so it becomes -19800000 (-5:30).
        long now = System.currentTimeMillis() % 86400000L;
        long offset = ((hour * 3600000L - now) % 86400000L + 86400000L) % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "Device"));
        // The simulated fix becomes the LocationManager's last known location.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(last);
        // JobParameters has a hidden constructor, called by reflection with job id 2 and the job's
        // extras and with null, zero or false elsewhere. The argument list must match the
        // constructor of the SDK Robolectric runs.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class, from(IBinder.class, null),
                from(String.class, null), from(int.class, 2), from(PersistableBundle.class, job.getExtras()),
                from(Bundle.class, null), from(ClipData.class, null), from(int.class, 0), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false), from(Uri[].class, null),
                from(String[].class, null), from(Network.class, null));
        // false tells the scheduler that no work is held open for it.
        assertFalse(Robolectric.setupService(JbService.class).onStartJob(params));
        // Cancelling job 2 lets the assertion at the end see it scheduled again.
        jobs.cancel(2);
        // onStartJob leaves job 8546 pending; it is cancelled and its work is run directly just
        // below.
        assertNotNull(jobs.getPendingJob(8546));
        jobs.cancel(8546);
        // onHandleWork is not public, so it is called by reflection with the same JobId extra the
        // job carries.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(UploadLocationJobIntentService.class), "onHandleWork",
                from(Intent.class, new Intent().putExtra("JobId", 2)));
        assertNotNull(jobs.getPendingJob(2));
    }

    private static Location location(double lat) {
        // The fix carries the current time and a fixed longitude of 77.1.
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(77.1);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * Forgets the user's attendance of today in the stand-in (so the test starts from a day with
     * nothing marked, however often it runs), logs in, opens Attendance and waits for the choice of type.
     */
    private static AttendanceActivity dayNotMarked(String user, String password, int userId) throws Exception {
        // POSTs the user id as JSON so today's attendance is empty however often the test runs.
        standIn("ClearAttendance", "{\"UserId\":" + userId + "}");
        HomeActivity home = Drive.login(user, password);
        device();
        AttendanceActivity start = Drive.follow(drawer(home, 24), AttendanceActivity.class, 20000);
        // The attendance type choices become visible only when the day has nothing marked.
        assertTrue(Drive.until(() -> start.findViewById(R.id.layout_attendance_type).getVisibility() == View.VISIBLE, 20000));
        return start;
    }

    /** Logs in and opens Attendance; returns the message of the alert it shows, whose OK closes the app. */
    private static String startOfDay(String user, String password) {
        AttendanceActivity start = Drive.follow(drawer(Drive.login(user, password), 24), AttendanceActivity.class, 20000);
        assertTrue(Drive.until(() -> alert() != null && alert().isShowing(), 20000));
        String message = message(alert());
        // OK is tapped before waiting for the activity to finish.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Drive.until(start::isFinishing, 20000));
        return message;
    }

    /**
     * The device: a front camera; a new process's empty FileProvider cache (Robolectric keeps
     * statics across tests, each with its own storage folder); WorkManager initialised at app
     * start as its initializer does.
     */
    private static void device() {
        Context app = RuntimeEnvironment.getApplication();
        // The camera feature and one front-facing camera at index 0 are what the capture screen
        // opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // A fresh sCache map drops the FileProvider paths bound to an earlier test's storage
        // folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
        // The process name marks this as the default process, and the new WorkManagerImpl becomes
        // the instance the app gets.
        Configuration config = new Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    private static View marketVisit(HomeActivity home) {
        // Drawer item 2 is Market Visit.
        drawer(home, 2);
        assertTrue(Drive.until(() -> top(home) instanceof MarketVisitFragment, 20000));
        return top(home).getView();
    }

    private static HomeActivity drawer(HomeActivity home, int id) {
        // Calls the drawer's selection handler with the menu item, as a tap would; returns home
        // for chaining.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
        return home;
    }

    private static Fragment top(HomeActivity home) {
        // flContent holds the fragment on top.
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Waits for the spinner to list the entry and selects it. */
    private static void choose(Spinner spinner, String entry) {
        // Rescans until the entry appears. The last match wins, and position 0 never counts, so
        // the entry must sit at position 1 or later.
        int[] at = {-1};
        assertTrue(Drive.until(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                at[0] = entry.equals(String.valueOf(spinner.getItemAtPosition(i))) ? i : at[0];
            }
            return at[0] > 0;
        }, 20000));
        spinner.setSelection(at[0]);
        // Idles 300 ms so the selection listeners load what the new choice needs.
        Drive.until(() -> false, 300);
    }

    /** Types into the retailer field and taps the suggestion at that row; returns the field's text. */
    private static String pick(View form, String typed, int row) {
        TextView field = form.findViewById(R.id.spn_retailer);
        field.requestFocus();
        field.setText(typed);
        // The suggestion popup is read from the field's private mPopup and shown by force, because
        // Robolectric runs no keyboard filtering UI.
        ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
        ((AutoCompleteTextView) field).showDropDown();
        // Waits until the list has more than row children, so performItemClick hits a real
        // suggestion.
        assertTrue(Drive.until(() -> popup.getListView() != null && popup.getListView().getChildCount() > row, 20000));
        popup.performItemClick(row);
        return field.getText().toString();
    }

    /** Taps the photo (unless null), shoots with the device camera and saves. */
    private static void photo(Activity host, View photo) {
        // null when the screen has already opened the camera itself.
        if (photo != null) {
            photo.performClick();
        }
        CaptureImageActivity camera = Drive.follow(host, CaptureImageActivity.class, 20000);
        camera.findViewById(R.id.button_capture).performClick();
        camera.findViewById(R.id.btn_save).performClick();
        // Save must finish the camera screen. Its result code and intent are then handed to the
        // host by hand, as the platform would on return.
        assertTrue(camera.isFinishing());
        shadowOf(host).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** The map, then the first fused-location fix, as the device hands them; returns what the screen drew on the map. */
    private static <S extends OnMapReadyCallback & LocationListener> List<String> fix(S screen) {
        List<String> drawn = new ArrayList<>();
        // The map comes first and then the fix, the order the device delivers them.
        screen.onMapReady(Drive.map(drawn));
        Location fix = new Location("fused");
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        screen.onLocationChanged(fix);
        return drawn;
    }

    private static void remarks(View form, String text) {
        ((TextInputLayout) form.findViewById(R.id.til_remark)).getEditText().setText(text);
    }

    private static void yes() {
        // Waits for the latest alert to show, then taps its positive button.
        assertTrue(Drive.until(() -> alert() != null && alert().isShowing(), 20000));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int count(Context c, String table) {
        // Counts every row of the named table through the app's own SqlHelper; the name is spliced
        // into the SQL text.
        Cursor cursor = new SqlHelper(c).SqlQueryEx("select * from " + table);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /** Calls a StandIn route of the server stand-in (POST with a body, else GET); returns the reply body. */
    private static String standIn(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(STAND_IN + path).openConnection();
        // A body turns the request into a POST; with no body the request stays a GET.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Replies of 400 and above come from the error stream, so their body still comes back to
        // the caller.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads byte by byte to the end of the stream, then decodes the whole reply as UTF-8.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }
}
