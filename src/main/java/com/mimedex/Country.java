/*
 * Holds an id, a value and an art group as plain strings, each readable and replaceable through
 * its getter and setter.
 */
package com.mimedex;

public class Country {
	String	ngid = null;
    String  ngvalue = null;
    String  artgroup = null;
    
    public Country(String sngid,String sngvalue,String sartgroup) {
         this.ngid 	 	= sngid;
         this.ngvalue	= sngvalue;
         this.artgroup	= sartgroup;
    }
    
    public String getngid() {
        return ngid;
    }
 
    public void setngid(String sngid) {
        this.ngid = sngid;
    }
 
    public String getngvalue() {
        return ngvalue;
    }
 
    public void setngvalue(String sngvalue) {
        this.ngvalue = sngvalue;
    }
    
    public String getartgroup() {
        return artgroup;
    }
 
    public void setartgroup(String sartgroup) {
        this.artgroup = sartgroup;
    }
    
    @Override
    public String toString() {
        // Joins the three fields with single spaces, so ("5", "x", "A") gives "5 x A"; a null
        // field appears as "null".
        return ngid + " " + ngvalue + " " + artgroup;
    }
}
