/*
 * Exercises the day list's send paths and reads what the portals received from text files under
 * target/portal-stub/submissions, one file per portal. Each test records an observation in Wien
 * through observe, sets preferences, and triggers a send from the day list menu, its exit button
 * or the BirderSMS report screen. It then waits with Flow.until for the asynchronous result. Sent
 * data is checked by decoding the newest submission line with params, and the flags
 * sendtonaturgucker, sendtobirdersms and sendtowiff are read back per message id. Pointing the
 * proxy at a dead port checks the failure path, and @After restores it.
 */
package com.mimedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.mimedex.sqlite.model.wiffmsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sending from the day list: to Naturgucker, to the WiFF upload on leaving, a BirderSMS report by server and by mail/SMS. */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

	/**
	 * Read once when the class loads, so portalsUnreachable can change both proxy ports and
	 * portalsReachable can put this value back after every test.
	 */
	private static final String PROXY_PORT = System.getProperty("http.proxyPort");

	@Before
	public void reset() {
		// These static fields keep their values across tests in one run; clearing them keeps an
		// earlier test's message id or edit state out of the next.
		Global.MsgID = "";
		Global.EditMsg = "";
		Global.sendtobirdersms_extraGPSText = "";
	}

	@After
	public void portalsReachable() {
		System.setProperty("http.proxyPort", PROXY_PORT);
		System.setProperty("https.proxyPort", PROXY_PORT);
	}

	/** The portals can't be reached: the proxy is a port where nothing listens. */
	private static void portalsUnreachable() {
		System.setProperty("http.proxyPort", "1");
		System.setProperty("https.proxyPort", "1");
	}

	/**
	 * A new observation as the user records it in today's list: "Neu", the species by search, count and
	 * unit on the observation screen, a GPS fix in Wien; back on the day list.
	 */
	private static DayListActivity observe(String species, String count, int unit) throws Exception {
		AddBirdActivity add = Flow.observation(species);
		Flow.wien(add);
		// These coordinates come back in the assertions below: whole in the Naturgucker and WiFF
		// parameters, and cut to four decimals in the BirderSMS text.
		return Flow.recorded(add, Flow.fix(48.2081743, 16.3738189), count, unit);
	}

	/** The message of the shown alert that contains {@code text}, or null. */
	private static String shown(String text) {
		// Only alert dialogs still showing are searched. The first whose message contains the text
		// wins, and its whole message is returned, so callers can poll for null and then check how
		// the message starts.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null
					&& shadowOf((AlertDialog) d).getMessage().toString().contains(text)) return shadowOf((AlertDialog) d).getMessage().toString();
		}
		return null;
	}

	/** The stand-in's submissions of one portal, each as its decoded parameters. */
	private static List<String> submissions(String portal) throws Exception {
		File file = new File("target/portal-stub/submissions/" + portal + ".txt");
		// A missing file means no submission yet, so an empty list is returned instead of failing.
		// Tests count the lines before and after a send because the file may already hold lines
		// from earlier tests.
		return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : Collections.emptyList();
	}

	/**
	 * Splits a query string on '&' and each pair at its first '=', URL-decoding both sides as
	 * UTF-8, so "a=1&b=x%20y" gives a=1 and b="x y". A repeated key keeps its last value, and a
	 * pair with no '=' makes indexOf return -1 and substring throw.
	 */
	private static Map<String, String> params(String query) throws Exception {
		Map<String, String> p = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return p;
	}

	@Test
	public void dayListGoesToNaturgucker() throws Exception {
		Flow.prefs("NATURGUCKERZUGANG", "OK", "NATURGUCKERAKTIV", "True", "NATURGUCKERUSER", "tester@example.org", "NATURGUCKERPASSWORT", "geheim");
		Flow.online();
		DayListActivity day = observe("Amsel", "3", 1);
		String msgid = Global.MsgID;
		int before = submissions("naturgucker").size();

		Flow.menu(day, 0, "Tagesliste an Naturgucker");
		assertEquals("Übermittlung an Naturgucker (1 von 1)", ShadowToast.getTextOfLatestToast());
		// The upload runs in the background, so the flag is polled until it turns to "1" before
		// the request line is read.
		Flow.until(() -> "1".equals(Flow.db().GetMsgValuesforContextMenuAction(msgid).getsendtonaturgucker()));
		assertEquals("1", Flow.db().GetMsgValuesforContextMenuAction(msgid).getsendtonaturgucker());
		List<String> sent = submissions("naturgucker");
		assertEquals(before + 1, sent.size());
		Map<String, String> p = params(sent.get(before));
		assertEquals("beobachtungen_eintragen", p.get("modul"));
		assertEquals("tester@example.org", p.get("email1"));
		assertEquals(Global.DaylistWorkDateDMYPoint, p.get("datum"));
		assertEquals("1001", p.get("fiart"));
		assertEquals("3", p.get("anzahl"));
		// Unit 1 passed to observe is sent as "ca."; the WiFF test records with unit 0 and gets
		// "exakt".
		assertEquals("ca.", p.get("geschaetzt"));
		assertEquals("48.2081743", p.get("lat"));
		assertEquals("16.3738189", p.get("lng"));
		Flow.until(() -> shown("Naturgucker übermittelt") != null);
		// Note the two spaces between the count and "Eintrag", which startsWith must match
		// exactly.
		assertTrue(shown("Naturgucker übermittelt").startsWith("1  Eintrag an Naturgucker übermittelt."));
	}

	@Test
	public void refusedNaturguckerAccountMarksNothing() throws Exception {
		Flow.prefs("NATURGUCKERZUGANG", "OK", "NATURGUCKERAKTIV", "True", "NATURGUCKERUSER", "fremd@example.org", "NATURGUCKERPASSWORT", "falsch");
		Flow.online();
		DayListActivity day = observe("Amsel", "3", 1);
		int before = submissions("naturgucker").size();

		Flow.menu(day, 0, "Tagesliste an Naturgucker");
		Flow.until(() -> shown("Naturgucker übermittelt") != null);
		// Even with refused credentials the summary dialog appears, so it is awaited first; the
		// flag stays "0" and no submission line is added.
		assertEquals("0", Flow.msg().getsendtonaturgucker());
		assertEquals(before, submissions("naturgucker").size());
	}

	@Test
	public void positionCopyWithoutSpeciesStaysOutOfNaturgucker() throws Exception {
		Flow.prefs("NATURGUCKERZUGANG", "OK", "NATURGUCKERAKTIV", "True", "NATURGUCKERUSER", "tester@example.org", "NATURGUCKERPASSWORT", "geheim");
		Flow.online();
		DayListActivity day = observe("Amsel", "3", 1);
		String amsel = Global.MsgID;
		Thread.sleep(1000); // the app's message ids count in seconds
		// a copy of position and time, left without a species
		Flow.menu(day, 0, "Kopieren: GPS + Zeit");
		AddBirdActivity add = Flow.next(day, AddBirdActivity.class);
		add.onBackPressed();
		DayListActivity list = Flow.next(add, DayListActivity.class);
		Flow.until(() -> list.dataAdapter != null);
		// The copied position and time make a second row with no species; the send below must
		// still report only one entry and flag only the Amsel message.
		assertEquals(2, list.dataAdapter.getCount());

		Flow.menu(list, 0, "Tagesliste an Naturgucker");
		Flow.until(() -> shown("Naturgucker übermittelt") != null);
		assertTrue(shown("Naturgucker übermittelt").startsWith("1  Eintrag an Naturgucker übermittelt."));
		assertEquals("1", Flow.db().GetMsgValuesforContextMenuAction(amsel).getsendtonaturgucker());
	}

	@Test
	public void leavingTheDayListUploadsPendingToWiff() throws Exception {
		Flow.prefs("VIENNAUSER", "tester@example.org", "VIENNAPASSWORT", "geheim");
		Flow.online();
		DayListActivity day = observe("Amsel", "3", 0);
		wiffmsg msg = Flow.msg();
		int before = submissions("wiff").size();

		day.findViewById(R.id.btn_exit).performClick();
		// The test expects the upload to be done by the time the day list is finishing, since the
		// flag is checked right after without further waiting.
		Flow.until(() -> day.isFinishing());
		Flow.started(day, DayListArchivActivity.class);
		assertEquals("1", Flow.msg().getsendtowiff());
		List<String> sent = submissions("wiff");
		assertEquals(before + 1, sent.size());
		Map<String, String> p = params(sent.get(before));
		assertEquals(msg.getmsgid(), p.get("msgid"));
		assertEquals(msg.getmsgdate(), p.get("msgdate"));
		assertEquals("Amsel", p.get("art"));
		assertEquals("1001", p.get("artid"));
		assertEquals("Voegel", p.get("artlist"));
		// the message's own whichapp column, not its list
		assertEquals(String.valueOf(msg.getwhichapp()), p.get("whichapp"));
		assertNotEquals(msg.getartlist(), p.get("whichapp"));
		assertEquals("3", p.get("menge"));
		assertEquals("exakt", p.get("mengeart"));
		assertEquals("48.2081743", p.get("lat"));
		assertEquals("Österreich, Wien, 1010 Wien", p.get("extragps"));
		// The uploaded sendtowiff is "0", the value before this upload, while the database reads
		// "1" afterwards.
		assertEquals("0", p.get("sendtowiff"));
	}

	@Test
	public void birderSmsReportGoesToTheServer() throws Exception {
		Flow.prefs("BIRDERSMSAKTIV", "true", "BIRDERSMSUSER", "tester", "BIRDERSMSPASSWORT", "geheim");
		Flow.online();
		DayListActivity day = observe("Seeadler", "1", 0);
		String msgid = Global.MsgID;
		int before = submissions("birdersms").size();

		Flow.menu(day, 0, "Meldung an BirderSMS");
		SendDataToBirderSMSActivity report = Flow.next(day, SendDataToBirderSMSActivity.class);
		// The state spinner and place field are filled from the fix in Wien that observe recorded.
		assertEquals("Wien (W)", ((Spinner) report.findViewById(R.id.sp_birdersmsbl)).getSelectedItem());
		assertEquals("1010 Wien", ((EditText) report.findViewById(R.id.et_birdersmsortforwrite)).getText().toString());
		((EditText) report.findViewById(R.id.et_birdersmsmoretxt)).setText("kreist");
		report.findViewById(R.id.btn_sendnow).performClick();
		// Sending asks for confirmation first; only after the positive button does the upload run
		// and the report screen finish.
		assertEquals("Meldung jetzt an die BirderSMS Administratoren senden?", Flow.message());
		Flow.press(AlertDialog.BUTTON_POSITIVE);
		Flow.until(() -> report.isFinishing());

		assertEquals("Meldung an die Administratoren von BirderSMS gesendet!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Flow.db().GetMsgValuesforContextMenuAction(msgid).getsendtobirdersms());
		List<String> sent = submissions("birdersms");
		assertEquals(before + 1, sent.size());
		Map<String, String> p = params(sent.get(before));
		assertEquals("999999997", p.get("sender"));
		// 48.2081743 appears as 48.2081, cut to four decimals rather than rounded, which would
		// give 48.2082. The member name and the extra text "kreist" follow the map link.
		assertEquals("wiffW: 1010 Wien, Seeadler, exakt: 1,  http://maps.google.de/maps?q=48.2081,16.3738 tester, kreist (via WiFF App)", p.get("text"));
		assertTrue(p.get("scts").startsWith(Global.DaylistWorkDateYMDMinus + " "));
		assertEquals(DayListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	// a send that reaches no server leaves the record unsent, for Naturgucker, BirderSMS and WiFF
	@Test
	public void sendsThatReachNoServerLeaveTheRecordUnsent() throws Exception {
		Flow.prefs("NATURGUCKERZUGANG", "OK", "NATURGUCKERAKTIV", "True", "NATURGUCKERUSER", "tester@example.org", "NATURGUCKERPASSWORT", "geheim",
				"BIRDERSMSAKTIV", "true", "BIRDERSMSUSER", "tester", "BIRDERSMSPASSWORT", "geheim");
		Flow.online();
		DayListActivity day = observe("Seeadler", "1", 0);
		String msgid = Global.MsgID;
		// From here every portal request goes to the dead proxy; the @After method restores the
		// port.
		portalsUnreachable();

		Flow.menu(day, 0, "Tagesliste an Naturgucker");
		Flow.until(() -> shown("Naturgucker übermittelt") != null);
		assertEquals("0", Flow.db().GetMsgValuesforContextMenuAction(msgid).getsendtonaturgucker());

		Flow.menu(day, 0, "Meldung an BirderSMS");
		SendDataToBirderSMSActivity report = Flow.next(day, SendDataToBirderSMSActivity.class);
		report.findViewById(R.id.btn_sendnow).performClick();
		Flow.press(AlertDialog.BUTTON_POSITIVE);
		// String.valueOf turns a missing toast text into "null" instead of throwing, so polling
		// can start before any toast exists.
		Flow.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Fehler: "));
		assertFalse(report.isFinishing());
		assertEquals("0", Flow.db().GetMsgValuesforContextMenuAction(msgid).getsendtobirdersms());

		DayListActivity list = Flow.start(DayListActivity.class);
		Flow.until(() -> list.dataAdapter != null);
		list.findViewById(R.id.btn_exit).performClick();
		Flow.until(() -> list.isFinishing());
		assertEquals("0", Flow.db().GetMsgValuesforContextMenuAction(msgid).getsendtowiff());
	}

	@Test
	public void birderSmsReportByMailAndSms() throws Exception {
		Flow.prefs("BIRDERSMSAKTIV", "true", "BIRDERSMSUSER", "tester", "BIRDERSMSPASSWORT", "geheim",
				"BIRDERSMSEMAIL1", "ost@birders.example", "BIRDERSMSEMAIL1BEZ", "Gruppe Ost",
				"BIRDERSMSSMS1", "06600000001", "BIRDERSMSSMS1BEZ", "Bereitschaft");
		DayListActivity day = observe("Seeadler", "1", 0);
		String msgid = Global.MsgID;
		// Clearing the active network info leaves the device with no connection, as Robolectric's
		// ConnectivityManager then reports none.
		shadowOf((ConnectivityManager) day.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// offline: the report goes to a target of the member
		Flow.menu(day, 0, "Meldung an BirderSMS");
		SendDataToBirderSMSActivity report = Flow.next(day, SendDataToBirderSMSActivity.class);
		RadioGroup to = report.findViewById(R.id.rgbtn_sendto);
		// The first radio button is the mail target, labelled with its BIRDERSMSEMAIL1BEZ
		// description after two leading spaces; the second is the SMS target.
		assertEquals("  E-Mail an Gruppe Ost", ((RadioButton) to.getChildAt(0)).getText().toString());
		((RadioButton) to.getChildAt(0)).setChecked(true);
		report.findViewById(R.id.btn_sendnow).performClick();
		Intent chooser = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"ost@birders.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The mail and SMS text starts with the member name before the state letter, where the
		// server text in the report test starts with "wiff".
		String text = "tester W: 1010 Wien, Seeadler, exakt: 1,  http://maps.google.de/maps?q=48.2081,16.3738 tester (via WiFF App)";
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
		// Sending by mail already sets the row's BirderSMS check column to "1".
		assertEquals("1", Flow.db().getAlldaylisttoday(Global.DaylistWorkDateYMDPoint).get(0).getrowsendtobirdersmscheck());

		// the same report once more, now by SMS
		assertEquals(DayListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		DayListActivity list = Flow.start(DayListActivity.class);
		Flow.until(() -> list.dataAdapter != null);
		Flow.menu(list, 0, "Meldung an BirderSMS");
		report = Flow.next(list, SendDataToBirderSMSActivity.class);
		to = report.findViewById(R.id.rgbtn_sendto);
		((RadioButton) to.getChildAt(1)).setChecked(true);
		report.findViewById(R.id.btn_sendnow).performClick();
		Intent sms = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS goes out as ACTION_SENDTO with an smsto: URI of the number from BIRDERSMSSMS1
		// and the same text in the sms_body extra.
		assertEquals(Uri.parse("smsto:06600000001"), sms.getData());
		assertEquals(text, sms.getStringExtra("sms_body"));
	}
}
