package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Screen of one observation, the current message (Global.MsgID). It shows the message like
 * DayListInfoActivity and edits its own columns: count, unit and the Roadkill values. It takes the
 * device's position and opens the species pickers, the detail screens, the map and the camera.
 */
public class AddBirdActivity extends Activity {
	Button btn_detail;
	Button btn_googlemaps;
	ImageButton btn_art;
	ImageButton btn_gps;
	ImageButton btn_cam;
	ImageButton btn_sendtobirdersms;
	EditText selection;
	EditText selectionlist;
	EditText et_menge;
	Spinner sp_mengeart;

	TextView tv_gps;
	TextView tv_gps1;
	TextView tv_gpslon;
	TextView tv_gpslon1;

	AlertDialog.Builder alert;

	Gallery g;

	Spinner sp_spezroadsure0;
	Spinner sp_spezroadhowoften0;
	Spinner sp_spezroadhownow0;
	LinearLayout ll_spezroad0;
	LinearLayout ll_spezroad1;
	LinearLayout ll_spezroad2;
	LinearLayout ll_spezroad3;
	View vw_line0;

	Geocoder geocoder;

	@Override
	public void onBackPressed() {
		// Back is routed through btn_sendtobirdersms: save and return to the day list.
		btn_sendtobirdersms.performClick();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbird);

		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);

		tv_gps1 = (TextView)findViewById(R.id.tv_gps1);
		tv_gpslon1 = (TextView)findViewById(R.id.tv_gpslon1);
		tv_gps = (TextView)findViewById(R.id.tv_gps);
		tv_gpslon = (TextView)findViewById(R.id.tv_gpslon);

		// Variable ermitteln
		// SQLite Database Helper
		int IsRoadkillValue=0;
		Global.IsGebaeudeValue=0;
		db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues= db.GetMsgValues();
		if(AktAddedMsgValues.getartlist()!=null) {
			if(AktAddedMsgValues.getartlist().equalsIgnoreCase("Roadkill")) {
				IsRoadkillValue=1;
			}
			if(AktAddedMsgValues.getartlist().equalsIgnoreCase("Gebaeude")) {
				Global.IsGebaeudeValue=1;
			}
		}

		selection = (EditText)findViewById(R.id.selection);
		// The species is not typed here: TYPE_NULL keeps the keyboard closed and a tap opens the
		// species picker like btn_art.
		selection.setInputType(InputType.TYPE_NULL);
		selection.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selection.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_art.performClick();
				}
				return true;
			}
		});
		selectionlist = (EditText)findViewById(R.id.selectionlist);
		et_menge = (EditText)findViewById(R.id.et_menge);
		sp_mengeart = SetSpinner(R.id.sp_mengeart, R.array.sp_val_menge);
		// INVISIBLE keeps the field's space in the layout, unlike GONE.
		if(IsRoadkillValue==1) {
			sp_mengeart.setVisibility(View.INVISIBLE);
		}

		btn_art = (ImageButton)findViewById(R.id.btn_art);
		btn_art.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveAllValues();
				// Every picker comes back by starting a new AddBirdActivity.
				Intent in;
				if(selectionlist.getText().toString().equalsIgnoreCase("Gebaeude")) {
					in = new Intent(AddBirdActivity.this, AddBirdGebaeudebrueterActivity.class);
				} else if(selectionlist.getText().toString().equalsIgnoreCase("Roadkill")) {
					in = new Intent(AddBirdActivity.this, AddBirdSpeciesRoadkillActivity.class);
				} else {
					in = new Intent(AddBirdActivity.this, AddBirdSpeciesActivity.class);
				}
				startActivity(in);
				finish();
			}
		});

		btn_detail = (Button)findViewById(R.id.btn_detail);
		btn_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Whitespace-only input counts as no species.
				if(selection.getText().toString().trim().length()==0){
					alert.setTitle("Keine Art angegeben!");
					alert.setMessage(null);
					alert.setPositiveButton("OK", null);
					alert.show();
				} else {
					SaveAllValues();
					Intent in;
					if(Global.IsGebaeudeValue==1) {
						in = new Intent(AddBirdActivity.this, AddBirdGebaeudebrueterDetailActivity.class);
					} else {
						in = new Intent(AddBirdActivity.this, AddBirdDetailActivity.class);
					}
					startActivity(in);
					finish();
				}
			}
		});
		btn_googlemaps = (Button)findViewById(R.id.btn_googlemaps);
		btn_googlemaps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveAllValues();
				Intent in = new Intent(AddBirdActivity.this, AddBirdMapsActivity.class);
				startActivity(in);
				finish();
			}
		});

		geocoder = new Geocoder(this, Locale.getDefault());
		btn_gps = (ImageButton)findViewById(R.id.btn_gps);
		btn_gps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyLocation myLocation = new MyLocation();
				MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
					@Override
					public void gotLocation(Location location) {
						// A fix that arrives after this screen was left must not overwrite a
						// position taken on the map.
						if (location != null && !isFinishing()) {
							SaveLocation(location);
						}
					}
				};
				myLocation.getLocation(getApplicationContext(), locationResult);
			}
		});

		// The camera finishes with a plain finish(), so this screen stays open for it.
		btn_cam = (ImageButton)findViewById(R.id.btn_cam);
		btn_cam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(AddBirdActivity.this, CameraActivity.class);
				startActivity(in);
			}
		});

		btn_sendtobirdersms = (ImageButton)findViewById(R.id.btn_sendtobirdersms);
		btn_sendtobirdersms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveAllValues();
				Intent inback = new Intent(AddBirdActivity.this, DayListActivity.class);
				startActivity(inback);
				finish();
			}
		});

		// ImageList
		g = (Gallery) findViewById( R.id.gallery1 );
		g.setAdapter( new DayListInfoActivity.ImageAdapter( this, DayListInfoActivity.ReadSDCard() ) );

		sp_spezroadsure0 = SetSpinner(R.id.sp_spezroadsure0, R.array.sp_spezroadsure);
		sp_spezroadhowoften0 = SetSpinner(R.id.sp_spezroadhowoften0, R.array.sp_spezroadhowoften);
		sp_spezroadhownow0 = SetSpinner(R.id.sp_spezroadhownow0, R.array.sp_spezroadhownow);
		ll_spezroad0 = (LinearLayout)findViewById(R.id.ll_spezroad0);
		ll_spezroad1 = (LinearLayout)findViewById(R.id.ll_spezroad1);
		ll_spezroad2 = (LinearLayout)findViewById(R.id.ll_spezroad2);
		ll_spezroad3 = (LinearLayout)findViewById(R.id.ll_spezroad3);
		vw_line0 = findViewById(R.id.vw_line0);

		// DB Values einlesen
		ReadValuesFromDBonStart();
	}

	private Spinner SetSpinner(int spinnerId, int arrayId) {
		Spinner sp = (Spinner)findViewById(spinnerId);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		return sp;
	}

	// A stored text that is no entry of the array leaves the spinner as it is.
	private void SetSpinnerValue(Spinner sp, String value) {
		if (value != null) {
			int spinnerPosition = ((ArrayAdapter) sp.getAdapter()).getPosition(value);
			if (spinnerPosition >= 0) {
				sp.setSelection(spinnerPosition);
			}
		}
	}

	// The selected text, NULL for an empty entry.
	private void PutSpinnerValue(ContentValues values, String column, String value) {
		if (value.length() != 0) {
			values.put(column, value);
		} else { values.putNull(column); }
	}


	@Override
	protected void onResume() {
		super.onResume();

		// CameraActivity sets the flag when a photo was taken.
		if (Global.addbird_newpicistaken.equalsIgnoreCase("yes")) {
			g.setAdapter( new DayListInfoActivity.ImageAdapter( this, DayListInfoActivity.ReadSDCard() ) );
			Global.addbird_newpicistaken = "no";
		}
		// Back from the map: the position it stored is shown as it is.
		if (Global.addbirdreloadmap.equalsIgnoreCase("yes")) {
			Global.addbirdreloadmap = "no";
		}

		// SQLite Database Helper
		db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues= db.GetMsgValues();
		ShowPosition(AktAddedMsgValues);
		// Species name and list are filled only when artid is non-empty.
		if (AktAddedMsgValues.getartid() != null && !"".equals(AktAddedMsgValues.getartid())) {
			selection.setText(AktAddedMsgValues.getart());
			selectionlist.setText(AktAddedMsgValues.getartlist());
		} else {
			selection.setText("");
			selectionlist.setText("");
		}
		WhichFieldsShouldBeShown(AktAddedMsgValues);
	}

	public void ShowPosition(wiffmsg AktAddedMsgValues) {
		if (!(AktAddedMsgValues.getlat() != null && !"".equals(AktAddedMsgValues.getlat()))) {
			tv_gps.setText("");
			tv_gps1.setText("");
			tv_gpslon.setText("");
			tv_gpslon1.setText("");
		} else {
			tv_gps.setText("Lat.:");
			tv_gps1.setText(AktAddedMsgValues.getlat().substring(0, Math.min(8, AktAddedMsgValues.getlat().length())));
			if(AktAddedMsgValues.getlon()!=null) {tv_gpslon.setText("Lon.:");tv_gpslon1.setText(AktAddedMsgValues.getlon().substring(0, Math.min(8, AktAddedMsgValues.getlon().length())));}
		}
	}

	/**
	 * Stores the device's position with its altitude and accuracy, and the address of it from the
	 * Geocoder as "Land, Bundesland, PLZ Ort" (SendDataToBirderSMSActivity splits it on commas).
	 * Without an address extragps is left empty.
	 */
	public void SaveLocation(Location location) {
		db = new DatabaseHelper(getApplicationContext());
		ContentValues values = new ContentValues();
		values.put("lat", String.valueOf(location.getLatitude()));
		values.put("lon", String.valueOf(location.getLongitude()));
		values.put("alt", String.valueOf(location.getAltitude()));
		values.put("acc", String.valueOf(location.getAccuracy()));
		values.putNull("extragps");
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				values.put("extragps", address.getCountryName() + ", " + address.getAdminArea() + ", " + address.getPostalCode() + " " + address.getLocality());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.UpdateMsg(values);
		ShowPosition(db.GetMsgValues());
	}

	///////////////////////////////////////////////////////////////////////////
	// DB (SQLite)
	DatabaseHelper db;

	public void ReadValuesFromDBonStart(){
		// SQLite Database Helper
		db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues= db.GetMsgValues();
		et_menge.setText(AktAddedMsgValues.getmenge());
		SetSpinnerValue(sp_mengeart, AktAddedMsgValues.getmengeart());
		// Spezifische Angaben zur Artgruppe: a stored "1" is "Ja", any other value "Nein".
		if(AktAddedMsgValues.getspezroadsure0()!=null) {
			SetSpinnerValue(sp_spezroadsure0, AktAddedMsgValues.getspezroadsure0().equalsIgnoreCase("1") ? "Ja" : "Nein");
		}
		SetSpinnerValue(sp_spezroadhowoften0, AktAddedMsgValues.getspezroadhowoften0());
		SetSpinnerValue(sp_spezroadhownow0, AktAddedMsgValues.getspezroadhownow0());
	}

	/**
	 * Writes the screen's own fields: count and unit, and the Roadkill values while their rows
	 * are shown. Empty text becomes NULL.
	 */
	public void SaveAllValues() {
		db = new DatabaseHelper(getApplicationContext());
		ContentValues values = new ContentValues();
		if (et_menge.getText().length() != 0) {
			values.put("menge", et_menge.getText().toString());
		} else { values.putNull("menge"); }
		PutSpinnerValue(values, "mengeart", sp_mengeart.getSelectedItem().toString());
		if (ll_spezroad0.getVisibility() == View.VISIBLE) {
			String v_spezroadsure0 = sp_spezroadsure0.getSelectedItem().toString();
			if (v_spezroadsure0.equalsIgnoreCase("Ja")) {
				v_spezroadsure0 = "1";
			} else if (v_spezroadsure0.length() != 0) {
				v_spezroadsure0 = "0";
			}
			PutSpinnerValue(values, "spezroadsure0", v_spezroadsure0);
			PutSpinnerValue(values, "spezroadhowoften0", sp_spezroadhowoften0.getSelectedItem().toString());
			PutSpinnerValue(values, "spezroadhownow0", sp_spezroadhownow0.getSelectedItem().toString());
		}
		db.UpdateMsg(values);
	}

	// Welche Felder sollen gezeigt werden
	public void WhichFieldsShouldBeShown(wiffmsg AktAddedMsgValues) {
		vw_line0.setVisibility(View.GONE);
		ll_spezroad0.setVisibility(View.GONE);
		ll_spezroad1.setVisibility(View.GONE);
		ll_spezroad2.setVisibility(View.GONE);
		ll_spezroad3.setVisibility(View.GONE);
		// The road-specific rows appear only when artid is "0" and the list is "Roadkill".
		if(AktAddedMsgValues.getartid()!=null && AktAddedMsgValues.getartid().equalsIgnoreCase("0") && AktAddedMsgValues.getartlist()!=null && AktAddedMsgValues.getartlist().equalsIgnoreCase("Roadkill")) {
			vw_line0.setVisibility(View.VISIBLE);
			ll_spezroad0.setVisibility(View.VISIBLE);
			ll_spezroad1.setVisibility(View.VISIBLE);
			ll_spezroad2.setVisibility(View.VISIBLE);
			ll_spezroad3.setVisibility(View.VISIBLE);
		}
	}

}
