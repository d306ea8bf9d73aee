/*
 * Holds the parsed partner lookup reply: a numeric flag, a message and the partner entries, each
 * read through its getter.
 */
package com.rallenex.sfa.model.stockaudit;

import java.util.ArrayList;

/**
 * Reply of GetMCMLoginSDPartner:
 * {"Flag":1,"Message":"","Result":[{"StoreCodeAndName":"S01 - Partner","StoreID":"17"}]}.
 */
public class LoginSDPartnerResponseModel {

    /**
     * Field names match the JSON keys exactly, so Gson fills them without annotations.
     */
    private int Flag;
    private String Message;
    private ArrayList<LoginSDPartnerModel> Result;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<LoginSDPartnerModel> getResult() {
        return Result;
    }
}
