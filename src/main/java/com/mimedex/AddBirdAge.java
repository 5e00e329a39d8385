/*
 * Holds one list entry as two strings, ngid and xmlvalue, with getters and setters; toString joins
 * them with one space, and the age filter searches that joined text.
 */
package com.mimedex;

//Zum Darstellen der Listviewwerte
public class AddBirdAge {
    
	String ngid = null;
    String xmlvalue = null;
    
    public AddBirdAge(String ngid, String xmlvalue) {
    	super();
        this.ngid = ngid;
        this.xmlvalue = xmlvalue;
        
    }
    public String getngid() {
        return ngid;
    }
    public void setngid(String ngid) {
        this.ngid = ngid;
    }
    public String getxmlvalue() {
        return xmlvalue;
    }
    public void setxmlvalue(String xmlvalue) {
        this.xmlvalue = xmlvalue;
    }
    /**
     * Example: ngid "3" and xmlvalue "Adult" give "3 Adult"; a null field appears as the text
     * "null".
     */
    public String toString() {
	      return ngid + " " + xmlvalue;
    }
 
}
