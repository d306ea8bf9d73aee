/*
 * Gson fills these fields directly from the reply, matching the capitalized field names, since no
 * SerializedName is used.
 */
package com.rallenex.sfa.model.report;

import java.util.ArrayList;

/**
 * Reply of GetSRMInventoryRejectedDetail:
 * {"Flag":1,"Message":"","Result":[RetailerInventoryResultDetailModel]}.
 */
public class RetailerInventoryResultDetailResponse {

    private int Flag;
    private String Message;
    /**
     * Result is null when the reply has no Result key, so check it before iterating.
     */
    private ArrayList<RetailerInventoryResultDetailModel> Result;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<RetailerInventoryResultDetailModel> getResult() {
        return Result;
    }
}
