package com.rallenex.sfa.model;

/**
 * Reply of the sell-in/stock-audit save calls: {"Flag":1,"Message":"..."}. Flag 1 means success.
 */
public class ImeiSellOutResponse {

    private int Flag;
    private String Message;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }
}
