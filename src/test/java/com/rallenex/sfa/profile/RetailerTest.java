/*
 * Logs in as a TSM user and registers or updates a retailer through the MRM dashboard, as a user
 * would. dashboard opens the chosen screen and feeds it a GPS fix. otp sends a code and types it
 * back, and retailer picks an existing retailer through the search field. Registration walks the
 * place pickers in order, from country to town. The update test saves, then opens the screen again
 * to read the saved values back.
 */
package com.rallenex.sfa.profile;

import static com.rallenex.sfa.profile.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AutoCompleteTextView;

import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.mrm.RegistrationActivity;
import com.rallenex.sfa.ui.mrm.UpdateDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetailerTest {

    /** TSM001 opens the drawer's retailer entry and taps Register or Update on the MRM dashboard. */
    private static <T extends Activity> T dashboard(HomeActivity home, int button, Class<T> screen) {
        drawer(home, 4, null);
        // Waits for the dashboard button, which shows only once the drawer entry has loaded the
        // dashboard.
        Drive.until(() -> shown(home, button), 20000);
        home.findViewById(button).performClick();
        T a = Drive.follow(home, screen, 20000);
        // A fix at the current time, given to the opened screen's location manager so it has a
        // position.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6315);
        fix.setLongitude(77.2167);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Drive.until(() -> false, 100);
        return a;
    }

    private static void click(Activity a, int id) {
        // Clicks, then lets up to 100 ms of pending work run.
        a.findViewById(id).performClick();
        Drive.until(() -> false, 100);
    }

    /** Sends the OTP to the typed mobile and types the code the phone receives. */
    private static void otp(Activity a) throws Exception {
        click(a, R.id.btnOTP);
        // The send confirmation must appear before the code exists.
        ok("OTP has been sent");
        // the code the phone receives by SMS: the one the stand-in made, as the app holds it
        java.lang.reflect.Field sms = a.getClass().getDeclaredField("otp");
        sms.setAccessible(true);
        type(a, R.id.etVerifyOTP, (String) sms.get(a));
    }

    @Test
    public void registerRetailer() throws Exception {
        RegistrationActivity reg = dashboard(Drive.login("TSM001", "Tsm@1234"), R.id.btnRegister, RegistrationActivity.class);
        String[][] places = {{"Country", "India"}, {"State", "Delhi"}, {"District", "New Delhi"},
                {"Tehsil", "Connaught Place"}, {"Town", "Janpath"}};
        int[] buttons = {R.id.spnCountry, R.id.spnState, R.id.spnDistrict, R.id.spnTehsil, R.id.spnTown};
        for (int i = 0; i < buttons.length; i++) {
            int b = buttons[i];
            // Each picker is clicked again until its list dialog shows within 1000 ms, for up to
            // 20000 ms in all, since its choices may still be loading from the previous pick.
            Drive.until(() -> { click(reg, b); return Drive.until(Steps::dialogShowing, 1000); }, 20000);
            pick(places[i][0], places[i][1]);
        }
        click(reg, R.id.spnPCResult);
        pick("SD/RDS", "RDS001");
        type(reg, R.id.etRTName, "Janpath Mobiles");
        type(reg, R.id.etContactName, "Jatin Seller");
        type(reg, R.id.etaddress, "14 Janpath New Delhi");
        type(reg, R.id.et_pincode, "110001");
        type(reg, R.id.etEmailId, "janpath@sfa.example");
        // A 13-digit time leaves 8 digits after index 5, so "97" plus them is a 10-digit number
        // that changes with each run.
        type(reg, R.id.etMobileNumber, "97" + String.valueOf(System.currentTimeMillis()).substring(5));
        type(reg, R.id.etpan, "JKLMN9012P");
        type(reg, R.id.etRTotalPotential, "75000");
        type(reg, R.id.etRMMXPotential, "9000");
        // The OTP is checked against the parent picked first.
        otp(reg);
        // the parent may be a super distributor as well
        click(reg, R.id.spnPCResult);
        pick("SD/RDS", "SD001");
        click(reg, R.id.btnRegister);
        // Registering asks for confirmation first. The success message starts with the new RT
        // code.
        ok("Do you want to register this retailer?");
        ok("Retailer registered successfully with code RT");
        assertTrue(reg.isFinishing());
    }

    /** Picks a retailer in the search field as the user does: types part of its name and taps the row. */
    private static void retailer(UpdateDetailsActivity u, String code) {
        AutoCompleteTextView search = u.findViewById(R.id.spnRetailer);
        // Clicks the field until its adapter is set, which means the retailer list has loaded.
        Drive.until(() -> { click(u, R.id.spnRetailer); return Drive.until(() -> search.getAdapter() != null, 1000); }, 20000);
        search.setText(code);
        // Typing the code filters the list, then the wait holds until one row is left.
        Drive.until(() -> search.getAdapter().getCount() == 1, 20000);
        // Calls the listener for row 0 directly, as a tap on that row would.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Waits until the form shows the chosen retailer's code.
        Drive.until(() -> text(u, R.id.etRTCode).equals(code), 20000);
    }

    @Test
    public void updateRetailer() throws Exception {
        HomeActivity home = Drive.login("TSM001", "Tsm@1234");
        UpdateDetailsActivity u = dashboard(home, R.id.btnUpdate, UpdateDetailsActivity.class);
        retailer(u, "RT101");
        assertEquals("Sample Telecom Point", text(u, R.id.etRTName));
        click(u, R.id.spnState);
        // Opening and cancelling the State picker leaves the state as loaded.
        dialog("State").cancel();
        click(u, R.id.spnDistrict);
        // The District list holds two entries for the retailer's state.
        assertEquals(2, dialog("District").getListView().getCount());
        dialog("District").cancel();
        click(u, R.id.spnTown);
        pick("Town", "Janpath");
        click(u, R.id.spnPCResult);
        pick("SD/RDS", "RDS102");
        // The time part makes the address differ on each run, so the read-back proves this save.
        String address = "Shop " + System.currentTimeMillis() % 100000 + " Janpath New Delhi";
        type(u, R.id.etaddress, address);
        otp(u);
        click(u, R.id.btnRegister);
        ok("Do you want to update this retailer?");
        ok("Retailer RT101 updated successfully.");
        assertTrue(u.isFinishing());

        UpdateDetailsActivity next = dashboard(home, R.id.btnUpdate, UpdateDetailsActivity.class);
        retailer(next, "RT101");
        assertEquals(address, text(next, R.id.etaddress));
        assertEquals("Janpath", text(next, R.id.spnTown));
        // The parent shows by name, not by the RDS102 code picked.
        assertEquals("Demo Redistributors", text(next, R.id.spnPCResult));
    }

    @Test
    public void registrationFormRefusesBadPincodeAndMobile() throws Exception {
        RegistrationActivity reg = dashboard(Drive.login("TSM001", "Tsm@1234"), R.id.btnRegister, RegistrationActivity.class);
        type(reg, R.id.etRTName, "Janpath Mobiles");
        type(reg, R.id.etContactName, "Jatin Seller");
        type(reg, R.id.etaddress, "14 Janpath New Delhi");
        type(reg, R.id.etEmailId, "janpath@sfa.example");
        // Five digits, refused. The next value has six.
        type(reg, R.id.et_pincode, "11001");
        click(reg, R.id.btnRegister);
        ok("Please enter a valid 6 digit pincode");
        type(reg, R.id.et_pincode, "110001");
        // Nine digits, refused both on register and on the OTP button.
        type(reg, R.id.etMobileNumber, "970000001");
        click(reg, R.id.btnRegister);
        ok("Please enter a valid mobile number");
        click(reg, R.id.btnOTP);
        ok("Please enter a valid mobile number");
    }
}
