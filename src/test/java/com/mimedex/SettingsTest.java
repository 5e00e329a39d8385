/*
 * Tests the settings screens under Robolectric, each opened from MainActivity's settings button
 * through openSettings and open, or started directly where no button leads there. Lists are read
 * as one ';'-joined string by rows, which rowMenu also uses to find a row's position before
 * picking from its menu. Credential checks go through check, which enters user and password, taps
 * the check button and waits for the answer dialog. Results are then read from screen fields and
 * from preferences via Flow.pref. Species-list tests write their data through the DatabaseHelper
 * field first, after reset has made sure the database exists.
 */
package com.mimedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimedex.sqlite.helper.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings jobs, from MainActivity's settings button on; the credential checks need the portals' stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set afresh in every reset; used to write test data and to read back edits.
	 */
	private DatabaseHelper db;

	@Before
	public void reset() {
		// These static fields keep their values between tests in one run, so they are emptied
		// before each test.
		Global.MsgID = "";
		Global.AddSpeciesShowValueFromTextWatcher = "";
		Global.InfoOpenedFromArtList = "";
		db = Flow.db();
		db.GetMsgValues(); // the database exists, as after the first start
	}

	private static SettingsActivity openSettings() {
		MainActivity main = Flow.start(MainActivity.class);
		main.findViewById(R.id.btn_settings).performClick();
		return Flow.next(main, SettingsActivity.class);
	}

	/** Opens a screen with its button on the settings screen. */
	private static <T extends Activity> T open(int button, Class<T> type) {
		SettingsActivity settings = openSettings();
		settings.findViewById(button).performClick();
		return Flow.next(settings, type);
	}

	/** The rows of the screen's list, each followed by ';'. */
	private static String rows(Activity a) {
		ListView list = a.findViewById(R.id.listView1);
		StringBuilder s = new StringBuilder();
		// Each item's toString is followed by ';', so two rows Amsel and Gartenvogel give
		// "Amsel;Gartenvogel;"; with no adapter yet the result is empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) s.append(list.getAdapter().getItem(i)).append(';');
		return s.toString();
	}

	/** Taps the row of that text, which opens its menu, and picks an entry of that menu. */
	private static void rowMenu(Activity a, String row, String entry) {
		// Lets pending work run so the list is filled before it is read.
		Flow.idle();
		// The row's position is the number of ';' before the first "row;". For
		// "Amsel;Gartenvogel;" and row Gartenvogel, the prefix "Amsel;" splits into two parts
		// (limit -1 keeps the trailing empty piece), giving 1; the first row's empty prefix gives
		// 0. A row not in the list makes indexOf return -1 and substring throw.
		int pos = rows(a).substring(0, rows(a).indexOf(row + ";")).split(";", -1).length - 1;
		Flow.menu(a, pos, entry);
	}

	/** Enters user and password, taps the check button and returns the message of the answer's dialog. */
	private static String check(Activity a, int user, int passwort, int button, String u, String p) throws Exception {
		Flow.online();
		// The latest dialog before the tap, so the wait below only accepts a dialog shown after
		// it.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) a.findViewById(user)).setText(u);
		((EditText) a.findViewById(passwort)).setText(p);
		a.findViewById(button).performClick();
		// ProgressDialog is an AlertDialog, so without the instanceof test the progress shown
		// while the check runs would end the wait too early.
		Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return Flow.message();
	}

	@Test
	public void settingsShowInterfacesOpenTheirScreensAndReturnHome() {
		Flow.prefs("BIRDERSMSAKTIV", "True", "VIENNAAKTIV", "False");
		SettingsActivity s = openSettings();
		// Opening the settings sets VIENNAAKTIV to "True" even though it was stored as "False".
		assertEquals("True", Flow.pref("VIENNAAKTIV"));
		assertEquals("aktiv", Flow.text(s, R.id.tv_getviennadataactiv));
		// Yellow marks the anonymous access; after a passed check the Vienna test expects green.
		assertEquals(Color.YELLOW, ((TextView) s.findViewById(R.id.tv_getviennadataactiv)).getCurrentTextColor());
		assertEquals(">> Anonymer Zugang <<", Flow.text(s, R.id.tv_regcheck));
		assertEquals("aktiv", Flow.text(s, R.id.tv_getbirdersmsdataactiv));
		assertEquals("inaktiv", Flow.text(s, R.id.tv_getnaturguckerdataactiv));

		s.findViewById(R.id.btn_settingkuerzelinfo).performClick();
		assertTrue(Flow.message().startsWith("Hier können Sie, von Ihnen, definierte Kürzel"));

		int[] buttons = {R.id.btn_setting, R.id.btn_settingself, R.id.btn_settingkuerzel, R.id.btn_settingwhichapp,
				R.id.btn_getviennadata, R.id.btn_getbirdersmsdata, R.id.btn_getnaturguckerdata};
		Class<?>[] screens = {SettingsArtGroupsActivity.class, SettingsArtGroupsSelfActivity.class, SettingsKuerzelActivity.class,
				SettingsWhichAppActivity.class, GetViennaDataActivity.class, GetBirderSMSDataActivity.class, GetNaturGuckerDataActivity.class};
		// buttons and screens are paired by index, so both arrays must keep the same length and
		// order; each click is checked against the activity it started.
		for (int i = 0; i < buttons.length; i++) {
			s.findViewById(buttons[i]).performClick();
			Flow.started(s, screens[i]);
		}
		s.onBackPressed();
		Flow.started(s, MainActivity.class);
		assertTrue(s.isFinishing());
	}

	@Test
	public void appModeFollowsOnNextStart() {
		SettingsWhichAppActivity w = open(R.id.btn_settingwhichapp, SettingsWhichAppActivity.class);
		Flow.idle();
		w.findViewById(R.id.cb_turmfalke).performClick();
		Flow.idle();
		// Ticking one building species switches the list choice to Gebäudebrüter, and the next
		// MainActivity start sets Global.WhichApp to "g".
		assertEquals("Gebäudebrüter", ((Spinner) w.findViewById(R.id.sp_listwhichappchoice)).getSelectedItem());
		w.findViewById(R.id.btn_home).performClick();
		assertTrue(w.isFinishing());
		Flow.start(MainActivity.class);
		assertEquals("g", Global.WhichApp);
		assertEquals("True", Flow.pref("TURMFALKEAKTIV"));

		// back to Standard, which clears the species
		w = open(R.id.btn_settingwhichapp, SettingsWhichAppActivity.class);
		Flow.idle();
		assertTrue(((CheckBox) w.findViewById(R.id.cb_turmfalke)).isChecked());
		((Spinner) w.findViewById(R.id.sp_listwhichappchoice)).setSelection(0);
		Flow.idle();
		assertFalse(((CheckBox) w.findViewById(R.id.cb_turmfalke)).isChecked());
		assertEquals("s", Flow.pref("LISTWHICHAPP"));
		// a species ticked on the same screen brings the Gebäudebrüter list back
		w.findViewById(R.id.cb_dohle).performClick();
		Flow.idle();
		assertEquals("Gebäudebrüter", ((Spinner) w.findViewById(R.id.sp_listwhichappchoice)).getSelectedItem());
		w.onBackPressed();
		Flow.start(MainActivity.class);
		assertEquals("g", Global.WhichApp);
		// Only the species ticked last stays active; Turmfalke, unticked by the switch to
		// Standard, is stored as "False".
		assertEquals("False", Flow.pref("TURMFALKEAKTIV"));
		assertEquals("True", Flow.pref("DOHLEAKTIV"));
	}

	@Test
	public void tickedGroupIsSearchedInItsRegionAndLanguage() {
		SettingsArtGroupsActivity g = open(R.id.btn_setting, SettingsArtGroupsActivity.class);
		Flow.idle();
		CheckBox vienna = g.findViewById(R.id.cb_saeuger_vienna), world = g.findViewById(R.id.cb_saeuger_world);
		assertEquals(View.VISIBLE, vienna.getVisibility());
		assertEquals(View.INVISIBLE, g.findViewById(R.id.cb_saeuger_europa).getVisibility());
		world.performClick();
		vienna.performClick();
		// Within a group the region boxes exclude each other: ticking Vienna after World clears
		// World.
		assertFalse(world.isChecked());
		((Spinner) g.findViewById(R.id.sp_listlanguagechoice)).setSelection(1);
		Flow.idle();
		g.onBackPressed();
		assertTrue(g.isFinishing());
		assertEquals("True", Flow.pref("SAEUGERAKTIVVIENNA"));

		AddBirdSpeciesActivity search = Flow.start(AddBirdSpeciesActivity.class);
		EditText filter = search.findViewById(R.id.myFilter);
		filter.setText("Squirrel");
		// Each row shows id, name in the chosen language and group, in the list's own order rather
		// than by id; "Hornet" finds no row with these settings.
		assertEquals("2004 European Ground Squirrel Saeuger;2001 Red Squirrel Saeuger;", rows(search));
		filter.setText("Hornet");
		assertEquals("", rows(search));
	}

	@Test
	public void selfDefinedSpeciesIsEditedAndDeleted() throws Exception {
		db.createNewArtListValueg("Gartenvogel");
		SettingsArtGroupsSelfActivity a = open(R.id.btn_settingself, SettingsArtGroupsSelfActivity.class);
		// The list fills asynchronously, so it is polled until the one entry shows.
		Flow.until(() -> rows(a).equals("Gartenvogel;"));
		assertEquals("Gartenvogel;", rows(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_getbirdersmsinfo).getVisibility());

		rowMenu(a, "Gartenvogel", "Eintrag bearbeiten");
		// The prompt is prefilled with the old name; the new name replaces it, and the list then
		// shows only that.
		assertEquals("Gartenvogel", Flow.prompt("Hofvogel"));
		Flow.until(() -> rows(a).equals("Hofvogel;"));
		assertEquals("Hofvogel;", rows(a));

		rowMenu(a, "Hofvogel", "Eintrag löschen");
		assertEquals("Eintrag 'Hofvogel' wirklich löschen?", Flow.message());
		Flow.press(AlertDialog.BUTTON_POSITIVE);
		Flow.until(() -> rows(a).isEmpty());
		assertEquals("", rows(a));
		// Deleting from the list also removes the entry from the database.
		assertTrue(db.getAllSelfArts().isEmpty());
	}

	@Test
	public void kuerzelIsEditedAndDeleted() throws Exception {
		ContentValues k = new ContentValues();
		k.put("kuerzel", "am");
		// The kuerzel is set under id "1001", which the edit of the Amsel row below reads back.
		db.UpdateArtListKuerzel(k, "1001");
		db.createNewArtListValueg("Gartenvogel");
		k.put("kuerzel", "gv");
		// A self-defined entry keeps its kuerzel by name rather than by id, so it is set and read
		// with the SelfValue methods.
		db.UpdateArtListKuerzelSelfValue(k, "Gartenvogel");
		SettingsKuerzelActivity a = open(R.id.btn_settingkuerzel, SettingsKuerzelActivity.class);
		Flow.until(() -> rows(a).contains("Amsel;") && rows(a).contains("Gartenvogel;"));

		rowMenu(a, "Amsel", "Kürzel bearbeiten");
		assertEquals("am", Flow.prompt("ams"));
		assertEquals("ams", db.GetKuerzelfromMsgValues("1001"));

		rowMenu(a, "Gartenvogel", "Kürzel bearbeiten");
		assertEquals("gv", Flow.prompt("gvo"));
		assertEquals("gvo", db.GetKuerzelfromMsgValuesSelfValue("Gartenvogel"));

		rowMenu(a, "Gartenvogel", "Kürzel löschen");
		assertEquals("Kürzel zum Eintrag 'Gartenvogel' wirklich löschen?", Flow.message());
		Flow.press(AlertDialog.BUTTON_POSITIVE);
		Flow.until(() -> !rows(a).contains("Gartenvogel;"));
		// Deleting clears the self entry's kuerzel to an empty string and drops its row, while the
		// Amsel row stays.
		assertEquals("", db.GetKuerzelfromMsgValuesSelfValue("Gartenvogel"));
		assertTrue(rows(a).contains("Amsel;"));
	}

	@Test
	public void viennaCredentialsAreCheckedAndKept() throws Exception {
		GetViennaDataActivity v = open(R.id.btn_getviennadata, GetViennaDataActivity.class);
		assertEquals("Benutzername oder Passwort falsch", check(v, R.id.et_viennauser, R.id.et_viennapasswort, R.id.btn_getviennadata, "tester@example.org", "falsch"));
		// A refused check leaves the access label anonymous.
		assertEquals(">> Anonymer Zugang <<", Flow.text(v, R.id.tv_regcheck));
		assertEquals("Zugangsdaten für die Schnittstelle OK!", check(v, R.id.et_viennauser, R.id.et_viennapasswort, R.id.btn_getviennadata, "tester@example.org", "geheim"));
		// A passed check writes "OK" into the access field and, after exit, turns the settings
		// label to registered and green.
		assertEquals("OK", Flow.text(v, R.id.et_viennazugang));
		v.findViewById(R.id.btn_exit).performClick();
		SettingsActivity s = Flow.next(v, SettingsActivity.class);
		assertEquals(">> Registrierter Zugang <<", Flow.text(s, R.id.tv_regcheck));
		assertEquals(Color.GREEN, ((TextView) s.findViewById(R.id.tv_getviennadataactiv)).getCurrentTextColor());
		assertEquals("geheim", Flow.pref("VIENNAPASSWORT"));
	}

	@Test
	public void birderSmsLoginReadsTheTargets() throws Exception {
		GetBirderSMSDataActivity b = open(R.id.btn_getbirdersmsdata, GetBirderSMSDataActivity.class);
		assertEquals("Mitgliedsname oder Passwort falsch", check(b, R.id.et_birdersmsuser, R.id.et_birdersmspasswort, R.id.btn_getbirdersmsdata, "tester", "falsch"));
		// After a refused login the activation box stays disabled.
		assertFalse(b.findViewById(R.id.cb_birdersmsactiv).isEnabled());
		assertEquals("Daten für die Schnittstelle eingelesen.", check(b, R.id.et_birdersmsuser, R.id.et_birdersmspasswort, R.id.btn_getbirdersmsdata, "tester", "geheim"));
		assertEquals("Gruppe West", Flow.text(b, R.id.et_email2bez));
		assertEquals("06600000001", Flow.text(b, R.id.et_sms1));
		// a target without its address is left empty
		assertEquals("", Flow.text(b, R.id.et_email3bez));
		assertEquals("", Flow.text(b, R.id.et_sms2));
		b.onBackPressed();
		assertEquals("aktiv", Flow.text(Flow.next(b, SettingsActivity.class), R.id.tv_getbirdersmsdataactiv));
		// Targets read at login are stored in preferences, here the second mail address.
		assertEquals("west@birders.example", Flow.pref("BIRDERSMSEMAIL2"));
	}

	@Test
	public void naturGuckerCredentialsAreCheckedAndKept() throws Exception {
		GetNaturGuckerDataActivity n = open(R.id.btn_getnaturguckerdata, GetNaturGuckerDataActivity.class);
		assertEquals("Benutzer unbekannt!", check(n, R.id.et_naturguckeruser, R.id.et_naturguckerpasswort, R.id.btn_getnaturguckerdata, "tester@example.org", "falsch"));
		assertFalse(n.findViewById(R.id.cb_naturguckeractiv).isEnabled());
		assertEquals("Zugangsdaten für die Schnittstelle OK!", check(n, R.id.et_naturguckeruser, R.id.et_naturguckerpasswort, R.id.btn_getnaturguckerdata, "tester@example.org", "geheim"));
		// A passed check also ticks the activation box here, unlike Roadkill, where it is only
		// enabled.
		assertTrue(((CheckBox) n.findViewById(R.id.cb_naturguckeractiv)).isChecked());
		n.findViewById(R.id.btn_exit).performClick();
		assertEquals("aktiv", Flow.text(Flow.next(n, SettingsActivity.class), R.id.tv_getnaturguckerdataactiv));
		assertEquals("OK", Flow.pref("NATURGUCKERZUGANG"));
	}

	// Naturbeobachtung and Roadkill have no button: an explicit intent starts them
	@Test
	public void naturBeobachtungCredentialsAreCheckedAndKept() throws Exception {
		GetNaturBeobachtungDataActivity n = Flow.start(GetNaturBeobachtungDataActivity.class);
		assertEquals("Benutzer unbekannt!", check(n, R.id.et_naturbeobachtunguser, R.id.et_naturbeobachtungpasswort, R.id.btn_getnaturbeobachtungdata, "tester@example.org", "falsch"));
		assertEquals("Zugangsdaten für die Schnittstelle OK!", check(n, R.id.et_naturbeobachtunguser, R.id.et_naturbeobachtungpasswort, R.id.btn_getnaturbeobachtungdata, "tester@example.org", "geheim"));
		// Here the activation box is ticked by hand before leaving, which stores
		// NATURBEOBACHTUNGAKTIV as "True".
		n.findViewById(R.id.cb_naturbeobachtungactiv).performClick();
		n.findViewById(R.id.btn_exit).performClick();
		Flow.next(n, SettingsActivity.class);
		assertEquals("OK", Flow.pref("NATURBEOBACHTUNGZUGANG"));
		assertEquals("True", Flow.pref("NATURBEOBACHTUNGAKTIV"));
	}

	@Test
	public void roadkillCredentialsAreChecked() throws Exception {
		GetRoadKillDataActivity r = Flow.start(GetRoadKillDataActivity.class);
		assertEquals("Benutzer unbekannt!", check(r, R.id.et_roadkilluser, R.id.et_roadkillpasswort, R.id.btn_getroadkilldata, "tester@example.org", "falsch"));
		assertFalse(r.findViewById(R.id.cb_roadkillactiv).isEnabled());
		assertEquals("Zugangsdaten für die Schnittstelle OK!", check(r, R.id.et_roadkilluser, R.id.et_roadkillpasswort, R.id.btn_getroadkilldata, "tester@example.org", "geheim"));
		// The box becomes usable but stays unticked, so leaving stores "False" as ROADKILLATAKTIV.
		assertTrue(r.findViewById(R.id.cb_roadkillactiv).isEnabled());
		assertEquals("OK", Flow.text(r, R.id.et_roadkillzugang));
		r.onBackPressed();
		Flow.next(r, SettingsActivity.class);
		assertEquals("False", Flow.pref("ROADKILLATAKTIV"));
	}
}
