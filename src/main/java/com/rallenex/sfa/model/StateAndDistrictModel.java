/*
 * Pairs a district's ID and name with its state's ID and name, and can be written with Java
 * serialization.
 */
package com.rallenex.sfa.model;

import java.io.Serializable;

public class StateAndDistrictModel implements Serializable {

	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
	 * removing or retyping a field therefore makes earlier serialized copies unreadable.
	 */
	private int DistrictID;
    private String DistrictName;
    private int StateID;
    private String StateName;




    public int getDistrictID() {
        return DistrictID;
    }
    
    public void setDistrictID(int districtID) {
        this.DistrictID = districtID;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        this.DistrictName = districtName;
    }

    public int getStateID() {
        return StateID;
    }

    public void setStateID(int stateID) {
        this.StateID = stateID;
    }

   
	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

    
}
