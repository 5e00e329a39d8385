/*
 * Holds 68 String fields that are stored and returned exactly as given, with no parsing, defaults
 * or checks. A header running from tabid to acc comes first, then four numbered slots, 0 to 3, of
 * ten fields each, then five unindexed extras, then twelve spezroad fields, three per slot. The
 * full constructor fills every field at once in that order; the no-argument constructor leaves all
 * of them null so setters can fill them piecemeal. Getters only read, so a value reflects
 * whichever constructor or setter call last wrote it.
 */
package com.mimedex.sqlite.model;

/**
 * Fields have package access, so classes in com.mimedex.sqlite.model can read or overwrite them
 * directly without the setters. No method is synchronized.
 */
public class wiffmsg {
    /**
     * Header fields, including lat, lon, alt and acc, are all kept as text, so formatting or blank
     * values pass through unchanged. Comparing or sorting them works on strings, so "10" sorts
     * before "9".
     */
    String tabid;
    String msgid;
    String msgdate;
    String art;
    String artid;
    String artlist;
    String whichapp;
    String lat;
    String lon;
    String alt;
    String acc;
    /**
     * Slot 0 holds totfund0, then mengeart and menge, then the artage0/artageid0,
     * artgenus0/artgenusid0 and artwhat0/artwhatid0 pairs, then artanm0. Slot 0 uses mengeart and
     * menge where slots 1 to 3 use anzartN and anzN, so code that builds field names from a slot
     * index must treat 0 separately.
     */
    String totfund0;
    String mengeart;
    String menge;
    String artage0;
    String artageid0;
    String artgenus0;
    String artgenusid0;
    String artwhat0;
    String artwhatid0;
    String artanm0;
    /**
     * Slots 1 to 3 repeat one ten-field layout with the index as suffix: totfundN, anzartN, anzN,
     * the artage, artgenus and artwhat value-and-id pairs, then artanmN.
     */
    String totfund1;
    String anzart1;
    String anz1;
    String artage1;
    String artageid1;
    String artgenus1;
    String artgenusid1;
    String artwhat1;
    String artwhatid1;
    String artanm1;
    String totfund2;
    String anzart2;
    String anz2;
    String artage2;
    String artageid2;
    String artgenus2;
    String artgenusid2;
    String artwhat2;
    String artwhatid2;
    String artanm2;
    String totfund3;
    String anzart3;
    String anz3;
    String artage3;
    String artageid3;
    String artgenus3;
    String artgenusid3;
    String artwhat3;
    String artwhatid3;
    String artanm3;
    /**
     * These five fields follow slot 3 and belong to no slot. artanm has no index, so it is a
     * separate value from every per-slot artanm0 to artanm3.
     */
    String extragps;
    String artanm;
    String sendtobirdersms;
    String sendtonaturgucker;
    String sendtowiff;

    /**
     * Twelve spezroad fields, a sure, howoften and hownow triple for each slot index 0 to 3, are
     * kept after the extras rather than inside each slot's block.
     */
    String spezroadsure0 ;
    String spezroadhowoften0;
    String spezroadhownow0;
    String spezroadsure1;
    String spezroadhowoften1;
    String spezroadhownow1;
    String spezroadsure2;
    String spezroadhowoften2;
    String spezroadhownow2;
    String spezroadsure3;
    String spezroadhowoften3;
    String spezroadhownow3;


