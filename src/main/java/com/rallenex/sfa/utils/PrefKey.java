/*
 * Holds the string keys under which user-profile and attendance values are saved in preferences,
 * grouped in nested interfaces. The strings themselves are what is stored, so changing one makes
 * data saved under the old key unreachable.
 */
package com.rallenex.sfa.utils;

public class PrefKey {

    public interface UserProfile {
        String PREF_USERID = "pref_userid";
        String PREF_USERNAME = "pref_username";
        String PREF_USERMOB = "pref_usermob";
        String PREF_ROLEID = "pref_roleid";
        String PREF_LOCATIONTYPE = "pref_locationtype";
        String PREF_LOCATIONVALUE = "pref_locationvalue";
        String PREF_EMPCODE = "pref_empcode";
        String PREF_BATTERYTRACKTIME = "pref_BatteryStatusTrackTime";
        String PREF_STORE_FREEZE_DISTANCE = "StoreFreezDistance";
        String PREF_IS_ROAMING_PROFILE = "romingProfile";
        String PREF_IS_OFFLINE_PROFILE = "IsOfflineProfile";
        String PREF_ISAD = "pref_IsAD";
    }

    public interface Attendance {
        String PREF_MARK_ATTENDANCE = "pref_mark_attendance";
    }
}
