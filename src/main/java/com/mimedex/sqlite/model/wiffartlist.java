/*
 * Holds nine values, the Integers ArtID and Club300Meldeliste plus seven Strings, stored and
 * returned without checks. Either the nine-argument constructor fills them all at once, or the
 * no-argument constructor leaves them null for the setters to fill; the getters only read.
 */
package com.mimedex.sqlite.model;

public class wiffartlist {
    Integer ArtID;
    String Gruppe;
    String Familie;
    String Gattung;
    String Taxon;
    String NameD;
    String NameE;
    /**
     * Club300Meldeliste is a boxed Integer, so it can be null, and unboxing a null value into an
     * int throws NullPointerException.
     */
    Integer Club300Meldeliste;
    String SynonymD;

/**
 * Arguments are positional: ArtID, Gruppe, Familie, Gattung, Taxon, NameD, NameE,
 * Club300Meldeliste, SynonymD. The six adjacent Strings from Gruppe to NameE can be swapped
 * without any compile error.
 */
public wiffartlist(Integer ArtID, String Gruppe, String Familie, String Gattung, String Taxon, String NameD, String NameE, Integer Club300Meldeliste, String SynonymD) {
        this.ArtID = ArtID;
        this.Gruppe = Gruppe;
        this.Familie = Familie;
        this.Gattung = Gattung;
        this.Taxon = Taxon;
        this.NameD = NameD;
        this.NameE = NameE;
        this.Club300Meldeliste = Club300Meldeliste;
        this.SynonymD = SynonymD;
    }

    public wiffartlist() {
    }

    public void setArtID(Integer ArtID) {
        this.ArtID = ArtID;
    }

    public void setGruppe(String Gruppe) {
        this.Gruppe = Gruppe;
    }

    public void setFamilie(String Familie) {
        this.Familie = Familie;
    }

    public void setGattung(String Gattung) {
        this.Gattung = Gattung;
    }

    public void setTaxon(String Taxon) {
        this.Taxon = Taxon;
    }

    public void setNameD(String NameD) {
        this.NameD = NameD;
    }

    public void setNameE(String NameE) {
        this.NameE = NameE;
    }

    public void setClub300Meldeliste(Integer Club300Meldeliste) {
        this.Club300Meldeliste = Club300Meldeliste;
    }

    public void setSynonymD(String SynonymD) {
        this.SynonymD = SynonymD;
    }


    public Integer getArtID() {
        return ArtID;
    }

    public String getGruppe() {
        return Gruppe;
    }

    public String getFamilie() {
        return Familie;
    }

    public String getGattung() {
        return Gattung;
    }

    public String getTaxon() {
        return Taxon;
    }

    public String getNameD() {
        return NameD;
    }

    public String getNameE() {
        return NameE;
    }

    public Integer getClub300Meldeliste() {
        return Club300Meldeliste;
    }

    public String getSynonymD() {
        return SynonymD;
    }
}
