/*
 * One row of a transfer-request list, as read by Gson. It holds the retailer's code, store ID and
 * name, and the ISD's name, code and user ID, plus the request ID. Every value is kept as a
 * String, including the IDs, so no numeric conversion or validation happens here.
 */
package com.rallenex.sfa.model.isd_transfer_request;

import com.google.gson.annotations.SerializedName;

public class ISDTransferRequestListModel {
    @SerializedName("RetailerCode")
    String retailerCode;
    @SerializedName("RetailerStoreId")
    String retailerStoreId;
    @SerializedName("RetailerName")
    String retailerName;
    @SerializedName("ISDName")
    String iSDName;
    @SerializedName("ISDCode")
    String iSDCode;
    /**
     * Kept as text even though ISDTransferRequestModel sends IDs as ints; callers convert where
     * needed.
     */
    @SerializedName("RequestId")
    String requestId;
    @SerializedName("ISDUserId")
    String iSDUserId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getRetailerStoreId() {
        return retailerStoreId;
    }

    public void setRetailerStoreId(String retailerStoreId) {
        this.retailerStoreId = retailerStoreId;
    }

    /**
     * The lowercase "i" after "get" comes from the field name iSDName. Renaming the accessors
     * changes the method names any callers use.
     */
    public String getiSDName() {
        return iSDName;
    }

    public void setiSDName(String iSDName) {
        this.iSDName = iSDName;
    }

    public String getiSDCode() {
        return iSDCode;
    }

    public void setiSDCode(String iSDCode) {
        this.iSDCode = iSDCode;
    }

    public String getiSDUserId() {
        return iSDUserId;
    }

    public void setiSDUserId(String iSDUserId) {
        this.iSDUserId = iSDUserId;
    }
}
