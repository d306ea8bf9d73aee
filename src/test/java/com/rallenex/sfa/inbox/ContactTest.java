package com.rallenex.sfa.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.contactus.ContactUsFragment;
import com.rallenex.sfa.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Contact us (drawer 9): the dial, mail and WhatsApp intents of each entry (J22). */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void eachEntryDialsMailsOrOpensWhatsApp() throws Exception {
        HomeActivity home = open();
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        install(pm, "com.example.mail", Intent.ACTION_SEND, null);
        install(pm, "com.whatsapp", Intent.ACTION_VIEW, "https");
        String mail = "SEND */* [%s] MCM Support";
        String chat = "VIEW https://api.whatsapp.com/send?phone=%s&text=Hi com.whatsapp";
        Object[][] cases = {{R.id.tvTelephone, "DIAL tel:+911100000000"}, {R.id.tvNorthTelephone, "DIAL tel:+911100000001"},
                {R.id.tvWestTelephone, "DIAL tel:+911100000002"}, {R.id.tvEmail, String.format(mail, "support@fieldsales.example")},
                {R.id.tvNorthEmail1, String.format(mail, "north.support1@fieldsales.example")},
                {R.id.tvNorthEmail2, String.format(mail, "north.support2@fieldsales.example")},
                {R.id.tvWestNorth2, String.format(mail, "west.support1@fieldsales.example")},
                {R.id.tvWestEmail1, String.format(mail, "west.support2@fieldsales.example")},
                {R.id.tv_north_whatsapp, String.format(chat, "+910000000001")}, {R.id.img_north_whatsapp, String.format(chat, "+910000000001")},
                {R.id.tvWestWhatsApp, String.format(chat, "+910000000002")}, {R.id.img_west_whatsapp, String.format(chat, "+910000000002")}};
        for (Object[] c : cases) {
            home.findViewById((Integer) c[0]).performClick();
            Intent i = shadowOf(home).getNextStartedActivity();
            assertEquals(c[1], i.getAction().replace("android.intent.action.", "") + " " + (i.getData() != null ? i.getDataString()
                    : i.getType() + " " + Arrays.toString(i.getStringArrayExtra(Intent.EXTRA_EMAIL)) + " " + i.getStringExtra(Intent.EXTRA_SUBJECT))
                    + (i.getPackage() != null ? " " + i.getPackage() : ""));
        }
    }

    @Test
    public void withoutAMailAppOrWhatsAppTheUserIsTold() {
        HomeActivity home = open();
        home.findViewById(R.id.tvNorthEmail1).performClick();
        assertEquals("Supported Application not found", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.img_west_whatsapp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static HomeActivity open() {
        HomeActivity home = Drive.login("RT001", "Rt@12345");
        InboxTest.drawer(home, 9);
        ChatTest.top(home, ContactUsFragment.class);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** An app on the device that takes the action (for https links, when a scheme is given). */
    private static void install(ShadowPackageManager pm, String pkg, String action, String scheme) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        } else {
            filter.addDataType("*/*");
        }
        pm.addIntentFilterForActivity(activity, filter);
    }
}
