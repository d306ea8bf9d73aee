package com.rallenex.sfa.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.database.FirebaseDatabase;
import com.rallenex.sfa.model.UserLocation;
import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SharedPreference;

/**
 * Receives the fused location updates that LoginActivity requests with a broadcast PendingIntent
 * (action com.rallenex.sfa.LOCATION_UPDATE) and publishes the latest fix to Firebase under
 * User_Location/<user name in lower case>, where ShareLocationFragment reads it.
 */
public class BackgroundLocationService extends BroadcastReceiver {

    public static final String ACTION_PROCESS_UPDATE = "com.rallenex.sfa.LOCATION_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_PROCESS_UPDATE.equals(intent.getAction())) {
            if (LocationResult.hasResult(intent)) {
                LocationResult result = LocationResult.extractResult(intent);
                Location location = result.getLastLocation();
                String userName = SharedPreference.getInstance().getSavedData(context, Constant.UserName);
                LogMgr.i("BackgroundLocationService-->onReceive-->" + userName + " " + location);
                // Nothing is written before a user has logged in on this device.
                if (location != null && !TextUtils.isEmpty(userName)) {
                    try {
                        FirebaseDatabase.getInstance().getReference(Constant.USER_LOCATION)
                                .child(userName.toLowerCase())
                                .setValue(new UserLocation(location.getLatitude(), location.getLongitude()));
                    } catch (Exception e) {
                        LogMgr.e("BackgroundLocationService-->onReceive-->Exception-->" + e.getMessage());
                    }
                }
            }
        }
    }
}
