/*
 * Lets the user enter a login e-mail and password for a remote observation service, verify them,
 * and keep them with an access marker and an enable flag in the "MAILADR" preferences. onCreate
 * restores the values and enables the checkbox only when the saved marker is "OK". The check
 * button validates the fields and starts AsyncAction, which shows a progress dialog, fetches the
 * reply off the main thread, and then either marks access "OK" and ticks the checkbox, or clears
 * the marker and locks the checkbox. The exit button, also reached by Back, saves everything and
 * returns to SettingsActivity.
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class GetNaturGuckerDataActivity extends Activity implements
		Runnable {
	
	/**
	 * Shared builder for every alert; title, message and button are set again before each show.
	 */
	AlertDialog.Builder	alert;
	
	EditText			et_naturguckeruser;
	EditText			et_naturguckerpasswort;
	/**
	 * Receives "OK" on a successful check; the saved value decides whether the checkbox is usable
	 * on the next start.
	 */
	EditText			et_naturguckerzugang;

	CheckBox			cb_naturguckeractiv;

	ImageButton			btn_exit;
	Button				btn_getnaturguckerdata;
	
	Handler				handler = new Handler(new IncomingHandlerCallback());
	
	/**
	 * Returns true for every message, consuming it without further action.
	 */
	class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage (Message message) {
			
			return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.getnaturguckerdata);

		/*
		 * preparation for user feedback here
		 */
		alert = new AlertDialog.Builder(this);
		alert.setCancelable( true );
		
		//	open SharedPreference immediatelly
		SharedPreferences settings = getSharedPreferences("MAILADR", 0);
		
		//	get saved user and password
        String isNaturGuckerUserSaved			=	settings.getString("NATURGUCKERUSER", "");
        // Missing keys read as empty strings, so a first start shows empty fields and a disabled,
        // unchecked checkbox.
        String isNaturGuckerPasswortSaved	    =	settings.getString("NATURGUCKERPASSWORT", "");
        String isNaturGuckerZugang     =   settings.getString("NATURGUCKERZUGANG", "");
        String isNaturGuckerAktivSaved		=	settings.getString("NATURGUCKERAKTIV", "");
        
	  	et_naturguckeruser			   =(EditText) this.findViewById(R.id.et_naturguckeruser);
	  	et_naturguckeruser.setText(isNaturGuckerUserSaved);
	  	
	  	et_naturguckerpasswort		   =(EditText) this.findViewById(R.id.et_naturguckerpasswort);
	  	et_naturguckerpasswort.setText(isNaturGuckerPasswortSaved);
	  	
	  	et_naturguckerzugang		   =(EditText) this.findViewById(R.id.et_naturguckerzugang);
	  	et_naturguckerzugang.setText(isNaturGuckerZugang);
	  	
	  	cb_naturguckeractiv		       =(CheckBox) this.findViewById(R.id.cb_naturguckeractiv);

		/**
		 *	set CB status
		 */
	  	if(isNaturGuckerZugang.equalsIgnoreCase("OK")){
	  		// Confirmed access: the checkbox is enabled and its tick follows the saved
	  		// "True"/"False" flag.
	  		cb_naturguckeractiv.setEnabled(true);
			if( isNaturGuckerAktivSaved.equalsIgnoreCase("True") ){
					cb_naturguckeractiv.setChecked(true);
			}else{
					cb_naturguckeractiv.setChecked(false);
			}
	  	}else{
	  		// No confirmed access, so the checkbox is forced off and locked until a check
	  		// succeeds.
	  		cb_naturguckeractiv.setChecked(false);
	  		cb_naturguckeractiv.setEnabled(false);
	  	}

		btn_exit 					= (ImageButton) this.findViewById(R.id.btn_exit);
	  	btn_exit.setOnClickListener(new View.OnClickListener() {
			// Created once together with the listener and reused on every click.
			SharedPreferences.Editor prefEditor	=	settings.edit();
			
			@Override
			public void onClick(View view) {

				/**
				 *	data to shared preferences
				 */
				if ( et_naturguckeruser.getText().length() != 0 ) 
					prefEditor.putString("NATURGUCKERUSER", et_naturguckeruser.getText().toString());
				else 
					prefEditor.putString("NATURGUCKERUSER", "");
				
				// Empty fields are saved as empty strings, so clearing a field also clears the
				// stored value.
				if ( et_naturguckerpasswort.getText().length() != 0 ) 
					prefEditor.putString("NATURGUCKERPASSWORT", et_naturguckerpasswort.getText().toString());
				else 
					prefEditor.putString("NATURGUCKERPASSWORT", "");
				
				if ( et_naturguckerzugang.getText().length() != 0 ) 
					prefEditor.putString("NATURGUCKERZUGANG", et_naturguckerzugang.getText().toString());
				else 
					prefEditor.putString("NATURGUCKERZUGANG", "");
				
				// Saved as text; onCreate compares against "True" ignoring case.
				if ( cb_naturguckeractiv.isChecked() ) 
					prefEditor.putString("NATURGUCKERAKTIV", "True");
				else
					prefEditor.putString("NATURGUCKERAKTIV", "False");
				
				// Synchronous write, so the values are stored before the activity switch.
				prefEditor.commit();
				
				// Opens SettingsActivity and finishes this one, so this screen does not stay
				// behind it.
				Intent in = new Intent(GetNaturGuckerDataActivity.this, SettingsActivity.class);
				startActivity(in);
				
				//	and finish it
				finish();

			}
			
		});
		
	  	
	  	/**
	  	 * ButtonOnClickListener obtain data with respect to the user and password.
	  	 *
	  	 */
	  	btn_getnaturguckerdata		=(Button) this.findViewById(R.id.btn_getnaturguckerdata);
	  	btn_getnaturguckerdata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				boolean v_giuser				= et_naturguckeruser.getText().length() > 0 ;
				boolean v_gipasswort			= et_naturguckerpasswort.getText().length() > 0;

				// Both fields must be non-empty before the online test and the background check
				// run.
				if ( v_giuser & v_gipasswort ){
					if ( isOnline() ) {
						// The activity is passed in as the context on which AsyncAction builds its
						// progress dialog.
						new AsyncAction(GetNaturGuckerDataActivity.this).execute();
					} else {
						Toast.makeText(getApplicationContext(), "Keine Datenverbindung vorhanden!\nAbfrage nicht möglich!", Toast.LENGTH_SHORT).show();
					}
				} else {
					// One alert per missing field; with both empty, the password alert is shown
					// last.
					if(et_naturguckeruser.getText().length() < 1){
						alert.setTitle("Fehlende E-Mail");
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);
						alert.show();
					}
					if(et_naturguckerpasswort.getText().length() < 1){
						alert.setTitle("Fehlendes Passwort");
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);
						alert.show();
					}
			  		// A failed input check also clears the tick, though the checkbox keeps its
			  		// enabled state.
			  		cb_naturguckeractiv.setChecked(false);
				}
					
			}
		});
	  	// Focuses the first empty field, user before password, and asks for the keyboard 100 ms
	  	// later once focus is set; with both fields filled nothing is focused.
	  	if (et_naturguckeruser.getText().length() > 0) {
	  		if (et_naturguckerpasswort.getText().length() <= 0) {
				et_naturguckerpasswort.requestFocus();
				et_naturguckerpasswort.postDelayed(new Runnable(){
					public void run(){
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et_naturguckerpasswort, 0);
					}
				}, 100); 
	  		}
	  	} else {
	  		et_naturguckeruser.requestFocus();
	  		et_naturguckeruser.postDelayed(new Runnable(){
	  			public void run(){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_naturguckeruser, 0);
				}
			}, 100); 
	  	}
	  	
	}

	@Override
	public void onBackPressed() {
		// Back goes through the exit button, so leaving always saves and opens SettingsActivity.
		btn_exit.performClick();
	}
	
	/**
	 * Classic handler and threaded runnable.
	 */
	@Override
	public void run() {
		// Posts an empty message with code 0 to handler, whose callback consumes it.
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Test if a non-roaming internet connection exists.
	 */
	public boolean isOnline() {
		boolean v_online	= false;
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // True only for an available, connected, non-roaming active network; false when there is
	    // no active network.
	    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
	    	if (!cm.getActiveNetworkInfo().isRoaming() ){
	    		v_online	= true;
	    	}else{
	    		v_online	= false;
	    	}
	    }
	    return v_online;
	}

	/**
	 * to complete background work for the application
	 * for network connection it's imperative
	 *
	 */
	private class AsyncAction extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
		 */
		public ProgressDialog dialog;
		Context context;

		public AsyncAction(Activity act) {
			context = act;
		}
		
		@Override
		protected void onPreExecute(){
			// Shown before the request starts, and stays up until onPostExecute runs.
			dialog = new ProgressDialog(context);
			dialog.setMessage("Zugangsdaten prüfen ...");
			dialog.show();
		}
		
		@Override
		protected String doInBackground(String... args) {
			//	access data
			String		v_user=	et_naturguckeruser.getText().toString();
			// The URL carries the e-mail and password as encoded query parameters alongside fixed
			// module and service values.
			String		v_passwort=	et_naturguckerpasswort.getText().toString();
			
			//	set URL variables
			String 		urlstringforload =   Uri.parse("https://www.naturgucker.at/mobil/").buildUpon()
															   .appendQueryParameter("modul", "login")
															   .appendQueryParameter("service","999")
															   .appendQueryParameter("email1",v_user)
															   .appendQueryParameter("passwort",v_passwort)
															   .build()
															   .toString();
			//	for storing result from naturgucker.at
			String 		returnstring = null;
			
			try {
				
				URL url = new URL(urlstringforload);
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String inputLine = null;
				// Only the last line read is kept; a one-line reply is returned whole.
				while ((inputLine = in.readLine()) != null) {
					returnstring = inputLine;
				}
				
			}catch(MalformedURLException e) {
				e.printStackTrace();
			}catch(IOException e) {
				e.printStackTrace();
			}catch (ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			
			// Null when the request threw or the reply had no lines.
			return returnstring;
		}
		
		@Override
		protected void onPostExecute (String returnstring) {
			
			// The dialog is closed first, so it never overlaps the result alert.
			if (dialog.isShowing()) dialog.dismiss();
			
			// A null result and the exact user-unknown reply, compared ignoring case, both clear
			// the marker and lock the checkbox; any other reply is treated as success.
			if(returnstring == null || returnstring.equalsIgnoreCase("{\"status\":-1,\"meldung\":\"nutzer unbekannt\"}")){
				//	user unknown
				
				alert.setTitle("Naturgucker");
				alert.setMessage("Benutzer unbekannt!");
				alert.setPositiveButton("OK", null);
				alert.show();
				
				et_naturguckerzugang.setText("");
		  		cb_naturguckeractiv.setChecked(false);
				cb_naturguckeractiv.setEnabled(false);
			
			} else {
				//	connection OK, give the achievement to use
						
				cb_naturguckeractiv.setEnabled(true);
				// The marker that onCreate later checks to enable the checkbox.
				et_naturguckerzugang.setText("OK");
				
				// Closes the keyboard for both input fields so it does not cover the result
				// dialog.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_naturguckeruser.getWindowToken(), 0);
				
				InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(et_naturguckerpasswort.getWindowToken(), 0);
				
				alert.setTitle("Naturgucker");
				alert.setMessage("Zugangsdaten für die Schnittstelle OK!");
				alert.setPositiveButton("OK", null);
				alert.show();
				// Unlike the failure path, success ticks the checkbox, so the exit button will
				// save the flag as "True".
				cb_naturguckeractiv.setChecked(true);				
			}
		}
	}

}
