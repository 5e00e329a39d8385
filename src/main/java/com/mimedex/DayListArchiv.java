/*
 * Holds a single date string and shows it unchanged as its text form.
 */
package com.mimedex;

public class DayListArchiv {

    String datevalue = null;

    public DayListArchiv(String datevalue){
        this.datevalue=datevalue;
    }

    public String getdatevalue() {
        return datevalue;
    }

    public void setdatevalue(String datevalue) {
        this.datevalue = datevalue;
    }

    @Override
    public String toString(){
        // Returns null itself when datevalue is null.
        return datevalue;
    }

}
