package com.rallenex.sfa.model.isd_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An agency offered for a retailer, inside the "Agency" list of the retailer details:
 * {"ID":3,"Name":"Agency name"}. toString gives the name shown in the agency spinner.
 */
public class AgencyListModel {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;

    public AgencyListModel(int id, String name) {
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
