/*
 * Robolectric tests that drive the observation detail screens as a user would, through the Flow
 * helpers: each test reaches AddBirdDetailActivity or the Gebäudebrüter detail screen from today's
 * day list, picks or types values, leaves with the exit button and then reads the stored message
 * back through Flow.msg(). After each pick the detail screen's controller is paused and resumed,
 * so the checks see the screen as it is after onResume. The @Before method clears the static
 * Global fields the screens share, which would otherwise carry one test's state into the next.
 */
package com.mimedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.mimedex.sqlite.model.wiffmsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The details of an observation: pickers of rows 0 to 3, dead find, time, note; the Gebäude details with road search. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Before
	public void reset() {
		// WhichApp is set directly here; the Gebäude tests switch mode through the LISTWHICHAPP
		// preference instead.
		Global.WhichApp = "s";
		Global.EditMsg = "";
		Global.MsgID = "";
		Global.addbirddetail_whichdetailnumber = "";
		Global.BirdDetailTotfund0 = "";
		Global.AddSpeciesShowValueFromTextWatcher = "";
	}

	/**
	 * Selects the first entry whose toString equals item, for example "mind." in sp_anzart1; if no
	 * entry matches, the AssertionError names the missing item, so a changed spinner array fails
	 * loudly instead of leaving the old selection.
	 */
	private static void set(Activity a, int spinner, String item) {
		Spinner s = (Spinner) a.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++) {
			if (s.getItemAtPosition(i).toString().equals(item)) {
				s.setSelection(i);
				return;
			}
		}
		throw new AssertionError(item);
	}

	// A new observation of the species, from today's day list, up to the details opened by btn_detail
	private static ActivityController<AddBirdDetailActivity> details(String species) throws InterruptedException {
		// Flow.observation searches the species and taps its first hit; the detail screen is
		// returned as a controller so that pick can pause and resume it.
		AddBirdActivity add = Flow.observation(species);
		Flow.click(add, R.id.btn_detail);
		return Flow.nextController(add, AddBirdDetailActivity.class);
	}

	/** Opens the picker with the button, taps the entry and comes back to the details. */
	private static void pick(ActivityController<AddBirdDetailActivity> details, int button, Class<? extends Activity> picker, String entry)
			throws InterruptedException {
		Flow.click(details.get(), button);
		Activity p = Flow.next(details.get(), picker);
		tapEntry(p, entry);
		// Replays the return from the picker on the same detail activity, so the assertions that
		// follow see it after onResume.
		details.pause().resume();
	}

	// Waits for the list read in the background, then taps the entry
	private static void tapEntry(Activity picker, String entry) throws InterruptedException {
		ListView list = (ListView) picker.findViewById(R.id.listView1);
		// The adapter stays null until the background read is done; Flow.until polls at most 300
		// times with 20 ms pauses.
		Flow.until(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every picker list, the road list included, is read as AddBirdAge items and matched
			// on getxmlvalue, the text that is stored.
			if (((AddBirdAge) list.getAdapter().getItem(i)).getxmlvalue().equals(entry)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				Flow.idle();
				// The tap must also close the picker; a picker that stays open fails here.
				assertTrue(picker.isFinishing());
				return;
			}
		}
		throw new AssertionError(entry);
	}

	private static void exit(AddBirdDetailActivity details) {
		Flow.click(details, R.id.btn_exit);
		// Checks that exit started AddBirdActivity; the tests read Flow.msg() only after this.
		Flow.started(details, AddBirdActivity.class);
	}

	@Test
	public void ageSexAndKindOfRowZeroArePickedAndSaved() throws Exception {
		ActivityController<AddBirdDetailActivity> details = details("Amsel");
		pick(details, R.id.btn_age0, AddBirdAgeActivity.class, "diesjährig");
		pick(details, R.id.btn_genus0, AddBirdGenusActivity.class, "Weibchen");
		pick(details, R.id.btn_what0, AddBirdWhatActivity.class, "singend/balzend");
		assertEquals("diesjährig", Flow.text(details.get(), R.id.selectionage0));
		assertEquals("Weibchen", Flow.text(details.get(), R.id.selectiongenus0));
		exit(details.get());
		wiffmsg msg = Flow.msg();
		assertEquals("diesjährig", msg.getartage0());
		// Each pick stores an id next to its text; the test pins "diesjährig" to "3", "Weibchen"
		// to "2" and "singend/balzend" to "3".
		assertEquals("3", msg.getartageid0());
		assertEquals("Weibchen", msg.getartgenus0());
		assertEquals("2", msg.getartgenusid0());
		assertEquals("singend/balzend", msg.getartwhat0());
		assertEquals("3", msg.getartwhatid0());
		// With the dead-find box never ticked, totfund0 is stored as "" rather than null.
		assertEquals("", msg.gettotfund0());
	}

	@Test
	public void rowsOneToThreeTakeCountUnitAndPicks() throws Exception {
		ActivityController<AddBirdDetailActivity> details = details("Amsel");
		AddBirdDetailActivity d = details.get();
		((EditText) d.findViewById(R.id.et_anz1)).setText("2");
		set(d, R.id.sp_anzart1, "mind.");
		((EditText) d.findViewById(R.id.et_anz2)).setText("5");
		set(d, R.id.sp_anzart2, "ca.");
		((EditText) d.findViewById(R.id.et_anz3)).setText("1");
		pick(details, R.id.btn_age1, AddBirdAgeActivity.class, "adult");
		pick(details, R.id.btn_genus2, AddBirdGenusActivity.class, "Männchen");
		pick(details, R.id.btn_what3, AddBirdWhatActivity.class, "fütternd");
		exit(d);
		wiffmsg msg = Flow.msg();
		assertEquals("2", msg.getanz1());
		assertEquals("mind.", msg.getanzart1());
		assertEquals("adult", msg.getartage1());
		assertEquals("5", msg.getanz2());
		assertEquals("ca.", msg.getanzart2());
		assertEquals("Männchen", msg.getartgenus2());
		assertEquals("1", msg.getanz3());
		// Row 3 got a count but no unit choice, so the spinner's default "exakt" is stored.
		assertEquals("exakt", msg.getanzart3());
		assertEquals("fütternd", msg.getartwhat3());
		assertEquals("5", msg.getartwhatid3());
		// Row 2 got only a genus pick; its kind reads back as null, not "".
		assertNull(msg.getartwhat2());
	}

	// Issue 11, item 1
	@Test
	public void kindPickedForRowOneLandsInRowOneAfterAnotherRowWasPicked() throws Exception {
		ActivityController<AddBirdDetailActivity> details = details("Amsel");
		// Row 2 is picked first, so the second pick must use its own row number 1 and not the row
		// left over from the earlier pick.
		pick(details, R.id.btn_age2, AddBirdAgeActivity.class, "Nestling");
		pick(details, R.id.btn_what1, AddBirdWhatActivity.class, "überfliegend");
		assertEquals("überfliegend", Flow.text(details.get(), R.id.selectionwhat1));
		assertEquals("", Flow.text(details.get(), R.id.selectionwhat2));
		exit(details.get());
		assertEquals("überfliegend", Flow.msg().getartwhat1());
		assertEquals("2", Flow.msg().getartwhatid1());
		assertNull(Flow.msg().getartwhat2());
	}

	@Test
	public void deadFindOffersDeadFindKindsAndHidesRowsOneToThree() throws Exception {
		ActivityController<AddBirdDetailActivity> details = details("Amsel");
		((EditText) details.get().findViewById(R.id.et_anz1)).setText("2");
		// Row 1 already holds a count of 2 when the box is ticked, to show that rows 1 to 3 are
		// dropped.
		Flow.click(details.get(), R.id.cb_totfund0);
		// Ticking writes "Totfund" to the database at once, before any exit.
		assertEquals("Totfund", Flow.msg().gettotfund0());
		// The tick itself starts the kind picker, which offers the dead-find kinds.
		Activity what = Flow.next(details.get(), AddBirdWhatActivity.class);
		tapEntry(what, "Anflug an Glas");
		details.pause().resume();
		exit(details.get());
		wiffmsg msg = Flow.msg();
		assertEquals("Totfund", msg.gettotfund0());
		assertEquals("Anflug an Glas", msg.getartwhat0());
		assertEquals("7", msg.getartwhatid0());
		// The count typed into row 1 is not stored once the find is marked dead.
		assertNull(msg.getanz1());

		// opened again, the box is ticked and rows 1 to 3 are hidden
		AddBirdDetailActivity again = Flow.start(AddBirdDetailActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.cb_totfund0)).isChecked());
		assertEquals(View.GONE, again.findViewById(R.id.et_anz1).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.selectionwhat3).getVisibility());
	}

	@Test
	public void timeAndNoteAreSaved() throws Exception {
		ActivityController<AddBirdDetailActivity> details = details("Amsel");
		AddBirdDetailActivity d = details.get();
		String date = Flow.msg().getmsgdate();
		// Characters 11 to 15 of msgdate hold the time the screen shows as HH:mm.
		assertEquals(date.substring(11, 16), Flow.text(d, R.id.selectiontime));
		Flow.click(d, R.id.btn_time);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hour 7 and minute 5 are shown zero-padded as "07:05".
		time.updateTime(7, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.idle();
		assertEquals("07:05", Flow.text(d, R.id.selectiontime));
		((EditText) d.findViewById(R.id.selectionanm)).setText("am Nest, zwei Junge");
		exit(d);
		// Only the five time characters of msgdate are replaced; what comes before and after them
		// is kept.
		assertEquals(date.substring(0, 11) + "07:05" + date.substring(16), Flow.msg().getmsgdate());
		assertEquals("am Nest, zwei Junge", Flow.msg().getartanm());

		// a message without a date gets no time, its note is saved
		ContentValues noDate = new ContentValues();
		// A null msgdate makes the time field empty, and exit leaves it null instead of inventing
		// a date.
		noDate.putNull("msgdate");
		Flow.db().UpdateMsg(noDate);
		AddBirdDetailActivity again = Flow.start(AddBirdDetailActivity.class);
		assertEquals("", Flow.text(again, R.id.selectiontime));
		((EditText) again.findViewById(R.id.selectionanm)).setText("ohne Zeit");
		exit(again);
		assertNull(Flow.msg().getmsgdate());
		assertEquals("ohne Zeit", Flow.msg().getartanm());
	}

	// Gebäudebrüter mode with the Mauersegler preset, from MainActivity to the details
	private static AddBirdGebaeudebrueterDetailActivity gebaeude() {
		// With LISTWHICHAPP "g" and MAUERSEGLERAKTIV "true", btn_new opens AddBirdActivity
		// directly, without the species search that Flow.newObservation expects.
		Flow.prefs("LISTWHICHAPP", "g", "MAUERSEGLERAKTIV", "true");
		DayListActivity day = Flow.dayList();
		Flow.click(day, R.id.btn_new);
		AddBirdActivity add = Flow.next(day, AddBirdActivity.class);
		Flow.click(add, R.id.btn_detail);
		return Flow.next(add, AddBirdGebaeudebrueterDetailActivity.class);
	}

	private static void tapRoad(Activity search, String filter, String value) {
		Flow.type(search, filter);
		ListView list = (ListView) search.findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Road) list.getAdapter().getItem(i)).getngvalue().equals(value)) {
				// The road is taken by clicking the ngvalue view inside a freshly made row view,
				// not by an item click on the list.
				list.getAdapter().getView(i, null, list).findViewById(R.id.ngvalue).performClick();
				Flow.idle();
				return;
			}
		}
		throw new AssertionError(value);
	}

	// Favoritenstraße 15a, through the road and the road-number search
	private static AddBirdGebaeudebrueterDetailActivity roadAndNumber(AddBirdGebaeudebrueterDetailActivity details) {
		Flow.click(details, R.id.btn_road0);
		AddBirdRoadNewActivity roads = Flow.next(details, AddBirdRoadNewActivity.class);
		tapRoad(roads, "favoriten", "Favoritenstraße");
		// The road screen starts a new detail activity instead of returning, so details is rebuilt
		// from the started intent.
		details = Flow.next(roads, AddBirdGebaeudebrueterDetailActivity.class);
		assertEquals("Favoritenstraße", Flow.text(details, R.id.selectionroad0));

		Flow.click(details, R.id.btn_roadnr0);
		// By the time the number button is pressed, the chosen road's id "1" is already in the
		// database, where the number list reads it.
		assertEquals("1", Flow.msg().getartageid0());
		AddBirdRoadNrNewActivity numbers = Flow.next(details, AddBirdRoadNrNewActivity.class);
		tapRoad(numbers, "15", "15a");
		details = Flow.next(numbers, AddBirdGebaeudebrueterDetailActivity.class);
		// The road must still be shown after the number search.
		assertEquals("Favoritenstraße", Flow.text(details, R.id.selectionroad0));
		assertEquals("15a", Flow.text(details, R.id.selectionroadnr0));
		return details;
	}

	// what is entered before the road search stays, the nest left empty too
	@Test
	public void gebaeudeDetailsTakeRoadAndNumberFromTheSearchAndTheNestData() {
		AddBirdGebaeudebrueterDetailActivity details = gebaeude();
		assertEquals("Mauersegler", Flow.msg().getart());
		set(details, R.id.sp_kolonie, "Kolonie");
		set(details, R.id.sp_richtung, "SO");
		set(details, R.id.sp_zustand, "intakt");
		set(details, R.id.sp_brut, "Brut vermutet");
		((EditText) details.findViewById(R.id.selectionanm)).setText("unter der Dachrinne");
		// Everything set before this must survive the round trip through the two search screens.
		details = roadAndNumber(details);
		assertEquals("Kolonie", ((Spinner) details.findViewById(R.id.sp_kolonie)).getSelectedItem());
		// sp_nest was never touched and still shows its empty first entry.
		assertEquals("", ((Spinner) details.findViewById(R.id.sp_nest)).getSelectedItem());
		assertEquals("SO", ((Spinner) details.findViewById(R.id.sp_richtung)).getSelectedItem());
		assertEquals("unter der Dachrinne", Flow.text(details, R.id.selectionanm));
		set(details, R.id.sp_nest, "3");
		Flow.click(details, R.id.btn_exit);
		Flow.next(details, AddBirdActivity.class);
		wiffmsg msg = Flow.msg();
		// The Gebäude values reuse general columns: road and number in the age and genus fields of
		// row 0; colony, nest, direction, state and brood in anzart1, anz1, artwhat1, artwhatid1
		// and artanm1.
		assertEquals("Favoritenstraße", msg.getartage0());
		assertEquals("1", msg.getartageid0());
		assertEquals("15a", msg.getartgenus0());
		assertEquals("4", msg.getartgenusid0());
		assertEquals("Kolonie", msg.getanzart1());
		assertEquals("3", msg.getanz1());
		assertEquals("SO", msg.getartwhat1());
		assertEquals("intakt", msg.getartwhatid1());
		assertEquals("Brut vermutet", msg.getartanm1());
		assertEquals("unter der Dachrinne", msg.getartanm());
	}

	// The road search opens with the road given; taking it again keeps its house number (a new road drops it)
	@Test
	public void sameRoadTakenAgainKeepsTheHouseNumber() {
		AddBirdGebaeudebrueterDetailActivity details = roadAndNumber(gebaeude());
		Flow.click(details, R.id.btn_road0);
		AddBirdRoadNewActivity roads = Flow.next(details, AddBirdRoadNewActivity.class);
		// The road search opens prefilled with the current road in myFilter.
		assertEquals("Favoritenstraße", Flow.text(roads, R.id.myFilter));
		tapRoad(roads, "Favoritenstraße", "Favoritenstraße");
		details = Flow.next(roads, AddBirdGebaeudebrueterDetailActivity.class);
		assertEquals("15a", Flow.text(details, R.id.selectionroadnr0));

		Flow.click(details, R.id.btn_road0);
		roads = Flow.next(details, AddBirdRoadNewActivity.class);
		tapRoad(roads, "prater", "Praterstraße");
		details = Flow.next(roads, AddBirdGebaeudebrueterDetailActivity.class);
		// A different road clears the stored house number.
		assertEquals("", Flow.text(details, R.id.selectionroadnr0));
	}

	// Opened by no screen: started by an explicit intent for row 0, as the details set it
	@Test
	public void roadListTakesTheTappedRoad() throws Exception {
		// The row number tells the list which row's Global fields to fill.
		Global.addbirddetail_whichdetailnumber = "0";
		AddBirdRoadActivity roads = Flow.start(AddBirdRoadActivity.class);
		tapEntry(roads, "Praterstraße");
		// The road list hands its result back through Global fields, here BirdDetailage0 and
		// BirdDetailageid0.
		assertEquals("Praterstraße", Global.BirdDetailage0);
		assertEquals("4", Global.BirdDetailageid0);
	}

	@Test
	public void roadNumberListOffersTheNumbersOfTheStoredRoad() throws Exception {
		Flow.db().createNewMsg("device");
		ContentValues road = new ContentValues();
		road.put("artage0", "Währinger Straße");
		road.put("artageid0", "3");
		// The number list reads the road stored in artage0 and artageid0 of the message.
		Flow.db().UpdateMsg(road);
		Global.addbirddetail_whichdetailnumber = "0";
		AddBirdRoadNrActivity numbers = Flow.start(AddBirdRoadNrActivity.class);
		tapEntry(numbers, "38");
		assertEquals("38", Global.BirdDetailgenus0);
		assertEquals("12", Global.BirdDetailgenusid0);
		// Exactly three numbers are offered for the stored road; "38" carries the id "12".
		assertEquals(3, ((ListView) numbers.findViewById(R.id.listView1)).getAdapter().getCount());
	}
}
