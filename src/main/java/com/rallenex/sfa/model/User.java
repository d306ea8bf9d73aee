/*
 * Describes a user by name, type, user name, latitude and longitude strings and a last-login time
 * string. Only the user name is set at construction.
 */
package com.rallenex.sfa.model;

public class User {

    /**
     * Every other field stays null until its setter runs, and toString then shows it as the text
     * null.
     */
    public User(String username) {
        Username = username;
    }

    private String Name;
    private String Type;
    private String Username;
    /**
     * Latitude and longitude are Strings, so they must be parsed, e.g. with Double.parseDouble,
     * before any distance or range math.
     */
    private String Latitude;
    private String Longitude;
    private String lastLoginDateTime;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLastLoginDateTime() {
        return lastLoginDateTime;
    }

    public void setLastLoginDateTime(String lastLoginDateTime) {
        this.lastLoginDateTime = lastLoginDateTime;
    }

    /**
     * Prints all six fields and quotes each one, so an unset field appears as 'null'. The output
     * includes the coordinates, so logging it writes them out.
     */
    @Override
    public String toString() {
        return "User{" +
                "Name='" + Name + '\'' +
                ", Type='" + Type + '\'' +
                ", Username='" + Username + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", lastLoginDateTime='" + lastLoginDateTime + '\'' +
                '}';
    }
}
