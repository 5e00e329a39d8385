/*
 * Drives the observation screen along each route that reaches it and reads the stored record back
 * after each step, so the checks cover what was saved as well as what the widgets show. The routes
 * are a new entry from the day list through species search, an existing record opened from the day
 * list's context menu, and the screen started on its own. Global static fields carry the open
 * message, the edit flag and the app letter between screens, so they are reset before every test.
 * A position comes either from a simulated LocationManager fix or from a tap sent straight to the
 * map screen's click listener, which is fetched by its field name.
 */
package com.mimedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The observation screen as the day list opens it: a new observation and an edited one. */
@RunWith(RobolectricTestRunner.class)
public class AddBirdActivityTest {

	/**
	 * Clears the message id and edit flag and sets the app letter to "s", so no test inherits an
	 * open record or app choice from the one before.
	 */
	@Before
	public void today() {
		Flow.today();
		Global.WhichApp = "s";
		Global.EditMsg = "";
		Global.MsgID = "";
	}

	/**
	 * Puts the app letter back after a test that switched it to "g", because Global fields are
	 * static and outlive a single test.
	 */
	@After
	public void standardApp() {
		Global.WhichApp = "s";
	}

	/**
	 * Throws NullPointerException when the spinner has no selected item, since getSelectedItem
	 * then returns null.
	 */
	private static String selected(Activity a, int id) {
		return ((Spinner) a.findViewById(id)).getSelectedItem().toString();
	}