       /**
        * Assigns every parameter to the field of the same name, by position: header, slots 0 to 3,
        * extras, then the spezroad triples. Because all 68 parameters are String, swapping two
        * arguments still compiles and silently stores values in the wrong fields. Worked
        * positions: argument 12 is totfund0, and 13 and 14 are mengeart and menge. Slot N (1 to 3)
        * begins at argument 12 + 10N, so totfund2 is 32. extragps is 52, and the spezroad triple
        * for slot k starts at 57 + 3k, ending with spezroadhownow3 at 68.
        */
       public wiffmsg(
               String tabid,
               String msgid,
               String msgdate,
               String art,
               String artid,
               String artlist,
               String whichapp,
               String lat,
               String lon,
               String alt,
               String acc,
               String totfund0,
               String mengeart,
               String menge,
               String artage0,
               String artageid0,
               String artgenus0,
               String artgenusid0,
               String artwhat0,
               String artwhatid0,
               String artanm0,
               String totfund1,
               String anzart1,
               String anz1,
               String artage1,
               String artageid1,
               String artgenus1,
               String artgenusid1,
               String artwhat1,
               String artwhatid1,
               String artanm1,
               String totfund2,
               String anzart2,
               String anz2,
               String artage2,
               String artageid2,
               String artgenus2,
               String artgenusid2,
               String artwhat2,
               String artwhatid2,
               String artanm2,
               String totfund3,
               String anzart3,
               String anz3,
               String artage3,
               String artageid3,
               String artgenus3,
               String artgenusid3,
               String artwhat3,
               String artwhatid3,
               String artanm3,
               String extragps,
               String artanm,
               String sendtobirdersms,
               String sendtonaturgucker,
               String sendtowiff,
               String spezroadsure0 ,
               String spezroadhowoften0,
               String spezroadhownow0,
               String spezroadsure1,
               String spezroadhowoften1,
               String spezroadhownow1,
               String spezroadsure2,
               String spezroadhowoften2,
               String spezroadhownow2,
               String spezroadsure3,
               String spezroadhowoften3,
               String spezroadhownow3
               ) {

           // No argument is trimmed or null-checked, so a null passed here stays null and is what
           // the matching getter returns.
           this.tabid = tabid;
           this.msgid = msgid;
           this.msgdate = msgdate;
           this.art = art;
           this.artid = artid;
           this.artlist = artlist;
           this.whichapp = whichapp;
           this.lat = lat;
           this.lon = lon;
           this.alt = alt;
           this.acc = acc;
           this.totfund0 = totfund0;
           this.mengeart = mengeart;
           this.menge = menge;
           this.artage0 = artage0;
           this.artageid0 = artageid0;
           this.artgenus0 = artgenus0;
           this.artgenusid0 = artgenusid0;
           this.artwhat0 = artwhat0;
           this.artwhatid0 = artwhatid0;
           this.artanm0 = artanm0;
           this.totfund1 = totfund1;
           this.anzart1 = anzart1;
           this.anz1 = anz1;
           this.artage1= artage1;
           this.artageid1 = artageid1;
           this.artgenus1 = artgenus1;
           this.artgenusid1= artgenusid1;
           this.artwhat1= artwhat1;
           this.artwhatid1= artwhatid1;
           this.artanm1 = artanm1;
           this.totfund2 = totfund2;
           this.anzart2 = anzart2;
           this.anz2 =anz2;
           this.artage2 = artage2;
           this.artageid2 = artageid2;
           this.artgenus2 = artgenus2;
           this.artgenusid2 = artgenusid2;
           this.artwhat2 = artwhat2;
           this.artwhatid2 = artwhatid2;
           this.artanm2 = artanm2;
           this.totfund3 = totfund3;
           this.anzart3 = anzart3;
           this.anz3 = anz3;
           this.artage3 = artage3;
           this.artageid3 = artageid3;
           this.artgenus3 = artgenus3;
           this.artgenusid3 = artgenusid3;
           this.artwhat3 = artwhat3;
           this.artwhatid3 = artwhatid3;
           this.artanm3 = artanm3;
           this.extragps = extragps;
           this.artanm = artanm;
           this.sendtobirdersms = sendtobirdersms;
           this.sendtonaturgucker = sendtonaturgucker;
           this.sendtowiff = sendtowiff;
           this.spezroadsure0 = spezroadsure0;
           this.spezroadhowoften0 = spezroadhowoften0;
           this.spezroadhownow0 = spezroadhownow0;
           this.spezroadsure1 = spezroadsure1;
           this.spezroadhowoften1 = spezroadhowoften1;
           this.spezroadhownow1 = spezroadhownow1;
           this.spezroadsure2 = spezroadsure2;
           this.spezroadhowoften2 = spezroadhowoften2;
           this.spezroadhownow2 = spezroadhownow2;
           this.spezroadsure3 = spezroadsure3;
           this.spezroadhowoften3 = spezroadhowoften3;
           this.spezroadhownow3 = spezroadhownow3;


       }

