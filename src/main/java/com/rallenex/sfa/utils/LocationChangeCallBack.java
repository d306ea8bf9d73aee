/*
 * Receives each new fix that GPSTracker forwards to its single registered callback.
 */
package com.rallenex.sfa.utils;

import android.location.Location;

public interface LocationChangeCallBack {
    public void onLocationChange(Location location);
}
