package com.rallenex.sfa.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;

import com.rallenex.sfa.utils.Constant;
import com.rallenex.sfa.utils.InitTrueTimeUtility;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.SFAApplication;
import com.rallenex.sfa.utils.SharedPreference;
import com.rallenex.sfa.utils.Utility;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

// IntentService used below API 26 by both JbService and CountDownTimerService for the
// "LocationUpdate" schedule. It posts the last known location and then reschedules the job.

public class UploadLocationService extends IntentService {

    private Context mContext;

    public UploadLocationService() {
        super("UploadLocationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogMgr.i("MCM-->-->UploadLocationService: onCreate");
        mContext = this;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        LogMgr.i("UploadLocationService-->onHandleIntent");

        // A null intent skips both the upload and the rescheduling.
        if (intent != null) {
            uploadLocation(mContext, intent.getIntExtra(Constant.JOB_ID, 0));
        }
    }

    /**
     * Shared with UploadLocationJobIntentService. The location is sent only between 10:00 and
     * 22:00 (network time) and only when online; whatever the outcome, the flag of this job is
     * cleared and the job is scheduled again, so the cycle keeps going.
     */
    static void uploadLocation(Context context, int jobId) {
        InitTrueTimeUtility trueTimeUtility = new InitTrueTimeUtility(context, jobId);
        try {
            if (!trueTimeUtility.getTrueTime()) {
                LogMgr.i("UploadLocationService-->uploadLocation-->outside 10:00-22:00");
            } else if (!Utility.isInternetConnected(context)) {
                LogMgr.i("UploadLocationService-->uploadLocation-->Internet not connected");
            } else {
                Location location = getLastLocation(context);
                if (location == null) {
                    LogMgr.i("UploadLocationService-->uploadLocation-->no location available");
                } else {
                    JSONObject request = new JSONObject();
                    request.put("UserID", SharedPreference.getInstance().getIntSavedData(context, Constant.UserID));
                    request.put("UserName", SharedPreference.getInstance().getSavedData(context, Constant.UserName));
                    request.put("Latitude", String.valueOf(location.getLatitude()));
                    request.put("Longitude", String.valueOf(location.getLongitude()));
                    // The time of the fix, which can be older than the upload.
                    request.put("DateTime", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(location.getTime())));
                    LogMgr.i("UploadLocationService-->uploadLocation-->" + request.toString());
                    boolean sent = Utility.httpPost(Constant.BASE_URL + Constant.Method.LOCATION_UPDATE, request.toString());
                    LogMgr.i("UploadLocationService-->uploadLocation-->sent-->" + sent);
                }
            }
        } catch (Exception ex) {
            LogMgr.e("UploadLocationService-->uploadLocation: " + ex.getMessage());
        }

        SFAApplication.timerStarted[jobId] = false;
        trueTimeUtility.reSheduleJob();
    }

    /**
     * The fix GPSTracker received last, else the last known one it stored, else the last known
     * fix of the network or GPS provider. Null when there is none (or no location permission).
     */
    private static Location getLastLocation(Context context) {
        if (SFAApplication.appLocation != null) {
            return SFAApplication.appLocation;
        }
        if (SFAApplication.GetLastKnownLocation != null) {
            return SFAApplication.GetLastKnownLocation;
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            return location;
        } catch (Exception e) {
            LogMgr.e("UploadLocationService-->getLastLocation-->Exception-->" + e.getMessage());
            return null;
        }
    }
}
