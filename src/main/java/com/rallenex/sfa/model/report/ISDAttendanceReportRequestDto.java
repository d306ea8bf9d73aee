/*
 * Holds the user and date range of an ISD attendance report request; Gson writes the fields under
 * their SerializedName keys.
 */
package com.rallenex.sfa.model.report;

import com.google.gson.annotations.SerializedName;

/**
 * Body of GetAttendanceISDUsers: {"UserId":1,"FromDate":"","ToDate":""}.
 */
public class ISDAttendanceReportRequestDto {

    @SerializedName("UserId")
    private int userId;
    /**
     * The dates are plain text and this class checks no format; an unset date stays null.
     */
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("ToDate")
    private String toDate;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
