/*
 * Robolectric tests that drive the species picker of a new observation through the Flow helpers
 * and then check two things: the rows the list adapter offers, and the message saved once a
 * species is taken. Typing into the filter only narrows the list. The search button opens the
 * no-hit dialogs, and their buttons widen the search or keep the typed text. The Global fields are
 * static, so each test starts from the values reset() puts back. Most tests follow one order: open
 * the picker, type or speak, tap a row or answer a dialog, move to the next screen with Flow.next,
 * then read Flow.msg().
 */
package com.mimedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mimedex.sqlite.model.wiffmsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The species search of a new observation: filters, the no-hit dialogs, species info and the Roadkill list. */
@RunWith(RobolectricTestRunner.class)
public class SpeciesSearchTest {

	@Before
	public void reset() {
		// Static fields keep their values between tests in one JVM, so an edit or message id left
		// by an earlier test would otherwise change which message the picker writes to.
		Global.WhichApp = "s";
		Global.EditMsg = "";
		Global.MsgID = "";
		Global.InfoOpenedFromArtList = "";
		Global.AddSpeciesShowValueFromTextWatcher = "";
	}

	/** The list as shown: "name|group" per row. */
	private static String shown(Activity a) {
		// The adapter can still be null before the list is filled; the loop guard then returns ""
		// instead of throwing.
		ListAdapter adapter = ((ListView) a.findViewById(R.id.listView1)).getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Country c = (Country) adapter.getItem(i);
			// The separator goes only between rows. For example, Blaumeise and Kohlmeise give
			// "Blaumeise|Voegel, Kohlmeise|Voegel".
			rows.append(rows.length() == 0 ? "" : ", ").append(c.getngvalue()).append('|').append(c.getartgroup());
		}
		return rows.toString();
	}

	/** The row view the list's adapter makes for the species of that name. */
	private static View row(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		// The first row whose getngvalue equals the name wins. getView with a null convert view
		// builds a fresh row, so clicks reach that row's own listeners.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Country) list.getAdapter().getItem(i)).getngvalue().equals(name)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		// The failure message names the rows that were shown, which makes a wrong filter easy to
		// see.
		throw new AssertionError(name + " not in " + shown(a));
	}

	private static void tap(Activity a, String name, int id) {
		// The id chooses the action: ngvalue and icon take the species, and btn_info opens its
		// info. Flow.idle follows the click before the caller asserts.
		row(a, name).findViewById(id).performClick();
		Flow.idle();
	}

	@Test
	public void typedFilterListsMatchesAndTheTappedOneIsTaken() {
		AddBirdSpeciesActivity species = Flow.newObservation();
		// The Roadkill button stays hidden until the ROADKILLATAKTIV preference is "True", as in
		// the last test.
		assertEquals(View.GONE, species.findViewById(R.id.btn_spezroadkill).getVisibility());

		// birds of the world are the groups switched on when none is; German names, synonyms too
		Flow.type(species, "meise");
		assertEquals("Blaumeise|Voegel, Kohlmeise|Voegel", shown(species));
		Flow.type(species, "Schwarzdrossel");
		assertEquals("Amsel|Voegel", shown(species));
		// The latest dialog is kept here so that after a no-hit filter the test can check by
		// identity that no new dialog came up.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Flow.type(species, "Steinpilz");
		assertEquals("", shown(species));
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog()); // typing asks nothing

		Flow.type(species, "meise");
		// Tapping the name finishes the picker and copies the row's name, id and group into the
		// current message.
		tap(species, "Kohlmeise", R.id.ngvalue);
		assertTrue(species.isFinishing());
		Flow.next(species, AddBirdActivity.class);
		wiffmsg msg = Flow.msg();
		assertEquals("Kohlmeise", msg.getart());
		assertEquals("1002", msg.getartid());
		assertEquals("Voegel", msg.getartlist());
	}

	@Test
	public void spokenFilterSearchesTheFirstMatch() {
		AddBirdSpeciesActivity species = Flow.newObservation();
		Flow.click(species, R.id.btn_speak);
		// The speak button starts the recognizer for a result; the test answers with two
		// candidates.
		Intent speak = shadowOf(species).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speak.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("Rotmilan", "rote Milane")));
		shadowOf(species).receiveResult(speak, Activity.RESULT_OK, heard);
		Flow.idle();
		// Only the first candidate reaches the filter field, and it filters the list just as
		// typing does.
		assertEquals("Rotmilan", ((TextView) species.findViewById(R.id.myFilter)).getText().toString());
		assertEquals("Rotmilan|Voegel", shown(species));
	}

	@Test
	public void noHitInTheChosenGroupsSearchesAllLists() {
		AddBirdSpeciesActivity species = Flow.newObservation();
		Flow.type(species, "Steinpilz");
		// With no rows shown, the search button opens the dialog instead of taking a row.
		Flow.click(species, R.id.btn_myfiltersearch);
		Flow.press(AlertDialog.BUTTON_POSITIVE); // Suche auf alle Listen erweitern
		// The positive button records "search2" and searches every group, which brings in
		// Steinpilz from Pilze.
		assertEquals("search2", Global.SearchInAllSpeciesGroups);
		assertEquals("Steinpilz|Pilze", shown(species));
		// The icon of a row takes the species as the name does.
		tap(species, "Steinpilz", R.id.icon);
		assertEquals("8002", Flow.msg().getartid());
		assertEquals("Pilze", Flow.msg().getartlist());
	}

	@Test
	public void freeTextWithoutHitIsTaken() {
		AddBirdSpeciesActivity species = Flow.newObservation();
		Flow.type(species, "Zwergohreule");
		Flow.click(species, R.id.btn_myfiltersearch);
		// The negative button keeps the typed text unmatched: id "0" and an empty list, so nothing
		// is saved for later searches.
		Flow.press(AlertDialog.BUTTON_NEGATIVE); // übernehmen
		Flow.next(species, AddBirdActivity.class);
		wiffmsg msg = Flow.msg();
		assertEquals("Zwergohreule", msg.getart());
		assertEquals("0", msg.getartid());
		assertEquals("", msg.getartlist());
	}

	@Test
	public void freeTextIsSavedAsSelfDefinedAndFoundLater() {
		AddBirdSpeciesActivity species = Flow.newObservation();
		Flow.type(species, "Zwergohreule");
		Flow.click(species, R.id.btn_myfiltersearch);
		Flow.press(AlertDialog.BUTTON_POSITIVE); // Suche auf alle Listen erweitern: none either
		// A second dialog follows the widened search that found nothing; its negative button saves
		// the text under the group SelfValue.
		Flow.press(AlertDialog.BUTTON_NEGATIVE); // übernehmen und speichern
		Flow.next(species, AddBirdActivity.class);
		assertEquals("Zwergohreule", Flow.msg().getart());
		assertEquals("SelfValue", Flow.msg().getartlist());

		// the next observation finds it among the species, without info
		species = Flow.newObservation();
		// A part of the name is enough to find the saved entry in a later observation.
		Flow.type(species, "ohreule");
		assertEquals("Zwergohreule|SelfValue", shown(species));
		// Info for a SelfValue row shows only a toast and opens no screen.
		tap(species, "Zwergohreule", R.id.btn_info);
		assertEquals("Keine Infos zu einem selbstdefinierten Eintrag vorhanden.", ShadowToast.getTextOfLatestToast());
		tap(species, "Zwergohreule", R.id.ngvalue);
		assertEquals("Zwergohreule", Flow.msg().getart());
		assertEquals("SelfValue", Flow.msg().getartlist());
	}

	// Species info from a row of the list
	private static BirdInfoActivity info(AddBirdSpeciesActivity species, String name) {
		// Filtering by the full name first makes sure the row exists before its info button is
		// tapped.
		Flow.type(species, name);
		tap(species, name, R.id.btn_info);
		return Flow.next(species, BirdInfoActivity.class);
	}

	@Test
	public void speciesInfoShowsNamesAndOpensWikipediaWhenOnline() {
		BirdInfoActivity info = info(Flow.newObservation(), "Seeadler");
		assertEquals("Seeadler", ((TextView) info.findViewById(R.id.tv_selection)).getText().toString());
		assertEquals("Accipitridae Haliaeetus albicilla", ((TextView) info.findViewById(R.id.et_taxon)).getText().toString());
		assertEquals("White-tailed Eagle", ((TextView) info.findViewById(R.id.et_englisch)).getText().toString());

		Flow.online();
		Flow.click(info, R.id.btn_showwiki);
		Intent browser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The link is the German Wikipedia page for the taxon without the family, and the space
		// stays unencoded.
		assertEquals(Uri.parse("http://de.wikipedia.org/wiki/Haliaeetus albicilla"), browser.getData());
	}

	@Test
	public void speciesInfoTakesTheSpecies() {
		AddBirdSpeciesActivity species = Flow.newObservation();
		BirdInfoActivity info = info(species, "Wiedehopf");
		assertEquals(View.VISIBLE, info.findViewById(R.id.btn_takeart).getVisibility());
		Flow.click(info, R.id.btn_takeart);
		assertTrue(info.isFinishing());
		// Taking the species from info writes the message first, then finishes with result code
		// 96.
		assertEquals(96, shadowOf(info).getResultCode());
		assertEquals("Wiedehopf", Flow.msg().getart());
		assertEquals("1006", Flow.msg().getartid());
		assertEquals("Voegel", Flow.msg().getartlist());

		// The picker gets 96 back and moves on to the observation screen itself.
		shadowOf(species).receiveResult(shadowOf(species).getNextStartedActivityForResult().intent, 96, null);
		Flow.next(species, AddBirdActivity.class);
	}

	@Test
	public void roadkillListWhenSwitchedOnTakesADeadFind() throws Exception {
		// The preference is set before the screen is made, because the button's visibility is
		// checked right after creation.
		Flow.prefs("ROADKILLATAKTIV", "True");
		AddBirdSpeciesActivity species = Flow.newObservation();
		assertEquals(View.VISIBLE, species.findViewById(R.id.btn_spezroadkill).getVisibility());
		Flow.click(species, R.id.btn_spezroadkill);
		AddBirdSpeciesRoadkillActivity roadkill = Flow.next(species, AddBirdSpeciesRoadkillActivity.class);
		// The Roadkill list is filled later, so the test waits for the adapter before reading the
		// rows.
		Flow.until(() -> ((ListView) roadkill.findViewById(R.id.listView1)).getAdapter() != null);
		assertEquals("Erdkröte|Roadkill, Feldhase|Roadkill, Igel|Roadkill, Reh|Roadkill, Steinmarder|Roadkill", shown(roadkill));
		tap(roadkill, "Igel", R.id.ngvalue);
		Flow.next(roadkill, AddBirdActivity.class);
		wiffmsg msg = Flow.msg();
		assertEquals("Igel", msg.getart());
		assertEquals("Roadkill", msg.getartlist());
		// A Roadkill species also marks the message as a dead find with "totfund".
		assertEquals("totfund", msg.gettotfund0());
	}
}
