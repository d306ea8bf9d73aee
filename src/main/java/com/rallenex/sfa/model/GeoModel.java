/*
 * Holds one geography entry of three int values and two name strings, each with a plain getter and
 * setter, plus a toString that lists all five in declaration order.
 */
package com.rallenex.sfa.model;

public class GeoModel {

    private int Flag;
    private int GeoID;
    private String GeoName;
    private String Name;
    /**
     * An int rather than a boolean, so any nonzero test is left to callers; it is 0 until set.
     */
    private int IsAadharReq;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public int getGeoID() {
        return GeoID;
    }

    public void setGeoID(int geoID) {
        GeoID = geoID;
    }

    public String getGeoName() {
        return GeoName;
    }

    public void setGeoName(String geoName) {
        GeoName = geoName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIsAadharReq() {
        return IsAadharReq;
    }

    public void setIsAadharReq(int isAadharReq) {
        IsAadharReq = isAadharReq;
    }

    /**
     * Strings are wrapped in single quotes and ints printed bare, e.g. GeoModel{Flag=1, GeoID=5,
     * GeoName='X', Name='Y', IsAadharReq=0}; a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "GeoModel{" +
                "Flag=" + Flag +
                ", GeoID=" + GeoID +
                ", GeoName='" + GeoName + '\'' +
                ", Name='" + Name + '\'' +
                ", IsAadharReq=" + IsAadharReq +
                '}';
    }
}
