/*
 * Gson model for the dashboard response: four lists of ValueModel, each bound to the exact JSON
 * key in its SerializedName. Getters return the stored lists as they are, and a key absent from
 * the JSON leaves its list null. Being Serializable lets it travel in a Bundle.
 */
package com.rallenex.sfa.ui.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DashboardModel implements Serializable {

    @SerializedName("ActivationLandingPage_Visibility")
    private ArrayList<ValueModel> activatedList;

    @SerializedName("PurchaseLandingPage_Visibility")
    private ArrayList<ValueModel> purchaseList;

    @SerializedName("RecievedLandingPage_Visibility")
    private ArrayList<ValueModel> receivedList;

    @SerializedName("SelloutLandingPage_Visibility")
    private ArrayList<ValueModel> selloutList;

    public ArrayList<ValueModel> getActivatedList() {
        return activatedList;
    }

    public ArrayList<ValueModel> getPurchaseList() {
        return purchaseList;
    }

    public ArrayList<ValueModel> getReceivedList() {
        return receivedList;
    }

    public ArrayList<ValueModel> getSelloutList() {
        return selloutList;
    }
}