    /**
     * Leaves all 68 fields null. A caller using this constructor must call the setter for every
     * field it needs, and any getter for a field not yet set returns null.
     */
    public wiffmsg() {
       }


    /**
     * Each setter replaces one field with the given value, null included, and returns void, so
     * calls cannot be chained. Names put the lower-case field name right after set and get, as in
     * settabid and gettabid.
     */
    public void settabid(String tabid) {
        this.tabid = tabid;
    }
    public void setmsgid(String msgid) {
        this.msgid = msgid;
    }
    public void setmsgdate(String msgdate) {
        this.msgdate = msgdate;
    }
    public void setart(String art) {
        this.art = art;
    }
    public void setartid(String artid) {
        this.artid = artid;
    }
    public void setartlist(String artlist) {
        this.artlist = artlist;
    }
    public void setwhichapp(String whichapp) {
        this.whichapp = whichapp;
    }
    public void setlat(String lat) {
        this.lat = lat;
    }
    public void setlon(String lon) {
        this.lon = lon;
    }
    public void setalt(String alt) {
        this.alt = alt;
    }
    public void setacc(String acc) {
        this.acc = acc;
    }
    /**
     * Slot 0 setters run from settotfund0 through setartanm0; setmengeart and setmenge carry no
     * digit, yet they fill the places that anzart1 and anz1 hold in slot 1.
     */
    public void settotfund0(String totfund0) {
        this.totfund0 = totfund0;
    }
    public void setmengeart(String mengeart) {
        this.mengeart = mengeart;
    }
    public void setmenge(String menge) {
        this.menge = menge;
    }
    public void setartage0(String artage0) {
        this.artage0 = artage0;
    }
    public void setartageid0(String artageid0) {
        this.artageid0 = artageid0;
    }
    public void setartgenus0(String artgenus0) {
        this.artgenus0 = artgenus0;
    }
    public void setartgenusid0(String artgenusid0) {
        this.artgenusid0 = artgenusid0;
    }
    public void setartwhat0(String artwhat0) {
        this.artwhat0 = artwhat0;
    }
    public void setartwhatid0(String artwhatid0) {
        this.artwhatid0 = artwhatid0;
    }
    public void setartanm0(String artanm0) {
        this.artanm0 = artanm0;
    }
    /**
     * Slot 1 setters; slots 2 and 3 follow with the same ten names and a different digit, so
     * changing the slot layout means editing all three blocks alike.
     */
    public void settotfund1(String totfund1) {
        this.totfund1 = totfund1;
    }
    public void setanzart1(String anzart1) {
        this.anzart1 = anzart1;
    }
    public void setanz1(String anz1) {
        this.anz1 = anz1;
    }
    public void setartage1(String artage1) {
        this.artage1 = artage1;
    }
    public void setartageid1(String artageid1) {
        this.artageid1 = artageid1;
    }
    public void setartgenus1(String artgenus1) {
        this.artgenus1 = artgenus1;
    }
    public void setartgenusid1(String artgenusid1) {
        this.artgenusid1 = artgenusid1;
    }
    public void setartwhat1(String artwhat1) {
        this.artwhat1 = artwhat1;
    }
    public void setartwhatid1(String artwhatid1) {
        this.artwhatid1 = artwhatid1;
    }
    public void setartanm1(String artanm1) {
        this.artanm1 = artanm1;
    }
    public void settotfund2(String totfund2) {
        this.totfund2 = totfund2;
    }
    public void setanzart2(String anzart2) {
        this.anzart2 = anzart2;
    }
    public void setanz2(String anz2) {
        this.anz2 = anz2;
    }
    public void setartage2(String artage2) {
        this.artage2 = artage2;
    }
    public void setartageid2(String artageid2) {
        this.artageid2 = artageid2;
    }
    public void setartgenus2(String artgenus2) {
        this.artgenus2 = artgenus2;
    }
    public void setartgenusid2(String artgenusid2) {
        this.artgenusid2 = artgenusid2;
    }
    public void setartwhat2(String artwhat2) {
        this.artwhat2 = artwhat2;
    }
    public void setartwhatid2(String artwhatid2) {
        this.artwhatid2 = artwhatid2;
    }
    public void setartanm2(String artanm2) {
        this.artanm2 = artanm2;
    }
    public void settotfund3(String totfund3) {
        this.totfund3 = totfund3;
    }
    public void setanzart3(String anzart3) {
        this.anzart3 = anzart3;
    }
    public void setanz3(String anz3) {
        this.anz3 = anz3;
    }
    public void setartage3(String artage3) {
        this.artage3 = artage3;
    }
    public void setartageid3(String artageid3) {
        this.artageid3 = artageid3;
    }
    public void setartgenus3(String artgenus3) {
        this.artgenus3 = artgenus3;
    }
    public void setartgenusid3(String artgenusid3) {
        this.artgenusid3 = artgenusid3;
    }
    public void setartwhat3(String artwhat3) {
        this.artwhat3 = artwhat3;
    }
    public void setartwhatid3(String artwhatid3) {
        this.artwhatid3 = artwhatid3;
    }
    public void setartanm3(String artanm3) {
        this.artanm3 = artanm3;
    }
    /**
     * Setters for the five unindexed extras that sit between slot 3 and the spezroad fields.
     */
    public void setextragps(String extragps) {
        this.extragps = extragps;
    }
    public void setartanm(String artanm) {
        this.artanm = artanm;
    }
    public void setsendtobirdersms(String sendtobirdersms) {
        this.sendtobirdersms = sendtobirdersms;
    }
    public void setsendtonaturgucker(String sendtonaturgucker) {
        this.sendtonaturgucker = sendtonaturgucker;
    }
    public void setsendtowiff(String sendtowiff) {
        this.sendtowiff = sendtowiff;
    }
    /**
     * In each spezroad triple, the sure and howoften setters carry the set prefix, while the
     * hownow setter after them is named spezroadhownowN.
     */
    public void setspezroadsure0(String spezroadsure0) {
        this.spezroadsure0 = spezroadsure0;
    }
    public void setspezroadhowoften0(String spezroadhowoften0) {
        this.spezroadhowoften0 = spezroadhowoften0;
    }
    /**
     * Assigns spezroadhownow0 even though its name has no set prefix, so a search for
     * setspezroadhownow0 finds nothing; slots 1 to 3 are named the same way.
     */
    public void spezroadhownow0(String spezroadhownow0) {
        this.spezroadhownow0 = spezroadhownow0;
    }
    public void setspezroadsure1(String spezroadsure1) {
        this.spezroadsure1 = spezroadsure1;
    }
    public void setspezroadhowoften1(String spezroadhowoften1) {
        this.spezroadhowoften1 = spezroadhowoften1;
    }
    /**
     * Assigns spezroadhownow1, named without set like the slot 0 version.
     */
    public void spezroadhownow1(String spezroadhownow1) {
        this.spezroadhownow1 = spezroadhownow1;
    }
    public void setspezroadsure2(String spezroadsure2) {
        this.spezroadsure2 = spezroadsure2;
    }
    public void setspezroadhowoften2(String spezroadhowoften2) {
        this.spezroadhowoften2 = spezroadhowoften2;
    }
    public void spezroadhownow2(String spezroadhownow2) {
        this.spezroadhownow2 = spezroadhownow2;
    }
    public void setspezroadsure3(String spezroadsure3) {
        this.spezroadsure3 = spezroadsure3;
    }
    public void setspezroadhowoften3(String spezroadhowoften3) {
        this.spezroadhowoften3 = spezroadhowoften3;
    }
    /**
     * Assigns spezroadhownow3, the field filled by the last constructor parameter.
     */
    public void spezroadhownow3(String spezroadhownow3) {
        this.spezroadhownow3 = spezroadhownow3;
    }


