/*
 * Pairs an int retailer ID with its display text for a selectable list, read from the "ID" and
 * "Name" keys.
 */
package com.rallenex.sfa.model.isd_transfer_request;

import com.google.gson.annotations.SerializedName;

public class ISDTransferRetailerListModel {
    @SerializedName("ID")
    int retailerCode;
    @SerializedName("Name")
    String retailerCodeAndName;

    /**
     * Takes the text first and the ID second; swapping the arguments at a call site will not
     * compile, since the types differ.
     */
    public ISDTransferRetailerListModel(String retailerCodeAndName, int retailerCode) {
        this.retailerCode = retailerCode;
        this.retailerCodeAndName = retailerCodeAndName;
    }

    public int getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(int retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getRetailerCodeAndName() {
        return retailerCodeAndName;
    }

    public void setRetailerCodeAndName(String retailerCodeAndName) {
        this.retailerCodeAndName = retailerCodeAndName;
    }

    /**
     * Returns only the display text, so list views that render via toString show the name, or null
     * if it is unset.
     */
    @Override
    public String toString() {
        return retailerCodeAndName;
    }
}
