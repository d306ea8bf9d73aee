package com.rallenex.sfa.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A meeting location from MeetingLocation: {"ID":1,"Name":"Office"}. toString gives the name
 * shown in the meeting place spinner.
 */
public class MeetingPlacesModel {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;

    public MeetingPlacesModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
