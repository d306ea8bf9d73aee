package com.rallenex.sfa.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A retailer as listed by GetRetailers, GetUserData/GetData and GetISDRetailers:
 * {"StoreID":1,"StoreCode":"RT01","StoreCodeAndName":"RT01 - Name","RequestId":"12"}.
 * RequestId is only sent by GetISDRetailers. toString gives the display name, which spinners and
 * the retailer auto-complete show and compare.
 */
public class AttendanceRetailerResponse {

    @SerializedName("StoreCodeAndName")
    @Expose
    private String storeCodeAndName;
    @SerializedName("StoreID")
    @Expose
    private int storeID;
    @SerializedName("StoreCode")
    @Expose
    private String storeCode;
    @SerializedName("RequestId")
    @Expose
    private String requestId;

    public AttendanceRetailerResponse(String storeCodeAndName, int storeID) {
        this.storeCodeAndName = storeCodeAndName;
        this.storeID = storeID;
    }

    /**
     * Placeholder entry of the ISD spinners, e.g. ("Select Retailer", "-1"): the second value is
     * kept as the store code; the store id stays 0.
     */
    public AttendanceRetailerResponse(String storeCodeAndName, String storeCode) {
        this.storeCodeAndName = storeCodeAndName;
        this.storeCode = storeCode;
    }

    public String getStoreCodeAndName() {
        return storeCodeAndName;
    }

    public int getStoreID() {
        return storeID;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return storeCodeAndName;
    }
}
