/*
 * Holds attendLimit and attendUnit as strings, with no parsing or range check on either.
 */
package com.bellelor.android.superkfc.vo;

public class GameDraw41 {

	private String attendLimit;
	private String attendUnit;
	
	public String getAttendLimit() {
		return attendLimit;
	}
	public void setAttendLimit(String attendLimit) {
		this.attendLimit = attendLimit;
	}
	public String getAttendUnit() {
		return attendUnit;
	}
	public void setAttendUnit(String attendUnit) {
		this.attendUnit = attendUnit;
	}
	
	/**
	 * Prints both fields, so a limit of 3 with unit X appears as attendLimit=3,attendUnit=X.
	 */
	@Override
	public String toString() {
		return "GameDraw41 [attendLimit="+attendLimit+",attendUnit="+attendUnit+"]";
	}

}
