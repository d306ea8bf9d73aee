package com.rallenex.sfa.model.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One scanned phone in the ModelList of SaveUploadedSRMSaleInData and
 * SaveSRMUploadedDataByUsingEscFlag: {"IMEI1":"...","IMEI2":"...","RetailerCode":"...",
 * "FilePath":"..."}. FilePath carries the base64 image data of the scan, not a path.
 */
public class ImeiSellInModel {

    @SerializedName("IMEI1")
    @Expose
    private String iMEI1;
    @SerializedName("IMEI2")
    @Expose
    private String iMEI2;
    @SerializedName("RetailerCode")
    @Expose
    private String retailerCode;
    @SerializedName("FilePath")
    @Expose
    private String filePath;

    public void setiMEI1(String iMEI1) {
        this.iMEI1 = iMEI1;
    }

    public void setiMEI2(String iMEI2) {
        this.iMEI2 = iMEI2;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
