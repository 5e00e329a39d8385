package com.mimedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Drives the screens as a user would: the next screen is the one the last click started. */
final class Flow {

	private Flow() {
	}

	static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The intent of the activity that {@code from} started last, after checking that it is {@code type}. */
	static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The activity that {@code from} started last, built and set up, as its controller (for pause/resume). */
	static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup();
	}

	/** Builds the activity that {@code from} started last, after checking that it is {@code type}. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return nextController(from, type).get();
	}

	/** The device's network as connected, not roaming, so that the app's isOnline() says yes. */
	static void online() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the work posted to the main thread. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs posted and background work until {@code done} holds (AsyncTasks run on real threads). */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	/** Clicks the view and runs what the click posted. */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** The text the view shows. */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types into the screen's search field (myFilter) and lets it filter. */
	static void type(Activity a, String text) {
		((EditText) a.findViewById(R.id.myFilter)).setText(text);
		idle();
	}

	static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/** The message being worked on, as the screens read it. */
	static wiffmsg msg() {
		return db().GetMsgValues();
	}

	/** Stores the settings, given as key, value, key, value..., where the app keeps them. */
	static void prefs(String... keyValue) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("MAILADR", 0).edit();
		for (int i = 0; i < keyValue.length; i += 2) e.putString(keyValue[i], keyValue[i + 1]);
		e.commit();
	}

	/** The stored setting, "" if there is none. */
	static String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MAILADR", 0).getString(key, "");
	}

	/** The day list's working date set to today in its three forms. */
	static void today() {
		Date now = new Date();
		Global.DaylistWorkDateYMDPoint = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(now);
		Global.DaylistWorkDateYMDMinus = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
		Global.DaylistWorkDateDMYPoint = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(now);
	}

	/** The message of the latest alert dialog. */
	static String message() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Presses the button of the latest alert dialog. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Types into the latest prompt dialog and saves; returns what its field showed before. */
	static String prompt(String typed) {
		EditText input = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.userInput);
		String shown = input.getText().toString();
		input.setText(typed);
		press(AlertDialog.BUTTON_POSITIVE);
		return shown;
	}

	/** Taps the row of the screen's list, which opens its menu, and picks the entry of that menu. */
	static void menu(Activity a, int row, String entry) {
		ListView list = a.findViewById(R.id.listView1);
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			if (entry.equals(String.valueOf(menu.getListView().getItemAtPosition(i)))) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("kein Menüeintrag " + entry);
	}

	/** From MainActivity to the day-list archive. */
	static DayListArchivActivity archive() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btn_newartvalue);
		return next(main, DayListArchivActivity.class);
	}

	/** From MainActivity through the archive to today's day list. */
	static DayListActivity dayList() {
		DayListArchivActivity archiv = archive();
		click(archiv, R.id.btn_todaylist);
		return next(archiv, DayListActivity.class);
	}

	/** A new observation in today's day list, as its btn_new creates it: the species search. */
	static AddBirdSpeciesActivity newObservation() {
		DayListActivity day = dayList();
		click(day, R.id.btn_new);
		return next(day, AddBirdSpeciesActivity.class);
	}

	/** A new observation of the species: searched, its first hit tapped, on the observation screen. */
	static AddBirdActivity observation(String species) throws InterruptedException {
		AddBirdSpeciesActivity search = newObservation();
		type(search, species);
		ListView hits = search.findViewById(R.id.listView1);
		until(() -> hits.getChildCount() > 0);
		hits.getChildAt(0).findViewById(R.id.ngvalue).performClick();
		return next(search, AddBirdActivity.class);
	}

	/** Saves the position and the count with its unit on the observation screen; back on the day list, its list read. */
	static DayListActivity recorded(AddBirdActivity add, Location fix, String count, int unit) throws InterruptedException {
		add.SaveLocation(fix);
		((EditText) add.findViewById(R.id.et_menge)).setText(count);
		((Spinner) add.findViewById(R.id.sp_mengeart)).setSelection(unit);
		add.onBackPressed();
		DayListActivity list = next(add, DayListActivity.class);
		until(() -> list.dataAdapter != null);
		return list;
	}

	/** A GPS fix of now at the point. */
	static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/** The observation screen's geocoder answers every position with 1010 Wien, Österreich. */
	static void wien(AddBirdActivity add) {
		Address wien = new Address(Locale.GERMANY);
		wien.setCountryName("Österreich");
		wien.setAdminArea("Wien");
		wien.setPostalCode("1010");
		wien.setLocality("Wien");
		shadowOf(add.geocoder).setFromLocation(Collections.singletonList(wien));
	}

	/** The map of the screen's map fragment (R.id.map). */
	static GoogleMap map(FragmentActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** A private field of the maps stand-in, which keeps its state to itself. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object of, String name) throws Exception {
		Field f = of.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(of);
	}
}
