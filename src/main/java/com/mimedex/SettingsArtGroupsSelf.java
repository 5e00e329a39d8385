package com.mimedex;

//Listenelement für ListView Artgruppen
public class SettingsArtGroupsSelf
{
    /**
     * List element for the self-defined entries. The name is what the list shows.
     */
    String rowselection = null; //Name des Eintrags
    String rowselectionid = null; //ID des Eintrags

    // Konstruktor der Klasse
	public SettingsArtGroupsSelf(String rowselection, String rowselectionid)
    {
        this.rowselection = rowselection;
        this.rowselectionid = rowselectionid;
    }

	public String getrowselection() { return rowselection; }

    public void setrowselection(String rowselection) { this.rowselection = rowselection; }

    public String getrowselectionid() { return rowselectionid; }

	public void setrowselectionid(String rowselectionid) { this.rowselectionid = rowselectionid; }

	@Override
    //Anzeige der Daten im ListView
    public String toString()
    {
        // Used as the row text by the list. It returns null if the entry was built with a null
        // name.
        return rowselection;
    }
}
