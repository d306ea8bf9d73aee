/*
 * Serializable holder of the account-type and bank-name choice lists; the package-private fields
 * are stored and returned as the same list objects, not copies, and stay null until set.
 */
package com.rallenex.sfa.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BankDataDetails implements Serializable {
    ArrayList<AccountTypeModel> AccountTypeData;
    ArrayList<BankNameModel> BankData;

    public ArrayList<AccountTypeModel> getAccountTypeData() {
        return AccountTypeData;
    }

    public ArrayList<BankNameModel> getBankData() {
        return BankData;
    }

    public void setAccountTypeData(ArrayList<AccountTypeModel> accountTypeData) {
        AccountTypeData = accountTypeData;
    }

    public void setBankData(ArrayList<BankNameModel> bankData) {
        BankData = bankData;
    }
}
