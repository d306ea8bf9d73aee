package com.rallenex.sfa.model;

/**
 * Reply of GenerateAndVerifyOTPtoValidate: {"flag":1,"message":"...","result":"123456"}. result
 * is the OTP, which the app compares with what the user types.
 */
public class SendOTPResponse {

    private int flag;
    private String message;
    private String result;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
