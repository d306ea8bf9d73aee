/*
 * Holds a product's model name, category and id, all as text, with a plain getter and setter for
 * each and no checks; every field is null until set.
 */
package com.rallenex.sfa.model;

public class ProductModel {

    private String Model;
    private String ProductCategory;
    private String ProductID;

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductCategory() {
        return ProductCategory;
    }

    public void setProductCategory(String productCategory) {
        ProductCategory = productCategory;
    }
}