    /**
     * Getters return the stored reference as is, with no default for null; gettabid through getacc
     * read the header fields.
     */
    public String gettabid() {return tabid;}
   public String getmsgid() {return msgid;}
   public String getmsgdate() {return msgdate;}
   public String getart() {return art;}
   public String getartid() {return artid;}
   public String getartlist() {return artlist;}
   public String getwhichapp() {return whichapp;}
   public String getlat() {return lat;}
   public String getlon() {return lon;}
   public String getalt() {return alt;}
   public String getacc() {return acc;}
   /**
    * Slot getters follow field order: totfund, the two fields after it (mengeart and menge for
    * slot 0, anzartN and anzN otherwise), the artage, artgenus and artwhat pairs, then artanm.
    */
   public String gettotfund0() {return totfund0;}
   public String getmengeart() {return mengeart;}
   public String getmenge() {return menge;}
   public String getartage0() {return artage0;}
   public String getartageid0() {return artageid0;}
   public String getartgenus0() {return artgenus0;}
   public String getartgenusid0() {return artgenusid0;}
   public String getartwhat0() {return artwhat0;}
   public String getartwhatid0() {return artwhatid0;}
   public String getartanm0() {return artanm0;}
   public String gettotfund1() {return totfund1;}
   public String getanzart1() {return anzart1;}
   public String getanz1() {return anz1;}
   public String getartage1() {return artage1;}
   public String getartageid1() {return artageid1;}
   public String getartgenus1() {return artgenus1;}
   public String getartgenusid1() {return artgenusid1;}
   public String getartwhat1() {return artwhat1;}
   public String getartwhatid1() {return artwhatid1;}
   public String getartanm1() {return artanm1;}
   public String gettotfund2() {return totfund2;}
   public String getanzart2() {return anzart2;}
   public String getanz2() {return anz2;}
   public String getartage2() {return artage2;}
   public String getartageid2() {return artageid2;}
   public String getartgenus2() {return artgenus2;}
   public String getartgenusid2() {return artgenusid2;}
   public String getartwhat2() {return artwhat2;}
   public String getartwhatid2() {return artwhatid2;}
   public String getartanm2() {return artanm2;}
   public String gettotfund3() {return totfund3;}
   public String getanzart3() {return anzart3;}
   public String getanz3() {return anz3;}
   public String getartage3() {return artage3;}
   public String getartageid3() {return artageid3;}
   public String getartgenus3() {return artgenus3;}
   public String getartgenusid3() {return artgenusid3;}
   public String getartwhat3() {return artwhat3;}
   public String getartwhatid3() {return artwhatid3;}
   public String getartanm3() {return artanm3;}
   /**
    * Getters for the five unindexed extras; getartanm reads the separate artanm field, not any
    * slot's artanmN.
    */
   public String getextragps() {return extragps;}
   public String getartanm() {return artanm;}
   public String getsendtobirdersms() {return sendtobirdersms;}
   public String getsendtonaturgucker() {return sendtonaturgucker;}
   public String getsendtowiff() {return sendtowiff;}
   /**
    * Every spezroad getter, hownow included, uses the get prefix, so getspezroadhownow0 reads what
    * spezroadhownow0(String) wrote.
    */
   public String getspezroadsure0() {return spezroadsure0;}
   public String getspezroadhowoften0() {return spezroadhowoften0;}
   public String getspezroadhownow0() {return spezroadhownow0;}
   public String getspezroadsure1() {return spezroadsure1;}
   public String getspezroadhowoften1() {return spezroadhowoften1;}
   public String getspezroadhownow1() {return spezroadhownow1;}
   public String getspezroadsure2() {return spezroadsure2;}
   public String getspezroadhowoften2() {return spezroadhowoften2;}
   public String getspezroadhownow2() {return spezroadhownow2;}
   public String getspezroadsure3() {return spezroadsure3;}
   public String getspezroadhowoften3() {return spezroadhowoften3;}
   /**
    * Reads spezroadhownow3, the last field, which stays null after the no-argument constructor
    * until spezroadhownow3(String) is called.
    */
   public String getspezroadhownow3() {return spezroadhownow3;}



    }
