package com.rallenex.sfa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Single-object reply of the Web API: {"Success":true,"Message":"...","SingleResult":...,
 * "StatusCode":"001"}. Used raw for the save/approve calls, where SingleResult is then read as
 * whatever Gson makes of it (Boolean, String, Map...).
 */
public class GenericResponseDto<T> {

    @SerializedName("Success")
    @Expose
    private boolean success;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("SingleResult")
    @Expose
    private T singleResult;
    @SerializedName("StatusCode")
    @Expose
    private String statusCode;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getSingleResult() {
        return singleResult;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
