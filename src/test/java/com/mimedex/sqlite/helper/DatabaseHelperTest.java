/*
 * Robolectric tests that call DatabaseHelper the way the screens do. The helper keeps the current
 * message id in Global.MsgID and dates new messages with Global.DaylistWorkDateYMDPoint. Both are
 * set in setUp, so dates are predictable. Species searches take a group clause ending in "AND"
 * plus a language code, and the code chooses which name column is searched and which is shown.
 * Other tests cover kürzel, self-defined species, day lists by date, and the reference rows the
 * screens look up.
 */
package com.mimedex.sqlite.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.mimedex.Country;
import com.mimedex.DayList;
import com.mimedex.Global;
import com.mimedex.Road;
import com.mimedex.sqlite.model.wiffmsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The helper called as the screens call it, on the database built from assets/database.sql. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	// as AddBirdSpeciesActivity builds it with only the World bird list switched on
	private static final String VOEGEL_WORLD = "(Gruppe = 'SelfValue' OR (Gruppe = 'Voegel' AND GruppeWorld = '1')) AND";

	/**
	 * Each test gets a new helper from setUp.
	 */
	private DatabaseHelper db;

	@Before
	public void setUp() {
		db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		Global.MsgID = "";
		// Every message created from here on is dated with this day plus a time, until a test
		// changes the field.
		Global.DaylistWorkDateYMDPoint = "2019.04.09";
	}

	// ---------- current message

	@Test
	public void newMessageBecomesCurrentOnTheDayListDate() {
		// Each createNewMsg makes the new id current. UpdateMsg then writes only into "second",
		// which is why "first" still reads a null art.
		db.createNewMsg("first");
		db.createNewMsg("second");
		assertEquals("second", Global.MsgID);

		ContentValues values = new ContentValues();
		values.put("art", "Amsel");
		db.UpdateMsg(values);

		wiffmsg msg = db.GetMsgValues();
		assertEquals("Amsel", msg.getart());
		// The time part comes from the clock, so only its pattern is checked. A new message starts
		// with sendtowiff "0".
		assertTrue(msg.getmsgdate(), msg.getmsgdate().matches("2019\\.04\\.09 \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("0", msg.getsendtowiff());
		assertNull(db.GetMsgValuesforContextMenuAction("first").getart());
	}

	@Test
	public void copyKeepsTheTimeAndBecomesCurrent() {
		// The given time replaces the clock, which gives exactly "2019.04.09 08:15:30".
		db.createNewMsgOldTime("copy", "08:15:30");
		assertEquals("copy", Global.MsgID);
		assertEquals("2019.04.09 08:15:30", db.GetMsgValues().getmsgdate());
	}

	@Test
	public void deletedMessageReadsAsEmptyMessage() {
		db.createNewMsg("gone");
		db.deleteMsg(Global.MsgID);
		// Reading a deleted current id returns a message with null fields rather than throwing.
		assertNull(db.GetMsgValues().getmsgid());
	}

	@Test
	public void sendFlagsByIdAndOnceResetOfAll() {
		db.createNewMsg("a");
		db.createNewMsg("b");
		ContentValues sent = new ContentValues();
		sent.put("sendtonaturgucker", 1);
		sent.put("sendtobirdersmscheck", 1);
		// Updating by id touches only "a"; "b" keeps "0".
		db.UpdateMsgContextMenuAction(sent, "a");
		assertEquals("1", db.GetMsgValuesforContextMenuAction("a").getsendtonaturgucker());
		assertEquals("0", db.GetMsgValuesforContextMenuAction("b").getsendtonaturgucker());

		ContentValues reset = new ContentValues();
		reset.put("sendtonaturgucker", "0");
		// The once-update takes no id and resets the flag on every message.
		db.OnceUpdateNaturguckerBit(reset);
		assertEquals("0", db.GetMsgValuesforContextMenuAction("a").getsendtonaturgucker());
	}

	// ---------- day list and archive

	@Test
	public void dayListAndArchiveOfADate() {
		db.createNewMsgOldTime("m1", "07:05:00");
		db.createNewMsgOldTime("m2", "09:30:00");
		// m3 is dated the next day only because the global changes between the calls.
		Global.DaylistWorkDateYMDPoint = "2019.04.10";
		db.createNewMsgOldTime("m3", "10:00:00");

		ArrayList<DayList> day = db.getAlldaylisttoday("2019.04.09");
		assertEquals(2, day.size());
		// The day list shows the later time first, so m2 comes before m1, with the time cut to
		// hours and minutes.
		assertEquals("m2", day.get(0).getrowrecordsetid());
		assertEquals("09:30", day.get(0).getrowshowtime());
		assertEquals("0", day.get(0).getrowsendtobirdersmscheck());
		assertEquals(2, db.getAlldaylisttodayanz("2019.04.09"));
		// The archive holds each date once, the newest first.
		assertEquals("[2019.04.10, 2019.04.09]", db.getAlldaylistarchiv().toString());
	}

	@Test
	public void deletingADayKeepsTheOthers() {
		db.createNewMsgOldTime("m1", "07:05:00");
		Global.DaylistWorkDateYMDPoint = "2019.04.10";
		db.createNewMsgOldTime("m2", "10:00:00");

		db.deleteAllMsgfromDate("2019.04.09");
		assertEquals("[2019.04.10]", db.getAlldaylistarchiv().toString());
		assertEquals(1, db.getAlldaylisttodayanz("2019.04.10"));
	}

	// ---------- species list

	@Test
	public void settingsShowAGroupWhenAnySpeciesMatches() {
		for (String group : new String[] { "Amphibien", "Kaefer", "Libellen", "Moose", "Pflanzen", "Pilze", "Schmetterlinge",
				"InsektenSonstige", "TiereSonstige", "Saeuger", "Voegel" }) {
			// A group with any matching species counts 1, and an unknown group counts 0.
			assertEquals(group, 1, db.getwiffartlistgroupcount("Gruppe = '" + group + "' AND GruppeWorld = 1"));
		}
		assertEquals(1, db.getwiffartlistgroupcount("Gruppe = 'Amphibien' AND GruppeVienna = 1"));
		assertEquals(0, db.getwiffartlistgroupcount("Gruppe = 'XXX'"));
	}

	@Test
	public void speciesSearchKeepsToTheGroupClause() {
		// The clause ends in "AND" so the helper can append its own search condition. An empty
		// language still finds the species, and toString gives id, name and group.
		Country amsel = db.getAllwiffartlist(VOEGEL_WORLD, "", "amsel").get(0);
		assertEquals("1001 Amsel Voegel", amsel.toString());
		assertTrue(db.getAllwiffartlist(VOEGEL_WORLD, "de", "Feldhase").isEmpty());
		// An empty clause searches every group and finds two rows named Feldhase.
		assertEquals("[Feldhase, Feldhase]", names(db.getAllwiffartlist("", "de", "Feldhase")));
		assertTrue(db.getAllwiffartlist("Gruppe = 'XXX' AND", "de", "amsel").isEmpty());
		// An apostrophe in the search text returns no rows rather than an error.
		assertTrue(db.getAllwiffartlist(VOEGEL_WORLD, "de", "O'Brien").isEmpty());
	}

	@Test
	public void speciesSearchShowsAndSearchesTheListLanguage() {
		// "de" searches German names and synonyms. "en" searches and shows English names. "ta"
		// searches and shows the taxon, with % as a wildcard. "al" searches the taxon but shows
		// the German name.
		assertEquals("[Amsel]", names(db.getAllwiffartlist(VOEGEL_WORLD, "de", "schwarzdrossel")));
		assertEquals("[Common Blackbird]", names(db.getAllwiffartlist(VOEGEL_WORLD, "en", "blackbird")));
		assertEquals("[Turdus merula]", names(db.getAllwiffartlist(VOEGEL_WORLD, "ta", "turdus%merula")));
		assertEquals("[Amsel]", names(db.getAllwiffartlist(VOEGEL_WORLD, "al", "turdus merula")));
		assertTrue(db.getAllwiffartlist(VOEGEL_WORLD, "en", "Amsel").isEmpty());
	}

	@Test
	public void birdInfoIsCopiedToGlobals() {
		// The fields of species 1005 are copied into the static BirdInfo fields, where art and
		// NameD are both Seeadler.
		db.GetInfoForBirdFromArtList("1005");
		assertEquals("Seeadler Accipitridae Haliaeetus albicilla Seeadler White-tailed Eagle", Global.BirdInfoArt + " " + Global.BirdInfoFamilie
				+ " " + Global.BirdInfoGattung + " " + Global.BirdInfoTaxon + " " + Global.BirdInfoNameD + " " + Global.BirdInfoNameE);
	}

	@Test
	public void birderSMSCheckSetsGlobal() {
		db.getCheckIfBirderSMSBird("1005");
		// The result is the string "true" or "false", not a boolean.
		assertEquals("true", Global.DayListValueisBirderSMSValue);
		db.getCheckIfBirderSMSBird("1001");
		assertEquals("false", Global.DayListValueisBirderSMSValue);
	}

	@Test
	public void kuerzelIsSavedFindsTheSpeciesAndIsDeleted() {
		ContentValues kuerzel = new ContentValues();
		kuerzel.put("kuerzel", "QZA");
		db.UpdateArtListKuerzel(kuerzel, "1001");
		assertEquals("QZA", db.GetKuerzelfromMsgValues("1001"));
		// A species without a kürzel reads as "", not null.
		assertEquals("", db.GetKuerzelfromMsgValues("1002"));
		assertEquals("1001", db.getAllKuerzel().get(0).getrowselectionid());
		// The search also matches the kürzel, in any letter case.
		assertEquals("[Amsel]", names(db.getAllwiffartlist(VOEGEL_WORLD, "de", "qza")));

		kuerzel.put("kuerzel", "");
		db.UpdateArtListKuerzel(kuerzel, "1001");
		// Saving an empty kürzel removes the species from the kürzel list.
		assertTrue(db.getAllKuerzel().isEmpty());
	}

	@Test
	public void selfDefinedSpeciesIsFoundRenamedAndDeleted() {
		// A self-defined species gets id 0 and the group SelfValue, so the bird clause still finds
		// it through its SelfValue part.
		db.createNewArtListValueg("Grauer Vogel");
		Country self = db.getAllwiffartlist(VOEGEL_WORLD, "ta", "grauer%vogel").get(0);
		assertEquals("0 Grauer Vogel SelfValue", self.toString());

		ContentValues kuerzel = new ContentValues();
		kuerzel.put("kuerzel", "GRV");
		db.UpdateArtListKuerzelSelfValue(kuerzel, "Grauer Vogel");
		assertEquals("GRV", db.GetKuerzelfromMsgValuesSelfValue("Grauer Vogel"));
		// The kürzel of a self-defined species is kept by name, so its selection id is null.
		assertNull(db.getAllKuerzel().get(0).getrowselectionid());

		ContentValues name = new ContentValues();
		for (String column : new String[] { "Taxon", "NameD", "NameE", "SynonymD" }) {
			name.put(column, "Grauer Sperling");
		}
		// Renaming sets all four name columns by the old name, and later calls use the new name.
		db.UpdateArtListSelfValue(name, "Grauer Vogel");
		assertEquals("[Grauer Sperling]", db.getAllSelfArts().toString());
		db.deleteSelfValueArt("Grauer Sperling");
		assertTrue(db.getAllSelfArts().isEmpty());
	}

	// ---------- reference data the screens rely on

	@Test
	public void gebaeudeSpeciesHaveTheNamesTheDayListLooksUp() {
		for (String name : new String[] { "Mauersegler", "Turmfalke", "Dohle", "Mehlschwalbe", "Rauchschwalbe", "Fledermaus (unbestimmt)" }) {
			// The day list looks up building species by these exact names, with a parenthesised
			// clause and no trailing "AND".
			assertEquals(name, db.getAllwiffartlistGebaeudeArt("(Gruppe = 'Gebaeude')", name).get(0).getngvalue());
		}
	}

	@Test
	public void deadFindHasItsOwnObservationTypes() {
		// "Totfund" picks its own observation types; an empty third argument gives the normal
		// ones.
		assertEquals("Verkehrsopfer", db.getAllwiffartlistDetails("Voegel", "beobacht", "Totfund").get(0).getxmlvalue());
		assertEquals("rastend", db.getAllwiffartlistDetails("Voegel", "beobacht", "").get(0).getxmlvalue());
		assertTrue(db.getAllwiffartlistDetails("Pilze", "age", "").isEmpty());
	}

	@Test
	public void roadsAndTheirHouseNumbers() {
		// % works as a wildcard in the road name; toString gives id, name, postcode and city.
		Road road = db.getAllwiffroad_detailsnew("Mariahilfer%Str").get(0);
		assertEquals("2 Mariahilfer Straße 1060 Wien", road.toString());
		assertTrue(db.getAllwiffroad_detailsnew("xxx").isEmpty());
		// House numbers are read by road id, and an empty id finds none.
		assertEquals("[7 10 Mariahilfer Straße, 9 101 Mariahilfer Straße]", db.getAllwiffroadnr_detailsnew("1", road.getngid()).toString());
		assertTrue(db.getAllwiffroadnr_detailsnew("1", "").isEmpty());
	}

	/**
	 * The names helper reduces rows to their shown names, so the list assertions read like
	 * "[Amsel]".
	 */
	private static String names(ArrayList<Country> countries) {
		ArrayList<String> names = new ArrayList<String>();
		for (Country country : countries) {
			names.add(country.getngvalue());
		}
		return names.toString();
	}
}
