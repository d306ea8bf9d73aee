/*
 * Collects a new ISD request for one retailer through its setters so that Gson can write it; no
 * getter reads the values back.
 */
package com.rallenex.sfa.model.isd_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of SaveISDRequest: {"UserID":1,"RetailerID":2,"RetailerCode":"RT01",
 * "PotentialBeforeISD":"100","PotentialAfterISD":"150"}. The potentials are the typed text.
 */
public class ISDCreationRequestModel {

    @SerializedName("UserID")
    @Expose
    private int userID;
    /**
     * RetailerID and RetailerCode are set separately, and nothing in this class checks that they
     * name the same store.
     */
    @SerializedName("RetailerID")
    @Expose
    private int retailerID;
    @SerializedName("RetailerCode")
    @Expose
    private String retailerCode;
    /**
     * Both potentials are Strings, so Gson sends them as JSON strings even when they hold digits,
     * and this class does no number or range check on the text.
     */
    @SerializedName("PotentialBeforeISD")
    @Expose
    private String potentialBeforeISD;
    @SerializedName("PotentialAfterISD")
    @Expose
    private String potentialAfterISD;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setRetailerID(int retailerID) {
        this.retailerID = retailerID;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public void setPotentialBeforeISD(String potentialBeforeISD) {
        this.potentialBeforeISD = potentialBeforeISD;
    }

    public void setPotentialAfterISD(String potentialAfterISD) {
        this.potentialAfterISD = potentialAfterISD;
    }
}
