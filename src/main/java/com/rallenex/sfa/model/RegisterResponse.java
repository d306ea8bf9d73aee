package com.rallenex.sfa.model;

/**
 * Reply of RegisterRetailerNewGeo_Visibility and UpdateExistingRetailerNewGeo:
 * {"flag":1,"message":"..."}. Keys are lower-case like LoginResponse; flag 0 means failure.
 */
public class RegisterResponse {

    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
