/*
 * Holds one store visit record as four Strings.
 */
package com.rallenex.sfa.model.report;

import java.io.Serializable;

public class VisitorDetailsModel implements Serializable {

    /**
     * All four are declared in one statement, and VisitDate is plain text that nothing here
     * parses.
     */
    private String StoreName, VisitDate, VisitorName, VisitorPosition;

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getVisitorName() {
        return VisitorName;
    }

    public void setVisitorName(String visitorName) {
        VisitorName = visitorName;
    }

    public String getVisitorPosition() {
        return VisitorPosition;
    }

    public void setVisitorPosition(String visitorPosition) {
        VisitorPosition = visitorPosition;
    }
}
