/*
 * Stores an Integer ID and Position and a String Wert and Gruppe given to its single four-argument
 * constructor. With no empty constructor, every instance starts from those four arguments, and
 * setters later replace any one of them, null included.
 */
package com.mimedex.sqlite.model;

public class wiffartbeobachtung {
  Integer ID;
  Integer Position;
  String Wert;
  String Gruppe;

  public wiffartbeobachtung(Integer ID, Integer Position, String Wert,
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
