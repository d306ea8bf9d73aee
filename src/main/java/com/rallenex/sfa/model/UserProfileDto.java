package com.rallenex.sfa.model;

/**
 * SingleResult of GetUserProfile/DisplayUserProfile. The keys are the profile values the app keeps
 * under PrefKey.UserProfile. Every value is held as text, so numbers and booleans sent by the
 * server are kept as their JSON text.
 */
public class UserProfileDto {

    private String UserID;
    private String UserName;
    private String Mobile;
    private String RoleID;
    private String LocationType;
    private String LocationValue;
    private String EmpCode;
    private String BatteryStatusTrackTime;
    private String StoreFreezDistance;
    private String RomingProfile;
    private String IsOfflineProfile;
    private String IsAD;

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getRoleID() {
        return RoleID;
    }

    public String getLocationType() {
        return LocationType;
    }

    public String getLocationValue() {
        return LocationValue;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public String getBatteryStatusTrackTime() {
        return BatteryStatusTrackTime;
    }

    public String getStoreFreezDistance() {
        return StoreFreezDistance;
    }

    public String getRomingProfile() {
        return RomingProfile;
    }

    public String getIsOfflineProfile() {
        return IsOfflineProfile;
    }

    public String getIsAD() {
        return IsAD;
    }
}