	@Test
	public void newObservationGetsSpeciesCountPositionDetailsAndPhoto() throws Exception {
		DayListActivity day = Flow.start(DayListActivity.class);
		Flow.click(day, R.id.btn_new);
		AddBirdSpeciesActivity species = Flow.next(day, AddBirdSpeciesActivity.class);
		((EditText) species.findViewById(R.id.myFilter)).setText("Amsel");
		// The text typed into the filter is taken as the species when the picker is left with its
		// back button, as the next assertion shows.
		Flow.click(species, R.id.btn_back);
		AddBirdActivity add = Flow.next(species, AddBirdActivity.class);
		assertEquals("Amsel", Flow.text(add, R.id.selection));

		// count with its unit
		((EditText) add.findViewById(R.id.et_menge)).setText("3");
		((Spinner) add.findViewById(R.id.sp_mengeart)).setSelection(1);

		// position of the device, with its address
		Flow.wien(add);
		// Location updates are requested from this click on, so the fix must be simulated after
		// it; the pending work is then run before the record is read.
		Flow.click(add, R.id.btn_gps);
		Location fix = Flow.fix(48.2081743, 16.3738189);
		fix.setAltitude(171);
		fix.setAccuracy(5);
		shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Flow.idle();
		wiffmsg msg = Flow.msg();
		// Latitude and longitude are stored with all seven decimals, while altitude and accuracy
		// are stored as float strings, so 171 becomes "171.0".
		assertEquals("48.2081743", msg.getlat());
		assertEquals("16.3738189", msg.getlon());
		assertEquals("171.0", msg.getalt());
		assertEquals("5.0", msg.getacc());
		assertEquals("Österreich, Wien, 1010 Wien", msg.getextragps());
		// The label shows latitude to five decimals: 48.2081743 becomes "48.20817".
		assertEquals("48.20817", Flow.text(add, R.id.tv_gps1));

		// details: the count is saved on the way, the detail screen comes back here
		Flow.click(add, R.id.btn_detail);
		// Opening the details saves the count first, so the record already holds "3" and "ca.",
		// the unit at spinner position 1.
		AddBirdDetailActivity detail = Flow.next(add, AddBirdDetailActivity.class);
		assertEquals("3", Flow.msg().getmenge());
		assertEquals("ca.", Flow.msg().getmengeart());
		((EditText) detail.findViewById(R.id.selectionanm)).setText("am Futterhaus");
		Flow.click(detail, R.id.btn_exit);
		// Leaving the details starts a new observation screen, and it refills the count field and
		// unit spinner from the stored record.
		add = Flow.next(detail, AddBirdActivity.class);
		assertEquals("am Futterhaus", Flow.msg().getartanm());
		assertEquals("3", Flow.text(add, R.id.et_menge));
		assertEquals("ca.", selected(add, R.id.sp_mengeart));

		// position from the map: a tap on the map, then take it over
		Flow.click(add, R.id.btn_googlemaps);
		AddBirdMapsActivity maps = Flow.next(add, AddBirdMapsActivity.class);
		// Calling the listener directly stands in for a user's tap; the tapped point is what
		// btn_takelatlon later hands back.
		Flow.<GoogleMap.OnMapClickListener>field(Flow.map(maps), "onMapClickListener").onMapClick(new LatLng(47.0707014, 15.4395041));
		Flow.click(maps, R.id.btn_takelatlon);
		// The controller is kept so the observation screen can be paused and resumed once the
		// camera returns.
		ActivityController<AddBirdActivity> back = Flow.nextController(maps, AddBirdActivity.class);
		add = back.get();
		assertEquals("no", Global.addbirdreloadmap);
		// The label uses five decimals even with a trailing zero: 47.0707014 becomes "47.07070".
		assertEquals("47.07070", Flow.text(add, R.id.tv_gps1));
		assertEquals("15.4395041", Flow.msg().getlon());

		// photo: the camera writes into the day's folder, the gallery shows it on return
		Flow.click(add, R.id.btn_cam);
		Intent cam = shadowOf(add).getNextStartedActivity();
		// The camera is started on top, so the observation screen stays alive to be resumed.
		assertFalse(add.isFinishing());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cam).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture request names a file path as its output; a real 200 by 150 JPEG is written
		// there so the gallery finds a file.
		File photo = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		// The gallery is rebuilt on resume, and it then lists exactly the one photo written above.
		back.pause().resume();
		assertEquals(1, ((Gallery) add.findViewById(R.id.gallery1)).getAdapter().getCount());
		assertEquals("no", Global.addbird_newpicistaken);
		// a photo cancelled in the camera is none
		camera = Robolectric.buildActivity(CameraActivity.class, cam).setup().get();
		// A fresh camera screen gets a cancelled result for its capture request, which must not
		// mark a new picture.
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("no", Global.addbird_newpicistaken);
		// without a message id the camera does not open
		String msgid = Global.MsgID;
		// With an empty message id the camera screen has no record to file a photo under.
		Global.MsgID = new String();
		camera = Robolectric.buildActivity(CameraActivity.class, cam).setup().get();
		IntentForResult opened = shadowOf(camera).getNextStartedActivityForResult();
		// Passes when no request was started at all or when the request started is not an image
		// capture.
		assertFalse(opened != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(opened.intent.getAction()));
		// The id is restored so Back below saves into the same record.
		Global.MsgID = msgid;

