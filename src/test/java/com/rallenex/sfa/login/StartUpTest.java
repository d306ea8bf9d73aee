/*
 * Launches SplashActivity under Robolectric and checks where start-up leads: to login, to the
 * store through an update offer, or to closing the app. Tests that change the installed version,
 * the granted permissions or the network route do so before building the activity, because splash
 * reads them while it is set up. The no-reply test sends traffic to an unreachable proxy and puts
 * the saved default back in finally, so later tests reach the server again.
 */
package com.rallenex.sfa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rallenex.sfa.Drive;
import com.rallenex.sfa.ui.LoginActivity;
import com.rallenex.sfa.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

/** Start-up (J1, J2): permissions, the version check, the update offer. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void grantedPermissionsAndCurrentVersionOpenLogin() {
        LoginActivity login = Drive.startToLogin();
        // The login button being shown means the login screen is fully laid out.
        assertTrue(login.findViewById(com.rallenex.sfa.R.id.btnLogin).isShown());
    }

    @Test
    public void newerVersionOnServerOffersUpdateToStoreOrCloses() throws Exception {
        // the device has 3.4 (34) installed; the stand-in's newest build is 35
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo installed = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // Marks the installed build as 34, below the server's 35, so splash sees itself as
        // outdated.
        installed.setLongVersionCode(34);
        installed.versionName = "3.4";
        shadowOf(pm).installPackage(installed);
        // Grants every permission so no permission prompt comes before the update dialog.
        Drive.grantAll(Drive.PERMISSIONS);

        // The array lets each lambda store the activity it builds, since a lambda cannot assign a
        // local variable.
        SplashActivity[] splash = new SplashActivity[2];
        // OK on the update offer starts a view intent for the app's store page.
        Screens.ok(Screens.dialogAfter(() -> splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get()));
        Intent store = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.rallenex.sfa", store.getDataString());
        // Splash stays open after sending the user to the store.
        assertFalse(splash[0].isFinishing());

        // A second launch, where the negative button closes the app without starting anything.
        Screens.tap(Screens.dialogAfter(() -> splash[1] = Robolectric.buildActivity(SplashActivity.class).setup().get()),
                DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash[1].isFinishing());
        assertNull(shadowOf(splash[1]).getNextStartedActivity());
    }

    @Test
    public void noReplyToTheVersionCheckGoesOnToLogin() {
        // The default route is saved so finally can restore it.
        ProxySelector route = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9))); // no server answers
        try {
            Drive.grantAll(Drive.PERMISSIONS);
            Drive.startProviders();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // With the version check unanswered, splash must still reach the login screen within
            // 20000 ms.
            Drive.follow(splash, LoginActivity.class, 20000);
        } finally {
            ProxySelector.setDefault(route);
        }
    }

    @Test
    public void deniedPermissionClosesTheApp() {
        // Only fine location is granted, so splash asks for the rest.
        Drive.grantAll(android.Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        // Denies only the camera and grants every other permission asked, in the order splash
        // asked for them.
        for (int i = 0; i < asked.length; i++) {
            answers[i] = asked[i].equals(android.Manifest.permission.CAMERA)
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // The permission prompt is recorded as a started activity. Taking it off here lets the
        // final assertNull check only what splash starts after the denial.
        shadowOf(splash).getNextStartedActivity(); // the system's permission prompt
        // Feeds the answers back under the request code splash used.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, answers);
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
