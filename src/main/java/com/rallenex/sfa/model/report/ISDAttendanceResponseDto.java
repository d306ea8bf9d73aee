package com.rallenex.sfa.model.report;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the ISD attendance report: {"Name":"...","ISDCode":"ISD01","Attendance":"P"}.
 * All values are text, as they go straight into TextViews.
 */
public class ISDAttendanceResponseDto {

    @SerializedName("Name")
    private String name;
    @SerializedName("ISDCode")
    private String isdCode;
    @SerializedName("Attendance")
    private String attendance;

    public String getName() {
        return name;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public String getAttendance() {
        return attendance;
    }
}
