package com.rallenex.sfa.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.ui.attendance.CaptureImageActivity;
import com.rallenex.sfa.ui.attendance.MarketVisitFragment;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.utils.CustomAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Test
    public void marketVisitCheckIn() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeActivity home = Drive.login("TSM001", "Tsm@1234");
        device();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(2));
        assertTrue(Drive.until(() -> content(home) instanceof MarketVisitFragment, 20000));
        MarketVisitFragment visit = (MarketVisitFragment) content(home);
        View v = visit.getView();
        Spinner hierarchy = v.findViewById(R.id.spn_hierarchy);
        assertTrue(Drive.until(() -> hierarchy.getCount() == 5, 20000));
        hierarchy.setSelection(4);
        CustomAutoCompleteTextView retailer = v.findViewById(R.id.spn_retailer);
        assertTrue(Drive.until(() -> retailer.getAdapter() != null && retailer.getAdapter().getCount() == 3, 20000));
        retailer.requestFocus();
        retailer.setText("Example");
        assertTrue(Drive.until(() -> retailer.getAdapter().getCount() == 1, 20000));
        retailer.showDropDown();
        android.widget.ListPopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(retailer, "mPopup");
        System.out.println("LAYOUT " + Drive.until(() -> popup.getListView() != null && popup.getListView().getChildCount() > 0, 5000));
        popup.performItemClick(0);
        System.out.println("RETAILER " + retailer.getText());
        v.findViewById(R.id.photo).performClick();
        CaptureImageActivity camera = Drive.follow(home, CaptureImageActivity.class, 20000);
        camera.findViewById(R.id.button_capture).performClick();
        camera.findViewById(R.id.btn_save).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " finishing " + camera.isFinishing());
        shadowOf(home).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Location fix = new Location("fused");
        fix.setLatitude(28.61);
        fix.setLongitude(77.21);
        visit.onLocationChanged(fix);
        ((TextInputLayout) v.findViewById(R.id.til_remark)).getEditText().setText("Stock checked");
        v.findViewById(R.id.btn_submit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Drive.until(() -> !(content(home) instanceof MarketVisitFragment), 20000));
        boolean gone = Drive.until(() -> rows(home) == 0, 20000);
        try {
            System.out.println("WORK " + androidx.work.WorkManager.getInstance(home).getWorkInfosByTag(com.rallenex.sfa.workmanager.ImageUploadWorker.class.getName()).get());
        } catch (Exception e) { e.printStackTrace(); }
        assertTrue(gone);
    }

    private static void device() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        System.out.println("PROCESS " + android.app.Application.getProcessName() + " " + app.getApplicationInfo().processName);
        Configuration config = new Configuration.Builder().setMinimumLoggingLevel(android.util.Log.VERBOSE).setDefaultProcessName(android.app.Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static int rows(Context c) {
        android.database.Cursor cursor = new SqlHelper(c).SqlQueryEx("select * from UserImage");
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
