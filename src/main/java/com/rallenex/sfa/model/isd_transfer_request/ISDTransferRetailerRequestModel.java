/*
 * Request body with a user ID, an ISD user ID and a free-text flag. The flag's allowed values are
 * not checked here.
 */
package com.rallenex.sfa.model.isd_transfer_request;

import com.google.gson.annotations.SerializedName;

public class ISDTransferRetailerRequestModel {
    @SerializedName("UserId")
    int userId;
    /**
     * The key is spelled "ISDUserID", unlike "ISDUserId" in the other models. Gson matches keys
     * exactly, so the spelling must match what the server expects.
     */
    @SerializedName("ISDUserID")
    int isdId;
    @SerializedName("Flag")
    String flag;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsdId() {
        return isdId;
    }

    public void setIsdId(int isdId) {
        this.isdId = isdId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
