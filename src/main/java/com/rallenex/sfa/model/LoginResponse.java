/*
 * Carries the values of a login reply: status codes and messages, a profile with address and tax
 * numbers, bank details with the bank and account-type choice lists, several verification and
 * image flags, reporting names, and an allocated state and district. Each private field has one
 * plain getter and setter with no checks, so whatever a caller sets is stored as given, null
 * included. Nearly every value, ids and flags among them, is kept as a String, while flag, result
 * and the two allocation fields are ints and the password-change marker is a boolean.
 */
package com.rallenex.sfa.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets the whole object, nested BankDataDetails and GeoInfo list
 * included, go through Java serialization; no field is transient, so every one is written, and
 * this works only if each element of GeoInfo is itself serializable.
 */
public class LoginResponse implements Serializable {
    /**
     * Status fields read through getFlag, getMessage and getResult; the two ints default to 0, so
     * a reply that leaves them out looks the same as one that sends 0.
     */
    private int flag;
    private String message;
    private int result;
    private String UserType;
    /**
     * Identity and tax numbers are held as text, so leading zeros and letters are kept; no format
     * is checked on set.
     */
    private String AadharNo;
    private String Address;
    private String Address1;
    private String Address2;
    /**
     * BusinessStartDate is plain text; the class parses no date, so its format is whatever the
     * setter received.
     */
    private String BusinessStartDate;
    private String ContactNumber;
    private String Country;
    private String District;
    private String EmailAddress;
    private String GSTNo;
    private String Hierarchy;
    private String PanNo;
    private String PartnerName;
    private String PartnerSAPCode;
    private String PartnerStatus;
    private String State;
    private String StoreDeleted;
    /**
     * StoreID and UserID are text here, while RegistrationRequest keeps Storeid and Userid as int,
     * so copying across needs parsing, e.g. the string "42" to the int 42, and Integer.parseInt
     * throws on a non-numeric value.
     */
    private String StoreID;
    private String StoreLivestatus;
    private String StoreStatus;
    private String Tehsil;
    private String Town;
    private String TradeType;
    private String UserID;
    private String IFSCCode;
    private String AccountNumber;
    private String AccountHolderName;
    /**
     * AccountTypeId and BankId are text, whereas AccountTypeModel and BankNameModel hold their ids
     * as int, so finding the matching entry in the lists of objBankDataDetail means comparing
     * after a conversion.
     */
    private String AccountTypeId;
    private String AccountType;
    private String BankId;
    private String BankName;
    /**
     * Verification and approval markers kept as strings, not booleans; the class gives no meaning
     * to their values and leaves comparison to callers.
     */
    private String FinanceApproverFlag;
    private String MobileVerifyFlag;
    private String BankVerifyStatus;
    /**
     * Three more message texts held apart from message; each stays null until set.
     */
    private String Message1;
    private String Message2;
    private String Message3;
    private String BM;
    private String CH;
    /**
     * ParentStoreCode and ParentStoreID are both text, with no link between them checked here.
     */
    private String ParentStoreCode;
    private String ParentStoreID;
    private String RH;
    private String TSM;
    private String FOS;
    private String ASPName;
    private String ASP_RSM_Name;
    private String ASP_TSM_Name;
    /**
     * Nested account-type and bank-name lists; the getter returns this same object, not a copy, so
     * changes made through it show up in this response.
     */
    private BankDataDetails objBankDataDetail;
    /**
     * Potential figures are text here, while RegistrationRequest holds its potentials as Double,
     * so moving a value across needs parsing.
     */
    private String TotalMMXPotential;
    private String TotalPotential;
    private String ContactPersonName;
    private String PinCode;
    /**
     * Image flags stored as strings; GstImageFlag is reached through getGSTImageFlag and
     * setGSTImageFlag, so anything that matches by field name sees a different spelling from the
     * accessors.
     */
    private String BankImageFlag;
    private String PanImageFlag;
    private String GstImageFlag;
    /**
     * Boolean marker, false unless set; its accessors drop the Is prefix, giving
     * isChangePasswordRequired and setChangePasswordRequired.
     */
    private boolean IsChangePasswordRequired;
    /**
     * List of geography entries, null until set; the getter hands back the stored list itself.
     */
    private ArrayList<StateAndDistrictModel> GeoInfo;
    /**
     * Allocation ids as ints, 0 until set, matching the int fields of the same names in
     * RegistrationRequest.
     */
    private int AllocatedDistrict;
    private int AllocatedState;

