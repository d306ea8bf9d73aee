package com.rallenex.sfa.model;

/**
 * Request body of GetMConnectDailyStock: {"UserId":"<user name>"}.
 */
public class LoginAsModel {

    private String UserId;

    public void setUserId(String userId) {
        UserId = userId;
    }
}
