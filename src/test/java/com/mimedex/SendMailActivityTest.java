/*
 * Drives the day list's mail export end to end under Robolectric: setup records one message, opens
 * DayListActivity, selects its mail menu item and lands on SendMailActivity. One test sends to an
 * address and checks the chooser intent, its two attached files and the saved address. The other
 * leaves both address fields blank and expects a refusal dialog with nothing started.
 */
package com.mimedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.mimedex.sqlite.helper.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The day list's menu item "Tagesliste an E-Mail" and the mail screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SendMailActivityTest {

	SendMailActivity mail;

	@Before
	public void dayListToMail() {
		Flow.today();
		// Robolectric reports external storage as mounted, so the export files can be written; the
		// first test requires both of them to be non-empty.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DatabaseHelper db = Flow.db();
		db.createNewMsg("device");
		ContentValues values = new ContentValues();
		values.put("art", "Amsel");
		values.put("artid", "0");
		db.UpdateMsg(values);

		DayListActivity day = Flow.start(DayListActivity.class);
		// Selects the context item with id 8; Flow.next then expects SendMailActivity to have been
		// started from the day list.
		day.onContextItemSelected(new RoboMenuItem(8));
		Flow.idle();
		mail = Flow.next(day, SendMailActivity.class);
	}

	@Test
	public void sendsBothFilesToTheAddress() {
		((EditText) mail.findViewById(R.id.et_stdmail)).setText("beobachter@example.org");
		mail.findViewById(R.id.btn_sendnow).performClick();

		// the latest start first: the mail chooser, after the way back to the day list
		Intent chooser = shadowOf(mail).getNextStartedActivity();
		Flow.started(mail, DayListActivity.class);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertArrayEquals(new String[] {"beobachter@example.org"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		// Both attachments share one base name, the work date and Global.APKSavePath joined by an
		// underscore, and differ only in their .txt and .kml endings.
		String name = Global.DaylistWorkDateYMDMinus + "_" + Global.APKSavePath;
		assertTrue(files.get(0).getPath().endsWith(name + ".txt"));
		assertTrue(files.get(1).getPath().endsWith(name + ".kml"));
		for (Uri file : files) {
			assertTrue(new File(file.getPath()).length() > 0);
		}
		// the address is kept for the next time
		assertEquals("beobachter@example.org", Flow.pref("STDMAIL"));
	}

	@Test
	public void emptyAddressIsRefused() {
		((EditText) mail.findViewById(R.id.et_stdmail)).setText("");
		((EditText) mail.findViewById(R.id.et_altmail)).setText(" ");
		mail.findViewById(R.id.btn_sendnow).performClick();

		assertEquals("Keine E-Mail-Adresse angegeben!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(mail).getNextStartedActivity());
	}
}
