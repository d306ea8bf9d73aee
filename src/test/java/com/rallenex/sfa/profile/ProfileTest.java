/*
 * Logs in a user, opens the profile from the drawer, fills its tabs and submits, checking toasts,
 * dialogs and what a reopened profile shows. The helpers here open the profile and wait for its
 * form, switch tabs and wait for a field, submit and give the result a moment, and check the Home
 * that a save opens. The rest come from the Steps imports. Several tests save and then open the
 * profile again from the same Home to prove the server kept the change.
 */
package com.rallenex.sfa.profile;

import static com.rallenex.sfa.profile.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.network.NetworkConnection;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.profile.CreateRetailerFragment;
import com.rallenex.sfa.ui.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static UserProfileActivity profile(HomeActivity home) {
        // Opens drawer entry 3, then waits for the submit button, which appears only once the form
        // has loaded.
        UserProfileActivity p = drawer(home, 3, UserProfileActivity.class);
        Drive.until(() -> p.findViewById(R.id.btnSubmit) != null, 20000);
        return p;
    }

    private static void tab(UserProfileActivity p, int index, int view) {
        ((TabLayout) p.findViewById(R.id.tab_layout)).getTabAt(index).select();
        Drive.until(() -> shown(p, view), 20000);
    }

    private static void submit(UserProfileActivity p) {
        p.findViewById(R.id.btnSubmit).performClick();
        // The condition is never met, so this only lets pending work run for up to 100 ms before
        // the next check.
        Drive.until(() -> false, 100);
    }

    /** As coded, a saved profile opens a new Home and closes. */
    private static void backHome(UserProfileActivity p) {
        // The array holds the intent found inside the lambda. The wait ends once the profile has
        // started its next activity.
        android.content.Intent[] next = new android.content.Intent[1];
        Drive.until(() -> (next[0] = shadowOf(p).getNextStartedActivity()) != null, 20000);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    /** RT004: mobile not verified, no PAN/GST images, bank not verified. */
    @Test
    public void personalInfoWithOtpAndDocuments() throws Exception {
        // Set before login so the profile's own login carries this operator; "40410" gives "10404"
        // once MNC is put before MCC.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("40410");
        HomeActivity home = Drive.login("RT004", "Rt@45678");
        UserProfileActivity p = profile(home);
        // the profile logs in again: the operator goes out as MNC then MCC
        assertTrue(NetworkConnection.httpGet("https://api.example/api/StandIn/LastLogin/RT004")
                .contains("\"MncMcc\":\"10404\""));
        // The retailer name arrives filled in from the server.
        assertEquals("Sample Gadget Shop", text(p, R.id.etRetailerName));
        type(p, R.id.etAddress, "9 New Sample Street, New Delhi");
        type(p, R.id.etPan, "HIJKL8901N");
        type(p, R.id.etGst, "07HIJKL8901N1Z2");
        photo(p, R.id.img_pan, true);
        photo(p, R.id.img_gst, true);
        // A user whose mobile is not verified gets a send-OTP confirmation on submit, then a sent
        // notice and the code prompt.
        submit(p);
        ok("send OTP");
        ok("OTP has been sent to 9000000015");
        AlertDialog otp = dialog("");
        // the code the phone receives by SMS: the one the stand-in made, as the app holds it
        java.lang.reflect.Field sms = CreateRetailerFragment.class.getDeclaredField("otp");
        // setAccessible lets reflection read the field whatever its access. The fragment is found
        // by its container id.
        sms.setAccessible(true);
        ((EditText) otp.findViewById(R.id.exitText)).setText((String) sms.get(
                p.getSupportFragmentManager().findFragmentById(R.id.fragment)));
        // Taps OK directly. The next ok call waits for the validation message that follows.
        otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ok("OTP validated successfully");
        ok("Personal details updated successfully.");
        // After the personal details are saved, the form moves to the third tab.
        assertEquals(2, ((TabLayout) p.findViewById(R.id.tab_layout)).getSelectedTabPosition());

        UserProfileActivity again = profile(home);
        assertEquals("9 New Sample Street, New Delhi", text(again, R.id.etAddress));
        // Once verified, the mobile number can no longer be edited. Photo pickers are hidden once
        // both images are on file.
        assertFalse(again.findViewById(R.id.etMobileNumber).isEnabled());
        assertFalse(shown(again, R.id.img_pan) || shown(again, R.id.img_gst));
        assertEquals("HIJKL8901N", text(again, R.id.etPan));
    }

    @Test
    public void personalInfoRefusesBadPanAndGst() throws Exception {
        UserProfileActivity p = profile(Drive.login("MD001", "Md@12345"));
        // A PAN ending in a digit is refused first.
        type(p, R.id.etPan, "CDEFG34561");
        submit(p);
        assertEquals("Please enter a valid PAN", ShadowToast.getTextOfLatestToast());
        type(p, R.id.etPan, "CDEFG3456H");
        // With the PAN now accepted, the refusal that follows comes from the GST check.
        type(p, R.id.etGst, "07CDEFG3456H1Y3");
        submit(p);
        assertEquals("Please enter a valid GST number", ShadowToast.getTextOfLatestToast());
    }

    /** FOS002: State/District from the login reply's GeoInfo, PAN and own photo. */
    @Test
    public void fosPersonalInfo() throws Exception {
        HomeActivity home = Drive.login("FOS002", "Fos@2345");
        UserProfileActivity p = profile(home);
        assertEquals("1017", text(p, R.id.etFosId));
        // The time part makes each run's address different, so reading it back proves this run's
        // save.
        String address = "House " + System.currentTimeMillis() % 100000 + ", Saket, New Delhi";
        type(p, R.id.etAddress, address);
        p.findViewById(R.id.btnDistrict).performClick();
        // The district list comes from the login reply's geo data.
        pick("District", "South Delhi");
        photo(p, R.id.img_fos_image, false);
        submit(p);
        ok("Personal details updated successfully.");
        backHome(p);

        UserProfileActivity again = profile(home);
        assertEquals(address, text(again, R.id.etAddress));
        assertEquals("South Delhi", text(again, R.id.btnDistrict));
    }

    @Test
    public void geoInfoKeptInProfile() throws Exception {
        UserProfileActivity p = profile(Drive.login("RT001", "Rt@12345"));
        // Tab 1 holds the tehsil, filled in from the profile.
        tab(p, 1, R.id.etTehsil);
        assertEquals("Connaught Place", text(p, R.id.etTehsil));
        type(p, R.id.etTehsil, "");
        submit(p);
        assertEquals("Please enter tehsil", ShadowToast.getTextOfLatestToast());
        type(p, R.id.etTehsil, "Chanakyapuri");
        submit(p);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // Saving also updates the login response the activity keeps in memory.
        assertEquals("Chanakyapuri", p.getLoginResponseObject().getTehsil());
    }

    /** RT005: bank details not verified yet, no cheque image on file. */
    @Test
    public void bankDetails() throws Exception {
        HomeActivity home = Drive.login("RT005", "Rt@56789");
        UserProfileActivity p = profile(home);
        tab(p, 2, R.id.etIfsc);
        type(p, R.id.etAccount, "000999888777");
        type(p, R.id.etAccountHolderName, "Rohan Retailer");
        // Ten characters, refused. The next value has eleven and is accepted.
        type(p, R.id.etIfsc, "DRBK000003");
        submit(p);
        assertEquals("Please enter valid ifsc code", ShadowToast.getTextOfLatestToast());
        type(p, R.id.etIfsc, "DRBK0000003");
        p.findViewById(R.id.btnBankName).performClick();
        pick("Banks", "Demo Rural Bank");
        p.findViewById(R.id.btnAccountType).performClick();
        pick("Account Type", "Savings");
        photo(p, R.id.scanPhoto, true);
        submit(p);
        // Submitting bank details first asks the user to confirm they are correct.
        ok("I confirm that the details given are correct");
        ok("Bank details updated successfully.");
        backHome(p);

        UserProfileActivity again = profile(home);
        tab(again, 2, R.id.etIfsc);
        assertEquals("Demo Rural Bank", text(again, R.id.btnBankName));
        assertEquals("000999888777", text(again, R.id.etAccount));
        // After saving, the account number is locked and the image area is hidden.
        assertFalse(again.findViewById(R.id.etAccount).isEnabled() || shown(again, R.id.image_layout));
    }

    @Test
    public void mmxFamilyShowsHierarchy() throws Exception {
        UserProfileActivity p = profile(Drive.login("RT002", "Rt@23456"));
        tab(p, 3, R.id.etTsm);
        // Field ids and expected texts are matched by index, one level of the hierarchy each.
        int[] ids = {R.id.etTsm, R.id.etBm, R.id.etCh, R.id.etRm, R.id.etPartnerName, R.id.etFOS};
        String[] shows = {"TSM001", "BM001", "CH001", "RH001", "SD001", "Vacant"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shows[i], text(p, ids[i]));
        }
    }
}