		// Back saves and returns to the day list; the stored latitude is the map point 47.07,
		// which replaced the earlier GPS fix at 48.20.
		add.onBackPressed();
		Flow.started(add, DayListActivity.class);
		msg = Flow.msg();
		assertEquals("Amsel", msg.getart());
		assertEquals("3", msg.getmenge());
		assertEquals("47.0707014", msg.getlat());
	}

	// issue 7: a long tap on the map clears the marker; the map type chosen is kept for the next opening
	@Test
	public void mapLongTapClearsAndMapTypeIsKept() throws Exception {
		AddBirdActivity add = Flow.observation("Amsel");
		Flow.click(add, R.id.btn_googlemaps);
		AddBirdMapsActivity maps = Flow.next(add, AddBirdMapsActivity.class);
		GoogleMap map = Flow.map(maps);
		Flow.<GoogleMap.OnMapClickListener>field(map, "onMapClickListener").onMapClick(new LatLng(47.0707014, 15.4395041));
		// One tap leaves exactly one marker on the map.
		assertEquals(1, Flow.<List<?>>field(map, "markers").size());
		Flow.<GoogleMap.OnMapLongClickListener>field(map, "onMapLongClickListener").onMapLongClick(new LatLng(47.0707014, 15.4395041));
		assertEquals(0, Flow.<List<?>>field(map, "markers").size());
		// With the marker cleared the take-over button is hidden, and a click on it starts no
		// screen.
		assertEquals(View.INVISIBLE, maps.findViewById(R.id.btn_takelatlon).getVisibility());
		Flow.click(maps, R.id.btn_takelatlon);
		assertNull(shadowOf(maps).getNextStartedActivity());

		((Spinner) maps.findViewById(R.id.sp_mapschoice)).setSelection(3);
		Flow.until(() -> "Terrain".equals(Flow.pref("MAPSCHOICE")));
		assertEquals("Terrain", Flow.pref("MAPSCHOICE"));
		Flow.click(maps, R.id.btn_cancel);
		add = Flow.next(maps, AddBirdActivity.class);
		// Cancel returns without a position, so the record's latitude stays null.
		assertNull(Flow.msg().getlat());
		Flow.click(add, R.id.btn_googlemaps);
		maps = Flow.next(add, AddBirdMapsActivity.class);
		assertEquals("Terrain", selected(maps, R.id.sp_mapschoice));
		// On reopening, both the spinner and the map's type come from the stored MAPSCHOICE
		// preference.
		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, (int) Flow.field(Flow.map(maps), "mapType"));
	}

	// a stored point left by Back keeps its altitude; a point tapped stays over a change of map type
	@Test
	public void storedPointKeepsAltitudeAndTappedPointStaysOverMapType() throws Exception {
		AddBirdActivity add = Flow.observation("Amsel");
		Location fix = Flow.fix(48.2081743, 16.3738189);
		fix.setAltitude(171);
		fix.setAccuracy(5);
		// Stores the fix directly, as a GPS update would, including altitude and accuracy.
		add.SaveLocation(fix);
		Flow.click(add, R.id.btn_googlemaps);
		AddBirdMapsActivity maps = Flow.next(add, AddBirdMapsActivity.class);
		maps.onBackPressed();
		add = Flow.next(maps, AddBirdActivity.class);
		// Leaving the map with Back keeps the stored point's altitude "171.0" and accuracy "5.0".
		assertEquals("171.0", Flow.msg().getalt());
		assertEquals("5.0", Flow.msg().getacc());

		Flow.click(add, R.id.btn_googlemaps);
		maps = Flow.next(add, AddBirdMapsActivity.class);
		GoogleMap map = Flow.map(maps);
		Flow.<GoogleMap.OnMapClickListener>field(map, "onMapClickListener").onMapClick(new LatLng(47.0707014, 15.4395041));
		((Spinner) maps.findViewById(R.id.sp_mapschoice)).setSelection(1);
		Flow.until(() -> "Hybrid".equals(Flow.pref("MAPSCHOICE")));
		// Switching to "Hybrid" at position 1 keeps the one tapped marker.
		assertEquals(1, Flow.<List<?>>field(map, "markers").size());
		Flow.click(maps, R.id.btn_takelatlon);
		Flow.next(maps, AddBirdActivity.class);
		assertEquals("47.0707014", Flow.msg().getlat());
		// A point taken from the map replaces the altitude with an empty string, unlike Back
		// above.
		assertEquals("", Flow.msg().getalt());
	}

	@Test
	public void editedRoadkillKeepsWhatItHad() {
		// The record is created and filled directly in the database; UpdateMsg writes the values
		// into the message just created.
		DatabaseHelper db = Flow.db();
		db.createNewMsg("device");
		ContentValues values = new ContentValues();
		values.put("art", "Igel");
		values.put("artid", "0");
		values.put("artlist", "Roadkill");
		values.put("menge", "2");
		values.put("mengeart", "mind.");
		values.put("spezroadsure0", "0");
		values.put("spezroadhowoften0", "oft");
		values.put("spezroadhownow0", "älter");
		values.put("lat", "48.1234567");
		values.put("lon", "16.1234567");
		values.put("extragps", "Österreich, Wien, 1010 Wien");
		db.UpdateMsg(values);
		// Clearing the id means the observation screen can learn which record to open only through
		// the day list's menu.
		Global.MsgID = "";

		DayListActivity day = Flow.start(DayListActivity.class);
		final AdapterView.AdapterContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
		// Menu item id 2 with a menu info for position 0 acts on the first row, and it opens that
		// record in the observation screen.
		day.onContextItemSelected(new RoboMenuItem(2) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return row;
			}
		});
		AddBirdActivity add = Flow.next(day, AddBirdActivity.class);
		assertEquals("Igel", Flow.text(add, R.id.selection));
		// For artlist "Roadkill" the count-unit spinner is hidden and the roadkill block is shown;
		// the stored "0" appears as "Nein".
		assertEquals(View.INVISIBLE, add.findViewById(R.id.sp_mengeart).getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.ll_spezroad0).getVisibility());
		assertEquals("Nein", selected(add, R.id.sp_spezroadsure0));
		assertEquals("oft", selected(add, R.id.sp_spezroadhowoften0));

		// the species picker of its kind, after saving
		Flow.click(add, R.id.btn_art);
		// The species button saves before opening the picker that matches the record's species
		// list, so every stored value checked below survives.
		Flow.started(add, AddBirdSpeciesRoadkillActivity.class);
		wiffmsg msg = Flow.msg();
		assertEquals("2", msg.getmenge());
		assertEquals("mind.", msg.getmengeart());
		assertEquals("0", msg.getspezroadsure0());
		assertEquals("oft", msg.getspezroadhowoften0());
		assertEquals("älter", msg.getspezroadhownow0());
		assertEquals("48.1234567", msg.getlat());
		assertEquals("Österreich, Wien, 1010 Wien", msg.getextragps());
	}

	@Test
	public void withoutSpeciesNoDetailsAndPositionWithoutAddress() {
		Flow.db().createNewMsg("device");
		AddBirdActivity add = Flow.start(AddBirdActivity.class);
		// Without a species the detail button shows an alert instead of opening the detail screen.
		Flow.click(add, R.id.btn_detail);
		assertEquals("Keine Art angegeben!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(add).getNextStartedActivity());

		// a position without an address leaves extragps empty
		Flow.click(add, R.id.btn_gps);
		shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(Flow.fix(47.5012345, 9.7412345));
		Flow.idle();
		assertEquals("47.5012345", Flow.msg().getlat());
		// With no address for this point, extragps stays null rather than becoming an empty
		// string.
		assertNull(Flow.msg().getextragps());
	}

	@Test
	public void gebaeudeMessageOpensItsPickerAndDetails() {
		// App letter "g" with MAUERSEGLERAKTIV set makes New skip the species picker and open the
		// observation screen with "Mauersegler" already chosen.
		Global.WhichApp = "g";
		Flow.prefs("MAUERSEGLERAKTIV", "true");
		DayListActivity day = Flow.start(DayListActivity.class);
		Flow.click(day, R.id.btn_new);
		AddBirdActivity add = Flow.next(day, AddBirdActivity.class);
		assertEquals("Mauersegler", Flow.text(add, R.id.selection));
		Flow.click(add, R.id.btn_detail);
		Flow.started(add, AddBirdGebaeudebrueterDetailActivity.class);

		add = Flow.start(AddBirdActivity.class);
		// a tap on the species
		add.findViewById(R.id.selection).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Flow.started(add, AddBirdGebaeudebrueterActivity.class);
	}
}
