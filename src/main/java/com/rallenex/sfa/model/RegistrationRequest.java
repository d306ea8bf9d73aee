/*
 * Carries the values of a registration request: names, contact data, location ids and coordinates,
 * tax and bank data, image strings with their flags, parent mappings, cell network ids, assignment
 * ids, and an allocated state and district. Each private field has a plain getter and setter with
 * no checks. Two fields have two accessor pairs each, so AadharNo and OutletPic can be set through
 * either name and the last write wins. Unlike LoginResponse it does not implement Serializable,
 * and it mixes int, Double and String types where LoginResponse keeps most values as text.
 */
package com.rallenex.sfa.model;

import java.util.ArrayList;

public class RegistrationRequest {
    private String RetailerName;
    private String PersonName;
    private String EmailId;
    private String ContactNumber;
    /**
     * Location ids are ints that default to 0, so an unset id cannot be told apart from an id of
     * 0.
     */
    private int CountryId;
    private int StateId;
    private int DistrictId;
    private int TehsilId;
    private int TownId;
    private String Address;
    /**
     * Coordinates are kept as strings; no parsing or range check happens here.
     */
    private String Latitude;
    private String Longitude;
    private String UserType;
    private String PanNo;
    private String TinNo;
    private String AccountNumber;
    private String BankName;
    private String IFSCCode;
    private String AccountType;
    /**
     * Backs both getAadharNo and getAadharNumber, and both setters overwrite it.
     */
    private String AadharNo;
    /**
     * Backs both getOutletPic and getStorePhoto, and both setters overwrite it.
     */
    private String OutletPic;
    /**
     * Userid and Storeid are ints, while LoginResponse keeps UserID and StoreID as text.
     */
    private int Userid;
    private int Storeid;
    private String Pincode;
    /**
     * Boxed Doubles, null until set; code that unboxes them, e.g. double t =
     * getRetailerTotalPotential(), throws NullPointerException when none was set.
     */
    private Double RetailerTotalPotential;
    private Double RetailerMMXPotential;
    /**
     * Status and flag values are strings, so their meaning rests with the code that sets and reads
     * them.
     */
    private String BankVerifyStatus;
    private String FinanceApprover;
    private String MobileVerify;
    private String BankInfoFlag;
    private String PersonalInfoFlag;
    /**
     * Image fields are plain strings; the class holds whatever text it is given.
     */
    private String IDProofImage;
    private String PanImage;
    private String GSTImage;
    private String PanImageFlag;
    private String GSTImageFlag;
    private String BankImageFlag;
    /**
     * The only field starting in lower case; its accessors store and return the list itself, not a
     * copy.
     */
    private ArrayList<RetailerParentMappingModel> retailerParentMapping;
    private String AccountHolderName;
    private String GSTNo;
    /**
     * Int marker whose accessors are getIsRMT and setIsRMT; it is 0 until set.
     */
    private int isRMT;
    /**
     * MncMcc is text, while LacID and CellID are ints that default to 0.
     */
    private String MncMcc;
    private int LacID;
    private int CellID;
    /**
     * FOSUserID is text while TSMId is an int, so the two assignment ids need different handling.
     */
    private String FOSUserID;
    private int TSMId;
    /**
     * Same int allocation fields as in LoginResponse, so values can be copied across directly.
     */
    private int AllocatedDistrict;
    private int AllocatedState;

    public String getFOSUserID() {
        return FOSUserID;
    }

    public void setFOSUserID(String FOSUserID) {
        this.FOSUserID = FOSUserID;
    }

    public String getBankImageFlag() {
        return BankImageFlag;
    }

    public void setBankImageFlag(String bankImageFlag) {
        BankImageFlag = bankImageFlag;
    }

    public String getPanImage() {
        return PanImage;
    }

    public void setPanImage(String panImage) {
        PanImage = panImage;
    }

    public String getGSTImage() {
        return GSTImage;
    }

    public void setGSTImage(String GSTImage) {
        this.GSTImage = GSTImage;
    }

    public String getPanImageFlag() {
        return PanImageFlag;
    }

    public void setPanImageFlag(String panImageFlag) {
        PanImageFlag = panImageFlag;
    }

    public String getGSTImageFlag() {
        return GSTImageFlag;
    }

    public void setGSTImageFlag(String GSTImageFlag) {
        this.GSTImageFlag = GSTImageFlag;
    }

    public String getAccountHolderName() {
        return AccountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        AccountHolderName = accountHolderName;
    }

    public String getGSTNo() {
        return GSTNo;
    }

    public void setGSTNo(String GSTNo) {
        this.GSTNo = GSTNo;
    }

    public String getPersonalInfoFlag() {
        return PersonalInfoFlag;
    }

    public void setPersonalInfoFlag(String personalInfoFlag) {
        PersonalInfoFlag = personalInfoFlag;
    }

    public String getBankInfoFlag() {
        return BankInfoFlag;
    }

    public void setBankInfoFlag(String bankInfoFlag) {
        BankInfoFlag = bankInfoFlag;
    }

