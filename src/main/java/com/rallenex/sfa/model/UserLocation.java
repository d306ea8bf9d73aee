package com.rallenex.sfa.model;

/**
 * Last known position of a user as stored in Firebase under User_Location/<user name>:
 * {"latitude":..,"longitude":..}. Firebase needs the no-argument constructor and the getters.
 */
public class UserLocation {

    private double latitude;
    private double longitude;

    public UserLocation() {
    }

    public UserLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
