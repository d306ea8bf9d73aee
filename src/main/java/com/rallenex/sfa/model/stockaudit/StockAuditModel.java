/*
 * Mutable holder for one stock audit entry: an int id plus SD code, two IMEI values, image data
 * and box id, all kept as Strings with no validation, so any of them may be null or empty.
 */
package com.rallenex.sfa.model.stockaudit;

public class StockAuditModel {


    /**
     * Defaults to 0 until setId is called, while every String field defaults to null.
     */
    private int id;
    private String SDCode;
    private String IMEI1;
    private String IMEI2;
    private String IMEIImageData;
    private String ByBoxId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSDCode() {
        return SDCode;
    }

    public void setSDCode(String SDCode) {
        this.SDCode = SDCode;
    }

    public String getIMEI1() {
        return IMEI1;
    }

    public void setIMEI1(String IMEI1) {
        this.IMEI1 = IMEI1;
    }

    public String getIMEI2() {
        return IMEI2;
    }

    public void setIMEI2(String IMEI2) {
        this.IMEI2 = IMEI2;
    }

    public String getIMEIImageData() {
        return IMEIImageData;
    }

    public void setIMEIImageData(String IMEIImageData) {
        this.IMEIImageData = IMEIImageData;
    }

    public String getByBoxId() {
        return ByBoxId;
    }

    public void setByBoxId(String byBoxId) {
        ByBoxId = byBoxId;
    }
}
