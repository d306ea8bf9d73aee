/*
 * Exercises the login screen, login-as, remember-me and forgot-password flows under Robolectric,
 * acting as the user would and checking what each step shows and saves. Each test reaches the
 * login screen through Drive and submits credentials. It follows the activity started next, and
 * reads toasts, dialog messages through Screens, intent extras and saved preferences. The login-as
 * tests share the loginScreen field, so askLoginAs must run before Drive.follow reads it. One test
 * changes a user's password on the server and sets it back in a finally block, so later logins
 * with the first password still work.
 */
package com.rallenex.sfa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.model.LoginResponse;
import com.rallenex.sfa.network.NetworkConnection;
import com.rallenex.sfa.ui.ChangePasswordActivity;
import com.rallenex.sfa.ui.ForgotPasswordActivity;
import com.rallenex.sfa.ui.LoginActivity;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.profile.UserProfileActivity;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Login (J4), login-as (J5-J7), remember me (J8) and forgot password (J10). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodCredentialsOpenHomeWithTheRolesDrawer() {
        // Set before login so the login request carries this operator; "40410" split as "404" then
        // "10" and swapped gives the "10404" checked below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setNetworkOperator("40410");
        // Drive.login returns the home screen, and every later read in this test depends on it.
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        // the operator goes out as MNC then MCC, as the registration screens send it
        assertTrue(NetworkConnection.httpGet("https://api.example/api/StandIn/LastLogin/RT001")
                .contains("\"MncMcc\":\"10404\""));
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Item ids are joined with a space after each one, so the expected string ends in a space.
        // A single string compare checks both which items the drawer holds and their order.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            ids.append(menu.getItem(i).getItemId()).append(' ');
        }
        assertEquals("1 3 11 7 20 12 13 14 16 15 19 17 9 10 ", ids.toString());
        // Login saves the user's role as a string and the numeric user id as an int, so the two
        // are read back with different getters.
        assertEquals("RT", pref(home, Constant.UserType));
        assertEquals(1002, SharedPreference.getInstance().getIntSavedData(home, Constant.UserID));
    }

    @Test
    public void loginRefusesMissingInputAndShowsTheServersMessage() {
        // Each click stops at the first failing check, in order: user name, then password, then
        // location. The third toast comes after both fields are filled.
        LoginActivity login = Drive.startToLogin();
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter the user name!", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etUserName)).setText("RT001");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter the password!", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etPassword)).setText("Rt@12345");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enable the location, for login into this app.", ShadowToast.getTextOfLatestToast());

        // Screens.answer waits for a new message dialog, returns its text and taps OK. A wrong
        // password brings up the server's own wording here, not a toast.
        assertEquals("Invalid user name or password.",
                Screens.answer(() -> Drive.submitLogin(login, "RT001", "Rt@00000", false)));
        // A refused login leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginAsOpensTheUsersHomeOrTheProfileToComplete() {
        // With an empty code, OK puts an error on the field instead of moving on.
        AlertDialog ask = askLoginAs();
        enter(ask, "");
        assertEquals("Please enter user id", ((EditText) ask.findViewById(R.id.exitText)).getError().toString());
        enter(ask, "RT001");
        HomeActivity home = Drive.follow(loginScreen, HomeActivity.class, 20000);
        // The USER_DATA extra is the chosen user's LoginResponse, not the LOGINAS account's.
        assertEquals("1002", ((LoginResponse) home.getIntent().getSerializableExtra("USER_DATA")).getUserID());

        AlertDialog askAgain = askLoginAs();
        // The dialog text is also the assertion message, so a mismatch prints what the app
        // actually showed.
        AlertDialog notVerified = Screens.dialogAfter(() -> enter(askAgain, "RT004"));
        // the stand-in words a message for each flag that is "0" (ProfileTest may verify the mobile first)
        assertTrue(Screens.message(notVerified), Screens.message(notVerified).matches(
                "Your bank details are not verified yet\\.(\n And \nYour mobile number is not verified\\.)?"));
        Screens.ok(notVerified);
        // After OK on the not-verified dialog, the app opens the profile for the chosen user to
        // complete.
        UserProfileActivity profile = Drive.follow(loginScreen, UserProfileActivity.class, 20000);
        assertEquals("1015", ((LoginResponse) profile.getIntent().getSerializableExtra("USER_DATA")).getUserID());
    }

    @Test
    public void loginAsAUserWhoMustChangeThePasswordForcesTheChange() {
        // The new password, reused to log in again below and undone in the finally block.
        String changed = "Rt#3456?7";
        try {
            enter(askLoginAs(), "RT003");
            ChangePasswordActivity change = Drive.follow(loginScreen, ChangePasswordActivity.class, 20000);
            // The chosen user's id is already saved when the change-password screen opens.
            assertEquals(1014, SharedPreference.getInstance().getIntSavedData(change, Constant.UserID));
            // the old password is the one typed at login
            String[][] tries = {{"Rt@34567", "Please enter correct old password"},
                    {"Login@123", "Password changed successfully. Please log in with the new password."}};
            // The first row uses a wrong old password and must be refused with the screen left
            // open. The second row must succeed.
            for (String[] t : tries) {
                ((EditText) change.findViewById(R.id.etOldPassword)).setText(t[0]);
                ((EditText) change.findViewById(R.id.etNewPassword)).setText(changed);
                ((EditText) change.findViewById(R.id.etConfirmPassword)).setText(changed);
                assertEquals(t[1], Screens.answer(() -> change.findViewById(R.id.btnResetPassword).performClick()));
            }
            // A successful change sends the user back to the login screen.
            LoginActivity login = Drive.follow(change, LoginActivity.class, 20000);
            Drive.submitLogin(login, "RT003", changed, false);
            Drive.follow(login, HomeActivity.class, 20000);
        } finally {
            // Runs even when an assertion fails, so the server keeps the first password for reruns
            // and other tests.
            NetworkConnection.httpGet("https://sfa.example/AJAX/service.svc/ResetPassword/LOGINAS/1014/Login%40123/Rt%4034567/Rt%4034567/");
        }
    }

    @Test
    public void rememberMeKeepsTheUserForTheNextStartAndTheStoreForTheDashboard() {
        LoginActivity login = Drive.startToLogin();
        // The last argument ticks remember me before submitting.
        Drive.submitLogin(login, "RT001", "Rt@12345", true);
        HomeActivity home = Drive.follow(login, HomeActivity.class, 20000);
        assertEquals("Yes", pref(home, Constant.rememberMeOn));
        // The store id is saved at login for the dashboard to read.
        assertEquals("5001", pref(home, Constant.StoreId));

        // A fresh start must refill both fields and the checkbox from what was saved above.
        LoginActivity next = Drive.startToLogin();
        assertEquals("RT001", ((EditText) next.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("Rt@12345", ((EditText) next.findViewById(R.id.etPassword)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.cb_remember_me)).isChecked());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndMailsTheKnownUser() {
        LoginActivity login = Drive.startToLogin();
        // the device's last login was yesterday: the screen, opened before any login, stays
        SharedPreference.getInstance().saveData(login, Constant.LOGIN_DATE,
                new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = Drive.follow(login, ForgotPasswordActivity.class, 20000);
        ((EditText) forgot.findViewById(R.id.etUserName)).setText("SD001");
        // Three tries in order: a malformed address, which the app refuses with its own string;
        // another user's address, which the server refuses; and the right one, which succeeds.
        String[][] tries = {{"sd001@sfa", forgot.getString(R.string.please_enter_valid_email)},
                {"rt001@sfa.example", "The e-mail ID does not match the one registered for this user."},
                {"sd001@sfa.example", "Your password has been sent to your registered e-mail ID."}};
        // The screen stays open through both refusals and closes only after the success message.
        assertFalse(forgot.isFinishing());
        for (String[] t : tries) {
            ((EditText) forgot.findViewById(R.id.etEmail)).setText(t[0]);
            assertEquals(t[1], Screens.answer(() -> forgot.findViewById(R.id.btnSubmit).performClick()));
        }
        assertTrue(forgot.isFinishing());
    }

    /**
     * Set by askLoginAs and read by the tests that follow the screens it starts.
     */
    private LoginActivity loginScreen;

    /** LOGINAS logs in: the server answers flag 2 and the login-as dialog asks for the user code. */
    private AlertDialog askLoginAs() {
        // The LOGINAS account answers with the login-as dialog instead of opening Home.
        loginScreen = Drive.startToLogin();
        AlertDialog ask = Screens.dialogAfter(() -> Drive.submitLogin(loginScreen, "LOGINAS", "Login@123", false));
        // Checking the title makes sure the dialog found is the login-as prompt and not some other
        // message.
        assertEquals("Login As", String.valueOf(org.robolectric.Shadows.shadowOf(ask).getTitle()));
        return ask;
    }

    /**
     * Types the code into the dialog's field and taps OK, letting the OK handler run on the main
     * looper.
     */
    private static void enter(AlertDialog ask, String userCode) {
        ((EditText) ask.findViewById(R.id.exitText)).setText(userCode);
        Screens.ok(ask);
    }

    /**
     * Reads a saved string preference; package-private so other tests in this package can use it.
     */
    static String pref(android.content.Context c, String key) {
        return SharedPreference.getInstance().getSavedData(c, key);
    }
}
