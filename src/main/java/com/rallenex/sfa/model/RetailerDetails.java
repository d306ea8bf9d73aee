/*
 * Collects a retailer's full profile: contact details, several identifier strings, and a location
 * broken into country, state, district, tehsil and town, each held as both a name and an ID. It
 * also holds two Double figures and a list of mapped partners. Every private field goes through a
 * plain getter and setter with no validation or cross-checks, so a location name and its paired ID
 * can disagree if they are set separately.
 */
package com.rallenex.sfa.model;

import java.util.ArrayList;

public class RetailerDetails {
    /**
     * String fields stay null until set, and nothing here trims, formats or checks them.
     */
    private String Address;
    private String ContactNumber;
    private String ContactPersonName;
    private String Country;
    /**
     * Each int ID defaults to 0 when never set, so this class alone cannot tell a real 0 from an
     * unset ID.
     */
    private int CountryID;
    private String District;
    private int DistrictID;
    private String EmailID;
    private String GSTNo;
    private String IFSCCode;
    private String PanNo;
    private String State;
    private int StateID;
    private String StoreCode;
    private int StoreID;
    private String StoreName;
    private String Tehsil;
    private int TehsilID;
    private String Town;
    private int TownID;
    private int UserID;
    /**
     * Pincode is a String, so leading zeros and any non-digit characters are kept exactly as
     * given.
     */
    private String Pincode;

    /**
     * IsEditable is an int, not a boolean. This class gives its values no meaning and accepts any
     * number.
     */
    private int IsEditable;
    /**
     * The potentials are boxed Doubles, so unlike the int fields they can be null, which keeps
     * "not provided" distinct from 0.0. Unboxing a null one into a double throws
     * NullPointerException.
     */
    private Double RetailerTotalPotential;
    private Double RetailerMMXPotential;
    /**
     * This field is package-private rather than private, so classes in this package can read or
     * replace the list without going through the accessors. It is null until set.
     */
    ArrayList<ParentMapping> MappedPartners;


    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public String getContactPersonName() {
        return ContactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        ContactPersonName = contactPersonName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int countryID) {
        CountryID = countryID;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public int getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(int districtID) {
        DistrictID = districtID;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getGSTNo() {
        return GSTNo;
    }

    public void setGSTNo(String GSTNo) {
        this.GSTNo = GSTNo;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public String getPanNo() {
        return PanNo;
    }

    public void setPanNo(String panNo) {
        PanNo = panNo;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getStateID() {
        return StateID;
    }

    public void setStateID(int stateID) {
        StateID = stateID;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getTehsil() {
        return Tehsil;
    }

    public void setTehsil(String tehsil) {
        Tehsil = tehsil;
    }

    public int getTehsilID() {
        return TehsilID;
    }

    public void setTehsilID(int tehsilID) {
        TehsilID = tehsilID;
    }

    public String getTown() {
        return Town;
    }

    public void setTown(String town) {
        Town = town;
    }

    public int getTownID() {
        return TownID;
    }

    public void setTownID(int townID) {
        TownID = townID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getIsEditable() {
        return IsEditable;
    }

    public void setIsEditable(int isEditable) {
        IsEditable = isEditable;
    }

    public Double getRetailerTotalPotential() {
        return RetailerTotalPotential;
    }

    public void setRetailerTotalPotential(Double retailerTotalPotential) {
        RetailerTotalPotential = retailerTotalPotential;
    }

    public Double getRetailerMMXPotential() {
        return RetailerMMXPotential;
    }

    public void setRetailerMMXPotential(Double retailerMMXPotential) {
        RetailerMMXPotential = retailerMMXPotential;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public ArrayList<ParentMapping> getMappedPartners() {
        return MappedPartners;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setMappedPartners(ArrayList<ParentMapping> mappedPartners) {
        MappedPartners = mappedPartners;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }
}
