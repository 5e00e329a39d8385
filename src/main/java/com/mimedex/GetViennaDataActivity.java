/*
 * Lets the user enter and check e-mail and password for an observation portal login, storing them
 * with the access state in the shared preferences file "MAILADR". onCreate forces the saved active
 * flag to "True" and shows it in a checkbox that cannot be changed, while a label reports
 * registered or anonymous access depending on whether the saved state is "OK". The check button
 * starts AsyncAction, which shows a progress dialog, sends the login request in the background and
 * sets the access field and label from the last line of the answer. The exit button, also run by
 * Back, saves all fields and returns to SettingsActivity.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class GetViennaDataActivity extends Activity implements Runnable {
	// Actionfields
    EditText et_viennauser, et_viennapasswort, et_viennazugang;
    ImageButton btn_exit;
    Button btn_getviennadata;
    CheckBox cb_viennaactiv;
    TextView tv_regcheck;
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
	    setContentView(R.layout.getviennadata);

		// AlertDialoginit
		alert = new AlertDialog.Builder(GetViennaDataActivity.this);
		// The one builder is reused for every dialog on this screen; each show() builds a new
		// dialog from the title, message and button set last, so every caller sets all three
		// first.
		alert.setCancelable(true);
	    
	    // Read settings
		SharedPreferences settings;
		// Mode 0 is private mode; every value is a string, and "" is returned for keys never
		// saved.
		settings = getSharedPreferences("MAILADR", 0);
		String isViennaUserSaved = settings.getString("VIENNAUSER", "");
		String isViennaPasswortSaved = settings.getString("VIENNAPASSWORT", "");
		String isViennaZugang = settings.getString("VIENNAZUGANG", "");
		String isViennaAktivSaved = settings.getString("VIENNAAKTIV", "");

		// If Checkbox not activated, then activate
		if (!isViennaAktivSaved.equalsIgnoreCase("True")) {
			// An empty or "False" flag is overwritten and committed at once, so after this block
			// VIENNAAKTIV is always "True", e.g. a first start with no saved value stores "True".
			isViennaAktivSaved = "True";
			SharedPreferences.Editor prefEditor = settings.edit();
			prefEditor.putString("VIENNAAKTIV", isViennaAktivSaved);		
			prefEditor.commit();
		}
	    
	    // Fill edittext with email
		et_viennauser = (EditText)findViewById(R.id.et_viennauser);
		et_viennauser.setText(isViennaUserSaved);
	    // Fill edittext with password
		et_viennapasswort = (EditText)findViewById(R.id.et_viennapasswort);
		et_viennapasswort.setText(isViennaPasswortSaved);
	    // Fill edittext with the saved access state
		et_viennazugang = (EditText)findViewById(R.id.et_viennazugang);
		et_viennazugang.setText(isViennaZugang);
		// Because of the forced flag the checkbox always ends up checked.
		cb_viennaactiv = (CheckBox)findViewById(R.id.cb_viennaactiv);
		// The Checkbox only shows the saved state and is always greyed out
		if (isViennaAktivSaved.equalsIgnoreCase("True")) {
			cb_viennaactiv.setChecked(true);
			cb_viennaactiv.setEnabled(false);
		}
		else { 
			cb_viennaactiv.setChecked(false);
			cb_viennaactiv.setEnabled(false);
		}
		// Show whether the access is registered
		tv_regcheck = (TextView)findViewById(R.id.tv_regcheck);
		// Starts from the anonymous label and switches to the registered one only when the saved
		// state is "OK" in any case.
		tv_regcheck.setText(">> Anonymer Zugang <<", null);
		if (isViennaZugang.equalsIgnoreCase("OK")) {
			tv_regcheck.setText(">> Registrierter Zugang <<", null);
		}

        // Save the entries and return to the settings
		btn_exit = (ImageButton)findViewById(R.id.btn_exit);
        // The editor is created once with the listener; each click writes all four keys, "" for
        // empty fields, and since the checkbox is always checked VIENNAAKTIV is saved as "True".
        btn_exit.setOnClickListener(new View.OnClickListener() {
            SharedPreferences.Editor prefEditor;
            {
                prefEditor = settings.edit();
            }
            public void onClick(View v) { 
        		if (et_viennauser.getText().length() != 0) {
        			prefEditor.putString("VIENNAUSER", et_viennauser.getText().toString());
        		}
        		else {
        			prefEditor.putString("VIENNAUSER", "");
        		}
        		if (et_viennapasswort.getText().length() != 0) {
        			prefEditor.putString("VIENNAPASSWORT", et_viennapasswort.getText().toString());
        		}
        		else {
        			prefEditor.putString("VIENNAPASSWORT", "");
        		}
        		if (et_viennazugang.getText().length() != 0) {
        			prefEditor.putString("VIENNAZUGANG", et_viennazugang.getText().toString());
        		}
        		else {
        			prefEditor.putString("VIENNAZUGANG", "");
        		}
        		if (cb_viennaactiv.isChecked()) {
        			prefEditor.putString("VIENNAAKTIV", "True");
        		}
        		else {
        			prefEditor.putString("VIENNAAKTIV", "False");
        		}

        		// commit() writes synchronously, so the values are saved before SettingsActivity
        		// is started.
        		prefEditor.commit();
        		// Opens SettingsActivity and finishes this one instead of returning through the
        		// back stack.
        		Intent in = new Intent(GetViennaDataActivity.this, SettingsActivity.class);
				startActivity(in);
        		finish();
        	}
        });
        
        btn_getviennadata = (Button)findViewById(R.id.btn_getviennadata);
        btn_getviennadata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { 
            	// If both fields filled
				boolean bothFieldsFilled = et_viennauser.getText().length() > 0 & et_viennapasswort.getText().length() > 0 ;
				// The single & evaluates both length checks; the result is true only when neither
				// field is empty.
				if (bothFieldsFilled) {
					// Check network connection
					if (isOnline()) {
						// The activity is passed so the task can build its progress dialog; every
						// check goes to the server.
						new AsyncAction(GetViennaDataActivity.this).execute();
					} else {
						// Shown whenever isOnline() is false, which includes roaming.
						Toast.makeText(getApplicationContext(), "Keine Datenverbindung vorhanden!\nAbfrage nicht möglich!", Toast.LENGTH_SHORT).show();
					}
				}
				else {
                	// User did not enter e-mail
					if (et_viennauser.getText().length() < 1) {
						// Show alert for missing E-mail
						alert.setTitle("Fehlende E-Mail");
						// Clears any message left on the shared builder; when both fields are
						// empty both alerts are shown, the password one on top.
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);
						alert.show();
					}
                	// User did not enter password
					if (et_viennapasswort.getText().length() < 1) {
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
		if (et_viennauser.getText().length() > 0) {
			// E-Mail exists
			// If no password is entered, set the focus to the password field
			if (et_viennapasswort.getText().length() <= 0 ) {
		        et_viennapasswort.requestFocus();
		        // The keyboard request runs 100 ms later, after the view has been laid out and
		        // focused; when both fields are filled no field is focused and no keyboard is
		        // requested.
		        et_viennapasswort.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                InputMethodManager imm = (InputMethodManager) GetViennaDataActivity.this.getSystemService(INPUT_METHOD_SERVICE);
		                imm.showSoftInput(et_viennapasswort, 0);
		            }
		        }, 100);
			}
		}
		else
		{
	        // Without a saved user the user field gets focus, whatever the password field holds.
	        et_viennauser.requestFocus(); //Focus sets on EditText
	        et_viennauser.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                InputMethodManager imm = (InputMethodManager) GetViennaDataActivity.this.getSystemService(INPUT_METHOD_SERVICE);
	                imm.showSoftInput(et_viennauser, 0);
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
	 * no active network (null) or a roaming connection gives false.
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
	 * Shows a progress dialog while the login request runs off the UI thread, then updates the
	 * access field, label and keyboard from the answer.
	 */
	private class AsyncAction extends AsyncTask<String, Void, String> {
        public ProgressDialog dialog;
        Context context;
        
        /**
         * The activity is kept as the dialog's context, since a dialog needs an activity context
         * rather than the application one.
         */
        public AsyncAction(Activity activity) {
        	context = activity;
        }
        
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole request; onPostExecute relies on it having been created here.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Zugangsdaten prüfen ...");
            dialog.show();
        }

		// Main Action in background
		@Override
		protected String doInBackground(String... args) {
			String ViennaStream=null;
	        String v_user = et_viennauser.getText().toString();
	        String v_passwort = et_viennapasswort.getText().toString();
	        String urlstringforload;
	        String line;
	        
	        // Build the login request
	        urlstringforload = Uri.parse("https://observation-portal.example/api/login.php").buildUpon() 
	        .appendQueryParameter("user",v_user) 
	        .appendQueryParameter("passwort",v_passwort)
	        .build().toString();

	    	// Open url string, keep the last line of the answer
	    	try {
	            // appendQueryParameter URL-encodes user and password, e.g. "a+b@c" is sent as
	            // "a%2Bb%40c".
	            URL url = new URL(urlstringforload);
	            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
	            // Each line overwrites the previous one, so only the last is kept: "x" then "y"
	            // yields "y", and an empty answer leaves null.
	            while((line = in.readLine()) != null) {
	    			ViennaStream = line;
	            }
	        }
	    	catch ( MalformedURLException e ) {
	           // A malformed URL leaves null, which fails the "Success" test and yields an alert
	           // with no message.
	           e.printStackTrace();
	        }
	        catch ( IOException e2 )  {
	            // The exception text, its class name followed by its message, can never equal
	            // "Success", so an I/O error always ends in the failure branch.
	            e2.printStackTrace();
	            // the alert shows why there is no answer
	            ViennaStream = e2.toString();
	        }
	    	// Do not delete next catch!!!
	        catch ( java.lang.ArrayIndexOutOfBoundsException e3 )  {
	            e3.printStackTrace();
	        }

			return ViennaStream;
		}

		// Runs on the UI thread after the request has finished
        @Override
		protected void onPostExecute(String returnstring) {
        	// Dismiss waiting dialog
    		if (dialog.isShowing()) {
    			// The isShowing check skips a dialog already closed, e.g. one cancelled with Back
    			// while waiting.
    			dialog.dismiss();
	    	}

    		// Check result
			if ("Success".equalsIgnoreCase(returnstring)) {
				// successful
				et_viennazugang.setText("OK");
				// Reached only when the last line equals "Success" ignoring case, e.g. "SUCCESS"
				// passes while "Success " with a trailing space or null does not; the keyboard is
				// hidden for both fields before the alert.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_viennauser.getWindowToken(), 0);
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_viennapasswort.getWindowToken(), 0);
				// Show alert for requested account
				alert.setTitle("MimeDex");
				alert.setMessage("Zugangsdaten für die Schnittstelle OK!");
				alert.setPositiveButton("OK", null);
				alert.show();
				// Only the label changes here; the "OK" in the access field is saved only on exit.
				tv_regcheck.setText(">> Registrierter Zugang <<", null);
			}
			else {
				// Credentials not accepted, show the server answer
				alert.setTitle("MimeDex");
				// The message is the server's last line, the exception text, or null when there
				// was no answer, which leaves the alert without a message.
				alert.setMessage(returnstring);
				alert.setPositiveButton("OK", null);
				alert.show();
				// With the field cleared, exit saves an empty access state, so the next start
				// shows anonymous access.
				et_viennazugang.setText("");
				tv_regcheck.setText(">> Anonymer Zugang <<", null);
			}
        }
	}
} // Ende class GetViennaDataActivity
