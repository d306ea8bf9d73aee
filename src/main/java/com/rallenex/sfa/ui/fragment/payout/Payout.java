/*
 * Holds one payout record as a plain bean with a getter and setter for each field, every value
 * kept as a String. The adapter and fragment in this package read these values for display,
 * parsing the payout figure as a double and the volume as an int.
 */
package com.rallenex.sfa.ui.fragment.payout;

public class Payout {
    /**
     * Null or empty payout and volume values are shown blank by the adapter and skipped when the
     * fragment adds up totals.
     */
    private String MonthYear, Payout, RTCode, SchemeName, Slab,
            UTRCode, Vol, PaidDate, TDSAmt;

    public String getMonthYear() {
        return MonthYear;
    }

    public void setMonthYear(String monthYear) {
        MonthYear = monthYear;
    }

    public String getPayout() {
        return Payout;
    }

    public void setPayout(String payout) {
        Payout = payout;
    }

    public String getRTCode() {
        return RTCode;
    }

    public void setRTCode(String rtCode) {
        RTCode = rtCode;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public void setSchemeName(String schemeName) {
        SchemeName = schemeName;
    }

    public String getSlab() {
        return Slab;
    }

    public void setSlab(String slab) {
        Slab = slab;
    }

    public String getUTRCode() {
        return UTRCode;
    }

    public void setUTRCode(String utrCode) {
        UTRCode = utrCode;
    }

    public String getVol() {
        return Vol;
    }

    public void setVol(String vol) {
        Vol = vol;
    }

    public String getPaidDate() {
        return PaidDate;
    }

    public void setPaidDate(String paidDate) {
        PaidDate = paidDate;
    }

    public String getTDSAmt() {
        return TDSAmt;
    }

    public void setTDSAmt(String tdsAmt) {
        TDSAmt = tdsAmt;
    }
}
