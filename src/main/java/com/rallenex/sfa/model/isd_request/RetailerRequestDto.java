/*
 * Request body with a single int StoreID, which is sent as 0 unless set.
 */
package com.rallenex.sfa.model.isd_request;

import com.google.gson.annotations.SerializedName;

public class RetailerRequestDto {

    @SerializedName("StoreID")
    int storeId;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
