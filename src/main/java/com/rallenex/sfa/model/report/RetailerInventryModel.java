/*
 * Per-store inventory summary: one store code plus ten int counters. No counter is derived from
 * another, and each is read and written only through its own accessor pair.
 */
package com.rallenex.sfa.model.report;

import java.io.Serializable;

public class RetailerInventryModel implements Serializable {
    private String StoreCode;
    /**
     * Each int counter defaults to 0, so an unset counter cannot be told apart from a real zero.
     */
    private int Activated;
    private int DuplicateIMEI;
    private int IMEICombinationMismatch;
    private int NonMMXQty;
    private int NotBilledToSD;
    /**
     * The totals are stored independently. Nothing here computes them or checks, for instance,
     * that approved plus rejected equals uploaded.
     */
    private int TotApprovedQty;
    private int TotRejectedQty;
    private int TotUploadedQty;
    private int UploadedByAnother;
    private int UploadedByYou;

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public int getActivated() {
        return Activated;
    }

    public void setActivated(int activated) {
        Activated = activated;
    }

    public int getDuplicateIMEI() {
        return DuplicateIMEI;
    }

    public void setDuplicateIMEI(int duplicateIMEI) {
        DuplicateIMEI = duplicateIMEI;
    }

    public int getNonMMXQty() {
        return NonMMXQty;
    }

    public void setNonMMXQty(int nonMMXQty) {
        NonMMXQty = nonMMXQty;
    }

    public int getNotBilledToSD() {
        return NotBilledToSD;
    }

    public void setNotBilledToSD(int notBilledToSD) {
        NotBilledToSD = notBilledToSD;
    }

    public int getTotApprovedQty() {
        return TotApprovedQty;
    }

    public void setTotApprovedQty(int totApprovedQty) {
        TotApprovedQty = totApprovedQty;
    }

    public int getTotRejectedQty() {
        return TotRejectedQty;
    }

    public void setTotRejectedQty(int totRejectedQty) {
        TotRejectedQty = totRejectedQty;
    }

    public int getTotUploadedQty() {
        return TotUploadedQty;
    }

    public void setTotUploadedQty(int totUploadedQty) {
        TotUploadedQty = totUploadedQty;
    }

    public int getUploadedByAnother() {
        return UploadedByAnother;
    }

    public void setUploadedByAnother(int uploadedByAnother) {
        UploadedByAnother = uploadedByAnother;
    }

    public int getUploadedByYou() {
        return UploadedByYou;
    }

    public void setUploadedByYou(int uploadedByYou) {
        UploadedByYou = uploadedByYou;
    }

    /**
     * These accessors come last even though the field is declared third; the order has no effect.
     */
    public int getIMEICombinationMismatch() {
        return IMEICombinationMismatch;
    }

    public void setIMEICombinationMismatch(int imeiCombinationMismatch) {
        IMEICombinationMismatch = imeiCombinationMismatch;
    }
}
