/*
 * Holds one list row as two strings, a display value and an id. toString returns the display
 * value, so an ArrayAdapter shows that text by default.
 */
package com.mimedex;

public class SettingsKuerzel {

	String rowselection = null;
	String rowselectionid = null;

	public SettingsKuerzel(String rowselection, String rowselectionid) {

		this.rowselection = rowselection;
		this.rowselectionid = rowselectionid;

	}

	public String getrowselection() {
		return rowselection;
	}
	public void setrowselection(String rowselection) {
		this.rowselection = rowselection;
	}

	public String getrowselectionid() {
		return rowselectionid;
	}
	public void setrowselectionid(String rowselectionid) {
		this.rowselectionid = rowselectionid;
	}

	@Override
	public String toString() {
		return rowselection;
	}

}
