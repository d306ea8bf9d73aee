/*
 * Holds the agency chosen for a retailer's ISD request, filled through the setters and written by
 * Gson; nothing reads it back in Java.
 */
package com.rallenex.sfa.model.isd_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of UpdateISDRequest: {"UserID":1,"RetailerID":2,"RequestId":"12","AgencyId":3}.
 */
public class ISDAgencySelectionRequestModel {

    @SerializedName("UserID")
    @Expose
    private int userID;
    @SerializedName("RetailerID")
    @Expose
    private int retailerID;
    /**
     * RequestId is text while the other three values are ints, so an unset RequestId stays null
     * but an unset int goes out as 0.
     */
    @SerializedName("RequestId")
    @Expose
    private String requestId;
    @SerializedName("AgencyId")
    @Expose
    private int agencyId;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setRetailerID(int retailerID) {
        this.retailerID = retailerID;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }
}
