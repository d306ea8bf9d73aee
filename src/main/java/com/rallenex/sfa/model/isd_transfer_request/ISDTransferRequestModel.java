/*
 * Request body for creating a transfer, holding three int IDs that default to 0 when unset.
 */
package com.rallenex.sfa.model.isd_transfer_request;

import com.google.gson.annotations.SerializedName;

public class ISDTransferRequestModel {
    @SerializedName("ISDUserId")
    int iSDUserId;
    /**
     * The JSON key is "StoreId" while the field and its accessors say retailerId, so the value set
     * here goes out under "StoreId".
     */
    @SerializedName("StoreId")
    int retailerId;
    @SerializedName("CreatedBy")
    int createdBy;

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getISDUserId() {
        return iSDUserId;
    }

    public void setISDUserId(int iSDUserId) {
        this.iSDUserId = iSDUserId;
    }

    public int getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }
}
