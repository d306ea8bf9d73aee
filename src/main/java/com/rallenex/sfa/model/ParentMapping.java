/*
 * Holds one parent-store mapping row: channel, product category, and a store's code, name and id,
 * all as text, plus an int category-exists marker, each with a plain getter and setter and no
 * checks.
 */
package com.rallenex.sfa.model;

public class ParentMapping {
    private String ChannelHir;
    private String ProductCategory;
    /**
     * An int rather than a boolean, so any nonzero test is left to callers; it is 0 until set.
     */
    private int ProductCategoryExists;
    private String StoreCode;
    private String StoreName;
    /**
     * StoreID is text here, unlike the int Storeid in RegistrationRequest, so moving it across
     * needs parsing.
     */
    private String StoreID;

    public String getChannelHir() {
        return ChannelHir;
    }

    public void setChannelHir(String channelHir) {
        ChannelHir = channelHir;
    }

    public String getProductCategory() {
        return ProductCategory;
    }

    public void setProductCategory(String productCategory) {
        ProductCategory = productCategory;
    }

    public int getProductCategoryExists() {
        return ProductCategoryExists;
    }

    public void setProductCategoryExists(int productCategoryExists) {
        ProductCategoryExists = productCategoryExists;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String storeID) {
        StoreID = storeID;
    }
}