    public String getMobileVerify() {
        return MobileVerify;
    }

    public void setMobileVerify(String mobileVerify) {
        MobileVerify = mobileVerify;
    }

    public String getFinanceApprover() {
        return FinanceApprover;
    }

    public void setFinanceApprover(String financeApprover) {
        FinanceApprover = financeApprover;
    }

    public String getBankVerifyStatus() {
        return BankVerifyStatus;
    }

    public void setBankVerifyStatus(String bankVerifyStatus) {
        BankVerifyStatus = bankVerifyStatus;
    }

    public String getIDProofImage() {
        return IDProofImage;
    }

    public void setIDProofImage(String IDProofImage) {
        this.IDProofImage = IDProofImage;
    }

    public String getRetailerName() {
        return RetailerName;
    }

    public void setRetailerName(String retailerName) {
        RetailerName = retailerName;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int stateId) {
        StateId = stateId;
    }

    public int getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(int districtId) {
        DistrictId = districtId;
    }

    public int getTehsilId() {
        return TehsilId;
    }

    public void setTehsilId(int tehsilId) {
        TehsilId = tehsilId;
    }

    public int getTownId() {
        return TownId;
    }

    public void setTownId(int townId) {
        TownId = townId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getPanNo() {
        return PanNo;
    }

    public void setPanNo(String panNo) {
        PanNo = panNo;
    }

    public String getTinNo() {
        return TinNo;
    }

    public void setTinNo(String tinNo) {
        TinNo = tinNo;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    /**
     * Returns the stored list itself, null if never set; changes to it change this request.
     */
    public ArrayList<RetailerParentMappingModel> getRetailerParentMapping() {
        return retailerParentMapping;
    }

    public void setRetailerParentMapping(ArrayList<RetailerParentMappingModel> retailerParentMapping) {
        this.retailerParentMapping = retailerParentMapping;
    }

    /**
     * Reads the int marker; the class attaches no meaning to 0 or any other value.
     */
    public int getIsRMT() {
        return isRMT;
    }

    public void setIsRMT(int isRMT) {
        this.isRMT = isRMT;
    }

    public String getMncMcc() {
        return MncMcc;
    }

    public void setMncMcc(String mncMcc) {
        MncMcc = mncMcc;
    }

    public int getLacID() {
        return LacID;
    }

    public void setLacID(int lacID) {
        LacID = lacID;
    }

    public int getCellID() {
        return CellID;
    }

    public void setCellID(int cellID) {
        CellID = cellID;
    }

    /**
     * Same value as getAadharNo, read from the one AadharNo field.
     */
    public String getAadharNumber() {
        return AadharNo;
    }

    /**
     * Overwrites AadharNo, so a later setAadharNo call replaces this value and vice versa.
     */
    public void setAadharNumber(String aadharNumber) {
        AadharNo = aadharNumber;
    }

    /**
     * Same value as getOutletPic; both read OutletPic.
     */
    public String getStorePhoto() {
        return OutletPic;
    }

    /**
     * Overwrites OutletPic, the field setOutletPic also writes.
     */
    public void setStorePhoto(String storePhoto) {
        OutletPic = storePhoto;
    }

    public String getAadharNo() {
        return AadharNo;
    }

    public void setAadharNo(String aadharNo) {
        AadharNo = aadharNo;
    }

    public String getOutletPic() {
        return OutletPic;
    }

    public void setOutletPic(String outletPic) {
        OutletPic = outletPic;
    }

    public int getUserid() {
        return Userid;
    }

    /**
     * Takes an int; a text id from LoginResponse.getUserID must be parsed first.
     */
    public void setUserid(int userid) {
        Userid = userid;
    }

    public int getStoreid() {
        return Storeid;
    }

    public void setStoreid(int storeid) {
        Storeid = storeid;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    /**
     * May return null, since the field is a boxed Double that nothing initializes.
     */
    public Double getRetailerTotalPotential() {
        return RetailerTotalPotential;
    }

    public void setRetailerTotalPotential(Double retailerTotalPotential) {
        RetailerTotalPotential = retailerTotalPotential;
    }

    /**
     * Also null until set, like the total potential.
     */
    public Double getRetailerMMXPotential() {
        return RetailerMMXPotential;
    }

    public void setRetailerMMXPotential(Double retailerMMXPotential) {
        RetailerMMXPotential = retailerMMXPotential;
    }

    /**
     * Returns 0 when no TSMId was set.
     */
    public int getTSMId() {
        return TSMId;
    }

    public void setTSMId(int TSMId) {
        this.TSMId = TSMId;
    }

    public int getAllocatedDistrict() {
        return AllocatedDistrict;
    }

    public void setAllocatedDistrict(int allocatedDistrict) {
        AllocatedDistrict = allocatedDistrict;
    }

    public int getAllocatedState() {
        return AllocatedState;
    }

    /**
     * Stores the id as given, with no range check; negative values are kept too.
     */
    public void setAllocatedState(int allocatedState) {
        AllocatedState = allocatedState;
    }
}
