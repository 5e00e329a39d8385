/*
 * Holds one row of values as 58 String fields, filled positionally by a single constructor and
 * then read or replaced through one plain getter and setter per field. Nothing is parsed, checked
 * or converted: each value stays the string it was given, and null is accepted everywhere. Forty
 * fields form four parallel slots suffixed 0 to 3, each ending with a rowartanm field, with twelve
 * unsuffixed fields before them and six after. toString joins every field with spaces in
 * declaration order, giving a one-line dump of the whole row.
 */
package com.mimedex;

/**
 * Mutable row holder that does not override equals or hashCode, so two instances with identical
 * field values still count as different objects in comparisons and hash-based collections.
 */
public class DayList {
    /**
     * Fields have package access and start as null. Code in com.mimedex can read or overwrite
     * them directly, so the setters are not the only way this row's state changes.
     */
    String rowtabid = null;
    String rowrecordsetid = null;
    /**
     * rowdatetime and rowshowtime are two independent strings; setting one never updates the
     * other, and no date or time format is enforced.
     */
    String rowdatetime = null;
    String rowshowtime = null;
    String rowselection = null;
    String rowselectionid = null;
    String rowselectionlist = null;
    String rowwhichapp = null;
    /**
     * rowgps and the three fields after it are strings, not numbers; no parsing or range check
     * happens anywhere in this class, so a malformed value is kept and printed unchanged.
     */
    String rowgps = null;
    String rowgpslon = null;
    String rowgpsalt = null;
    String rowgpsacc = null;
    /**
     * Slot 0 starts here. It has rowmengeart and rowmenge where slots 1 to 3 have rowanzartN and
     * rowanzN, and otherwise the four slots hold the same kinds of field in the same order, so
     * code that builds field or accessor names from a slot number cannot reach those two for slot
     * 0.
     */
    String rowtotfund0 = null;
    String rowmengeart = null;
    String rowmenge = null;
    String rowselectionage0 = null;
    String rowselectionageid0 = null;
    String rowselectiongenus0 = null;
    String rowselectiongenusid0 = null;
    String rowselectionwhat0 = null;
    String rowselectionwhatid0 = null;
    String rowartanm0 = null;
    /**
     * Slot 1; slots 2 and 3 repeat this same ten-field layout with their own suffix.
     */
    String rowtotfund1 = null;
    String rowanzart1 = null;
    String rowanz1 = null;
    String rowselectionage1 = null;
    String rowselectionageid1 = null;
    String rowselectiongenus1 = null;
    String rowselectiongenusid1 = null;
    String rowselectionwhat1 = null;
    String rowselectionwhatid1 = null;
    String rowartanm1 = null;
    String rowtotfund2 = null;
    String rowanzart2 = null;
    String rowanz2 = null;
    String rowselectionage2 = null;
    String rowselectionageid2 = null;
    String rowselectiongenus2 = null;
    String rowselectiongenusid2 = null;
    String rowselectionwhat2 = null;
    String rowselectionwhatid2 = null;
    String rowartanm2 = null;
    String rowtotfund3 = null;
    String rowanzart3 = null;
    String rowanz3 = null;
    String rowselectionage3 = null;
    String rowselectionageid3 = null;
    String rowselectiongenus3 = null;
    String rowselectiongenusid3 = null;
    String rowselectionwhat3 = null;
    String rowselectionwhatid3 = null;
    String rowartanm3 = null;
    String rowextraTextfromGPS = null;
    /**
     * rowartanm has no slot suffix and is separate from rowartanm0 to rowartanm3; nothing in this
     * class links it to them or derives it from them.
     */
    String rowartanm = null;
    /**
     * These last four fields are stored as Strings like the rest, with no boolean parsing here, so
     * any true or false reading of them happens in the code that uses them.
     */
    String rowsendtobirdersms = null;
    String rowsendtonaturgucker = null;
    String rowsendtowiff = null;
    String rowsendtobirdersmscheck = null;

