package com.rallenex.sfa.model.report;

/**
 * Reply of GetSRMInventoryResult: {"Flag":1,"Message":"","Result":{RetailerInventryModel}}.
 * Result is a single object, passed on to the result screen as an Intent extra.
 */
public class RetailerInventryResult {

    private int Flag;
    private String Message;
    private RetailerInventryModel Result;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }

    public RetailerInventryModel getResult() {
        return Result;
    }
}