    public String getAccountHolderName() {
        return AccountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        AccountHolderName = accountHolderName;
    }

    public String getBankImageFlag() {
        return BankImageFlag;
    }

    public void setBankImageFlag(String bankImageFlag) {
        BankImageFlag = bankImageFlag;
    }

    public String getPanImageFlag() {
        return PanImageFlag;
    }

    public void setPanImageFlag(String panImageFlag) {
        PanImageFlag = panImageFlag;
    }

    /**
     * Reads GstImageFlag despite the upper-case GST in the method name.
     */
    public String getGSTImageFlag() {
        return GstImageFlag;
    }

    public void setGSTImageFlag(String gstImageFlag) {
        GstImageFlag = gstImageFlag;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    /**
     * Returns the stored BankDataDetails reference, null if none was set, so callers reading its
     * lists must check for null first.
     */
    public BankDataDetails getObjBankDataDetail() {
        return objBankDataDetail;
    }

    /**
     * Replaces the whole nested object; passing null drops both choice lists at once.
     */
    public void setObjBankDataDetail(BankDataDetails objBankDataDetail) {
        this.objBankDataDetail = objBankDataDetail;
    }

    public String getTotalMMXPotential() {
        return TotalMMXPotential;
    }

    public void setTotalMMXPotential(String totalMMXPotential) {
        TotalMMXPotential = totalMMXPotential;
    }

    public String getTotalPotential() {
        return TotalPotential;
    }

    public void setTotalPotential(String totalPotential) {
        TotalPotential = totalPotential;
    }

    public String getContactPersonName() {
        return ContactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        ContactPersonName = contactPersonName;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns 0 when unset; the class gives 0 no special meaning.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getAadharNo() {
        return AadharNo;
    }

    public void setAadharNo(String aadharNo) {
        AadharNo = aadharNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getBusinessStartDate() {
        return BusinessStartDate;
    }

    public void setBusinessStartDate(String businessStartDate) {
        BusinessStartDate = businessStartDate;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public String getGSTNo() {
        return GSTNo;
    }

    public void setGSTNo(String GSTNo) {
        this.GSTNo = GSTNo;
    }

    public String getHierarchy() {
        return Hierarchy;
    }

    public void setHierarchy(String hierarchy) {
        Hierarchy = hierarchy;
    }

    public String getPanNo() {
        return PanNo;
    }

    public void setPanNo(String panNo) {
        PanNo = panNo;
    }

    public String getPartnerName() {
        return PartnerName;
    }

    public void setPartnerName(String partnerName) {
        PartnerName = partnerName;
    }

    public String getPartnerSAPCode() {
        return PartnerSAPCode;
    }

    public void setPartnerSAPCode(String partnerSAPCode) {
        PartnerSAPCode = partnerSAPCode;
    }

    public String getPartnerStatus() {
        return PartnerStatus;
    }

    public void setPartnerStatus(String partnerStatus) {
        PartnerStatus = partnerStatus;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getStoreDeleted() {
        return StoreDeleted;
    }

    public void setStoreDeleted(String storeDeleted) {
        StoreDeleted = storeDeleted;
    }

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String storeID) {
        StoreID = storeID;
    }

    public String getStoreLivestatus() {
        return StoreLivestatus;
    }

    public void setStoreLivestatus(String storeLivestatus) {
        StoreLivestatus = storeLivestatus;
    }

    public String getStoreStatus() {
        return StoreStatus;
    }

    public void setStoreStatus(String storeStatus) {
        StoreStatus = storeStatus;
    }

    public String getTehsil() {
        return Tehsil;
    }

    public void setTehsil(String tehsil) {
        Tehsil = tehsil;
    }

    public String getTown() {
        return Town;
    }

    public void setTown(String town) {
        Town = town;
    }

    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getFinanceApproverFlag() {
        return FinanceApproverFlag;
    }

    public void setFinanceApproverFlag(String financeApproverFlag) {
        FinanceApproverFlag = financeApproverFlag;
    }

    public String getMobileVerifyFlag() {
        return MobileVerifyFlag;
    }

    public void setMobileVerifyFlag(String mobileVerifyFlag) {
        MobileVerifyFlag = mobileVerifyFlag;
    }

    public String getBankVerifyStatus() {
        return BankVerifyStatus;
    }

    public void setBankVerifyStatus(String bankVerifyStatus) {
        BankVerifyStatus = bankVerifyStatus;
    }

    public String getMessage1() {
        return Message1;
    }

    public void setMessage1(String message1) {
        Message1 = message1;
    }

    public String getMessage2() {
        return Message2;
    }

    public void setMessage2(String message2) {
        Message2 = message2;
    }

    public String getMessage3() {
        return Message3;
    }

    public void setMessage3(String message3) {
        Message3 = message3;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    /**
     * Accessor spelled with ID while the field is AccountTypeId; both read and write the same
     * String.
     */
    public String getAccountTypeID() {
        return AccountTypeId;
    }

    public void setAccountTypeID(String accountTypeID) {
        this.AccountTypeId = accountTypeID;
    }

    public String getBM() {
        return BM;
    }

    public void setBM(String BM) {
        this.BM = BM;
    }

    public String getBankId() {
        return BankId;
    }

    public void setBankId(String bankId) {
        BankId = bankId;
    }

    public String getCH() {
        return CH;
    }

    public void setCH(String CH) {
        this.CH = CH;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public String getParentStoreCode() {
        return ParentStoreCode;
    }

    public void setParentStoreCode(String parentStoreCode) {
        ParentStoreCode = parentStoreCode;
    }

    public String getParentStoreID() {
        return ParentStoreID;
    }

    public void setParentStoreID(String parentStoreID) {
        ParentStoreID = parentStoreID;
    }

    public String getRH() {
        return RH;
    }

    public void setRH(String RH) {
        this.RH = RH;
    }

    public String getTSM() {
        return TSM;
    }

    public void setTSM(String TSM) {
        this.TSM = TSM;
    }

    public String getFOS() {
        return FOS;
    }

    public void setFOS(String FOS) {
        this.FOS = FOS;
    }

    public String getASPName() {
        return ASPName;
    }

    public void setASPName(String ASPName) {
        this.ASPName = ASPName;
    }

    public String getASP_RSM_Name() {
        return ASP_RSM_Name;
    }

    public void setASP_RSM_Name(String ASP_RSM_Name) {
        this.ASP_RSM_Name = ASP_RSM_Name;
    }

    public String getASP_TSM_Name() {
        return ASP_TSM_Name;
    }

    public void setASP_TSM_Name(String ASP_TSM_Name) {
        this.ASP_TSM_Name = ASP_TSM_Name;
    }

    /**
     * Reads the boolean marker; a response built without it reports false.
     */
    public boolean isChangePasswordRequired() {
        return IsChangePasswordRequired;
    }

    public void setChangePasswordRequired(boolean changePasswordRequired) {
        IsChangePasswordRequired = changePasswordRequired;
    }

    /**
     * Returns the live list, so adding or removing entries changes this response; null until
     * setGeoInfo is called.
     */
    public ArrayList<StateAndDistrictModel> getGeoInfo() {
        return GeoInfo;
    }

    /**
     * Stores the caller's list as is; later changes the caller makes to it are visible here.
     */
    public void setGeoInfo(ArrayList<StateAndDistrictModel> geoInfo) {
        GeoInfo = geoInfo;
    }

    public int getAllocatedDistrict() {
        return AllocatedDistrict;
    }

    public void setAllocatedDistrict(int allocatedDistrict) {
        AllocatedDistrict = allocatedDistrict;
    }

    /**
     * Returns 0 when no state was allocated, the int default, which cannot be told apart from an
     * id of 0.
     */
    public int getAllocatedState() {
        return AllocatedState;
    }

    public void setAllocatedState(int allocatedState) {
        AllocatedState = allocatedState;
    }
}
