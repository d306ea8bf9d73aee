/*
 * Serializable pair of an int account-type id, 0 until set, and its name text, each with one plain
 * getter and setter and no checks.
 */
package com.rallenex.sfa.model;

import java.io.Serializable;

public class AccountTypeModel implements Serializable {
    private int AccountId;
    private String AccountTypeName;

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public String getAccountTypeName() {
        return AccountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        AccountTypeName = accountTypeName;
    }
}
