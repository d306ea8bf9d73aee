/*
 * Holds one ISD request, either built by Gson from the GetISDRequests reply or through the
 * three-value constructor. It has only getters, so its values are fixed once created.
 */
package com.rallenex.sfa.model.isd_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An ISD request from GetISDRequests: {"RequestId":"12","StatusId":"83","RetailerName":"...",
 * "RetailerCode":"RT01","PotentialBeforeISD":"100","PotentialAfterISD":"150"}. StatusId is 83
 * pending, 84 approved, 85 rejected. Serializable because it is passed to the status screen.
 */
public class ISDRequestListModel implements Serializable {

    @SerializedName("RequestId")
    @Expose
    private String requestId;
    /**
     * StatusId is text, so it has to be compared as a string, for example
     * "84".equals(getStatusId()), not as a number.
     */
    @SerializedName("StatusId")
    @Expose
    private String statusId;
    @SerializedName("RetailerName")
    @Expose
    private String retailerName;
    @SerializedName("RetailerCode")
    @Expose
    private String retailerCode;
    @SerializedName("PotentialBeforeISD")
    @Expose
    private String potentialBeforeISD;
    @SerializedName("PotentialAfterISD")
    @Expose
    private String potentialAfterISD;

    /**
     * This constructor leaves RetailerName and both potentials null, so any screen that shows them
     * prints null for an object made this way. When Gson builds the object from JSON it sets the
     * fields directly.
     */
    public ISDRequestListModel(String requestId, String statusId, String retailerCode) {
        this.requestId = requestId;
        this.statusId = statusId;
        this.retailerCode = retailerCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getRetailerCode() {
        return retailerCode;
    }

    public String getPotentialBeforeISD() {
        return potentialBeforeISD;
    }

    public String getPotentialAfterISD() {
        return potentialAfterISD;
    }
}
