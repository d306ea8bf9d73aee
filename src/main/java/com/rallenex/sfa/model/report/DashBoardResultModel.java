/*
 * One dated dashboard row whose category values are all kept as Strings. It is Serializable so
 * rows can travel where Java serialization is needed.
 */
package com.rallenex.sfa.model.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashBoardResultModel implements Serializable {
    @SerializedName("Date")
    @Expose(deserialize = false)
    private String date;

    @SerializedName("RT")
    @Expose(deserialize = false)
    private String rt;

    @SerializedName("RDS")
    @Expose(deserialize = false)
    private String rds;

    @SerializedName("SD")
    @Expose(deserialize = false)
    private String sd;

    @SerializedName("MD")
    @Expose(deserialize = false)
    private String md;

    /**
     * The JSON key "Other" maps to a field named others.
     */
    @SerializedName("Other")
    @Expose(deserialize = false)
    private String others;

    @SerializedName("RetailerUpdate")
    @Expose(deserialize = false)
    private String retailerUpdate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRds() {
        return rds;
    }

    public void setRds(String rds) {
        this.rds = rds;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getRetailerUpdate() {
        return retailerUpdate;
    }

    public void setRetailerUpdate(String retailerUpdate) {
        this.retailerUpdate = retailerUpdate;
    }
}
