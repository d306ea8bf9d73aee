package com.rallenex.sfa.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the Web API calls that only need the logged-in user: {"UserId":123}.
 */
public class GenericRequestDto {

    @SerializedName("UserId")
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
