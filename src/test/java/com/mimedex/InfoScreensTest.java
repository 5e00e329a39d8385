/*
 * Robolectric tests for viewing a stored observation: each records a new one through Flow (species
 * search, observation screen, GPS fix, back to today's day list), then picks a menu entry on its
 * row and follows the info screen to its detail, map and photo views. Values are checked as the
 * screens display them. Map state is read from private fields of the GoogleMap object through
 * Flow.field, and photos are real JPEG files written to external storage.
 */
package com.mimedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A record of the day list viewed: the info screen, its details, its map and its photos. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Before
	public void reset() {
		Global.MsgID = "";
		Global.EditMsg = "";
		// External storage is mounted so that the photo folder code finds it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * A new observation as the user records it in today's list: "Neu", Amsel by search, 3 ca. on the
	 * observation screen and a GPS fix; back on the day list.
	 */
	private static DayListActivity observe() throws Exception {
		Location fix = Flow.fix(47.0707014, 15.4395041);
		fix.setAltitude(353);
		// Count "3" with unit position 1, which the info screen shows as "ca.".
		return Flow.recorded(Flow.observation("Amsel"), fix, "3", 1);
	}

	/** Taps the row and picks "Info's" in the menu that opens. */
	private static DayListInfoActivity info(DayListActivity day) {
		Flow.menu(day, 0, "Info's");
		return Flow.next(day, DayListInfoActivity.class);
	}

	@Test
	public void infoShowsTheRecordAndItsDetails() throws Exception {
		DayListActivity day = observe();
		// details as the detail screen stores them
		ContentValues details = new ContentValues();
		details.put("artage0", "adult");
		details.put("artageid0", "1");
		details.put("artgenus0", "Männchen");
		details.put("artgenusid0", "1");
		details.put("anz1", "2");
		details.put("anzart1", "exakt");
		details.put("artanm", "am Futterhaus");
		Flow.db().UpdateMsg(details);
		// Read before opening the info, so the detail screen's time can be compared with the
		// stored date.
		String msgdate = Flow.msg().getmsgdate();

		DayListInfoActivity info = info(day);
		assertEquals("Amsel", Flow.text(info, R.id.selection));
		assertEquals("3", Flow.text(info, R.id.et_menge));
		assertEquals("ca.", Flow.text(info, R.id.et_mengeart));
		// The coordinates are shown with five decimals: 47.0707014 as "47.07070" and 15.4395041 as
		// "15.43950".
		assertEquals("47.07070", Flow.text(info, R.id.tv_gps1));
		assertEquals("15.43950", Flow.text(info, R.id.tv_gpslon1));
		assertEquals("353.0", Flow.text(info, R.id.et_gpsalt));
		// The road row is hidden, since this observation is not in Gebäudebrüter mode.
		assertEquals(View.GONE, info.findViewById(R.id.ll_spezroad0).getVisibility());

		info.findViewById(R.id.btn_detail).performClick();
		DayListInfoDetailActivity detail = Flow.next(info, DayListInfoDetailActivity.class);
		assertEquals(msgdate.substring(11, 16), Flow.text(detail, R.id.selectiontime));
		assertEquals("adult", Flow.text(detail, R.id.selectionage0));
		assertEquals("Männchen", Flow.text(detail, R.id.selectiongenus0));
		assertEquals("2", Flow.text(detail, R.id.et_anz1));
		assertEquals("exakt", Flow.text(detail, R.id.et_anzart1));
		assertEquals("am Futterhaus", Flow.text(detail, R.id.selectionanm));
		assertFalse(((CheckBox) detail.findViewById(R.id.cb_totfund0)).isChecked());

		detail.findViewById(R.id.btn_exit).performClick();
		info = Flow.next(detail, DayListInfoActivity.class);
		info.onBackPressed();
		Flow.next(info, DayListActivity.class);
	}

	@Test
	public void infoMapShowsTheStoredPoint() throws Exception {
		DayListInfoActivity info = info(observe());
		info.findViewById(R.id.btn_googlemaps).performClick();
		DayListInfoMapsActivity maps = Flow.next(info, DayListInfoMapsActivity.class);
		GoogleMap map = Flow.map(maps);
		// Markers are read by reflection; exactly one must sit on the stored point, compared with
		// zero tolerance.
		List<Marker> markers = Flow.field(map, "markers");
		assertEquals(1, markers.size());
		LatLng point = Flow.field(markers.get(0), "position");
		assertEquals(47.0707014, point.latitude, 0);
		assertEquals(15.4395041, point.longitude, 0);
		CameraPosition camera = map.getCameraPosition();
		assertEquals(47.0707014, camera.target.latitude, 0);
		assertEquals(16f, camera.zoom, 0);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, (int) Flow.field(map, "mapType"));

		// another map type is kept for the next time
		((Spinner) maps.findViewById(R.id.sp_mapschoice)).setSelection(1);
		// The choice is stored in MAPSCHOICE in the background, so the test polls for it.
		Flow.until(() -> "Hybrid".equals(Flow.pref("MAPSCHOICE")));
		assertEquals("Hybrid", Flow.pref("MAPSCHOICE"));
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, (int) Flow.field(map, "mapType"));
		// Changing the map type keeps the single marker.
		assertEquals(1, ((List<?>) Flow.field(map, "markers")).size());

		maps.onBackPressed();
		Flow.next(maps, DayListInfoActivity.class);
	}

	// issue 14: a point shorter than the cut of its coordinates is taken over, shown whole and reported
	@Test
	public void shortPositionIsTakenOverShownAndReported() throws Exception {
		AddBirdActivity add = Flow.observation("Seeadler");
		Flow.click(add, R.id.btn_googlemaps);
		AddBirdMapsActivity maps = Flow.next(add, AddBirdMapsActivity.class);
		// The tap on the map goes through the click listener, read by reflection.
		Flow.<GoogleMap.OnMapClickListener>field(Flow.map(maps), "onMapClickListener").onMapClick(new LatLng(48.2, 16.4));
		Flow.click(maps, R.id.btn_takelatlon);
		// The toast shows the short coordinates as they are, without padding to five decimals.
		assertEquals("Koordinatenübernahme\nLat: 48.2, Lon: 16.4", ShadowToast.getTextOfLatestToast());
		add = Flow.next(maps, AddBirdActivity.class);
		add.onBackPressed();
		DayListActivity day = Flow.next(add, DayListActivity.class);
		// The day list fills its adapter in the background; it must be set before a row menu can
		// be used.
		Flow.until(() -> day.dataAdapter != null);

		DayListInfoActivity info = info(day);
		assertEquals("48.2", Flow.text(info, R.id.tv_gps1));
		assertEquals("16.4", Flow.text(info, R.id.tv_gpslon1));

		Flow.prefs("BIRDERSMSAKTIV", "true");
		Flow.online();
		Flow.menu(day, 0, "Meldung an BirderSMS");
		// With BirderSMS enabled and the network online, the report text must end with a map link
		// carrying 48.2,16.4.
		assertTrue(Flow.pref("BIRDERSMSADDBIRDTEXT").endsWith(" http://maps.google.de/maps?q=48.2,16.4 "));
	}

	// the day's folder can't be made, a file has its name: the info screen opens without photos
	@Test
	public void infoWithoutPhotoFolderShowsNoPhotos() throws Exception {
		// The archive is opened first, and only then is the folder path built from the Global
		// values.
		Flow.archive();
		File folder = new File(Environment.getExternalStorageDirectory(), Global.APKSavePath + "/" + Global.DaylistWorkDateYMDMinus);
		folder.getParentFile().mkdirs();
		// A plain file now holds the folder's name, so the day's folder cannot be made.
		assertTrue(folder.createNewFile());
		DayListInfoActivity info = info(observe());
		assertEquals(0, ((Gallery) info.findViewById(R.id.gallery1)).getAdapter().getCount());
	}

	@Test
	public void infoGalleryShowsTheRecordsPhotos() throws Exception {
		DayListActivity day = observe();
		// photos named as the camera screen names them; one of another record
		File folder = new File(Environment.getExternalStorageDirectory(), Global.APKSavePath + "/" + Global.DaylistWorkDateYMDMinus);
		folder.mkdirs();
		File photo = new File(folder, Global.MsgID + "_" + Global.DaylistWorkDateYMDMinus + "_10-15-00_image.jpg");
		for (File f : new File[] {photo, new File(folder, "other_" + Global.DaylistWorkDateYMDMinus + "_10-16-00_image.jpg")}) {
			try (FileOutputStream out = new FileOutputStream(f)) {
				// Each photo is a 400 by 300 JPEG at quality 80; only the first carries the
				// record's MsgID as its prefix.
				Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			}
		}

		DayListInfoActivity info = info(day);
		Gallery gallery = info.findViewById(R.id.gallery1);
		// Only the record's own photo is listed; the one with another prefix is left out.
		assertEquals(1, gallery.getAdapter().getCount());
		// The gallery creates its child views only after the posted work has run.
		Flow.until(() -> gallery.getChildCount() > 0);

		// long-press on the photo, "Anzeigen"
		gallery.showContextMenuForChild(gallery.getChildAt(0));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Anzeigen", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle().toString());
		shadowOf(menu).clickOnItem(0);
		Intent view = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(photo), view.getData());
		assertEquals("image/*", view.getType());
	}
}
