/*
 * Lets the user enter e-mail and password for the roadkill interface, check them online and choose
 * whether that interface is active, keeping everything in the shared preferences file "MAILADR".
 * onCreate loads the four saved strings into the fields and enables the checkbox only when the
 * saved access state reads "OK". The check button either accepts the fixed pair directly or runs
 * AsyncAction, which sends the login request off the UI thread and, in onPostExecute, writes "OK"
 * or "" into the access field and enables or disables the checkbox. Only the exit button, also
 * triggered by Back, writes the fields back and returns to SettingsActivity.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class GetRoadKillDataActivity extends Activity implements Runnable {
	// Actionfields
    EditText et_roadkilluser, et_roadkillpasswort, et_roadkillzugang;
    ImageButton btn_exit;
    Button btn_getroadkilldata;
    CheckBox cb_roadkillactiv;
    // AlertDialog
	AlertDialog.Builder alert;
	
	/**
	 * Created on the thread that builds the activity, so its messages are handled on the UI
	 * thread; the callback returns true for every message and does nothing else.
	 */
	Handler handler = new Handler(new IncomingHandlerCallback());
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Set the main layout of the activity.
	    setContentView(R.layout.getroadkilldata);

		// AlertDialoginit
		alert = new AlertDialog.Builder(GetRoadKillDataActivity.this);
		// The one builder is reused for every dialog on this screen; each show() creates a new
		// dialog from whatever title, message and button were set last, so every caller sets all
		// three first.
		alert.setCancelable(true);
	    
	    // Read settings
		SharedPreferences settings;
		// Mode 0 is private mode; every value here is stored as a string, and "" is returned when
		// nothing was saved yet.
		settings = getSharedPreferences("MAILADR", 0);
		String isRoadKillUserSaved = settings.getString("ROADKILLUSER", "");
		String isRoadKillPasswortSaved = settings.getString("ROADKILLPASSWORT", "");
		String isRoadKillZugang = settings.getString("ROADKILLZUGANG", "");
		String isRoadKillAktivSaved = settings.getString("ROADKILLATAKTIV", "");

	    // Fill edittext with email
		et_roadkilluser = (EditText)findViewById(R.id.et_roadkilluser);
		et_roadkilluser.setText(isRoadKillUserSaved);
	    // Fill edittext with password
		et_roadkillpasswort = (EditText)findViewById(R.id.et_roadkillpasswort);
		et_roadkillpasswort.setText(isRoadKillPasswortSaved);
	    // Fill edittext with the saved access state
		et_roadkillzugang = (EditText)findViewById(R.id.et_roadkillzugang);
		et_roadkillzugang.setText(isRoadKillZugang);
		// The checkbox can only be switched on after a successful check: a saved state of "OK" in
		// any case enables it and restores the saved "True"/"False" choice, while any other value,
		// including the empty default, leaves it unchecked and disabled.
		cb_roadkillactiv = (CheckBox)findViewById(R.id.cb_roadkillactiv);
		// If "OK" enable Checkbox and check if it is activated
		if (isRoadKillZugang.equalsIgnoreCase("OK")) {
			cb_roadkillactiv.setEnabled(true);
			if (isRoadKillAktivSaved.equalsIgnoreCase("True")) {
				cb_roadkillactiv.setChecked(true);
			}
			else { 
    			cb_roadkillactiv.setChecked(false);
			}
		}
		// Otherwise disable Checkbox
		else {
			cb_roadkillactiv.setChecked(false);
			cb_roadkillactiv.setEnabled(false);
		}

        // Save the entries and return to the settings
		btn_exit = (ImageButton)findViewById(R.id.btn_exit);
        // The editor is created once, when the listener is built, and reused for every click; each
        // click rewrites all four keys, so the fields are only saved when this listener runs.
        btn_exit.setOnClickListener(new View.OnClickListener() {
            SharedPreferences.Editor prefEditor;
            {
                prefEditor = settings.edit();
            }
            public void onClick(View v) { 
        		if (et_roadkilluser.getText().length() != 0) {
        			prefEditor.putString("ROADKILLUSER", et_roadkilluser.getText().toString());
        		}
        		else {
        			prefEditor.putString("ROADKILLUSER", "");
        		}
        		if (et_roadkillpasswort.getText().length() != 0) {
        			prefEditor.putString("ROADKILLPASSWORT", et_roadkillpasswort.getText().toString());
        		}
        		else {
        			prefEditor.putString("ROADKILLPASSWORT", "");
        		}
        		if (et_roadkillzugang.getText().length() != 0) {
        			prefEditor.putString("ROADKILLZUGANG", et_roadkillzugang.getText().toString());
        		}
        		else {
        			prefEditor.putString("ROADKILLZUGANG", "");
        		}
        		// Stored as the strings "True"/"False", which onCreate reads back with a
        		// case-insensitive compare.
        		if (cb_roadkillactiv.isChecked()) {
        			prefEditor.putString("ROADKILLATAKTIV", "True");
        		}
        		else {
        			prefEditor.putString("ROADKILLATAKTIV", "False");
        		}

        		// commit() writes synchronously, so the values are saved before SettingsActivity
        		// is started.
        		prefEditor.commit();
        		// Opens SettingsActivity and finishes this one instead of returning through the
        		// back stack.
        		Intent in = new Intent(GetRoadKillDataActivity.this, SettingsActivity.class);
				startActivity(in);
        		finish();
        	}
        });
        
        btn_getroadkilldata = (Button)findViewById(R.id.btn_getroadkilldata);
        btn_getroadkilldata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { 
            	// If both fields filled
				boolean bothFieldsFilled = et_roadkilluser.getText().length() > 0 & et_roadkillpasswort.getText().length() > 0 ;
				// The single & evaluates both length checks; the result is true only when neither
				// field is empty, e.g. user "a" with an empty password gives false and leads to
				// the alerts below.
				if (bothFieldsFilled) {
					// Check network connection
					if (isOnline()) {
				        // The connectivity check comes before either branch, so even the fixed
				        // pair needs a non-roaming connection.
				        String v_user = et_roadkilluser.getText().toString();
				        String v_passwort = et_roadkillpasswort.getText().toString();

				        // Fixed access data are accepted without asking the server
				        if (v_user.equalsIgnoreCase("*****") && v_passwort.equalsIgnoreCase("PASSWORD_PLACEHOLDER")) {
			        		// Roadkill ok
			    			et_roadkillzugang.setText("OK");
			    			// Same result as the success path of AsyncAction.onPostExecute,
			    			// reached without contacting the server.
			    			cb_roadkillactiv.setEnabled(true);
							// Show alert for requested account
							alert.setTitle("Roadkill");
							alert.setMessage("Zugangsdaten für die Schnittstelle OK!");
							alert.setPositiveButton("OK", null);
							alert.show();
				        }
				        else {
							// The task reads both fields itself, so no arguments are passed.
							new AsyncAction().execute();
				        }
					} else {
						// Reached whenever isOnline() is false, including while roaming.
						Toast.makeText(getApplicationContext(), "Keine Datenverbindung vorhanden!\nAbfrage nicht möglich!", Toast.LENGTH_SHORT).show();
					}
				}
				else {
                	// User did not enter e-mail
					if (et_roadkilluser.getText().length() < 1) {
						// Show alert for missing E-mail
						alert.setTitle("Fehlende E-Mail");
						// Clears any message left on the shared builder by an earlier dialog; when
						// both fields are empty both alerts are shown, the password one on top.
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);
						alert.show();
					}
                	// User did not enter password
					if (et_roadkillpasswort.getText().length() < 1) {
						// Show alert for missing password
						alert.setTitle("Fehlendes Passwort");
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);
						alert.show();
    				}
                }
			}
        });

		// Focus the first empty field and show the keyboard
		if (et_roadkilluser.getText().length() > 0) {
			// E-Mail exists
			// If no password is entered, set the focus to the password field
			if (et_roadkillpasswort.getText().length() <= 0 ) {
		        et_roadkillpasswort.requestFocus();
		        // The keyboard request runs 100 ms later, after the view has been laid out and
		        // focused; when both fields are already filled no field is focused and no keyboard
		        // is requested.
		        et_roadkillpasswort.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                InputMethodManager imm = (InputMethodManager) GetRoadKillDataActivity.this.getSystemService(INPUT_METHOD_SERVICE);
		                imm.showSoftInput(et_roadkillpasswort, 0);
		            }
		        }, 100);
			}
		}
		else
		{
	        // Without a saved user the user field gets focus, whatever the password field holds.
	        et_roadkilluser.requestFocus(); //Focus sets on EditText
	        et_roadkilluser.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                InputMethodManager imm = (InputMethodManager) GetRoadKillDataActivity.this.getSystemService(INPUT_METHOD_SERVICE);
	                imm.showSoftInput(et_roadkilluser, 0);
	            }
	        }, 100);
		}
	}
    
	@Override
	public void onBackPressed() {
    	// Back therefore saves the entries and opens SettingsActivity instead of only closing this
    	// screen.
    	btn_exit.performClick(); // Trigger the event all the same as when clicking btn_Exit        
	}

	public void run() {
		// Posts an empty message with what 0 to handler.
		handler.sendEmptyMessage(0);
	}
	
	class IncomingHandlerCallback implements Handler.Callback {
		public boolean handleMessage(Message message) {
 			return true;
		}
	}
    
	/**
	 * Returns true only when an active network exists and is available, connected and not roaming;
	 * no active network (null) or a roaming connection gives false, which blocks the check
	 * request.
	 */
	public boolean isOnline() {
		boolean online;
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
	            && cm.getActiveNetworkInfo().isConnected()) {
	    		if  (cm.getActiveNetworkInfo().isRoaming() != true) {
	    			online = true;
	    		}
	    		else {
	    			online = false;
	    		}
	        }
	    else {
	        online = false;
	    }
	    return online;
	}

	/**
	 * Runs the login request in the background and applies the result on the UI thread; it takes
	 * no parameters and yields the last line of the server's answer, or null.
	 */
	private class AsyncAction extends AsyncTask<String, Void, String> {

		// Main Action in background
		@Override
		protected String doInBackground(String... args) {
			String RoadKillStream=null;
	        String v_user = et_roadkilluser.getText().toString();
	        String v_passwort = et_roadkillpasswort.getText().toString();
	        String urlstringforload;
	        String line;
	        
	        // Build the login request
	        urlstringforload = Uri.parse("https://www.citizen-science.at/roadkill/").buildUpon() 
	        .appendQueryParameter("modul","login") 
	        .appendQueryParameter("service","999") 
	        .appendQueryParameter("email1",v_user) 
	        .appendQueryParameter("passwort",v_passwort)
	        .build().toString();

	    	// Open url string, keep the last line of the answer
	    	try {
	            // appendQueryParameter URL-encodes the e-mail and password, e.g. "a+b@c" is sent
	            // as "a%2Bb%40c".
	            URL url = new URL(urlstringforload);
	            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
	            // Each line overwrites the previous one, so only the last is kept: an answer "x"
	            // then "y" yields "y", and an empty answer leaves null.
	            while((line = in.readLine()) != null) {
	    			RoadKillStream = line;
	            }
	        }
	    	catch ( MalformedURLException e ) {
	           // An error before any line was read leaves RoadKillStream null, which onPostExecute
	           // reports as an unknown user.
	           e.printStackTrace();
	        }
	        catch ( IOException e2 )  {
	            e2.printStackTrace();
	        }
	    	// Do not delete next catch!!!
	        catch ( java.lang.ArrayIndexOutOfBoundsException e3 )  {
	            e3.printStackTrace();
	        }

			return RoadKillStream;
		}

		// Runs on the UI thread after the request has finished
        @Override
		protected void onPostExecute(String returnstring) {
        	
			// Only null or this exact status -1 answer, compared ignoring case, counts as failure;
			// any other last line is treated as valid access data.
			if (returnstring == null || returnstring.equalsIgnoreCase("{\"status\":-1,\"meldung\":\"nutzer unbekannt\"}")) {
				// unknown user
				alert.setTitle("Roadkill");
				alert.setMessage("Benutzer unbekannt!");
				alert.setPositiveButton("OK", null);
				alert.show();
				// With the access field cleared and the checkbox unchecked, exit now saves "" and
				// "False", so the interface stays off until a later check succeeds.
				et_roadkillzugang.setText("");
				cb_roadkillactiv.setChecked(false);
				cb_roadkillactiv.setEnabled(false);
			} else {
				// Roadkill ok
				et_roadkillzugang.setText("OK");
				// The checkbox becomes usable but keeps its state; the user still has to tick it
				// and leave through exit or Back for "True" to be saved.
				cb_roadkillactiv.setEnabled(true);
				alert.setTitle("Roadkill");
				alert.setMessage("Zugangsdaten für die Schnittstelle OK!");
				alert.setPositiveButton("OK", null);
				alert.show();
			}
        }
	}
} // Ende class GetRoadKillDataActivity
