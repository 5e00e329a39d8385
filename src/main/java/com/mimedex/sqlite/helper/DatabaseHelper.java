package com.mimedex.sqlite.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimedex.AddBirdAge;
import com.mimedex.Country;
import com.mimedex.DayList;
import com.mimedex.DayListArchiv;
import com.mimedex.Global;
import com.mimedex.Road;
import com.mimedex.SettingsArtGroupsSelf;
import com.mimedex.SettingsKuerzel;
import com.mimedex.sqlite.model.wiffmsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Messages (wiffmsg), the species list with Kürzel and self-defined entries (wiffartlist), the
 * detail pick lists and the roads. Schema and reference data come from assets/database.sql. The
 * current message is the row whose msgid is Global.MsgID. Where-clauses handed in by the screens
 * are used as given; every value added here is bound as a parameter. Each call opens the database
 * and closes it again, since the screens create a helper per call and never close it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mimedex.db";
	private static final int DATABASE_VERSION = 1;

	// wiffmsg columns in the order of the wiffmsg constructor
	private static final String MSG_COLUMNS = "tabid, msgid, msgdate, art, artid, artlist, whichapp, lat, lon, alt, acc, "
			+ "totfund0, mengeart, menge, artage0, artageid0, artgenus0, artgenusid0, artwhat0, artwhatid0, artanm0, "
			+ "totfund1, anzart1, anz1, artage1, artageid1, artgenus1, artgenusid1, artwhat1, artwhatid1, artanm1, "
			+ "totfund2, anzart2, anz2, artage2, artageid2, artgenus2, artgenusid2, artwhat2, artwhatid2, artanm2, "
			+ "totfund3, anzart3, anz3, artage3, artageid3, artgenus3, artgenusid3, artwhat3, artwhatid3, artanm3, "
			+ "extragps, artanm, sendtobirdersms, sendtonaturgucker, sendtowiff, "
			+ "spezroadsure0, spezroadhowoften0, spezroadhownow0, spezroadsure1, spezroadhowoften1, spezroadhownow1, "
			+ "spezroadsure2, spezroadhowoften2, spezroadhownow2, spezroadsure3, spezroadhowoften3, spezroadhownow3";

	// wiffmsg columns in the order of the DayList constructor; the shown time is "HH:mm" of msgdate,
	// a row without a species reads like free text (artid "0", no list)
	private static final String DAYLIST_COLUMNS = "tabid, msgid, msgdate, substr(msgdate, 12, 5), art, IFNULL(artid, '0'), IFNULL(artlist, ''), whichapp, lat, lon, alt, acc, "
			+ "totfund0, mengeart, menge, artage0, artageid0, artgenus0, artgenusid0, artwhat0, artwhatid0, artanm0, "
			+ "totfund1, anzart1, anz1, artage1, artageid1, artgenus1, artgenusid1, artwhat1, artwhatid1, artanm1, "
			+ "totfund2, anzart2, anz2, artage2, artageid2, artgenus2, artgenusid2, artwhat2, artwhatid2, artanm2, "
			+ "totfund3, anzart3, anz3, artage3, artageid3, artgenus3, artgenusid3, artwhat3, artwhatid3, artanm3, "
			+ "extragps, artanm, sendtobirdersms, sendtonaturgucker, sendtowiff, sendtobirdersmscheck";

	// scientific name; self-defined entries have only Taxon
	private static final String TAXONOMY = "IFNULL(Gattung || ' ' || Taxon, Taxon)";

	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Statements end with ';' at the end of a line; lines starting with "--" are comments.
		// An unreadable script throws, so the half-made database is rolled back.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("database.sql"), "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new SQLException("database.sql nicht lesbar", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// there is only version 1
	}

	// Screens open helpers on the UI thread and in background tasks at once: only one of them
	// may create the database.
	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (DatabaseHelper.class) {
			return super.getWritableDatabase();
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (DatabaseHelper.class) {
			return super.getReadableDatabase();
		}
	}

	//##########
	//# Meldungen
	//##########

	public wiffmsg GetMsgValues() {
		return GetMsgValuesforContextMenuAction(Global.MsgID);
	}

	public wiffmsg GetMsgValuesforContextMenuAction(String msgId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT " + MSG_COLUMNS + " FROM wiffmsg WHERE msgid = ?", new String[] { msgId });
		// no such message: an empty one, never null
		wiffmsg msg = new wiffmsg();
		if (c.moveToFirst()) {
			msg = new wiffmsg(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
				c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11),
				c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17),
				c.getString(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22), c.getString(23),
				c.getString(24), c.getString(25), c.getString(26), c.getString(27), c.getString(28), c.getString(29),
				c.getString(30), c.getString(31), c.getString(32), c.getString(33), c.getString(34), c.getString(35),
				c.getString(36), c.getString(37), c.getString(38), c.getString(39), c.getString(40), c.getString(41),
				c.getString(42), c.getString(43), c.getString(44), c.getString(45), c.getString(46), c.getString(47),
				c.getString(48), c.getString(49), c.getString(50), c.getString(51), c.getString(52), c.getString(53),
				c.getString(54), c.getString(55), c.getString(56), c.getString(57), c.getString(58), c.getString(59),
				c.getString(60), c.getString(61), c.getString(62), c.getString(63), c.getString(64), c.getString(65),
				c.getString(66), c.getString(67));
		}
		c.close();
		db.close();
		return msg;
	}

	public void UpdateMsg(ContentValues values) {
		UpdateMsgContextMenuAction(values, Global.MsgID);
	}

	public void UpdateMsgContextMenuAction(ContentValues values, String msgId) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("wiffmsg", values, "msgid = ?", new String[] { msgId });
		db.close();
	}

	// all messages
	public void OnceUpdateNaturguckerBit(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("wiffmsg", values, null, null);
		db.close();
	}

	public void createNewMsg(String newMsgId) {
		createNewMsgOldTime(newMsgId, new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
	}

	/**
	 * New message dated on the open day list at the given time "HH:mm:ss"; it becomes the current
	 * message. The send flags start as "0", the Totfund fields as "".
	 */
	public void createNewMsgOldTime(String newMsgId, String time) {
		ContentValues values = new ContentValues();
		values.put("msgid", newMsgId);
		values.put("msgdate", Global.DaylistWorkDateYMDPoint + " " + time);
		values.put("whichapp", Global.WhichApp);
		values.put("sendtobirdersms", "0");
		values.put("sendtonaturgucker", "0");
		values.put("sendtowiff", "0");
		values.put("sendtobirdersmscheck", "0");
		values.put("totfund0", "");
		values.put("totfund1", "");
		values.put("totfund2", "");
		values.put("totfund3", "");

		SQLiteDatabase db = getWritableDatabase();
		db.insert("wiffmsg", null, values);
		db.close();

		Global.MsgID = newMsgId;
	}

	public void deleteMsg(String msgId) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("wiffmsg", "msgid = ?", new String[] { msgId });
		db.close();
	}

	//##########
	//# Tageslisten, date "yyyy.MM.dd"
	//##########

	public ArrayList<DayList> getAlldaylisttoday(String dateYMDPoint) {
		ArrayList<DayList> daylistList = new ArrayList<DayList>();
		SQLiteDatabase db = getReadableDatabase();
		// newest entry first
		Cursor c = db.rawQuery("SELECT " + DAYLIST_COLUMNS + " FROM wiffmsg WHERE substr(msgdate, 1, 10) = ? ORDER BY msgdate DESC, tabid DESC",
				new String[] { dateYMDPoint });
		while (c.moveToNext()) {
			daylistList.add(new DayList(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
				c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11),
				c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17),
				c.getString(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22), c.getString(23),
				c.getString(24), c.getString(25), c.getString(26), c.getString(27), c.getString(28), c.getString(29),
				c.getString(30), c.getString(31), c.getString(32), c.getString(33), c.getString(34), c.getString(35),
				c.getString(36), c.getString(37), c.getString(38), c.getString(39), c.getString(40), c.getString(41),
				c.getString(42), c.getString(43), c.getString(44), c.getString(45), c.getString(46), c.getString(47),
				c.getString(48), c.getString(49), c.getString(50), c.getString(51), c.getString(52), c.getString(53),
				c.getString(54), c.getString(55), c.getString(56), c.getString(57)));
		}
		c.close();
		db.close();
		return daylistList;
	}

	public int getAlldaylisttodayanz(String dateYMDPoint) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM wiffmsg WHERE substr(msgdate, 1, 10) = ?", new String[] { dateYMDPoint });
		c.moveToFirst();
		int anz = c.getInt(0);
		c.close();
		db.close();
		return anz;
	}

	// one entry "yyyy.MM.dd" per day with messages, newest day first
	public ArrayList<DayListArchiv> getAlldaylistarchiv() {
		ArrayList<DayListArchiv> archivList = new ArrayList<DayListArchiv>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT DISTINCT substr(msgdate, 1, 10) FROM wiffmsg ORDER BY 1 DESC", null);
		while (c.moveToNext()) {
			archivList.add(new DayListArchiv(c.getString(0)));
		}
		c.close();
		db.close();
		return archivList;
	}

	public void deleteAllMsgfromDate(String dateYMDPoint) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("wiffmsg", "substr(msgdate, 1, 10) = ?", new String[] { dateYMDPoint });
		db.close();
	}

	//##########
	//# Artliste
	//##########

	/**
	 * Species search. groupClause is empty or ends in "AND". listLanguage "en" shows the English
	 * name, "ta" the scientific name, anything else the German name; "al" searches all names. The
	 * filter is searched within the shown name (German: also the synonym) and matched against the
	 * Kürzel.
	 */
	public ArrayList<Country> getAllwiffartlist(String groupClause, String listLanguage, String filter) {
		String like = " LIKE '%' || ?1 || '%'";
		String name = "NameD";
		String match = "NameD" + like + " OR SynonymD" + like;
		if ("en".equalsIgnoreCase(listLanguage)) {
			name = "NameE";
			match = "NameE" + like;
		} else if ("ta".equalsIgnoreCase(listLanguage)) {
			name = TAXONOMY;
			match = TAXONOMY + like;
		} else if ("al".equalsIgnoreCase(listLanguage)) {
			match = "NameD" + like + " OR NameE" + like + " OR " + TAXONOMY + like + " OR SynonymD" + like;
		}
		return getCountries("SELECT ArtID, " + name + ", Gruppe FROM wiffartlist WHERE " + groupClause
				+ " (" + match + " OR kuerzel LIKE ?1) ORDER BY 2", new String[] { filter });
	}

	// 1 if any species matches the clause, else 0
	public int getwiffartlistgroupcount(String whereClause) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT 1 FROM wiffartlist WHERE " + whereClause + " LIMIT 1", null);
		int exists = c.getCount();
		c.close();
		db.close();
		return exists;
	}

	public ArrayList<Country> getAllwiffartlistGebaeude(String groupClause) {
		return getCountries("SELECT ArtID, NameD, Gruppe FROM wiffartlist WHERE " + groupClause + " ORDER BY NameD", null);
	}

	public ArrayList<Country> getAllwiffartlistGebaeudeArt(String groupClause, String name) {
		return getCountries("SELECT ArtID, NameD, Gruppe FROM wiffartlist WHERE " + groupClause + " AND NameD = ?", new String[] { name });
	}

	public ArrayList<Country> getAllwiffartlistRoadkill(String groupClause) {
		return getCountries("SELECT ArtID, NameD, Gruppe FROM wiffartlist WHERE " + groupClause + " ORDER BY NameD", null);
	}

	private ArrayList<Country> getCountries(String sql, String[] args) {
		ArrayList<Country> countryList = new ArrayList<Country>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			countryList.add(new Country(c.getString(0), c.getString(1), c.getString(2)));
		}
		c.close();
		db.close();
		return countryList;
	}

	// fills Global.BirdInfo* from the species; they stay as they are if there is none
	public void GetInfoForBirdFromArtList(String artId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT IFNULL(NameD, ''), IFNULL(Familie, ''), IFNULL(Gattung, ''), IFNULL(Taxon, ''), IFNULL(NameE, '')"
				+ " FROM wiffartlist WHERE ArtID = ? LIMIT 1", new String[] { artId });
		if (c.moveToFirst()) {
			Global.BirdInfoArt = c.getString(0);
			Global.BirdInfoFamilie = c.getString(1);
			Global.BirdInfoGattung = c.getString(2);
			Global.BirdInfoTaxon = c.getString(3);
			Global.BirdInfoNameD = c.getString(0);
			Global.BirdInfoNameE = c.getString(4);
		}
		c.close();
		db.close();
	}

	// sets Global.DayListValueisBirderSMSValue to "true" for species on the BirderSMS list
	public void getCheckIfBirderSMSBird(String artId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT 1 FROM wiffartlist WHERE ArtID = ? AND Club300Meldeliste = ? LIMIT 1", new String[] { artId, "1" });
		Global.DayListValueisBirderSMSValue = c.getCount() > 0 ? "true" : "false";
		c.close();
		db.close();
	}

	/**
	 * Pick list of a species group: kind "age", "genus" (sex) or "beobacht" (observation type).
	 * deadFound is "" or "Totfund"; dead-find observation types are stored under group + "Totfund".
	 */
	public ArrayList<AddBirdAge> getAllwiffartlistDetails(String group, String kind, String deadFound) {
		String table;
		if (kind.equalsIgnoreCase("age")) {
			table = "wiffartalter";
		} else if (kind.equalsIgnoreCase("genus")) {
			table = "wiffartgenus";
		} else if (kind.equalsIgnoreCase("beobacht")) {
			table = "wiffartbeobachtung";
		} else {
			return new ArrayList<AddBirdAge>();
		}
		return getAddBirdAges("SELECT ID, Wert FROM " + table + " WHERE Gruppe = ? ORDER BY Position", new String[] { group + deadFound });
	}

	private ArrayList<AddBirdAge> getAddBirdAges(String sql, String[] args) {
		ArrayList<AddBirdAge> addbirdageList = new ArrayList<AddBirdAge>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			addbirdageList.add(new AddBirdAge(c.getString(0), c.getString(1)));
		}
		c.close();
		db.close();
		return addbirdageList;
	}

	//##########
	//# Kürzel und selbst definierte Einträge (Gruppe 'SelfValue', Schlüssel NameD)
	//##########

	public String GetKuerzelfromMsgValues(String artId) {
		return getKuerzel("ArtID = ?", new String[] { artId });
	}

	public String GetKuerzelfromMsgValuesSelfValue(String selfName) {
		return getKuerzel("Gruppe = ? AND NameD = ?", new String[] { "SelfValue", selfName });
	}

	// "" if there is none
	private String getKuerzel(String where, String[] args) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT IFNULL(kuerzel, '') FROM wiffartlist WHERE " + where + " LIMIT 1", args);
		String kuerzel = "";
		if (c.moveToFirst()) {
			kuerzel = c.getString(0);
		}
		c.close();
		db.close();
		return kuerzel;
	}

	public void UpdateArtListKuerzel(ContentValues values, String artId) {
		updateArtList(values, "ArtID = ?", new String[] { artId });
	}

	public void UpdateArtListKuerzelSelfValue(ContentValues values, String selfName) {
		updateArtList(values, "Gruppe = ? AND NameD = ?", new String[] { "SelfValue", selfName });
	}

	public void UpdateArtListSelfValue(ContentValues values, String oldSelfName) {
		updateArtList(values, "Gruppe = ? AND NameD = ?", new String[] { "SelfValue", oldSelfName });
	}

	private void updateArtList(ContentValues values, String where, String[] args) {
		SQLiteDatabase db = getWritableDatabase();
		db.update("wiffartlist", values, where, args);
		db.close();
	}

	// entries with a Kürzel; self-defined ones have no id, their name is their key
	public ArrayList<SettingsKuerzel> getAllKuerzel() {
		ArrayList<SettingsKuerzel> kuerzelList = new ArrayList<SettingsKuerzel>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT NameD, ArtID, Gruppe FROM wiffartlist WHERE kuerzel <> ? ORDER BY NameD", new String[] { "" });
		while (c.moveToNext()) {
			kuerzelList.add(new SettingsKuerzel(c.getString(0), "SelfValue".equals(c.getString(2)) ? null : c.getString(1)));
		}
		c.close();
		db.close();
		return kuerzelList;
	}

	public void createNewArtListValueg(String selfName) {
		ContentValues values = new ContentValues();
		values.put("ArtID", 0);
		values.put("Gruppe", "SelfValue");
		values.put("Taxon", selfName);
		values.put("NameD", selfName);
		values.put("NameE", selfName);
		values.put("SynonymD", selfName);
		SQLiteDatabase db = getWritableDatabase();
		db.insert("wiffartlist", null, values);
		db.close();
	}

	public ArrayList<SettingsArtGroupsSelf> getAllSelfArts() {
		ArrayList<SettingsArtGroupsSelf> selfList = new ArrayList<SettingsArtGroupsSelf>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT NameD, rowid FROM wiffartlist WHERE Gruppe = ? ORDER BY NameD", new String[] { "SelfValue" });
		while (c.moveToNext()) {
			selfList.add(new SettingsArtGroupsSelf(c.getString(0), c.getString(1)));
		}
		c.close();
		db.close();
		return selfList;
	}

	public void deleteSelfValueArt(String selfName) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("wiffartlist", "Gruppe = ? AND NameD = ?", new String[] { "SelfValue", selfName });
		db.close();
	}

	//##########
	//# Straßen und Hausnummern (Gebäudebrüter)
	//##########

	public ArrayList<AddBirdAge> getAllwiffroadDetails() {
		return getAddBirdAges("SELECT RoadID, Strasse FROM wiffroad ORDER BY Strasse", null);
	}

	public ArrayList<AddBirdAge> getAllwiffroadnrDetails(String roadId) {
		return getAddBirdAges("SELECT NrID, Nummer FROM wiffroadnr WHERE RoadID = ? ORDER BY NrID", new String[] { roadId });
	}

	// roads whose name contains the filter, with their district
	public ArrayList<Road> getAllwiffroad_detailsnew(String filter) {
		return getRoads("SELECT RoadID, Strasse, Bezirk FROM wiffroad WHERE Strasse LIKE '%' || ? || '%' ORDER BY Strasse",
				new String[] { filter });
	}

	// house numbers of the road that start with the filter, with the road name
	public ArrayList<Road> getAllwiffroadnr_detailsnew(String filter, String roadId) {
		return getRoads("SELECT n.NrID, n.Nummer, r.Strasse FROM wiffroadnr n JOIN wiffroad r ON r.RoadID = n.RoadID"
				+ " WHERE n.RoadID = ? AND n.Nummer LIKE ? || '%' ORDER BY n.NrID", new String[] { roadId, filter });
	}

	private ArrayList<Road> getRoads(String sql, String[] args) {
		ArrayList<Road> roadList = new ArrayList<Road>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			roadList.add(new Road(c.getString(0), c.getString(1), c.getString(2)));
		}
		c.close();
		db.close();
		return roadList;
	}
}
