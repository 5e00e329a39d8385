/*
 * Holds four values: an Integer ID and Position and a String Wert and Gruppe, all filled by the
 * only constructor and changeable one at a time through setters. Nothing is validated, so nulls
 * pass straight through to the getters.
 */
package com.mimedex.sqlite.model;

public class wiffartalter {
  Integer ID;
  Integer Position;
  String Wert;
  String Gruppe;

  public wiffartalter(Integer ID, Integer Position, String Wert,
                      String Gruppe) {
    this.ID = ID;
    this.Position = Position;
    this.Wert = Wert;
    this.Gruppe = Gruppe;
  }

  public void setID(Integer ID) {
    this.ID = ID;
  }

  public void setPosition(Integer Position) {
    this.Position = Position;
  }

  public void setWert(String Wert) {
    this.Wert = Wert;
  }

  public void setGruppe(String Gruppe) {
    this.Gruppe = Gruppe;
  }

  public Integer getID() {
    return ID;
  }

  public Integer getPosition() {
    return Position;
  }

  public String getWert() {
    return Wert;
  }

  public String getGruppe() {
    return Gruppe;
  }
}
