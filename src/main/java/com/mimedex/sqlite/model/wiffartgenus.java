/*
 * Keeps ID, Position, Wert and Gruppe, passed in that order to its one constructor and replaceable
 * through setters. ID and Position are boxed Integers that may be null, and unboxing a null one
 * throws NullPointerException.
 */
package com.mimedex.sqlite.model;

public class wiffartgenus {
  Integer ID;
  Integer Position;
  String Wert;
  String Gruppe;

  public wiffartgenus(Integer ID, Integer Position, String Wert,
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
