/*
 * Holds a user's hierarchy string, name, user name and numeric user ID.
 */
package com.rallenex.sfa.model;

public class TSMHierarchyModel {
	
	private String Hir;
	private String Name;
	private String UserName;
	private int UserId;
	
	public String getHir() {
		return Hir;
	}
	public void setHir(String hir) {
		Hir = hir;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	/**
	 * These accessors spell the name UserID while the field is UserId, so field-based
	 * serialization uses the key UserId and bean-style tools see a property named userID.
	 */
	public int getUserID() {
		return UserId;
	}
	public void setUserID(int userID) {
		UserId = userID;
	} 
	

}
