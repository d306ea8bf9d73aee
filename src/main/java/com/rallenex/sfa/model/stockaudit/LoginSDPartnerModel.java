/*
 * Plain holder pairing a store's combined code-and-name text with its store ID; both start null
 * and are only read and written through the accessors.
 */
package com.rallenex.sfa.model.stockaudit;

public class LoginSDPartnerModel {

    private String StoreCodeAndName;
    private String StoreID;

    public String getStoreCodeAndName() {
        return StoreCodeAndName;
    }

    public void setStoreCodeAndName(String storeCodeAndName) {
        StoreCodeAndName = storeCodeAndName;
    }

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String storeID) {
        StoreID = storeID;
    }
}
