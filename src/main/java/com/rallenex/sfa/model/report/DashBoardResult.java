package com.rallenex.sfa.model.report;

import java.util.ArrayList;

/**
 * Reply of GetSalesStoreVisitDashboard: {"Flag":1,"Message":"","Result":[DashBoardResultModel]}.
 * The result is an ArrayList so it can be put in an Intent as it is.
 */
public class DashBoardResult {

    private int Flag;
    private String Message;
    private ArrayList<DashBoardResultModel> Result;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<DashBoardResultModel> getResult() {
        return Result;
    }
}