    /**
     * Assigns each argument to the field of the same name, in declaration order. Because all 58
     * parameters are String, passing two values in swapped positions compiles and runs without
     * error and only shows up later as wrong data; counting positions against the field list is
     * the only check. No argument is validated or defaulted, so a null argument leaves that field
     * null, the same as its initializer.
     */
    public DayList(String rowtabid, String rowrecordsetid, String rowdatetime, String rowshowtime, String rowselection, String rowselectionid, String rowselectionlist, String rowwhichapp, String rowgps, String rowgpslon, String rowgpsalt, String rowgpsacc, String rowtotfund0, String rowmengeart, String rowmenge, String rowselectionage0, String rowselectionageid0, String rowselectiongenus0, String rowselectiongenusid0, String rowselectionwhat0, String rowselectionwhatid0, String rowartanm0, String rowtotfund1, String rowanzart1, String rowanz1, String rowselectionage1, String rowselectionageid1, String rowselectiongenus1, String rowselectiongenusid1, String rowselectionwhat1, String rowselectionwhatid1, String rowartanm1, String rowtotfund2, String rowanzart2, String rowanz2, String rowselectionage2, String rowselectionageid2, String rowselectiongenus2, String rowselectiongenusid2, String rowselectionwhat2, String rowselectionwhatid2, String rowartanm2, String rowtotfund3, String rowanzart3, String rowanz3, String rowselectionage3, String rowselectionageid3, String rowselectiongenus3, String rowselectiongenusid3, String rowselectionwhat3, String rowselectionwhatid3, String rowartanm3, String rowextraTextfromGPS, String rowartanm, String rowsendtobirdersms, String rowsendtonaturgucker, String rowsendtowiff, String rowsendtobirdersmscheck) {
        this.rowtabid=rowtabid;
        this.rowrecordsetid = rowrecordsetid;
        this.rowdatetime=rowdatetime;
        this.rowshowtime=rowshowtime;
        this.rowselection = rowselection;
        this.rowselectionid = rowselectionid;
        this.rowselectionlist=rowselectionlist;
        this.rowwhichapp=rowwhichapp;
        this.rowgps=rowgps;
        this.rowgpslon=rowgpslon;
        this.rowgpsalt=rowgpsalt;
        this.rowgpsacc=rowgpsacc;
        this.rowtotfund0=rowtotfund0;
        this.rowmengeart=rowmengeart;
        this.rowmenge=rowmenge;
        this.rowselectionage0=rowselectionage0;
        this.rowselectionageid0=rowselectionageid0;
        this.rowselectiongenus0=rowselectiongenus0;
        this.rowselectiongenusid0=rowselectiongenusid0;
        this.rowselectionwhat0=rowselectionwhat0;
        this.rowselectionwhatid0=rowselectionwhatid0;
        this.rowartanm0=rowartanm0;
        this.rowtotfund1=rowtotfund1;
        this.rowanzart1=rowanzart1;
        this.rowanz1=rowanz1;
        this.rowselectionage1=rowselectionage1;
        this.rowselectionageid1=rowselectionageid1;
        this.rowselectiongenus1=rowselectiongenus1;
        this.rowselectiongenusid1=rowselectiongenusid1;
        this.rowselectionwhat1=rowselectionwhat1;
        this.rowselectionwhatid1=rowselectionwhatid1;
        this.rowartanm1=rowartanm1;
        this.rowtotfund2=rowtotfund2;
        this.rowanzart2=rowanzart2;
        this.rowanz2=rowanz2;
        this.rowselectionage2=rowselectionage2;
        this.rowselectionageid2=rowselectionageid2;
        this.rowselectiongenus2=rowselectiongenus2;
        this.rowselectiongenusid2=rowselectiongenusid2;
        this.rowselectionwhat2=rowselectionwhat2;
        this.rowselectionwhatid2=rowselectionwhatid2;
        this.rowartanm2=rowartanm2;
        this.rowtotfund3=rowtotfund3;
        this.rowanzart3=rowanzart3;
        this.rowanz3=rowanz3;
        this.rowselectionage3=rowselectionage3;
        this.rowselectionageid3=rowselectionageid3;
        this.rowselectiongenus3=rowselectiongenus3;
        this.rowselectiongenusid3=rowselectiongenusid3;
        this.rowselectionwhat3=rowselectionwhat3;
        this.rowselectionwhatid3=rowselectionwhatid3;
        this.rowartanm3=rowartanm3;
        this.rowextraTextfromGPS=rowextraTextfromGPS;
        this.rowartanm=rowartanm;
        this.rowsendtobirdersms=rowsendtobirdersms;
        this.rowsendtonaturgucker=rowsendtonaturgucker;
        this.rowsendtowiff=rowsendtowiff;
        this.rowsendtobirdersmscheck=rowsendtobirdersmscheck;
    }

    
    /**
     * Each accessor pair below only reads or replaces its one field, with no validation or
     * trimming; a null passed to a setter is stored as is and handed back by the getter.
     */
    public String getrowrecordsetid() {
        return rowrecordsetid;
    }
    public void setrowrecordsetid(String rowrecordsetid) {
        this.rowrecordsetid = rowrecordsetid;
    }

