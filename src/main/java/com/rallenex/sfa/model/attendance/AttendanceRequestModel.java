/*
 * Carries one attendance or market-visit submission to the Attendance/Attendance call. Callers
 * fill it only through the setters, Gson writes each field under its SerializedName key, and
 * toString gives a short line for the log; no getter reads the values back.
 */
package com.rallenex.sfa.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Attendance/Attendance. Dates are dd/MM/yyyy; Image is the base64 photo (attendance
 * screen) or the upper-cased file name of the uploaded photo (market visit). StoreID is null for a
 * meeting and "-2" for "Other"; Gson leaves null values out.
 */
public class AttendanceRequestModel {

    @SerializedName("AttendanceType")
    @Expose
    private String attendanceType;
    /**
     * UserID is a primitive int, so if setUserID is never called the body still carries UserID as
     * 0, while unset String fields stay null.
     */
    @SerializedName("UserID")
    @Expose
    private int userID;
    @SerializedName("CreatedBy")
    @Expose
    private int createdBy;
    @SerializedName("ModifiedBy")
    @Expose
    private int modifiedBy;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("ModifiedDate")
    @Expose
    private String modifiedDate;
    @SerializedName("AttendanceDate")
    @Expose
    private String attendanceDate;
    @SerializedName("Image")
    @Expose
    private String image;
    /**
     * Gson writes this exact key, Lattitude with two t's, so changing the annotation changes the
     * JSON the server receives.
     */
    @SerializedName("Lattitude")
    @Expose
    private String lattitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    /**
     * LacID, CellID, MCC and MNC are held as text, so their format is whatever the caller sets,
     * and they go out as JSON strings, not numbers.
     */
    @SerializedName("LacID")
    @Expose
    private String lacID;
    @SerializedName("CellID")
    @Expose
    private String cellID;
    @SerializedName("MCC")
    @Expose
    private String mCC;
    @SerializedName("MNC")
    @Expose
    private String mNC;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("StoreID")
    @Expose
    private String storeID;
    /**
     * Like UserID, MeetingLocation is an int, so it is sent as 0 whenever setMeetingLocation is
     * not called.
     */
    @SerializedName("MeetingLocation")
    @Expose
    private int meetingLocation;

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLacID(String lacID) {
        this.lacID = lacID;
    }

    public void setCellID(String cellID) {
        this.cellID = cellID;
    }

    public void setmCC(String mCC) {
        this.mCC = mCC;
    }

    public void setmNC(String mNC) {
        this.mNC = mNC;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public void setMeetingLocation(int meetingLocation) {
        this.meetingLocation = meetingLocation;
    }

    /**
     * For the log only: the image is given by its length, since it may be a large base64 string.
     */
    @Override
    public String toString() {
        // CreatedBy, ModifiedBy, CreatedDate and ModifiedDate are left out, and each String value
        // sits in single quotes, so an unset one prints as 'null'. A 40000-character base64 image
        // prints as Image=40000 chars.
        return "AttendanceRequestModel{" +
                "AttendanceType='" + attendanceType + '\'' +
                ", UserID=" + userID +
                ", AttendanceDate='" + attendanceDate + '\'' +
                ", Image=" + (image == null ? "null" : image.length() + " chars") +
                ", Lattitude='" + lattitude + '\'' +
                ", Longitude='" + longitude + '\'' +
                ", LacID='" + lacID + '\'' +
                ", CellID='" + cellID + '\'' +
                ", MCC='" + mCC + '\'' +
                ", MNC='" + mNC + '\'' +
                ", Remarks='" + remarks + '\'' +
                ", StoreID='" + storeID + '\'' +
                ", MeetingLocation=" + meetingLocation +
                '}';
    }
}
