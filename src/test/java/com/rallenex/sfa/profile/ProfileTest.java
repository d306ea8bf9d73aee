package com.rallenex.sfa.profile;

import static com.rallenex.sfa.profile.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.profile.CreateRetailerFragment;
import com.rallenex.sfa.ui.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static UserProfileActivity profile(HomeActivity home) {
        UserProfileActivity p = drawer(home, 3, UserProfileActivity.class);
        Drive.until(() -> p.findViewById(R.id.btnSubmit) != null, 20000);
        return p;
    }

    /** RT004: mobile not verified, no PAN/GST images, bank not verified. */
    @Test
    public void personalInfoWithOtpAndDocuments() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeActivity home = Drive.login("RT004", "Rt@45678");
        UserProfileActivity p = profile(home);
        assertEquals("Sample Gadget Shop", text(p, R.id.etRetailerName));
        type(p, R.id.etAddress, "9 New Sample Street, New Delhi");
        type(p, R.id.etPan, "HIJKL8901N");
        type(p, R.id.etGst, "07HIJKL8901N1Z2");
        photo(p, R.id.img_pan, true);
        photo(p, R.id.img_gst, true);
        p.findViewById(R.id.btnSubmit).performClick();
        ok("send OTP");
        ok("OTP has been sent to 9000000015");
        AlertDialog otp = dialog("");
        java.lang.reflect.Field sms = CreateRetailerFragment.class.getDeclaredField("otp");
        sms.setAccessible(true);
        ((EditText) otp.findViewById(R.id.exitText)).setText((String) sms.get(
                p.getSupportFragmentManager().findFragmentById(R.id.fragment)));
        otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ok("OTP validated successfully");
        ok("Personal details updated successfully.");
        assertEquals(2, ((TabLayout) p.findViewById(R.id.tab_layout)).getSelectedTabPosition());

        UserProfileActivity again = profile(home);
        assertEquals("9 New Sample Street, New Delhi", text(again, R.id.etAddress));
        assertFalse(again.findViewById(R.id.etMobileNumber).isEnabled());
        assertFalse(shown(again, R.id.img_pan) || shown(again, R.id.img_gst));
        assertEquals("HIJKL8901N", text(again, R.id.etPan));
    }
}
