/*
 * Lets the user report the current observation either by an HTTP request or by handing a composed
 * text to an email or SMS app, and keeps the user name, password and up to ten recipients in the
 * "MAILADR" shared preferences. onCreate fills the form from those preferences and from
 * Global.sendtobirdersms_extraGPSText, whose second and third comma-separated parts preselect the
 * state and fill the place field. Global.SendBirderSMSCase chooses the mode: "http" asks for
 * confirmation and runs AsyncBirderSMSAction in the background, while "sms" adds one radio button
 * per saved recipient label and starts an external intent. Each path flags the row for
 * Global.MsgID through DatabaseHelper and then triggers the exit button (the HTTP path only after
 * a successful request). The exit button saves every field, clears Global.MsgID, opens
 * DayListActivity and finishes, and the back key does the same.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements Runnable only so that run() can post an empty message to handler. The form state
 * lives in view fields that the click listeners read after onCreate has assigned them.
 */
public class SendDataToBirderSMSActivity extends Activity implements Runnable {

	// interne DB
	DatabaseHelper db;

	/**
	 * Heading above the recipient radio group; it is hidden in "http" mode and shown in "sms"
	 * mode.
	 */
	TextView tv_sendto;
	
	ImageButton btn_sendnow;

	ImageButton btn_exit;

	/**
	 * State picker. Its labels carry a one-letter code in parentheses, and both send paths map the
	 * selected label to that code for the message prefix.
	 */
	Spinner sp_birdersmsbl;

	EditText et_birdersmsuser;
	EditText et_birdersmspasswort;
	
	/**
	 * Five address/label pairs for email and five for SMS. A pair whose label is non-empty when
	 * the activity opens gets a radio button, and at send time the address is found again through
	 * that label.
	 */
	EditText et_email1;
	EditText et_email1bez;
	EditText et_email2;
	EditText et_email2bez;
	EditText et_email3;
	EditText et_email3bez;
	EditText et_email4;
	EditText et_email4bez;
	EditText et_email5;
	EditText et_email5bez;
	
	EditText et_sms1;
	EditText et_sms1bez;
	EditText et_sms2;
	EditText et_sms2bez;
	EditText et_sms3;
	EditText et_sms3bez;
	EditText et_sms4;
	EditText et_sms4bez;
	EditText et_sms5;
	EditText et_sms5bez;
	
	/**
	 * Caption and field for an extra place name; both are visible only while a spinner entry after
	 * the first one is selected.
	 */
	TextView tv_zusatzortforwrite;
	EditText et_birdersmsortforwrite;
	EditText et_birdersmsmoretxt;

	
	/**
	 * One builder is shared by every warning dialog, so each use sets title, message and button
	 * again before show().
	 */
	AlertDialog.Builder alert;
	
	/**
	 * Created while the activity is constructed, so it is bound to the Looper of the thread that
	 * builds the activity; its callback consumes every message.
	 */
	Handler handler = new Handler(new IncomingHandlerCallback());

