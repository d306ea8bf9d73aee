/*
 * Combines a store's own code and ID with the same parent-mapping fields found in
 * RetailerParentMappingModel (product category, parent store ID and code, IsSD), plus a selectedSp
 * string. Neither class converts to the other, so values must be copied field by field.
 */
package com.rallenex.sfa.model;

public class SdAndRdsModel {
    private  int IsSD;
    private String StoreCode;
    private int StoreID;
    /**
     * This is the only field here that starts lower-case, so anything that keys on field names
     * sees selectedSp, unlike the capitalised names beside it.
     */
    private String selectedSp;
    private String ProductCategory;
    private int ParentStoreID;
    private String ParentStoreCode;

    public int getIsSD() {
        return IsSD;
    }

    public void setIsSD(int isSD) {
        IsSD = isSD;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getSelectedSp() {
        return selectedSp;
    }

    public void setSelectedSp(String selectedSp) {
        this.selectedSp = selectedSp;
    }

    public String getProductCategory() {
        return ProductCategory;
    }

    public void setProductCategory(String productCategory) {
        ProductCategory = productCategory;
    }

    public int getParentStoreID() {
        return ParentStoreID;
    }

    public void setParentStoreID(int parentStoreID) {
        ParentStoreID = parentStoreID;
    }

    public String getParentStoreCode() {
        return ParentStoreCode;
    }

    public void setParentStoreCode(String parentStoreCode) {
        ParentStoreCode = parentStoreCode;
    }
}
