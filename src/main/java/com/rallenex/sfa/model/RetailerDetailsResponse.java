package com.rallenex.sfa.model;

/**
 * Reply of GetRetailerInfoAndGeoDetails for one store: {"flag":1,"result":{RetailerDetails}}.
 * Only flag 1 is treated as a usable reply.
 */
public class RetailerDetailsResponse {

    private int flag;
    private RetailerDetails result;

    public int getFlag() {
        return flag;
    }

    public RetailerDetails getResult() {
        return result;
    }
}
