/*
 * Serializable pair of an int bank id, 0 until set, and the bank's name text, with a plain getter
 * and setter for each.
 */
package com.rallenex.sfa.model;

import java.io.Serializable;

public class BankNameModel implements Serializable {
    private int BankId;
    private String BankName;

    public int getBankId() {
        return BankId;
    }

    public void setBankId(int bankId) {
        BankId = bankId;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }
}