    public String getrowdatetime() {
        return rowdatetime;
    }
    public void setrowdatetime(String rowdatetime) {
        this.rowdatetime = rowdatetime;
    }

    public String getrowshowtime() {
        return rowshowtime;
    }
    public void setrowshowtime(String rowshowtime) {
        this.rowshowtime = rowshowtime;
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

    public String getrowselectionlist() {
        return rowselectionlist;
    }
    public void setrowselectionlist(String rowselectionlist) {
        this.rowselectionlist = rowselectionlist;
    }

    public String getrowwhichapp() {
        return rowwhichapp;
    }
    public void setrowwhichapp(String rowwhichapp) {
        this.rowwhichapp = rowwhichapp;
    }


    public String getrowgps() {
        return rowgps;
    }
    public void setrowgps(String rowgps) {
        this.rowgps = rowgps;
    }

    public String getrowgpslon() {
        return rowgpslon;
    }
    public void setrowgpslon(String rowgpslon) {
        this.rowgpslon = rowgpslon;
    }

    public String getrowgpsalt() {
        return rowgpsalt;
    }
    public void setrowgpsalt(String rowgpsalt) {
        this.rowgpsalt = rowgpsalt;
    }

    public String getrowgpsacc() {
        return rowgpsacc;
    }
    public void setrowgpsacc(String rowgpsacc) {
        this.rowgpsacc = rowgpsacc;
    }



    /**
     * Accessors for slot 0; the pair for rowartanm0 is not here but further down with the other
     * rowartanm accessors.
     */
    public String getrowtotfund0() {
        return rowtotfund0;
    }
    public void setrowtotfund0(String rowtotfund0) {
        this.rowtotfund0 = rowtotfund0;
    }
    public String getrowmengeart() {
        return rowmengeart;
    }
    public void setrowmengeart(String rowmengeart) {
        this.rowmengeart = rowmengeart;
    }
    public String getrowmenge() {
        return rowmenge;
    }
    public void setrowmenge(String rowmenge) {
        this.rowmenge = rowmenge;
    }


    public String getrowselectionage0() {
        return rowselectionage0;
    }
    public void setrowselectionage0(String rowselectionage0) {
        this.rowselectionage0 = rowselectionage0;
    }
    public String getrowselectionageid0() {
        return rowselectionageid0;
    }
    /**
     * Replacing one field never touches another, even within a slot, so keeping rowselectionage0
     * and rowselectionageid0 consistent with each other is up to the caller; the same holds for
     * every such pair in every slot.
     */
    public void setrowselectionageid0(String rowselectionageid0) {
        this.rowselectionageid0 = rowselectionageid0;
    }
    
    public String getrowselectiongenus0() {
        return rowselectiongenus0;
    }
    public void setrowselectiongenus0(String rowselectiongenus0) {
        this.rowselectiongenus0 = rowselectiongenus0;
    }
    public String getrowselectiongenusid0() {
        return rowselectiongenusid0;
    }
    public void setrowselectiongenusid0(String rowselectiongenusid0) {
        this.rowselectiongenusid0 = rowselectiongenusid0;
    }

    public String getrowselectionwhat0() {
        return rowselectionwhat0;
    }
    public void setrowselectionwhat0(String rowselectionwhat0) {
        this.rowselectionwhat0 = rowselectionwhat0;
    }
    public String getrowselectionwhatid0() {
        return rowselectionwhatid0;
    }
    public void setrowselectionwhatid0(String rowselectionwhatid0) {
        this.rowselectionwhatid0 = rowselectionwhatid0;
    }

    
    public String getrowtotfund1() {
        return rowtotfund1;
    }
    public void setrowtotfund1(String rowtotfund1) {
        this.rowtotfund1 = rowtotfund1;
    }    
    
    /**
     * No rowanzart0 or rowanz0 accessor exists; slot 0's counterparts are the rowmengeart and
     * rowmenge accessors.
     */
    public String getrowanzart1() {
        return rowanzart1;
    }
    public void setrowanzart1(String rowanzart1) {
        this.rowanzart1 = rowanzart1;
    }    
    
    public String getrowanz1() {
        return rowanz1;
    }
    public void setrowanz1(String rowanz1) {
        this.rowanz1 = rowanz1;
    }    

   
    public String getrowselectionage1() {
        return rowselectionage1;
    }
    public void setrowselectionage1(String rowselectionage1) {
        this.rowselectionage1 = rowselectionage1;
    }
    public String getrowselectionageid1() {
        return rowselectionageid1;
    }
    /**
     * The one-line setters in the rowselectionageid and rowselectiongenusid pairs of slots 1 to 3
     * behave exactly like the multi-line ones.
     */
    public void setrowselectionageid1(String rowselectionageid1) { this.rowselectionageid1 = rowselectionageid1; }
    
    public String getrowselectiongenus1() {
        return rowselectiongenus1;
    }
    public void setrowselectiongenus1(String rowselectiongenus1) {
        this.rowselectiongenus1 = rowselectiongenus1;
    }
    public String getrowselectiongenusid1() {
        return rowselectiongenusid1;
    }
    public void setrowselectiongenusid1(String rowselectiongenusid1) { this.rowselectiongenusid1 = rowselectiongenusid1; }

    public String getrowselectionwhat1() {
        return rowselectionwhat1;
    }
    public void setrowselectionwhat1(String rowselectionwhat1) {
        this.rowselectionwhat1 = rowselectionwhat1;
    }
    public String getrowselectionwhatid1() {
        return rowselectionwhatid1;
    }
    public void setrowselectionwhatid1(String rowselectionwhatid1) {
        this.rowselectionwhatid1 = rowselectionwhatid1;
    }

    
    public String getrowtotfund2() {
        return rowtotfund2;
    }
    public void setrowtotfund2(String rowtotfund2) {
        this.rowtotfund2 = rowtotfund2;
    }    
    
    public String getrowanzart2() {
        return rowanzart2;
    }
    public void setrowanzart2(String rowanzart2) {
        this.rowanzart2 = rowanzart2;
    }    
    
    public String getrowanz2() {
        return rowanz2;
    }
    public void setrowanz2(String rowanz2) {
        this.rowanz2 = rowanz2;
    }    

   
    public String getrowselectionage2() {
        return rowselectionage2;
    }
    public void setrowselectionage2(String rowselectionage2) {
        this.rowselectionage2 = rowselectionage2;
    }
    public String getrowselectionageid2() {
        return rowselectionageid2;
    }
    public void setrowselectionageid2(String rowselectionageid2) { this.rowselectionageid2 = rowselectionageid2; }
    
    public String getrowselectiongenus2() {
        return rowselectiongenus2;
    }
    public void setrowselectiongenus2(String rowselectiongenus2) {
        this.rowselectiongenus2 = rowselectiongenus2;
    }
    public String getrowselectiongenusid2() {
        return rowselectiongenusid2;
    }
    public void setrowselectiongenusid2(String rowselectiongenusid2) { this.rowselectiongenusid2 = rowselectiongenusid2; }

    public String getrowselectionwhat2() {
        return rowselectionwhat2;
    }
    public void setrowselectionwhat2(String rowselectionwhat2) {
        this.rowselectionwhat2 = rowselectionwhat2;
    }
    public String getrowselectionwhatid2() {
        return rowselectionwhatid2;
    }
    public void setrowselectionwhatid2(String rowselectionwhatid2) {
        this.rowselectionwhatid2 = rowselectionwhatid2;
    }


    /**
     * Slot 3 is the last slot; nothing here counts or indexes slots, so another slot would need
     * new fields, constructor parameters, accessors and toString terms.
     */
    public String getrowtotfund3() {
        return rowtotfund3;
    }
    public void setrowtotfund3(String rowtotfund3) {
        this.rowtotfund3 = rowtotfund3;
    }    
    
    public String getrowanzart3() {
        return rowanzart3;
    }
    public void setrowanzart3(String rowanzart3) {
        this.rowanzart3 = rowanzart3;
    }    
    
    public String getrowanz3() {
        return rowanz3;
    }
    public void setrowanz3(String rowanz3) {
        this.rowanz3 = rowanz3;
    }    

   
    public String getrowselectionage3() {
        return rowselectionage3;
    }
    public void setrowselectionage3(String rowselectionage3) {
        this.rowselectionage3 = rowselectionage3;
    }
    public String getrowselectionageid3() {
        return rowselectionageid3;
    }
    public void setrowselectionageid3(String rowselectionageid3) { this.rowselectionageid3 = rowselectionageid3; }
    
    public String getrowselectiongenus3() {
        return rowselectiongenus3;
    }
    public void setrowselectiongenus3(String rowselectiongenus3) {
        this.rowselectiongenus3 = rowselectiongenus3;
    }
    public String getrowselectiongenusid3() {
        return rowselectiongenusid3;
    }
    public void setrowselectiongenusid3(String rowselectiongenusid3) { this.rowselectiongenusid3 = rowselectiongenusid3; }

    public String getrowselectionwhat3() {
        return rowselectionwhat3;
    }
    public void setrowselectionwhat3(String rowselectionwhat3) {
        this.rowselectionwhat3 = rowselectionwhat3;
    }
    public String getrowselectionwhatid3() {
        return rowselectionwhatid3;
    }
    public void setrowselectionwhatid3(String rowselectionwhatid3) {
        this.rowselectionwhatid3 = rowselectionwhatid3;
    }
    
    /**
     * rowextraTextfromGPS is a plain stored value; nothing in this class fills it from the rowgps
     * fields.
     */
    public String getrowextraTextfromGPS() {
        return rowextraTextfromGPS;
    }
    public void setrowextraTextfromGPS(String rowextraTextfromGPS) {
        this.rowextraTextfromGPS = rowextraTextfromGPS;
    }


    /**
     * rowtabid's accessors sit here rather than first, so accessor order does not follow field
     * order; search by name when looking for a pair.
     */
    public String getrowtabid() {
        return rowtabid;
    }
    public void setrowtabid(String rowtabid) {
        this.rowtabid = rowtabid;
    }

    /**
     * Accessors for the four slot-suffixed rowartanm fields, followed by the unsuffixed rowartanm,
     * are grouped here instead of with their slots.
     */
    public String getrowartanm0() {
        return rowartanm0;
    }
    public void setrowartanm0(String rowartanm0) {
        this.rowartanm0 = rowartanm0;
    }

    public String getrowartanm1() {
        return rowartanm1;
    }
    public void setrowartanm1(String rowartanm1) {
        this.rowartanm1 = rowartanm1;
    }

    public String getrowartanm2() {
        return rowartanm2;
    }
    public void setrowartanm2(String rowartanm2) {
        this.rowartanm2 = rowartanm2;
    }

    public String getrowartanm3() {
        return rowartanm3;
    }
    public void setrowartanm3(String rowartanm3) {
        this.rowartanm3 = rowartanm3;
    }

    public String getrowartanm() {
        return rowartanm;
    }
    public void setrowartanm(String rowartanm) {
        this.rowartanm = rowartanm;
    }


    /**
     * The four rowsendto accessors pass plain text through; since each field starts null and every
     * setter accepts null, a caller that calls a method such as equals directly on a returned
     * value can hit a NullPointerException.
     */
    public String getrowsendtobirdersms() {
        return rowsendtobirdersms;
    }
    public void setrowsendtobirdersms(String rowsendtobirdersms) {
        this.rowsendtobirdersms = rowsendtobirdersms;
    }

    public String getrowsendtonaturgucker() {
        return rowsendtonaturgucker;
    }
    public void setrowsendtonaturgucker(String rowsendtonaturgucker) {
        this.rowsendtonaturgucker = rowsendtonaturgucker;
    }

    public String getrowsendtowiff() {
        return rowsendtowiff;
    }
    public void setrowsendtowiff(String rowsendtowiff) {
        this.rowsendtowiff = rowsendtowiff;
    }

    public String getrowsendtobirdersmscheck() {
        return rowsendtobirdersmscheck;
    }
    public void setrowsendtobirdersmscheck(String rowsendtobirdersmscheck) {
        this.rowsendtobirdersmscheck = rowsendtobirdersmscheck;
    }

    /**
     * Builds the text by plain string concatenation of all 58 fields in declaration order with one
     * space between neighbours, so the result has 57 separators and no leading or trailing space.
     * A null field prints as the four letters null, and values are not quoted or escaped, so a
     * value that contains a space cannot be told apart from two fields. Example: with rowtabid
     * "7", rowrecordsetid "12" and every other field null, the result is "7 12" followed by 56
     * repetitions of " null".
     */
    @Override
    public String toString(){
        String s;

        // This term order is kept in step with the field list by hand; a field left out or moved
        // shifts every later position in the output without any error.
        s =
                rowtabid + " " +
                rowrecordsetid + " " +
                rowdatetime + " " +
                rowshowtime + " " +
                rowselection +  " " +
                rowselectionid + " " +
                rowselectionlist + " " +
                rowwhichapp + " " +
                rowgps + " " +
                rowgpslon + " " +
                rowgpsalt + " " +
                rowgpsacc + " " +
                rowtotfund0 + " " +
                rowmengeart + " " +
                rowmenge + " " +
                rowselectionage0 + " " +
                rowselectionageid0 + " " +
                rowselectiongenus0 + " " +
                rowselectiongenusid0 + " " +
                rowselectionwhat0 + " " +
                rowselectionwhatid0 + " " +
                rowartanm0 + " " +
                rowtotfund1 + " " +
                rowanzart1 + " " + rowanz1 + " " + rowselectionage1 + " " + rowselectionageid1 + " " + rowselectiongenus1 + " " + rowselectiongenusid1 + " " + rowselectionwhat1 + " " + rowselectionwhatid1 + " " + rowartanm1 + " " +
                rowtotfund2 + " " +
                rowanzart2 + " " + rowanz2 + " " + rowselectionage2 + " " + rowselectionageid2 + " " + rowselectiongenus2 + " " + rowselectiongenusid2 + " " + rowselectionwhat2 + " " + rowselectionwhatid2 + " " + rowartanm2 + " " +
                rowtotfund3 + " " +
                rowanzart3 + " " + rowanz3 + " " + rowselectionage3 + " " + rowselectionageid3 + " " + rowselectiongenus3 + " " + rowselectiongenusid3 + " " + rowselectionwhat3 + " " + rowselectionwhatid3 + " " + rowartanm3 + " " +
                rowextraTextfromGPS + " " +
                rowartanm + " " +
                rowsendtobirdersms + " " +
                rowsendtonaturgucker + " " +
                rowsendtowiff + " " + rowsendtobirdersmscheck;

        // Nothing is cached: the string is rebuilt on every call, so it always reflects the
        // current field values.
        return s ;

    }

}
