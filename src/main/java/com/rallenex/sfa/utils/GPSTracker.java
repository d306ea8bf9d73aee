/*
 * Wraps the platform LocationManager as a listener that keeps the latest fix, both in its own
 * fields and in SFAApplication's static appLocation, and forwards each fix to at most one
 * LocationChangeCallBack. Fixes arrive only after one of the register methods has run;
 * requestUpdate merely stores the callback. unRegisterLocationListner stops updates and clears the
 * shared instance, so the next getInstance builds a fresh one. removeLocation stops updates but
 * keeps the instance and its last fix.
 */
package com.rallenex.sfa.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

public class GPSTracker implements LocationListener {

    /**
     * Shared instance handed out by getInstance and cleared by unRegisterLocationListner.
     */
    private static GPSTracker gpsTracker;

    /**
     * One hour: 1000 ms × 60 × 60 = 3,600,000 ms, used as the minimum interval between updates.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 60;

    /**
     * Zero metres, so no distance filter applies and only the one-hour interval throttles updates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

    private Context mContext;
    /**
     * latitude and longitude stay 0.0 until the first onLocationChanged.
     */
    private double latitude;
    private double longitude;
    private Location location = null;
    private LocationManager locationManager;
    private LocationChangeCallBack locationCallBack;


    public GPSTracker(Context context) {
        this.mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the existing instance when there is one, so a context passed on later calls is
     * ignored until unRegisterLocationListner clears it.
     */
    public static GPSTracker getInstance(Context context) {
        if (gpsTracker != null) {
            return gpsTracker;
        }
        gpsTracker = new GPSTracker(context);
        return gpsTracker;
    }

    /**
     * Only one callback is held, so a second call replaces the first.
     */
    public void requestUpdate(LocationChangeCallBack callBack) {
        this.locationCallBack = callBack;
    }

    public void removeUpdate() {
        this.locationCallBack = null;
    }

    /**
     * Failures such as a SecurityException when location permission is missing are logged and
     * swallowed, so the caller gets no signal.
     */
    public void registerLocationListner() {
        try {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
        } catch (Exception e) {
            LogMgr.e("GPSTracker-->registerLocationListner-->Exception -->" + e.getMessage());
        }
    }

    public void registerLocationListnerFromNetwork() {
        try {
            // Uses the network provider only when the device has it and it is enabled; otherwise
            // it falls back to GPS with the same interval.
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
                    &&
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            } else {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }
            // Seeds SFAApplication.GetLastKnownLocation from the cached network fix, else from the
            // cached GPS fix. When both are null the previous value is left as it was.
            if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
                SFAApplication.GetLastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } else if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                SFAApplication.GetLastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            LogMgr.e("GPSTracker-->registerLocationListnerFromNetwork " + e);
        }
    }


    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     */
    public void unRegisterLocationListner() {
        try {
            if (locationManager != null) {
                // After removing updates, the manager, the last fix and the shared instance are
                // all cleared. isLocationServiceEnable re-fetches the manager but the register
                // methods do not, so getInstance is the way back to a working tracker.
                locationManager.removeUpdates(this);
                locationManager = null;
                location = null;
                gpsTracker = null;
            }
        } catch (Exception e) {
            LogMgr.e("GPSTracker-->unRegisterLocationListner-->Exception -->" + e.getMessage());
        }
    }

    /**
     * Stops updates but keeps the manager, the last fix and the instance, so registering again on
     * this same object works.
     */
    public void removeLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }


    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        // return longitude
        return longitude;
    }

    public Location getLocation() {
        return this.location;
    }


    @Override
    public void onLocationChanged(Location newLocation) {
        LogMgr.i("GPSTracker-->onLocationChanged Called");
        try {

            // The fix is stored here and in the process-wide appLocation before the callback runs,
            // so the callback sees both already updated.
            location = newLocation;
            SFAApplication.appLocation = newLocation;
            latitude = newLocation.getLatitude();
            longitude = newLocation.getLongitude();

            if (locationCallBack != null) {
                locationCallBack.onLocationChange(newLocation);
            }
        } catch (Exception e) {
            LogMgr.e("GPSTracker-->onLocationChanged-->Exception -->" + e.getMessage());
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        showToast("GPSTracker-->On Provider disabled :  provider : " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        showToast("GPSTracker-->On Provider Enabled    provider : " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle arg2) {
        showToast("GPSTracker-->On Status changed : " + status + "  provider : " + provider);
    }

    public boolean isLocationServiceEnable() {

        // Re-obtains the manager when unRegisterLocationListner has set it to null.
        if (locationManager == null) {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }

        boolean isNetworkEnable = false;
        boolean isGPSEnable = false;
        boolean locationEnable = false;


        try {
            isNetworkEnable = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            LogMgr.e("GPSTracker " + e);
        }
        // GPS is queried only when the network provider is off. The result is true if either
        // provider is enabled, and a provider whose check throws counts as disabled.
        if (!isNetworkEnable) {
            try {
                isGPSEnable = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                LogMgr.e("GPSTracker " + e);
            }
        }

        if (!isGPSEnable && !isNetworkEnable) {
            locationEnable = false;
        } else {
            locationEnable = true;
        }

        return locationEnable;
    }


    /**
     * Reads the system-wide location setting rather than a single provider. From API 19 any
     * LOCATION_MODE other than off counts as enabled and a missing setting counts as disabled;
     * below API 19 location is enabled when the allowed-providers string is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            int loc = -1;

            try {
                loc = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

                return loc != Settings.Secure.LOCATION_MODE_OFF;

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    private void showToast(String msg) {
    }

}
