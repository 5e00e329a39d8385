package com.mimedex;

/**
 * One row of the road and house number lists: id, shown value and a second text (district of a
 * road, road of a house number).
 */
public class Road {
	String ngid = null;
	String ngvalue = null;
	String artgroup = null;

	public Road(String sngid, String sngvalue, String sartgroup) {
		this.ngid = sngid;
		this.ngvalue = sngvalue;
		this.artgroup = sartgroup;
	}

	public String getngid() {
		return ngid;
	}

	public String getngvalue() {
		return ngvalue;
	}

	public String getartgroup() {
		return artgroup;
	}

	@Override
	public String toString() {
		// The list filter searches this text, so all three fields are in it.
		return ngid + " " + ngvalue + " " + artgroup;
	}
}
