package com.rallenex.sfa.model.isd_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of ApproveISDRequest: {"RequestID":"12","UserID":1,"Status":"84","Remarks":"..."}.
 * Status is "84" to approve and "85" to reject.
 */
public class ISDStatusUpdateRequestModel {

    /**
     * The key is RequestID with a capital D, unlike RequestId in the other ISD bodies; Gson writes
     * exactly this key.
     */
    @SerializedName("RequestID")
    @Expose
    private String requestID;
    @SerializedName("UserID")
    @Expose
    private int userID;
    /**
     * Status is a String, so it is sent as the JSON string "84" or "85", not as a number.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
