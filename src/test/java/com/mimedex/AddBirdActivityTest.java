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
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The observation screen as the day list opens it: a new observation and an edited one. */
@RunWith(RobolectricTestRunner.class)
public class AddBirdActivityTest {

	@Before
	public void today() {
		Date now = new Date();
		Global.DaylistWorkDateYMDPoint = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(now);
		Global.DaylistWorkDateYMDMinus = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
		Global.DaylistWorkDateDMYPoint = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(now);
		Global.WhichApp = "s";
		Global.EditMsg = "";
		Global.MsgID = "";
	}

	@After
	public void standardApp() {
		Global.WhichApp = "s";
	}

	private static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	// The activity the click started, built from its Intent
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(type, in).setup();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String selected(Activity a, int id) {
		return ((Spinner) a.findViewById(id)).getSelectedItem().toString();
	}

	@Test
	public void newObservationGetsSpeciesCountPositionDetailsAndPhoto() throws Exception {
		DayListActivity day = Robolectric.buildActivity(DayListActivity.class).setup().get();
		click(day, R.id.btn_new);
		AddBirdSpeciesActivity species = next(day, AddBirdSpeciesActivity.class).get();
		((EditText) species.findViewById(R.id.myFilter)).setText("Amsel");
		click(species, R.id.btn_back);
		AddBirdActivity add = next(species, AddBirdActivity.class).get();
		assertEquals("Amsel", text(add, R.id.selection));

		// count with its unit
		((EditText) add.findViewById(R.id.et_menge)).setText("3");
		((Spinner) add.findViewById(R.id.sp_mengeart)).setSelection(1);

		// position of the device, with its address
		Address address = new Address(Locale.GERMANY);
		address.setCountryName("Österreich");
		address.setAdminArea("Wien");
		address.setPostalCode("1010");
		address.setLocality("Wien");
		shadowOf(add.geocoder).setFromLocation(Arrays.asList(address));
		click(add, R.id.btn_gps);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.2081743);
		fix.setLongitude(16.3738189);
		fix.setAltitude(171);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		wiffmsg msg = db().GetMsgValues();
		assertEquals("48.2081743", msg.getlat());
		assertEquals("16.3738189", msg.getlon());
		assertEquals("171.0", msg.getalt());
		assertEquals("5.0", msg.getacc());
		assertEquals("Österreich, Wien, 1010 Wien", msg.getextragps());
		assertEquals("48.20817", text(add, R.id.tv_gps1));

		// details: the count is saved on the way, the detail screen comes back here
		click(add, R.id.btn_detail);
		AddBirdDetailActivity detail = next(add, AddBirdDetailActivity.class).get();
		assertEquals("3", db().GetMsgValues().getmenge());
		assertEquals("ca.", db().GetMsgValues().getmengeart());
		((EditText) detail.findViewById(R.id.selectionanm)).setText("am Futterhaus");
		click(detail, R.id.btn_exit);
		add = next(detail, AddBirdActivity.class).get();
		assertEquals("am Futterhaus", db().GetMsgValues().getartanm());
		assertEquals("3", text(add, R.id.et_menge));
		assertEquals("ca.", selected(add, R.id.sp_mengeart));

		// position from the map: a tap on the map, then take it over
		click(add, R.id.btn_googlemaps);
		AddBirdMapsActivity maps = next(add, AddBirdMapsActivity.class).get();
		GoogleMap map = ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		Field listener = GoogleMap.class.getDeclaredField("onMapClickListener");
		listener.setAccessible(true);
		((GoogleMap.OnMapClickListener) listener.get(map)).onMapClick(new LatLng(47.0707014, 15.4395041));
		click(maps, R.id.btn_takelatlon);
		ActivityController<AddBirdActivity> back = next(maps, AddBirdActivity.class);
		add = back.get();
		assertEquals("no", Global.addbirdreloadmap);
		assertEquals("47.07070", text(add, R.id.tv_gps1));
		assertEquals("15.4395041", db().GetMsgValues().getlon());

		// photo: the camera writes into the day's folder, the gallery shows it on return
		click(add, R.id.btn_cam);
		Intent cam = shadowOf(add).getNextStartedActivity();
		assertFalse(add.isFinishing());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cam).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File photo = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		back.pause().resume();
		assertEquals(1, ((Gallery) add.findViewById(R.id.gallery1)).getAdapter().getCount());
		assertEquals("no", Global.addbird_newpicistaken);

		add.onBackPressed();
		assertEquals(DayListActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		msg = db().GetMsgValues();
		assertEquals("Amsel", msg.getart());
		assertEquals("3", msg.getmenge());
		assertEquals("47.0707014", msg.getlat());
	}

	@Test
	public void editedRoadkillKeepsWhatItHad() {
		DatabaseHelper db = db();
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
		Global.MsgID = "";

		DayListActivity day = Robolectric.buildActivity(DayListActivity.class).setup().get();
		final AdapterView.AdapterContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
		day.onContextItemSelected(new RoboMenuItem(2) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return row;
			}
		});
		AddBirdActivity add = next(day, AddBirdActivity.class).get();
		assertEquals("Igel", text(add, R.id.selection));
		assertEquals(View.INVISIBLE, add.findViewById(R.id.sp_mengeart).getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.ll_spezroad0).getVisibility());
		assertEquals("Nein", selected(add, R.id.sp_spezroadsure0));
		assertEquals("oft", selected(add, R.id.sp_spezroadhowoften0));

		// the species picker of its kind, after saving
		click(add, R.id.btn_art);
		assertEquals(AddBirdSpeciesRoadkillActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		wiffmsg msg = db().GetMsgValues();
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
		db().createNewMsg("device");
		AddBirdActivity add = Robolectric.buildActivity(AddBirdActivity.class).setup().get();
		click(add, R.id.btn_detail);
		assertEquals("Keine Art angegeben!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(add).getNextStartedActivity());

		// a position without an address leaves extragps empty
		click(add, R.id.btn_gps);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(47.5012345);
		fix.setLongitude(9.7412345);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("47.5012345", db().GetMsgValues().getlat());
		assertNull(db().GetMsgValues().getextragps());
	}

	@Test
	public void gebaeudeMessageOpensItsPickerAndDetails() {
		Global.WhichApp = "g";
		RuntimeEnvironment.getApplication().getSharedPreferences("MAILADR", 0).edit().putString("MAUERSEGLERAKTIV", "true").commit();
		DayListActivity day = Robolectric.buildActivity(DayListActivity.class).setup().get();
		click(day, R.id.btn_new);
		AddBirdActivity add = next(day, AddBirdActivity.class).get();
		assertEquals("Mauersegler", text(add, R.id.selection));
		click(add, R.id.btn_detail);
		assertEquals(AddBirdGebaeudebrueterDetailActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

		add = Robolectric.buildActivity(AddBirdActivity.class).setup().get();
		// a tap on the species
		add.findViewById(R.id.selection).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(AddBirdGebaeudebrueterActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}
}
