/*
 * Pairs a store's display label with its numeric ID. The only constructor needs both values, and
 * the object prints as the label alone.
 */
package com.rallenex.sfa.model;

public class Retailer {

    private String StoreCodeAndName;
    private int StoreID;

    public Retailer(String storeCodeAndName, int storeID) {
        StoreCodeAndName = storeCodeAndName;
        StoreID = storeID;
    }

    public String getStoreCodeAndName() {
        return StoreCodeAndName;
    }

    public void setStoreCodeAndName(String storeCodeAndName) {
        StoreCodeAndName = storeCodeAndName;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    /**
     * Returns only the label, so anything that renders this object as text, such as a list showing
     * its items' toString, shows the label and never the ID. A null label yields null.
     */
    @Override
    public String toString() {
        return StoreCodeAndName;
    }
}
