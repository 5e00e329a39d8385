/*
 * Holds two Strings, Gruppe and GruppeShow, set by the two-argument constructor or by setters
 * after the empty constructor, which leaves both null.
 */
package com.mimedex.sqlite.model;

public class wiffartgruppe {
  String Gruppe;
  String GruppeShow;

  public wiffartgruppe(String Gruppe, String GruppeShow) {
    this.Gruppe = Gruppe;
    this.GruppeShow = GruppeShow;
  }

  public wiffartgruppe() {
  }

  public void setGruppe(String Gruppe) {
    this.Gruppe = Gruppe;
  }

  public void setGruppeShow(String GruppeShow) {
    this.GruppeShow = GruppeShow;
  }

  public String getGruppe() {
    return Gruppe;
  }

  public String getGruppeShow() {
    return GruppeShow;
  }
}
