/*
 * Maps a retailer-detail JSON object onto Java fields through Gson annotations. It carries the
 * retailer's code, name, contact number, address and state, plus a nested list of agency entries.
 * Instances are filled by Gson and read back through plain getters and setters.
 */
package com.rallenex.sfa.model.isd_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailerDetailResponseModel {

    @SerializedName("RetailerCode")
    @Expose
    private String retailerCode;
    @SerializedName("RetailerName")
    @Expose
    private String retailerName;
    @SerializedName("RetailerContactNumber")
    @Expose
    private String retailerContactNumber;
    @SerializedName("RetailerAddress")
    @Expose
    private String retailerAddress;
    @SerializedName("RetailerState")
    @Expose
    private String retailerState;
    /**
     * Starts as null, and stays null if the "Agency" key is absent from the JSON. Callers must
     * null-check it before iterating.
     */
    @SerializedName("Agency")
    @Expose
    private List<AgencyListModel> agency = null;

    public String getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getRetailerContactNumber() {
        return retailerContactNumber;
    }

    public void setRetailerContactNumber(String retailerContactNumber) {
        this.retailerContactNumber = retailerContactNumber;
    }

    public String getRetailerAddress() {
        return retailerAddress;
    }

    public void setRetailerAddress(String retailerAddress) {
        this.retailerAddress = retailerAddress;
    }

    public String getRetailerState() {
        return retailerState;
    }

    public void setRetailerState(String retailerState) {
        this.retailerState = retailerState;
    }

    public List<AgencyListModel> getAgency() {
        return agency;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getAgency.
     */
    public void setAgency(List<AgencyListModel> agency) {
        this.agency = agency;
    }

}
