/*
 * Holds one record with two IMEI number strings, an invoice date, who inserted it, a store code,
 * upload flag and type values, a card serial number and image data. All are plain fields with no
 * checks between them. Dates and image content are kept as text, so their format is set entirely
 * by whoever fills them.
 */
package com.rallenex.sfa.model;

public class ServiceModel {
    private String IMEINumber1;
    private String IMEINumber2;
    /**
     * InvoiceDate is a String, so no date parsing or format check happens here, and sorting these
     * values compares text, not dates.
     */
    private String InvoiceDate;
    private String InsertedBy;
    private String StoreCode;
    private int id;
    private String  UploadFlag;
    private String  CardSerialNo;
    /**
     * SelloutUploadType is an int while UploadType below is a String. The two are stored
     * independently and nothing here keeps them consistent.
     */
    private int SelloutUploadType;
    /**
     * ImageData holds the image as one String, and this class does not fix its encoding.
     */
    private String ImageData;
    private String UploadType;

    public String getIMEINumber1() {
        return IMEINumber1;
    }

    public void setIMEINumber1(String IMEINumber1) {
        this.IMEINumber1 = IMEINumber1;
    }

    public String getIMEINumber2() {
        return IMEINumber2;
    }

    public void setIMEINumber2(String IMEINumber2) {
        this.IMEINumber2 = IMEINumber2;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.InvoiceDate = invoiceDate;
    }

    public String getInsertedBy() {
        return InsertedBy;
    }

    public void setInsertedBy(String insertedBy) {
        this.InsertedBy = insertedBy;
    }

    public String getStoreCode() {
        return this.StoreCode;
    }

    public void setStoreCode(String storeCode) {
        this.StoreCode = storeCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUploadFlag() {
        return UploadFlag;
    }

    public void setUploadFlag(String uploadFlag) {
        UploadFlag = uploadFlag;
    }

    public String getCardSerialNo() {
        return CardSerialNo;
    }

    public void setCardSerialNo(String cardSerialNo) {
        CardSerialNo = cardSerialNo;
    }

    public int getSelloutUploadType() {
        return SelloutUploadType;
    }

    public void setSelloutUploadType(int selloutUploadType) {
        SelloutUploadType = selloutUploadType;
    }

    public String getImageData() {
        return ImageData;
    }

    public void setImageData(String imageData) {
        ImageData = imageData;
    }

    public String getUploadType() {
        return UploadType;
    }

    public void setUploadType(String uploadType) {
        UploadType = uploadType;
    }
}
