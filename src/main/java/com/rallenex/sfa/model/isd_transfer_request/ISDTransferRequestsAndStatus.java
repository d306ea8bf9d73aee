/*
 * Pairs one transfer request id with the decision taken on it, for Gson to write into the transfer
 * status body.
 */
package com.rallenex.sfa.model.isd_transfer_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One decision inside ISDTransferStatusModel: {"RequestId":"12","RequestStatus":87}.
 * RequestStatus is 87 to approve and 88 to reject.
 */
public class ISDTransferRequestsAndStatus {

    @SerializedName("RequestId")
    @Expose
    private String requestId;
    /**
     * An int, so it goes out as a JSON number; left unset it is 0, which is neither approve nor
     * reject.
     */
    @SerializedName("RequestStatus")
    @Expose
    private int requestStatus;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }
}
