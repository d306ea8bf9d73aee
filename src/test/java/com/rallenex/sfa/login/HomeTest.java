/*
 * Covers the home screen's account and session behaviour through a logged-in HomeActivity. It
 * checks the change password messages rule by rule, the exit prompt and logout, the header clock,
 * and the session check on resume. It also checks that screens added over the dashboard block taps
 * meant for it. select() picks drawer entries by calling the navigation listener directly and then
 * letting 300 ms pass, and tap() sends a down and an up touch through the window's decor view at
 * one point. The password test restores the old password in finally, so later logins with it keep
 * working even when an assertion fails.
 */
package com.rallenex.sfa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.network.NetworkConnection;
import com.rallenex.sfa.ui.LoginActivity;
import com.rallenex.sfa.ui.attendance.MarketVisitFragment;
import com.rallenex.sfa.ui.dashboard.HomeDashboardFragment;
import com.rallenex.sfa.ui.fragment.ShareLocationFragment;
import com.rallenex.sfa.ui.fragment.reports.ManageAndViewReportsFragment;
import com.rallenex.sfa.ui.fragment.reports.VisitDashboardFragment;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.profile.ChangePasswordFragment;
import com.rallenex.sfa.ui.report.ReportDashboardFragment;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.SFAApplication;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.SingletonCalendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Home: change password (drawer 11), logout, exit, the session guard and the header clock (J17, J18). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Meets every rule checked below: 10 characters, an alphabetic first character, and a digit, a
     * letter and a special character.
     */
    private static final String NEW = "Rds#2024?x";

    @Test
    public void changePasswordKeepsTheRulesAndTheNextLoginNeedsTheNewOne() throws Exception {
        try {
            HomeActivity home = Drive.login("RDS001", "Rds@1234");
            select(home, 11);
            assertTrue(Drive.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.flContent)
                    instanceof ChangePasswordFragment, 20000));
            // Each row holds old, new and confirm password plus the expected answer. Every row but
            // the last breaks one rule; for example Rds#1 has 5 characters, under the minimum of
            // 8. The successful row must come last because it changes the password.
            String[][] cases = {
                    {"Rds@1234", "Rds#1", "Rds#1", "New password length must be min 8 character and max 20 character."},
                    {"Rds@1234", "1Rds#2024", "1Rds#2024", "First character of new password should be alphabetic."},
                    {"Rds@1234", "Rdsx2024ab", "Rdsx2024ab", "New password must be at least one numeric,one alphabetic and one special characters as mentioned above."},
                    {"Rds@1234", NEW, "Rds#2024?y", "New password and confirm password must be same."},
                    {"Rds@0000", NEW, NEW, "Please enter correct old password"},
                    {"Rds@1234", "Rds@1234", "Rds@1234", "Old password and new password must not be same."},
                    {"Rds@1234", NEW, NEW, "Password changed successfully. Please log in with the new password."}};
            for (String[] c : cases) {
                ((EditText) home.findViewById(R.id.etOldPassword)).setText(c[0]);
                ((EditText) home.findViewById(R.id.etNewPassword)).setText(c[1]);
                ((EditText) home.findViewById(R.id.etConfirmPassword)).setText(c[2]);
                // The message produced by the click is compared with the expected one.
                assertEquals(c[3], Screens.answer(() -> home.findViewById(R.id.btnResetPassword).performClick()));
            }
            // A successful change finishes Home and starts the login screen.
            assertTrue(home.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

            LoginActivity login = Drive.startToLogin();
            // The old password must now be refused before the new one is tried.
            assertEquals("Invalid user name or password.",
                    Screens.answer(() -> Drive.submitLogin(login, "RDS001", "Rds@1234", false)));
            Drive.submitLogin(login, "RDS001", NEW, false);
            Drive.follow(login, HomeActivity.class, 20000);
        } finally {
            // Puts the original password back, encoding the new one because it holds # and ?;
            // without this, the next run would log in with a password that no longer works.
            NetworkConnection.httpGet("https://sfa.example/AJAX/service.svc/ResetPassword/RDS001/1006/"
                    + Uri.encode(NEW) + "/Rds%401234/Rds%401234/");
        }
    }

    @Test
    public void backOnTheDashboardAsksToExitAndLogoutReturnsToLogin() {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        assertTrue(Drive.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.flContent)
                instanceof HomeDashboardFragment, 20000));
        // Back on the dashboard opens the exit prompt instead of leaving.
        AlertDialog exit = Screens.dialogAfter(home::onBackPressed);
        assertEquals("Do you want to exit?", Screens.message(exit));
        // Declining keeps Home open.
        Screens.tap(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());

        // Drawer entry 10 logs out: Home finishes and the login screen is started next.
        select(home, 10);
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerClockShowsNtpTimeAndAnEarlierDaysLoginGoesBackToLogin() {
        SFAApplication.timeTimerStarted = false; // a new process: Home asks the NTP servers once
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        // The flag is set once Home has started its time timer.
        assertTrue(Drive.until(() -> SFAApplication.timeTimerStarted, 20000));
        // Advancing the main looper by a second lets the clock write the header text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView clock = home.getSupportActionBar().getCustomView().findViewById(R.id.tvTime);
        // The header shows the app calendar's time to the minute. The next check keeps that
        // calendar within 60,000 ms of the device clock.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(SingletonCalendar.getInstance().getTime()),
                clock.getText().toString());
        assertTrue(Math.abs(SingletonCalendar.getInstance().getTimeInMillis() - System.currentTimeMillis()) < 60000);

        // Storing yesterday's date as the login date (now minus 86,400,000 ms, one day) makes the
        // session belong to an earlier day.
        SharedPreference.getInstance().saveData(home, Constant.LOGIN_DATE,
                new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L)));
        // Pausing and then resuming runs the session check, which must send the user back to
        // login.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Home adds each screen over the dashboard: the screen draws opaque, and a tap where the
     * dashboard's chat button lies underneath stays with the screen (Market Visit, Location and
     * Report straight over the dashboard; Report's tiles and visit dashboard over Report).
     */
    @Test
    public void screensAddedOverTheDashboardCoverIt() {
        HomeActivity home = Drive.login("TSM001", "Tsm@1234");
        // Waits until the chat button is shown, so its position is real.
        assertTrue(Drive.until(() -> home.findViewById(R.id.btn_chat) != null && home.findViewById(R.id.btn_chat).isShown(), 20000));
        View chat = home.findViewById(R.id.btn_chat);
        boolean[] chatTapped = {false};
        chat.setOnClickListener(v -> chatTapped[0] = true);
        // Brings the whole button into view, then lets 300 ms pass so the layout settles before
        // its position is read.
        chat.requestRectangleOnScreen(new Rect(0, 0, chat.getWidth(), chat.getHeight()), true);
        Drive.until(() -> false, 300);
        int[] at = new int[2];
        chat.getLocationInWindow(at);
        // The tap point is the button's centre in window coordinates, and it stays fixed for every
        // screen below.
        float x = at[0] + chat.getWidth() / 2f;
        float y = at[1] + chat.getHeight() / 2f;
        tap(home, x, y);
        // Proves the point reaches the button when nothing covers it, so a later miss means the
        // screen on top took the tap.
        assertTrue("the dashboard alone takes the tap", chatTapped[0]);
        chatTapped[0] = false;
        // Ids under 100 are drawer entries; larger ones are resource ids of tiles on the screen
        // already shown.
        Object[][] screens = {{2, MarketVisitFragment.class}, {18, ShareLocationFragment.class}, {6, ManageAndViewReportsFragment.class},
                {R.id.layout_isd, ReportDashboardFragment.class}, {R.id.layout_visit_dashboard, VisitDashboardFragment.class}};
        for (Object[] screen : screens) {
            // The visit dashboard's tile lies on the Report screen, so the Report sub-screen
            // opened before is popped first.
            if (screen[1] == VisitDashboardFragment.class) {
                home.getSupportFragmentManager().popBackStack();
                assertTrue(Drive.until(() -> top(home) instanceof ManageAndViewReportsFragment, 20000));
            }
            if ((int) screen[0] < 100) {
                // Popping the whole back stack returns to the dashboard, so each drawer screen is
                // added directly over it.
                home.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                select(home, (int) screen[0]);
            } else {
                home.findViewById((int) screen[0]).performClick();
            }
            assertTrue(Drive.until(() -> ((Class<?>) screen[1]).isInstance(top(home)), 20000));
            View root = top(home).getView();
            // An opaque background hides the dashboard beneath.
            assertEquals(screen[1] + " draws opaque", PixelFormat.OPAQUE, root.getBackground().getOpacity());
            tap(home, x, y);
            // A tap reaching the chat button would mean the screen let touches through to the
            // dashboard.
            assertFalse(screen[1] + " let the tap through", chatTapped[0]);
        }
    }

    private static void tap(HomeActivity home, float x, float y) {
        // A down followed by an up at the same point makes a click; both use event time 0 and no
        // meta state.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // The condition never holds, so the full 300 ms passes and the click is handled before the
        // caller checks.
        Drive.until(() -> false, 300);
    }

    private static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static void select(HomeActivity home, int id) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
        // Lets 300 ms pass so the chosen screen starts before the caller checks it.
        Drive.until(() -> false, 300);
    }
}
