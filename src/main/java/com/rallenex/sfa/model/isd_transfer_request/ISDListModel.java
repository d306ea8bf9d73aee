/*
 * Pairs an int ID with its display text for a selectable list. Gson reads them from the "ID" and
 * "Name" keys.
 */
package com.rallenex.sfa.model.isd_transfer_request;

import com.google.gson.annotations.SerializedName;

public class ISDListModel {
    @SerializedName("ID")
    int isdCode;
    @SerializedName("Name")
    String isdCodeAndName;

    /**
     * Takes the ID first and the text second, which is the opposite order to
     * ISDTransferRetailerListModel's constructor.
     */
    public ISDListModel(int isdCode, String isdCodeAndName) {
        this.isdCode = isdCode;
        this.isdCodeAndName = isdCodeAndName;
    }

    public int getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(int isdCode) {
        this.isdCode = isdCode;
    }

    public String getIsdCodeAndName() {
        return isdCodeAndName;
    }

    public void setIsdCodeAndName(String isdCodeAndName) {
        this.isdCodeAndName = isdCodeAndName;
    }

    /**
     * Returns only the name text, so any view that renders items via toString, such as an
     * ArrayAdapter-backed spinner, shows the name; a null name yields null.
     */
    @Override
    public String toString() {
        return isdCodeAndName;
    }
}