	/**
	 * Reads the preferences into locals that the send listener captures. Edits made on screen to
	 * the user name, addresses or labels therefore do not change the current send; only the place
	 * and extra-text fields are read live. The edits are persisted only by the exit button.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, otherwise those lookups find
		// no views.
		setContentView(R.layout.senddatatobirdersms);

		alert = new AlertDialog.Builder(this);
		// Lets every warning dialog built from this builder be dismissed with the back key.
		alert.setCancelable(true);		
		
		//
		// ------ Settings lesen ------
		//

		// Mail Account Daten auslesen
		SharedPreferences settings = getSharedPreferences("MAILADR", 0);
		
		// BirderSMS Daten & Sende Daten auslesen
		String isBirderSMSUserSaved = settings.getString("BIRDERSMSUSER", "");
		// Every key defaults to "", so a first launch shows empty fields and creates no radio
		// buttons.
		String isBirderSMSPasswortSaved = settings.getString("BIRDERSMSPASSWORT", "");
		
		String isBirderSMSEMail1Saved = settings.getString("BIRDERSMSEMAIL1", "");
		String isBirderSMSEMail1BezSaved = settings.getString("BIRDERSMSEMAIL1BEZ", "");
		String isBirderSMSEMail2Saved = settings.getString("BIRDERSMSEMAIL2", "");
		String isBirderSMSEMail2BezSaved = settings.getString("BIRDERSMSEMAIL2BEZ", "");
		String isBirderSMSEMail3Saved = settings.getString("BIRDERSMSEMAIL3", "");
		String isBirderSMSEMail3BezSaved = settings.getString("BIRDERSMSEMAIL3BEZ", "");
		String isBirderSMSEMail4Saved = settings.getString("BIRDERSMSEMAIL4", "");
		String isBirderSMSEMail4BezSaved = settings.getString("BIRDERSMSEMAIL4BEZ", "");
		String isBirderSMSEMail5Saved = settings.getString("BIRDERSMSEMAIL5", "");
		String isBirderSMSEMail5BezSaved = settings.getString("BIRDERSMSEMAIL5BEZ", "");
		
		String isBirderSMSSMS1Saved = settings.getString("BIRDERSMSSMS1", "");
		String isBirderSMSSMS1BezSaved = settings.getString("BIRDERSMSSMS1BEZ", "");
		String isBirderSMSSMS2Saved = settings.getString("BIRDERSMSSMS2", "");
		String isBirderSMSSMS2BezSaved = settings.getString("BIRDERSMSSMS2BEZ", "");
		String isBirderSMSSMS3Saved = settings.getString("BIRDERSMSSMS3", "");
		String isBirderSMSSMS3BezSaved = settings.getString("BIRDERSMSSMS3BEZ", "");
		String isBirderSMSSMS4Saved = settings.getString("BIRDERSMSSMS4", "");
		String isBirderSMSSMS4BezSaved = settings.getString("BIRDERSMSSMS4BEZ", "");
		String isBirderSMSSMS5Saved = settings.getString("BIRDERSMSSMS5", "");
		String isBirderSMSSMS5BezSaved = settings.getString("BIRDERSMSSMS5BEZ", "");
		
		// Prepared text stored under this key. It is inserted unchanged into the message and is
		// directly followed by the saved user name.
		String TextFromActivityAddBirdForSend = settings.getString("BIRDERSMSADDBIRDTEXT", "");

		//
		// ------ USER, Passwort ------
		//
		
		et_birdersmsuser = (EditText) findViewById(R.id.et_birdersmsuser);
		et_birdersmsuser.setText(isBirderSMSUserSaved);
		et_birdersmspasswort = (EditText) findViewById(R.id.et_birdersmspasswort);
		et_birdersmspasswort.setText(isBirderSMSPasswortSaved);
		
		//
		// ------ Emails, SMS ------
		//
		
		et_email1 = (EditText) findViewById(R.id.et_email1);
		et_email1.setText(isBirderSMSEMail1Saved);
		et_email1bez = (EditText) findViewById(R.id.et_email1bez);
		et_email1bez.setText(isBirderSMSEMail1BezSaved);
		
		et_email2 = (EditText) findViewById(R.id.et_email2);
		et_email2.setText(isBirderSMSEMail2Saved);
		et_email2bez = (EditText) findViewById(R.id.et_email2bez);
		et_email2bez.setText(isBirderSMSEMail2BezSaved);
		
		et_email3 = (EditText) findViewById(R.id.et_email3);
		et_email3.setText(isBirderSMSEMail3Saved);
		et_email3bez = (EditText) findViewById(R.id.et_email3bez);
		et_email3bez.setText(isBirderSMSEMail3BezSaved);
		
		et_email4 = (EditText) findViewById(R.id.et_email4);
		et_email4.setText(isBirderSMSEMail4Saved);
		et_email4bez = (EditText) findViewById(R.id.et_email4bez);
		et_email4bez.setText(isBirderSMSEMail4BezSaved);
		
		et_email5 = (EditText) findViewById(R.id.et_email5);
		et_email5.setText(isBirderSMSEMail5Saved);
		et_email5bez = (EditText) findViewById(R.id.et_email5bez);
		et_email5bez.setText(isBirderSMSEMail5BezSaved);
		
		et_sms1 = (EditText) findViewById(R.id.et_sms1);
		et_sms1.setText(isBirderSMSSMS1Saved);
		et_sms1bez = (EditText) findViewById(R.id.et_sms1bez);
		et_sms1bez.setText(isBirderSMSSMS1BezSaved);
		
		et_sms2 = (EditText) findViewById(R.id.et_sms2);
		et_sms2.setText(isBirderSMSSMS2Saved);
		et_sms2bez = (EditText) findViewById(R.id.et_sms2bez);
		et_sms2bez.setText(isBirderSMSSMS2BezSaved);
		
		et_sms3 = (EditText) findViewById(R.id.et_sms3);
		et_sms3.setText(isBirderSMSSMS3Saved);
		et_sms3bez = (EditText) findViewById(R.id.et_sms3bez);
		et_sms3bez.setText(isBirderSMSSMS3BezSaved);
		
		et_sms4 = (EditText) findViewById(R.id.et_sms4);
		et_sms4.setText(isBirderSMSSMS4Saved);
		et_sms4bez = (EditText) findViewById(R.id.et_sms4bez);
		et_sms4bez.setText(isBirderSMSSMS4BezSaved);
		
		et_sms5 = (EditText) findViewById(R.id.et_sms5);
		et_sms5.setText(isBirderSMSSMS5Saved);
		et_sms5bez = (EditText) findViewById(R.id.et_sms5bez);
		et_sms5bez.setText(isBirderSMSSMS5BezSaved);
		
		//
		// ------ Ort mit dem in die Datenbank geschrieben wurde
		//
		
		et_birdersmsortforwrite = (EditText) findViewById(R.id.et_birdersmsortforwrite);
		// The place defaults to empty. With GPS text present, the third comma-separated part is
		// taken, so that text needs at least three parts or the index throws; for example "a, b,
		// c" gives "c".
		String v_plzort_string = "";
		if (Global.sendtobirdersms_extraGPSText != null) {
			String gpsText = Global.sendtobirdersms_extraGPSText;
			v_plzort_string = gpsText.split("\\,")[2].trim();
		}
		et_birdersmsortforwrite.setText(v_plzort_string);

		tv_zusatzortforwrite = (TextView) findViewById(R.id.tv_zusatzortforwrite);
		
		et_birdersmsmoretxt = (EditText) findViewById(R.id.et_birdersmsmoretxt);
		
		//
		// ------ Bundesland von und an ------
		//
		
		// SpinnerVAlue zum setzen des Spinners
		sp_birdersmsbl = (Spinner) findViewById(R.id.sp_birdersmsbl);
		// Spinner labels come from the sp_val_birdersmsbl array resource. The later preselection
		// and the send-time mapping compare against the exact label strings.
		ArrayAdapter<CharSequence> adapter_sp_birdersmsbl = ArrayAdapter.createFromResource(this, R.array.sp_val_birdersmsbl, android.R.layout.simple_spinner_item);
		adapter_sp_birdersmsbl.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_birdersmsbl.setAdapter(adapter_sp_birdersmsbl);
		
		// Bundesland aus dem zweiten Teil des GPS-Textes ermitteln
		String v_bl_string = "";
		if (Global.sendtobirdersms_extraGPSText != null) {
			String gpsText = Global.sendtobirdersms_extraGPSText;
			// The second comma-separated part is the state name; for example "a, Tirol, c" gives
			// "Tirol".
			v_bl_string = gpsText.split("\\,")[1].trim();
		}		
		
		// Maps a state name, ignoring case, to its spinner label. For example "steiermark" becomes
		// "Steiermark (M)", and an unknown or empty name stays "".
		String v_show_bl_string = "";
		if (v_bl_string.equalsIgnoreCase("Wien")) {
			v_show_bl_string = "Wien (W)";
		} else if (v_bl_string.equalsIgnoreCase("Niederösterreich")) {
			v_show_bl_string = "Niederösterreich (N)";
		} else if (v_bl_string.equalsIgnoreCase("Burgenland")) {
			v_show_bl_string = "Burgenland (B)";
		} else if (v_bl_string.equalsIgnoreCase("Oberösterreich")) {
			v_show_bl_string = "Oberösterreich (O)";
		} else if (v_bl_string.equalsIgnoreCase("Steiermark")) {
			v_show_bl_string = "Steiermark (M)";
		} else if (v_bl_string.equalsIgnoreCase("Kärnten")) {
			v_show_bl_string = "Kärnten (K)";
		} else if (v_bl_string.equalsIgnoreCase("Salzburg")) {
			v_show_bl_string = "Salzburg (S)";
		} else if (v_bl_string.equalsIgnoreCase("Tirol")) {
			v_show_bl_string = "Tirol (T)";
		} else if (v_bl_string.equalsIgnoreCase("Vorarlberg")) {
			v_show_bl_string = "Vorarlberg (V)";
		}		
		
		// getPosition returns the label's index in the adapter, or -1 when the label is not among
		// the array entries.
		int spinnerPosition = adapter_sp_birdersmsbl.getPosition(v_show_bl_string);
		sp_birdersmsbl.setSelection(spinnerPosition);
		
		// Ortsfeld nur anzeigen, wenn ein Bundesland gewählt ist
		sp_birdersmsbl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

				// Hides both views first and shows them only for positions above 0, so position 0
				// keeps the place field and its caption hidden. Selecting position 3, for example,
				// shows both.
				et_birdersmsortforwrite.setVisibility(View.INVISIBLE);
				tv_zusatzortforwrite.setVisibility(View.INVISIBLE);
				
				if (position > 0) {
					et_birdersmsortforwrite.setVisibility(View.VISIBLE);
					tv_zusatzortforwrite.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});		
		
		//
		// ------ Radiobuttons hinzufügen  RGBTN_SENDTO ------
		//
		
		RadioGroup rgbtn_sendto = (RadioGroup) findViewById(R.id.rgbtn_sendto);
		tv_sendto = (TextView) findViewById(R.id.tv_sendto);					
		
		// Only "http" and "sms" (case ignored) are handled. With any other value the heading keeps
		// its layout visibility, no buttons are added and the send button does nothing.
		if (Global.SendBirderSMSCase.equalsIgnoreCase("http")){
			tv_sendto.setVisibility(View.GONE);
		} else if(Global.SendBirderSMSCase.equalsIgnoreCase("sms")){
			tv_sendto.setVisibility(View.VISIBLE);
			
			// Buttons are added in fixed order, email 1 to 5 and then SMS 1 to 5, and only for
			// slots with a non-empty saved label. The text built here must match the strings
			// rebuilt in the send listener, because that text is the only link back to the
			// address.
			if (isBirderSMSEMail1BezSaved.length() > 0){
				RadioButton rbtn_mail1bez = new RadioButton(this);
				rbtn_mail1bez.setText("  E-Mail an " + isBirderSMSEMail1BezSaved);
				rbtn_mail1bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_mail1bez);
			}
			if (isBirderSMSEMail2BezSaved.length() > 0){
				RadioButton rbtn_mail2bez = new RadioButton(this);
				rbtn_mail2bez.setText("  E-Mail an " + isBirderSMSEMail2BezSaved);
				rbtn_mail2bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_mail2bez);
			}
			if (isBirderSMSEMail3BezSaved.length() > 0){
				RadioButton rbtn_mail3bez = new RadioButton(this);
				rbtn_mail3bez.setText("  E-Mail an " + isBirderSMSEMail3BezSaved);
				rbtn_mail3bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_mail3bez);
			}
			if (isBirderSMSEMail4BezSaved.length() > 0){
				RadioButton rbtn_mail4bez = new RadioButton(this);
				rbtn_mail4bez.setText("  E-Mail an " + isBirderSMSEMail4BezSaved);
				rbtn_mail4bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_mail4bez);
			}
			if (isBirderSMSEMail5BezSaved.length() > 0){
				RadioButton rbtn_mail5bez = new RadioButton(this);
				rbtn_mail5bez.setText("  E-Mail an " + isBirderSMSEMail5BezSaved);
				rbtn_mail5bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_mail5bez);
			}
			if (isBirderSMSSMS1BezSaved.length() > 0){
				RadioButton rbtn_sms1bez = new RadioButton(this);
				rbtn_sms1bez.setText("  SMS an " + isBirderSMSSMS1BezSaved);
				rbtn_sms1bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_sms1bez);
			}
			if (isBirderSMSSMS2BezSaved.length() > 0){
				RadioButton rbtn_sms2bez = new RadioButton(this);
				rbtn_sms2bez.setText("  SMS an " + isBirderSMSSMS2BezSaved);
				rbtn_sms2bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_sms2bez);
			}
			if (isBirderSMSSMS3BezSaved.length() > 0){
				RadioButton rbtn_sms3bez = new RadioButton(this);
				rbtn_sms3bez.setText("  SMS an " + isBirderSMSSMS3BezSaved);
				rbtn_sms3bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_sms3bez);
			}
			if (isBirderSMSSMS4BezSaved.length() > 0){
				RadioButton rbtn_sms4bez = new RadioButton(this);
				rbtn_sms4bez.setText("  SMS an " + isBirderSMSSMS4BezSaved);
				rbtn_sms4bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_sms4bez);
			}
			if (isBirderSMSSMS5BezSaved.length() > 0){
				RadioButton rbtn_sms5bez = new RadioButton(this);
				rbtn_sms5bez.setText("  SMS an " + isBirderSMSSMS5BezSaved);
				rbtn_sms5bez.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);
				rgbtn_sendto.addView(rbtn_sms5bez);
			}
			
		}

		//
		// ------ Senden btn - erzeugen MSG und senden an gewählte Mail- / SMS-Adresse weiter ------
		//
		
		btn_sendnow = (ImageButton) findViewById(R.id.btn_sendnow);	
		// Builds the message from the spinner code, the place field, the prepared text, the saved
		// user name and the extra field, then sends it by HTTP or through an external app
		// depending on the mode.
		btn_sendnow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				//
				// ------ Prüfung Case - HTTP oder Send ------
				//
				
				if (Global.SendBirderSMSCase.equalsIgnoreCase("http")){
				//
				// ------ BirderSMS SEND HTTP ------
				//

				// Bundesland ermitteln
				String BundeslandToSend = "";
				// getSelectedItem() returns the spinner label. An empty label counts as no state
				// chosen and stops the send with a warning.
				String SelectedBundesland = sp_birdersmsbl.getSelectedItem().toString();
				if (SelectedBundesland.equalsIgnoreCase("")) {
					
					alert.setTitle("Kein Bundesland gewählt.");
					alert.setMessage(null);
					alert.setPositiveButton("OK", null);
					alert.show();
					
				} else {
					// Converts the label to its code. A label outside these nine leaves the code
					// empty, but the message is still built and sent.
					if (SelectedBundesland.equalsIgnoreCase("Wien (W)")) {
						BundeslandToSend = "W";
					} else if (SelectedBundesland.equalsIgnoreCase("Niederösterreich (N)")) {
						BundeslandToSend = "N";
					} else if (SelectedBundesland.equalsIgnoreCase("Burgenland (B)")) {
						BundeslandToSend = "B";
					} else if (SelectedBundesland.equalsIgnoreCase("Oberösterreich (O)")) {
						BundeslandToSend = "O";
					} else if (SelectedBundesland.equalsIgnoreCase("Steiermark (M)")) {
						BundeslandToSend = "M";
					} else if (SelectedBundesland.equalsIgnoreCase("Kärnten (K)")) {
						BundeslandToSend = "K";
					} else if (SelectedBundesland.equalsIgnoreCase("Salzburg (S)")) {
						BundeslandToSend = "S";
					} else if (SelectedBundesland.equalsIgnoreCase("Tirol (T)")) {
						BundeslandToSend = "T";
					} else if (SelectedBundesland.equalsIgnoreCase("Vorarlberg (V)")) {
						BundeslandToSend = "V";
					}
					
					// Ort ermitteln
					String OrtMoreToSend = "";
					// Place and extra text are optional; an empty field adds nothing, not even its
					// separator.
					if (et_birdersmsortforwrite.getText().length() > 0) {
						OrtMoreToSend = et_birdersmsortforwrite.getText().toString();
					}
					
					// Zusatz ermitteln
					String ZusatzToSend = "";
					if (et_birdersmsmoretxt.getText().length() > 0) {
						ZusatzToSend = et_birdersmsmoretxt.getText().toString();
					}
					
					// Msg. zusammenbauen
					String BuiltTextToSend = "wiff"+BundeslandToSend+": ";
					
					// The result has the shape "wiff" + code + ": " + optional place and ", " +
					// prepared text + user name + optional ", " and extra + fixed suffix. For
					// example, code W, place "Lobau", prepared text "T", user "U" and no extra
					// give "wiffW: Lobau, TU" followed by the suffix.
					if (OrtMoreToSend.length() > 0) {
						BuiltTextToSend = BuiltTextToSend + OrtMoreToSend + ", ";
					}
					
					BuiltTextToSend = BuiltTextToSend + TextFromActivityAddBirdForSend;
					BuiltTextToSend = BuiltTextToSend + isBirderSMSUserSaved;
					
					if (ZusatzToSend.length() > 0) {
						BuiltTextToSend = BuiltTextToSend + ", " + ZusatzToSend;
					}					
					
					BuiltTextToSend = BuiltTextToSend + " (via WiFF App)";

					//
					// ------ BirderSMS SEND HTTP ------
					//

					final String BuiltTextToSendMsg = BuiltTextToSend;
					
					// The text is first copied into a final local because it is reassigned while
					// it is built, and the inner listener can only capture effectively final
					// values. "Senden" starts the request and "Abbrechen" just closes the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(arg0.getContext());
					builder.setTitle("BirderSMS");
					builder.setMessage("Meldung jetzt an die BirderSMS Administratoren senden?");
					builder.setPositiveButton("Senden", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							
							// Runs the request off the UI thread. Whether the activity closes or
							// shows an error is decided later in onPostExecute.
							new AsyncBirderSMSAction(SendDataToBirderSMSActivity.this).execute(BuiltTextToSendMsg);
					
					    }
					});

					builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {

					    	dialog.dismiss();
					    	
					    }
					});

					AlertDialog alert2 = builder.create();
					alert2.show();
					

				}
				
				} else if(Global.SendBirderSMSCase.equalsIgnoreCase("sms")){
					//
					// ------ Senden (MAIL - SMS) ------
					//
					
					//
					// ------ Prüfung - RadioButton gewählt ------
					//
					
					int selectedId = rgbtn_sendto.getCheckedRadioButtonId();
					// getCheckedRadioButtonId returns -1 when no button is checked, which leads to
					// the no-recipient warning at the end of this branch.
					if (selectedId != -1) {

						//
						// ------ Prüfung - Bundesland gewählt ------
						//
						
						String BundeslandToSend = "";
						
						// Same state check and label-to-code mapping as the HTTP path. An empty
						// label shows the warning and sends nothing.
						String SelectedBundesland = sp_birdersmsbl.getSelectedItem().toString();
						if (SelectedBundesland.equalsIgnoreCase("")) {
							
							alert.setTitle("Kein Bundesland gewählt.");
							alert.setMessage(null);
							alert.setPositiveButton("OK", null);
							alert.show();
							
						} else {
							if (SelectedBundesland.equalsIgnoreCase("Wien (W)")) {
								BundeslandToSend = "W";
							} else if (SelectedBundesland.equalsIgnoreCase("Niederösterreich (N)")) {
								BundeslandToSend = "N";
							} else if (SelectedBundesland.equalsIgnoreCase("Burgenland (B)")) {
								BundeslandToSend = "B";
							} else if (SelectedBundesland.equalsIgnoreCase("Oberösterreich (O)")) {
								BundeslandToSend = "O";
							} else if (SelectedBundesland.equalsIgnoreCase("Steiermark (M)")) {
								BundeslandToSend = "M";
							} else if (SelectedBundesland.equalsIgnoreCase("Kärnten (K)")) {
								BundeslandToSend = "K";
							} else if (SelectedBundesland.equalsIgnoreCase("Salzburg (S)")) {
								BundeslandToSend = "S";
							} else if (SelectedBundesland.equalsIgnoreCase("Tirol (T)")) {
								BundeslandToSend = "T";
							} else if (SelectedBundesland.equalsIgnoreCase("Vorarlberg (V)")) {
								BundeslandToSend = "V";
							}
							
							// **********************************************************************************************
							// ------ Senden (MAIL - SMS), Msg zusammensetzen ------
							// Ort ermitteln
							String OrtMoreToSend = "";
							if (et_birdersmsortforwrite.getText().length() > 0) {
								OrtMoreToSend = et_birdersmsortforwrite.getText().toString();
							}
							
							// Zusatz ermitteln
							String ZusatzToSend = "";
							if (et_birdersmsmoretxt.getText().length() > 0) {
								ZusatzToSend = et_birdersmsmoretxt.getText().toString();
							}
							
							// Msg. zusammenbauen
							String BuiltTextToSend = isBirderSMSUserSaved+" "+BundeslandToSend+": ";
							
							if (OrtMoreToSend.length() > 0) {
								BuiltTextToSend = BuiltTextToSend + OrtMoreToSend + ", ";
							}
							
							BuiltTextToSend = BuiltTextToSend + TextFromActivityAddBirdForSend;
							BuiltTextToSend = BuiltTextToSend + isBirderSMSUserSaved;
							
							if (ZusatzToSend.length() > 0) {
								BuiltTextToSend = BuiltTextToSend + ", " + ZusatzToSend;
							}					
							
							BuiltTextToSend = BuiltTextToSend + " (via WiFF App)";
							
							// **********************************************************************************************							

							// gewählten RadioButtonText speichern
							int RadioButtonId = rgbtn_sendto.getCheckedRadioButtonId();
							View SelectedRadioButton = rgbtn_sendto.findViewById(RadioButtonId);
							int radioId = rgbtn_sendto.indexOfChild(SelectedRadioButton);
							RadioButton btn_sendto = (RadioButton) rgbtn_sendto.getChildAt(radioId);  
							String SelectedRadioValue = (String) btn_sendto.getText();

						    // ========================================================================  
						    String SendToValue = "";
						    String SMSorEMail = "";
						    
						    // Rebuilds every possible label and compares ignoring case. The first
						    // match wins, so two slots whose labels differ only in case both
						    // resolve to the earlier slot. If nothing matches, SMSorEMail stays ""
						    // and the final else shows a warning.
						    if (SelectedRadioValue.equalsIgnoreCase("  E-Mail an "+isBirderSMSEMail1BezSaved)){
						    	SendToValue = isBirderSMSEMail1Saved;
						    	SMSorEMail = "mail";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  E-Mail an "+isBirderSMSEMail2BezSaved)){
						    	SendToValue = isBirderSMSEMail2Saved;
						    	SMSorEMail = "mail";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  E-Mail an "+isBirderSMSEMail3BezSaved)){
						    	SendToValue = isBirderSMSEMail3Saved;
						    	SMSorEMail = "mail";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  E-Mail an "+isBirderSMSEMail4BezSaved)){
						    	SendToValue = isBirderSMSEMail4Saved;
						    	SMSorEMail = "mail";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  E-Mail an "+isBirderSMSEMail5BezSaved)){
						    	SendToValue = isBirderSMSEMail5Saved;
						    	SMSorEMail = "mail";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  SMS an "+isBirderSMSSMS1BezSaved)){
						    	SendToValue = isBirderSMSSMS1Saved;
						    	SMSorEMail = "sms";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  SMS an "+isBirderSMSSMS2BezSaved)){
						    	SendToValue = isBirderSMSSMS2Saved;
						    	SMSorEMail = "sms";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  SMS an "+isBirderSMSSMS3BezSaved)){
						    	SendToValue = isBirderSMSSMS3Saved;
						    	SMSorEMail = "sms";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  SMS an "+isBirderSMSSMS4BezSaved)){
						    	SendToValue = isBirderSMSSMS4Saved;
						    	SMSorEMail = "sms";
						    }else if (SelectedRadioValue.equalsIgnoreCase("  SMS an "+isBirderSMSSMS5BezSaved)){
						    	SendToValue = isBirderSMSSMS5Saved;
						    	SMSorEMail = "sms";
						    }	

						    
						    // ----- ----- ----- ----- ----- ----- 					    
							if (SMSorEMail.equalsIgnoreCase("mail")){
								//
								// ------ E-Mail ------
								//
								
								// ************************************
								// Datenbank öffnen
								db = new DatabaseHelper(getApplicationContext());

								// ContentValues anlegen
								ContentValues values = new ContentValues();

								// Sets sendtobirdersmscheck to 1 on the message row for
								// Global.MsgID before control passes to the external app.
								values.put("sendtobirdersmscheck", 1);
								
								// This update must run before the exit click below, because that
								// click resets Global.MsgID to "".
								db.UpdateMsgContextMenuAction(values , Global.MsgID);
								// ************************************

								final Intent emailSession = new Intent(Intent.ACTION_SEND);
								// The subject is Global.APKSavePath, and the body is the composed
								// message.
								emailSession.putExtra(Intent.EXTRA_SUBJECT, Global.APKSavePath);
								emailSession.setType("plain/text");
								emailSession.putExtra(Intent.EXTRA_TEXT, BuiltTextToSend);
								// EXTRA_EMAIL takes an array, so a slot holding two addresses
								// separated by a comma yields two recipients.
								emailSession.putExtra(Intent.EXTRA_EMAIL, SendToValue.split(","));
								
								// Wrapping the intent in a chooser lets the user pick the mail app
								// each time, under the given title.
								final Intent i = Intent.createChooser(emailSession, "E-Mail senden ...");
								
								// exit Programm starten												
								btn_exit.performClick(); 
								
								// Started after the exit click, which has already committed the
								// preferences, requested DayListActivity and called finish() on
								// this activity.
								startActivity(i);
								

							} else if (SMSorEMail.equalsIgnoreCase("sms")){
								//
								// ------ SMS ------
								//

								// ************************************
								// Datenbank öffnen
								db = new DatabaseHelper(getApplicationContext());

								// ContentValues anlegen
								ContentValues values = new ContentValues();

								values.put("sendtobirdersmscheck", 1);
								
								// As in the email branch, the row is flagged before the exit click
								// clears Global.MsgID.
								db.UpdateMsgContextMenuAction(values , Global.MsgID);
								// ************************************

								final Uri smsUri = Uri.parse("smsto:"+SendToValue);
								final Intent intentSMS = new Intent(Intent.ACTION_SENDTO, smsUri);
								intentSMS.putExtra("sms_body", BuiltTextToSend);

								// exit Programm starten
								btn_exit.performClick(); 
								
								startActivity(intentSMS);

							} else {
								
								// Reached when the checked label matches none of the saved labels.
								alert.setTitle("Keine Variante gefunden!");
								alert.setMessage(null);
								alert.setPositiveButton("OK", null);
								alert.show();
							}
										    
						}
						

					} else {

						// Warns when no recipient button is checked. An empty group, for example
						// with all labels empty, always ends here.
						alert.setTitle("Kein Empfänger gewählt.");
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);
						alert.show();

					}	
					// ----- ----- ----- ----- ----- -----
					
				}
				
			}

		});		

		
		//
		// ------ Exit btn - Speichern der Änderungen ------
		//
		
		btn_exit = (ImageButton) findViewById(R.id.btn_exit);	
		btn_exit.setOnClickListener(new View.OnClickListener() {
			// The editor is created once, when the listener object is built, from the settings
			// captured in onCreate. Each click writes all keys again into that same editor.
			SharedPreferences.Editor prefEditor = settings.edit();
			@Override
			public void onClick(View arg0) {
				
				// An empty field is written as "", so clearing a field removes the stored value
				// instead of keeping the old one.
				if (et_birdersmsuser.getText().length() != 0){
					String BIRDERSMSUSERsave = et_birdersmsuser.getText().toString();
					prefEditor.putString("BIRDERSMSUSER", BIRDERSMSUSERsave);
				}else{
					prefEditor.putString("BIRDERSMSUSER", "");
				}
				
				if (et_birdersmspasswort.getText().length() != 0){
					String BIRDERSMSPASSWORTsave = et_birdersmspasswort.getText().toString();
					prefEditor.putString("BIRDERSMSPASSWORT", BIRDERSMSPASSWORTsave);
				}else{
					prefEditor.putString("BIRDERSMSPASSWORT", "");
				}
				
				if (et_email1.getText().length() != 0){
					String BIRDERSMSEMAIL1save = et_email1.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL1", BIRDERSMSEMAIL1save);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL1", "");
				}
				if (et_email1bez.getText().length() != 0){
					String BIRDERSMSEMAIL1BEZsave = et_email1bez.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL1BEZ", BIRDERSMSEMAIL1BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL1BEZ", "");
				}
				
				if (et_email2.getText().length() != 0){
					String BIRDERSMSEMAIL2save = et_email2.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL2", BIRDERSMSEMAIL2save);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL2", "");
				}
				if (et_email2bez.getText().length() != 0){
					String BIRDERSMSEMAIL2BEZsave = et_email2bez.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL2BEZ", BIRDERSMSEMAIL2BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL2BEZ", "");
				}
				
				if (et_email3.getText().length() != 0){
					String BIRDERSMSEMAIL3save = et_email3.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL3", BIRDERSMSEMAIL3save);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL3", "");
				}
				if (et_email3bez.getText().length() != 0){
					String BIRDERSMSEMAIL3BEZsave = et_email3bez.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL3BEZ", BIRDERSMSEMAIL3BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL3BEZ", "");
				}
				
				if (et_email4.getText().length() != 0){
					String BIRDERSMSEMAIL4save = et_email4.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL4", BIRDERSMSEMAIL4save);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL4", "");
				}
				if (et_email4bez.getText().length() != 0){
					String BIRDERSMSEMAIL4BEZsave = et_email4bez.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL4BEZ", BIRDERSMSEMAIL4BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL4BEZ", "");
				}
				
				if (et_email5.getText().length() != 0){
					String BIRDERSMSEMAIL5save = et_email5.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL5", BIRDERSMSEMAIL5save);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL5", "");
				}
				if (et_email5bez.getText().length() != 0){
					String BIRDERSMSEMAIL5BEZsave = et_email5bez.getText().toString();
					prefEditor.putString("BIRDERSMSEMAIL5BEZ", BIRDERSMSEMAIL5BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSEMAIL5BEZ", "");
				}
				
				if (et_sms1.getText().length() != 0){
					String BIRDERSMSSMS1save = et_sms1.getText().toString();
					prefEditor.putString("BIRDERSMSSMS1", BIRDERSMSSMS1save);
				}else{
					prefEditor.putString("BIRDERSMSSMS1", "");
				}
				if (et_sms1bez.getText().length() != 0){
					String BIRDERSMSSMS1BEZsave = et_sms1bez.getText().toString();
					prefEditor.putString("BIRDERSMSSMS1BEZ", BIRDERSMSSMS1BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSSMS1BEZ", "");
				}
				
				if (et_sms2.getText().length() != 0){
					String BIRDERSMSSMS2save = et_sms2.getText().toString();
					prefEditor.putString("BIRDERSMSSMS2", BIRDERSMSSMS2save);
				}else{
					prefEditor.putString("BIRDERSMSSMS2", "");
				}
				if (et_sms2bez.getText().length() != 0){
					String BIRDERSMSSMS2BEZsave = et_sms2bez.getText().toString();
					prefEditor.putString("BIRDERSMSSMS2BEZ", BIRDERSMSSMS2BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSSMS2BEZ", "");
				}
				
				if (et_sms3.getText().length() != 0){
					String BIRDERSMSSMS3save = et_sms3.getText().toString();
					prefEditor.putString("BIRDERSMSSMS3", BIRDERSMSSMS3save);
				}else{
					prefEditor.putString("BIRDERSMSSMS3", "");
				}
				if (et_sms3bez.getText().length() != 0){
					String BIRDERSMSSMS3BEZsave = et_sms3bez.getText().toString();
					prefEditor.putString("BIRDERSMSSMS3BEZ", BIRDERSMSSMS3BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSSMS3BEZ", "");
				}
				
				if (et_sms4.getText().length() != 0){
					String BIRDERSMSSMS4save = et_sms4.getText().toString();
					prefEditor.putString("BIRDERSMSSMS4", BIRDERSMSSMS4save);
				}else{
					prefEditor.putString("BIRDERSMSSMS4", "");
				}
				if (et_sms4bez.getText().length() != 0){
					String BIRDERSMSSMS4BEZsave = et_sms4bez.getText().toString();
					prefEditor.putString("BIRDERSMSSMS4BEZ", BIRDERSMSSMS4BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSSMS4BEZ", "");
				}
				
				if (et_sms5.getText().length() != 0){
					String BIRDERSMSSMS5save = et_sms5.getText().toString();
					prefEditor.putString("BIRDERSMSSMS5", BIRDERSMSSMS5save);
				}else{
					prefEditor.putString("BIRDERSMSSMS5", "");
				}
				if (et_sms5bez.getText().length() != 0){
					String BIRDERSMSSMS5BEZsave = et_sms5bez.getText().toString();
					prefEditor.putString("BIRDERSMSSMS5BEZ", BIRDERSMSSMS5BEZsave);
				}else{
					prefEditor.putString("BIRDERSMSSMS5BEZ", "");
				}
            	
            	// Save
            	prefEditor.commit();
            	
            	// ********
            	// MsgID zurücksetzen
            	Global.MsgID ="";
            	
            	// Goes back to the day list and finishes. The send paths that click this button
            	// therefore always leave the activity after saving.
            	Intent in = new Intent(getApplicationContext(), DayListActivity.class);
            	startActivity(in);            	
            	finish();   	
            	            	
			}
			
		});	

	}
		
	//
	// ------ Ende onCreate ------
	//
	
	
	//
	// ------ ON BACK PRESSED  ------
	//
	
	@Override
	public void onBackPressed() {

		// gleiche Funktion wie btn_exit BUTTON drücken 
		btn_exit.performClick();
	}
		

	
	//
	// ------ Methoden ------
	//
	
	private class AsyncBirderSMSAction extends AsyncTask<String, Void, String> {

		/**
		 * Holds the activity that started the task, so the progress dialog is attached to that
		 * activity's window.
		 */
		Context context;
		public ProgressDialog dialog;

