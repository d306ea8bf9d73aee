package com.rallenex.sfa.model;

import java.util.ArrayList;

/**
 * Reply of GetRetailerInfoAndGeoDetails with StoreID 0: the user's retailer list,
 * {"result":[{"StoreCodeAndName":"...","StoreID":1}]}.
 */
public class RetailerResponse {

    private ArrayList<Retailer> result;

    public ArrayList<Retailer> getResult() {
        return result;
    }
}
