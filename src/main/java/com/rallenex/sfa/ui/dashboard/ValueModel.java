/*
 * Holds one dashboard row as mapped by Gson from the JSON keys named in each annotation, with
 * every value kept as a String. It is Serializable so that lists of it can be passed through
 * fragment argument Bundles.
 */
package com.rallenex.sfa.ui.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValueModel implements Serializable {

    @SerializedName("Name")
    String name;

    @SerializedName("Town")
    String town;

    @SerializedName("Month")
    String month;

    @SerializedName("ProductCode")
    String productCode;

    @SerializedName("ProductID")
    String productID;

    /**
     * Parsed with Double.parseDouble wherever it is summed or shown, so it must be a decimal
     * string.
     */
    @SerializedName("ProductValue")
    String productValue;

    /**
     * Parsed with Integer.parseInt for sorting and sums, so it must be an integer string.
     */
    @SerializedName("Quantity")
    String quantity;

    @SerializedName("Model")
    String model;

    /**
     * Read from the "Storecode" JSON key; the retailer screens group and match rows by it.
     */
    @SerializedName("Storecode")
    String retailerCode;

    public String getRetailerCode() {
        return retailerCode;
    }

    public String getMonth() {
        return month;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductValue() {
        return productValue;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getModel() {
        return model;
    }

    public void setProductValue(String productValue) {
        this.productValue = productValue;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
