/*
 * One inventory line with IMEI, model number, remarks, store code and an escalated flag. It has a
 * readable toString and implements Serializable.
 */
package com.rallenex.sfa.model.report;

import java.io.Serializable;

public class RetailerInventoryResultDetailModel implements Serializable {
    private String IMEINumber1;
    private String ModelNo;
    private String Remarks;
    private String StoreCode;
    /**
     * Defaults to false. The getter is getEscalated rather than isEscalated.
     */
    private boolean escalated;

    public String getIMEINumber1() {
        return IMEINumber1;
    }

    public void setIMEINumber1(String IMEINumber1) {
        this.IMEINumber1 = IMEINumber1;
    }

    public String getModelNo() {
        return ModelNo;
    }

    public void setModelNo(String modelNo) {
        ModelNo = modelNo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public boolean getEscalated() {
        return escalated;
    }

    public void setEscalated(boolean escalated) {
        this.escalated = escalated;
    }

    /**
     * Quotes each string field and prints null fields as 'null'. For example, a fresh instance
     * renders as IMEINumber1='null', ModelNo='null', Remarks='null', StoreCode='null',
     * escalated=false inside the braces.
     */
    @Override
    public String toString() {
        return "RetailerInventoryResultDetailModel{" +
                "IMEINumber1='" + IMEINumber1 + '\'' +
                ", ModelNo='" + ModelNo + '\'' +
                ", Remarks='" + Remarks + '\'' +
                ", StoreCode='" + StoreCode + '\'' +
                ", escalated=" + escalated +
                '}';
    }
}
