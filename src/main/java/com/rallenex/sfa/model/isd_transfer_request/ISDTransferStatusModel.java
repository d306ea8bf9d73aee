package com.rallenex.sfa.model.isd_transfer_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper holding a user ID and a list of transfer requests with their status, both
 * filled by Gson.
 */
public class ISDTransferStatusModel {

    @SerializedName("UserId")
    @Expose
    private Integer userId;
    @SerializedName("ISDTransferRequestsAndStatus")
    @Expose
    private List<ISDTransferRequestsAndStatus> iSDTransferRequestsAndStatus = null;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public List<ISDTransferRequestsAndStatus> getISDTransferRequestsAndStatus() {
        return iSDTransferRequestsAndStatus;
    }

    public void setISDTransferRequestsAndStatus(List<ISDTransferRequestsAndStatus> iSDTransferRequestsAndStatus) {
        this.iSDTransferRequestsAndStatus = iSDTransferRequestsAndStatus;
    }

}
