package com.rallenex.sfa.network.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply envelope of the SFA list endpoints: {"Success":bool, "Message":text, "Result":[T, ...]}.
 * Retrofit passes the declared GenericResponseModel<X>, so Gson builds the Result items as X.
 */
public class GenericResponseModel<T> {

    @SerializedName("Success")
    private boolean success;

    @SerializedName("Message")
    private String message;

    @SerializedName("Result")
    private List<T> result;

    public GenericResponseModel() {

    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The Result items, typed by the caller: callers hold the model raw or as
     * GenericResponseModel<List<X>> and read the list as List<X>. null when the reply had none.
     */
    @SuppressWarnings("unchecked")
    public <E> List<E> getResult() {
        return (List<E>) result;
    }
}
