package com.rallenex.sfa.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.attendance.CaptureImageActivity;
import com.rallenex.sfa.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

/** What the user does on the profile and retailer screens: drawer entries, dialogs, photos. */
final class Steps {

    private Steps() {
    }

    /** Picks the drawer entry; returns the activity it starts, if any. */
    static <T extends Activity> T drawer(HomeActivity home, int id, Class<T> opens) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
        return opens == null ? null : Drive.follow(home, opens, 20000);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog (the newest) whose title or message holds the text. */
    static AlertDialog dialog(String text) {
        AlertDialog[] d = new AlertDialog[1];
        if (!Drive.until(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing()
                && (String.valueOf(shadowOf(d[0]).getTitle()) + shadowOf(d[0]).getMessage()).contains(text), 20000)) {
            throw new AssertionError("no dialog with \"" + text + "\"; latest: "
                    + (d[0] == null ? null : shadowOf(d[0]).getTitle() + " / " + shadowOf(d[0]).getMessage()));
        }
        return d[0];
    }

    /** Taps the dialog's positive button (OK, Yes, Save, Submit). */
    static void ok(String text) {
        dialog(text).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.until(() -> false, 100);
    }

    /** Picks the row of the newest list dialog. */
    static void pick(String title, String row) {
        AlertDialog d = dialog(title);
        for (int i = 0; i < d.getListView().getCount(); i++) {
            if (String.valueOf(d.getListView().getItemAtPosition(i)).equals(row)) {
                shadowOf(d).clickOnItem(i);
                Drive.until(() -> false, 100);
                return;
            }
        }
        throw new AssertionError(row + " not in " + title);
    }

    /**
     * Takes a photo through the app's camera screen, the device's cameras standing behind
     * Robolectric's camera shadow, and hands the screen's result back to the asking activity.
     */
    static void photo(Activity host, int button, boolean chooser) {
        host.findViewById(button).performClick();
        if (chooser) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CaptureImageActivity camera = Robolectric.buildActivity(CaptureImageActivity.class, capture).setup().get();
        camera.findViewById(R.id.button_capture).performClick();
        camera.findViewById(R.id.btn_save).performClick();
        shadowOf(host).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    static boolean dialogShowing() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing();
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }
}
