package com.rallenex.sfa.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.database.FirebaseDatabase;
import com.rallenex.sfa.Drive;
import com.rallenex.sfa.R;
import com.rallenex.sfa.broadcastreceiver.BackgroundLocationService;
import com.rallenex.sfa.ui.fragment.ShareLocationFragment;
import com.rallenex.sfa.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Location (drawer 18, J14 of B.md): the chosen team member's position from User_Location (written
 * by the members' location receiver), else the last login's, else "No record found". Google Maps
 * needs Play services, which the test JVM lacks: the test hands the screen's onMapReady a map whose
 * delegate (the maps module of Play services) records what is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamLocationTest {

    private final List<String> drawn = new ArrayList<>();

    @Test
    public void memberFromTheLocationJobElseLastLoginElseNoRecord() {
        FirebaseDatabase.getInstance().getReference("User_Location/rh001").setValue(null);
        HomeActivity home = Drive.login("RH001", "Rh@12345");
        // the map is ready as soon as the screen has asked for it (before its team list arrives)
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof ShareLocationFragment) {
                    ((ShareLocationFragment) f).onMapReady(Drive.map(drawn));
                }
            }
        }, false);
        InboxTest.drawer(home, 18);
        InboxTest.top(home, ShareLocationFragment.class);
        Spinner team = home.findViewById(R.id.spnrUser);
        assertTrue(Drive.until(() -> team.getAdapter() != null, 20000));
        assertEquals("Rekha RH (RH001)|Support Desk (LOGINAS)", team.getAdapter().getItem(0) + "|" + team.getAdapter().getItem(1));

        // RH001 is chosen and has no entry in the database yet: the login's position, with its time
        assertTrue(drawn.toString(), Drive.until(() -> drawn.size() == 3, 20000));
        assertEquals("[clear, marker Rekha RH (RH001) 28.6139,77.209 hue 300.0, camera 28.6139,77.209 zoom 15.0]", drawn.toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_time).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.tv_time)).getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // the fused location provider hands RH001's phone a new fix: the marker follows it
        drawn.clear();
        Location fix = new Location("fused");
        fix.setLatitude(28.5355);
        fix.setLongitude(77.391);
        home.sendBroadcast(new Intent(home, BackgroundLocationService.class).setAction(BackgroundLocationService.ACTION_PROCESS_UPDATE)
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(fix))));
        assertTrue(drawn.toString(), Drive.until(() -> drawn.size() == 3, 20000));
        assertEquals("[clear, marker Rekha RH (RH001) 28.5355,77.391 hue 300.0, camera 28.5355,77.391 zoom 15.0]", drawn.toString());
        assertEquals(View.GONE, home.findViewById(R.id.layout_time).getVisibility());

        // the support desk never logs in itself and has no entry
        drawn.clear();
        team.setSelection(1);
        assertTrue(Drive.until(() -> "No record found".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("[]", drawn.toString());
    }
}
