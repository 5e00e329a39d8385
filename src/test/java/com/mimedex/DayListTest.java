/*
 * Seeds observations straight into the database for today and for a fixed past day, then opens the
 * day archive and day list and drives their buttons, row clicks, context menus and dialogs. Each
 * test checks both what the screens show and what the database holds afterwards. Global fields
 * choose the working day and the open message between screens, so they are cleared before each
 * test, and seed() sets the working day before it creates a record. Lists may fill after a screen
 * opens, so loaded() waits for the expected row count before any row view is read.
 */
package com.mimedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimedex.sqlite.model.wiffmsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/** The day-list archive and the day list, driven from MainActivity through the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class DayListTest {

	/**
	 * Uses the same "yyyy.MM.dd" pattern as today, so both strings can be passed to the same
	 * per-day count query.
	 */
	private static final String OLD_DAY = "2019.04.09";
	private String today;

	@Before
	public void reset() {
		today = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
		Global.MsgID = "";
		Global.EditMsg = "";
		Global.SearchInAllSpeciesGroups = "false";
		Global.AddSpeciesShowValueFromTextWatcher = "";
	}

	// A stored observation of the given day and time
	private static void seed(String id, String day, String time, String art, String artid, String artlist) {
		// The working day is set first because the new record is dated on it: seed("today1",
		// today, "07:15:00", ...) gives msgdate "<today> 07:15:00".
		Global.DaylistWorkDateYMDPoint = day;
		Flow.db().createNewMsgOldTime(id, time);
		ContentValues values = new ContentValues();
		values.put("art", art);
		values.put("artid", artid);
		values.put("artlist", artlist);
		values.put("lat", "48.2081743");
		values.put("lon", "16.3738189");
		values.put("alt", "171.0");
		values.put("acc", "5.0");
		// Marked as sent; editing the record sets this back to "0".
		values.put("sendtowiff", "1");
		Flow.db().UpdateMsg(values);
		// Cleared so the next screen does not take the seeded record as the open message.
		Global.MsgID = "";
	}

	private static ListView loaded(Activity a, int rows) throws InterruptedException {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		// Waits until the adapter holds exactly the expected number of rows, then lets the main
		// looper run 100 ms so the ListView lays out its row views.
		Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Row views must exist exactly when rows are expected, so an empty list also proves that
		// nothing was drawn.
		assertEquals(rows > 0, list.getChildCount() > 0);
		return list;
	}

	private static DayListActivity todaysList(int rows) throws InterruptedException {
		DayListActivity day = Flow.dayList();
		loaded(day, rows);
		return day;
	}

	// The latest dialog asks the message; its positive button is pressed
	private static void confirm(String message) {
		assertTrue(Flow.message().contains(message));
		Flow.press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void archiveOpensTodaysList() throws Exception {
		seed("today1", today, "08:00:00", "Amsel", "1001", "Voegel");
		seed("old1", OLD_DAY, "09:00:00", "Kohlmeise", "1002", "Voegel");
		DayListArchivActivity archive = Flow.archive();
		String dmy = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date());
		// The button counts only today's entries: with one seeded today and one on OLD_DAY, it
		// reads "1 Eintrag".
		assertEquals("1 Eintrag in der Tagesliste von Heute (" + dmy + ")", Flow.text(archive, R.id.btn_todaylist));
		archive.findViewById(R.id.btn_todaylist).performClick();
		DayListActivity day = Flow.next(archive, DayListActivity.class);
		ListView list = loaded(day, 1);
		assertTrue(day.getTitle().toString().contains("Tagesliste von Heute (" + dmy + ")"));
		assertEquals("Amsel", ((TextView) list.getChildAt(0).findViewById(R.id.rowselection)).getText().toString());
	}

	@Test
	public void archiveOpensPastDay() throws Exception {
		seed("old1", OLD_DAY, "09:00:00", "Kohlmeise", "1002", "Voegel");
		DayListArchivActivity archive = Flow.archive();
		ListView days = loaded(archive, 1);
		assertEquals(OLD_DAY, ((TextView) days.getChildAt(0).findViewById(R.id.datevalue)).getText().toString());
		days.performItemClick(days.getChildAt(0), 0, 0);
		// Clicking a past day sets the working day in two more formats: 2019.04.09 becomes
		// "2019-04-09" and "09.04.2019".
		assertEquals("2019-04-09", Global.DaylistWorkDateYMDMinus);
		assertEquals("09.04.2019", Global.DaylistWorkDateDMYPoint);
		DayListActivity day = Flow.next(archive, DayListActivity.class);
		ListView list = loaded(day, 1);
		assertTrue(day.getTitle().toString().contains("Tagesliste vom 09.04.2019"));
		assertEquals("Kohlmeise", ((TextView) list.getChildAt(0).findViewById(R.id.rowselection)).getText().toString());
	}

	@Test
	public void archiveDeletesDay() throws Exception {
		seed("today1", today, "08:00:00", "Amsel", "1001", "Voegel");
		seed("old1", OLD_DAY, "09:00:00", "Kohlmeise", "1002", "Voegel");
		DayListArchivActivity archive = Flow.archive();
		ListView days = loaded(archive, 2);
		// Position 1 is the older day, so the archive lists today first.
		days.getOnItemLongClickListener().onItemLongClick(days, days.getChildAt(1), 1, 1);
		confirm("Einträge der Tagesliste vom " + OLD_DAY + " löschen?");
		loaded(archive, 1);
		assertEquals(0, Flow.db().getAlldaylisttodayanz(OLD_DAY));
		assertEquals(1, Flow.db().getAlldaylisttodayanz(today));
	}

	@Test
	public void newObservationFromSpeciesSearch() throws Exception {
		DayListActivity day = todaysList(0);
		day.findViewById(R.id.btn_new).performClick();
		AddBirdSpeciesActivity species = Flow.next(day, AddBirdSpeciesActivity.class);
		Flow.type(species, "Amsel");
		ListView hits = loaded(species, 1);
		// Clicking the hit's name creates the record and fills artid and artlist from the species
		// list.
		hits.getChildAt(0).findViewById(R.id.ngvalue).performClick();
		AddBirdActivity add = Flow.next(species, AddBirdActivity.class);
		assertEquals("Amsel", Flow.text(add, R.id.selection));
		wiffmsg msg = Flow.msg();
		assertEquals("Amsel", msg.getart());
		assertEquals("1001", msg.getartid());
		assertEquals("Voegel", msg.getartlist());
		assertTrue(msg.getmsgdate().startsWith(today + " "));
		assertEquals(1, Flow.db().getAlldaylisttodayanz(today));
	}

	@Test
	public void newObservationGebaeudeWithPresetSpecies() throws Exception {
		// With app "g" and the Turmfalke preference set, New opens the observation screen with
		// that species preset.
		Flow.prefs("LISTWHICHAPP", "g", "TURMFALKEAKTIV", "True");
		DayListActivity day = todaysList(0);
		day.findViewById(R.id.btn_new).performClick();
		AddBirdActivity add = Flow.next(day, AddBirdActivity.class);
		assertEquals("Turmfalke", Flow.text(add, R.id.selection));
		wiffmsg msg = Flow.msg();
		assertEquals("12002", msg.getartid());
		assertEquals("Gebaeude", msg.getartlist());
	}

	@Test
	public void newObservationGebaeudeFromList() throws Exception {
		Flow.prefs("LISTWHICHAPP", "g");
		DayListActivity day = todaysList(0);
		day.findViewById(R.id.btn_new).performClick();
		AddBirdGebaeudebrueterActivity list = Flow.next(day, AddBirdGebaeudebrueterActivity.class);
		// Without a preset species, the "g" picker lists six species, with "Dohle" first.
		ListView rows = loaded(list, 6);
		TextView dohle = (TextView) rows.getChildAt(0).findViewById(R.id.ngvalue);
		assertEquals("Dohle", dohle.getText().toString());
		dohle.performClick();
		AddBirdActivity add = Flow.next(list, AddBirdActivity.class);
		assertEquals("Dohle", Flow.text(add, R.id.selection));
		wiffmsg msg = Flow.msg();
		assertEquals("12003", msg.getartid());
		assertEquals("Gebaeude", msg.getartlist());
	}

	@Test
	public void newEntryOnOldDayIsDatedThatDay() throws Exception {
		seed("old1", OLD_DAY, "09:00:00", "Kohlmeise", "1002", "Voegel");
		DayListArchivActivity archive = Flow.archive();
		ListView days = loaded(archive, 1);
		days.performItemClick(days.getChildAt(0), 0, 0);
		DayListActivity day = Flow.next(archive, DayListActivity.class);
		loaded(day, 1);
		day.findViewById(R.id.btn_new).performClick();
		// New on a past day first asks for confirmation; the new record is then dated on that day
		// and not on today.
		confirm("Ein neuer Datensatz wird für den '09.04.2019' erstellt!");
		Flow.next(day, AddBirdSpeciesActivity.class);
		assertTrue(Flow.msg().getmsgdate().startsWith(OLD_DAY + " "));
		assertEquals(2, Flow.db().getAlldaylisttodayanz(OLD_DAY));
		assertEquals(0, Flow.db().getAlldaylisttodayanz(today));
	}

	@Test
	public void infoShowsTheRecord() throws Exception {
		seed("today1", today, "08:00:00", "Amsel", "1001", "Voegel");
		DayListActivity day = todaysList(1);
		// The entry is picked by its German title from the context menu of row 0.
		Flow.menu(day, 0, "Info's");
		assertEquals("today1", Global.MsgID);
		DayListInfoActivity info = Flow.next(day, DayListInfoActivity.class);
		assertEquals("Amsel", Flow.text(info, R.id.selection));
	}

	@Test
	public void editReopensTheRecordForUploadAgain() throws Exception {
		seed("today1", today, "08:00:00", "Amsel", "1001", "Voegel");
		DayListActivity day = todaysList(1);
		Flow.menu(day, 0, "Bearbeiten");
		assertEquals("today1", Global.MsgID);
		assertEquals("true", Global.EditMsg);
		// Editing resets sendtowiff from "1" to "0", so the record counts as not sent again.
		assertEquals("0", Flow.msg().getsendtowiff());
		AddBirdActivity add = Flow.next(day, AddBirdActivity.class);
		assertEquals("Amsel", Flow.text(add, R.id.selection));
	}

	@Test
	public void deleteRemovesTheRecord() throws Exception {
		seed("today1", today, "08:00:00", "Amsel", "1001", "Voegel");
		seed("today2", today, "09:00:00", "Kohlmeise", "1002", "Voegel");
		DayListActivity day = todaysList(2);
		// Row 0 is Kohlmeise at 09:00, not Amsel at 08:00, because the later time is listed first.
		Flow.menu(day, 0, "Löschen");
		confirm("Eintrag 'Kohlmeise' wirklich löschen?");
		loaded(day, 1);
		// A deleted id reads back as a record whose id is null.
		assertNull(Flow.db().GetMsgValuesforContextMenuAction("today2").getmsgid());
		assertEquals("Amsel", Flow.db().GetMsgValuesforContextMenuAction("today1").getart());
	}

	@Test
	public void copySpeciesMakesNewRecordOfThatSpecies() throws Exception {
		seed("today1", today, "08:00:00", "Amsel", "1001", "Voegel");
		DayListActivity day = todaysList(1);
		// This copy is a new record with its own id and the same species, but without the
		// position.
		Flow.menu(day, 0, "Kopieren: Art/Eintrag");
		AddBirdActivity add = Flow.next(day, AddBirdActivity.class);
		assertEquals("Amsel", Flow.text(add, R.id.selection));
		assertNotEquals("today1", Global.MsgID);
		wiffmsg copy = Flow.msg();
		assertEquals("1001", copy.getartid());
		assertEquals("Voegel", copy.getartlist());
		assertNull(copy.getlat());
		assertEquals(2, Flow.db().getAlldaylisttodayanz(today));
	}

	@Test
	public void copyPositionAndTimeMakesNewRecordThere() throws Exception {
		seed("today1", today, "07:15:00", "Amsel", "1001", "Voegel");
		DayListActivity day = todaysList(1);
		// This copy keeps the original time and the full position but leaves the species empty.
		Flow.menu(day, 0, "Kopieren: GPS + Zeit");
		Flow.next(day, AddBirdActivity.class);
		assertNotEquals("today1", Global.MsgID);
		wiffmsg copy = Flow.msg();
		assertEquals(today + " 07:15:00", copy.getmsgdate());
		assertEquals("48.2081743", copy.getlat());
		assertEquals("16.3738189", copy.getlon());
		assertEquals("171.0", copy.getalt());
		assertEquals("5.0", copy.getacc());
		assertNull(copy.getart());
	}

	@Test
	public void kuerzelIsSavedForTheSpecies() throws Exception {
		seed("today1", today, "08:00:00", "Amsel", "1001", "Voegel");
		DayListActivity day = todaysList(1);
		Flow.menu(day, 0, "Kürzel hinzufügen");
		// The text is entered into the prompt and confirmed; the code is then stored for the
		// species id 1001.
		Flow.prompt("AM");
		assertEquals("AM", Flow.db().GetKuerzelfromMsgValues("1001"));
	}

	// issue 11 item 2: the name after "selfvalue-", not the tag's last ten characters
	@Test
	public void kuerzelOfSelfDefinedSpeciesIsFoundAndSaved() throws Exception {
		// A self-defined species is stored with its code "HT", and the seeded record refers to it
		// by name with artid "0" and artlist "SelfValue".
		Flow.db().createNewArtListValueg("Haustaube");
		ContentValues kuerzel = new ContentValues();
		kuerzel.put("kuerzel", "HT");
		Flow.db().UpdateArtListKuerzelSelfValue(kuerzel, "Haustaube");
		seed("today1", today, "08:00:00", "Haustaube", "0", "SelfValue");
		DayListActivity day = todaysList(1);
		Flow.menu(day, 0, "Kürzel bearbeiten");
		// The prompt is prefilled with the stored "HT"; entering "HTB" replaces it under the
		// species name.
		assertEquals("HT", Flow.prompt("HTB"));
		assertEquals("HTB", Flow.db().GetKuerzelfromMsgValuesSelfValue("Haustaube"));
	}

	// issue 6: btn_gps red without a known position, green with one
	@Test
	public void gpsStatusFollowsLastKnownFix() throws Exception {
		DayListActivity day = todaysList(0);
		View gps = day.findViewById(R.id.btn_gps);
		day.onWindowFocusChanged(true);
		Timer first = day.myTimer;
		// A second focus gain must cancel the first timer, because scheduling on a cancelled Timer
		// throws IllegalStateException.
		day.onWindowFocusChanged(true);
		// one timer at a time: the one before is stopped
		assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
		Flow.until(() -> gps.getBackground() instanceof ColorDrawable);
		// Without a last known fix the button gets the red background.
		assertEquals(0xFFFC847A, ((ColorDrawable) gps.getBackground()).getColor());

		shadowOf((LocationManager) day.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(Flow.fix(48.2081743, 16.3738189));
		// After a fix has been simulated, the next focus gain switches the button to the green
		// colour.
		day.onWindowFocusChanged(true);
		Flow.until(() -> ((ColorDrawable) gps.getBackground()).getColor() != 0xFFFC847A);
		assertEquals(0xFFB8F4B2, ((ColorDrawable) gps.getBackground()).getColor());
	}
}