		public AsyncBirderSMSAction(Activity activity) {
			context = activity;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
			// request.
			dialog = new ProgressDialog(context);
			dialog.setMessage("Meldung wird gesendet ...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			// args[0] is the composed message; the only call site passes exactly one string.
			String msgtexttosend = args[0];
			
			String NaturGuckerStream = null;
			
			// The timestamp is Global.DaylistWorkDateYMDMinus, a space and the current local time
			// as HH:mm:ss, for example the date text followed by " 07:45:03".
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			String NewMsgDate = Global.DaylistWorkDateYMDMinus+" "+format.format(new Date());		
			
			// appendQueryParameter percent-encodes each value, so the message may contain spaces,
			// commas and umlauts.
			String urlstringforload = Uri.parse("http://www.birdersms.com/birdsms/sys_autosmsfromwiff.php")
					.buildUpon()
					.appendQueryParameter("sender", "999999997")
					.appendQueryParameter("text", msgtexttosend)
					.appendQueryParameter("scts", NewMsgDate)
					.build()
					.toString();
			
			try {
				URL url = new URL(urlstringforload);

				// openStream performs the request and returns the response body as a stream, which
				// is read line by line.
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

				String inputLine;

				// letzte Zeile der Antwort behalten
				while ((inputLine = in.readLine()) != null) {
					// Only the last response line survives the loop; a response with no lines
					// leaves the value null.
					NaturGuckerStream = inputLine;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// not sent: shown as the error, the message stays unsent
				NaturGuckerStream = e.toString();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			
			// ************************************
			if (NaturGuckerStream == null) {
				// Datenbank öffnen
				db = new DatabaseHelper(getApplicationContext());
	
				// ContentValues anlegen
				ContentValues values = new ContentValues();
	
				// A null value here means no response line was kept and no IOException occurred.
				// In that case the row for Global.MsgID gets sendtobirdersms = 1, and "" is
				// returned as the success signal.
				values.put("sendtobirdersms", 1);
				
				db.UpdateMsgContextMenuAction(values , Global.MsgID);
				
				NaturGuckerStream = "";
			}				
				
			// The return value is "" on success, or else the last response line or the IOException
			// text, which onPostExecute shows as the error.
			return NaturGuckerStream;
		}

		protected void onPostExecute(String returnstring) {
			// Runs on the UI thread; the check avoids dismissing a dialog that is already closed.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			// An empty result shows a success toast and leaves through the exit button. Any other
			// text is shown as a long error toast, and the form stays open so the user can send
			// again.
			if (returnstring.equalsIgnoreCase("")){
				Toast.makeText(getApplicationContext(), "Meldung an die Administratoren von BirderSMS gesendet!", Toast.LENGTH_SHORT).show();
				btn_exit.performClick(); 
			} else {
				Toast.makeText(getApplicationContext(), "Fehler: "+returnstring, Toast.LENGTH_LONG).show();
			}

		}

	}	
	
	
	//
	// ------ Run Methoden ------
	//
	
	public void run() {
		// Posts an empty message with what = 0. IncomingHandlerCallback returns true, so the
		// handler's own handleMessage is never reached.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Consumes every message without doing anything, because handleMessage returns true for every
	 * message it receives.
	 */
	class IncomingHandlerCallback implements Handler.Callback {

		public boolean handleMessage(Message message) {

			return true;
		}
	}
	
}
