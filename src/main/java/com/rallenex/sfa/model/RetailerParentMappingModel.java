/*
 * Links a product category to a parent store by ID and code, together with an int IsSD marker
 * whose values this class does not interpret. All four fields are plain and unchecked.
 */
package com.rallenex.sfa.model;

public class RetailerParentMappingModel {
    private String ProductCategory;
    private int ParentStoreID;
    private String ParentStoreCode;
    private int IsSD;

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

    public int getIsSD() {
        return IsSD;
    }

    public void setIsSD(int isSD) {
        IsSD = isSD;
    }

    /**
     * Lists all four fields in a fixed layout and quotes the strings, so a null string prints as
     * 'null' inside the quotes, e.g. ProductCategory='null'.
     */
    @Override
    public String toString() {
        return "RetailerParentMappingModel{" +
                "ProductCategory='" + ProductCategory + '\'' +
                ", ParentStoreID=" + ParentStoreID +
                ", ParentStoreCode='" + ParentStoreCode + '\'' +
                ", IsSD=" + IsSD +
                '}';
    }
}
