package com.rallenex.sfa.model.report;

import java.util.ArrayList;

/**
 * Reply of GetSalesVisitorInformation: {"Flag":1,"Message":"","Result":[VisitorDetailsModel]}.
 * The result is an ArrayList so it can be put in an Intent as it is.
 */
public class VisitorDetailsResult {

    private int Flag;
    private String Message;
    private ArrayList<VisitorDetailsModel> Result;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<VisitorDetailsModel> getResult() {
        return Result;
    }
}
