/*
 * Holds process-wide static state shared by the location and scheduling code: cached locations and
 * per-schedule started flags, which onCreate clears when the process starts.
 */
package com.rallenex.sfa.utils;

import android.app.Application;
import android.content.Context;
import android.location.Location;

/**
 * Base Application
 */
public class SFAApplication extends Application {

    // User Last Known Location When Location Is Cleared
    public static Location GetLastKnownLocation;

    /**
     * Indexed by AspSchedule ID in JbScheduler, so only IDs 0 to 4 fit.
     */
    public static boolean[] timerStarted = new boolean[5];
    public static boolean timeTimerStarted;
    // Application context
    private Context context;
    public static Location appLocation;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        timeTimerStarted = false;
        for(int i =0; i< timerStarted.length; i++)
        {
            timerStarted[i]=false;
        }
    }
}
