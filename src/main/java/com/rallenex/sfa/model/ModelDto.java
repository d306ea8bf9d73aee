package com.rallenex.sfa.model;

/**
 * One stock group read from the local Stock table: the group key (product category, channel
 * hierarchy code or state, whichever the query grouped by) and the summed stock as text.
 */
public class ModelDto {

    private String productCategory;
    private String count;

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
