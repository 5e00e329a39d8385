/*
 * Lets the user enter a login e-mail and password for a remote observation service, check them
 * against it, and keep them with an access marker and an enable flag. onCreate restores these four
 * values from the "MAILADR" preferences and sets the checkbox state from them. The check button
 * starts AsyncAction, whose onPostExecute either sets the access field to "OK" and enables the
 * checkbox, or clears the field and locks the checkbox. The exit button, which Back also triggers,
 * writes all fields back to the preferences and returns to SettingsActivity.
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

public class GetNaturBeobachtungDataActivity extends Activity implements
		Runnable {
	
	/**
	 * One builder is reused for every dialog; each use sets title, message and button again before
	 * show, so text from an earlier alert never carries over.
	 */
	AlertDialog.Builder	alert;
	
	EditText			et_naturbeobachtunguser;
	EditText			et_naturbeobachtungpasswort;
	/**
	 * Holds "OK" after a successful check; it is saved as the access marker, and onCreate enables
	 * the checkbox only when the saved value equals "OK", ignoring case.
	 */
	EditText			et_naturbeobachtungzugang;

	CheckBox			cb_naturbeobachtungactiv;

	ImageButton			btn_exit;
	Button				btn_getnaturbeobachtungdata;
	
	/**
	 *	classic handler and threaded runnable
	 */
	Handler				handler = new Handler(new IncomingHandlerCallback());
	
	/**
	 * Returns true for every message, so anything sent through handler is consumed without further
	 * action.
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

		setContentView(R.layout.getnaturbeobachtungdata);

		/*
		 *	alert dialog for user feedback
		 */
		alert = new AlertDialog.Builder(this);
		alert.setCancelable( true );
		
		//	open SharedPreference immediatelly
		SharedPreferences settings = getSharedPreferences("MAILADR", 0);
		
		//	get saved user and password
        String isNaturBeobachtungUserSaved			=	settings.getString("NATURBEOBACHTUNGUSER", "");
        // Each value defaults to the empty string when absent, so a first start shows empty fields
        // and an unchecked, disabled checkbox.
        String isNaturBeobachtungPasswortSaved	=	settings.getString("NATURBEOBACHTUNGPASSWORT", "");
        String isNaturBeobachtungZugang     =   settings.getString("NATURBEOBACHTUNGZUGANG", "");
        String isNaturBeobachtungAktivSaved		=	settings.getString("NATURBEOBACHTUNGAKTIV", "");
		
	  	et_naturbeobachtunguser			=(EditText) this.findViewById(R.id.et_naturbeobachtunguser);
	  	et_naturbeobachtunguser.setText(isNaturBeobachtungUserSaved);
	  	
	  	et_naturbeobachtungpasswort		=(EditText) this.findViewById(R.id.et_naturbeobachtungpasswort);
	  	et_naturbeobachtungpasswort.setText(isNaturBeobachtungPasswortSaved);
	  	
	  	et_naturbeobachtungzugang		=(EditText) this.findViewById(R.id.et_naturbeobachtungzugang);
	  	et_naturbeobachtungzugang.setText(isNaturBeobachtungZugang);
	  	
	  	cb_naturbeobachtungactiv		=(CheckBox) this.findViewById(R.id.cb_naturbeobachtungactiv);

		/*
		 *	set CB status
		 */
	  	if(isNaturBeobachtungZugang.equalsIgnoreCase("OK")){
	  		// Access was confirmed earlier, so the checkbox is usable and its tick follows the
	  		// saved flag, which the exit button stores as "True" or "False".
	  		cb_naturbeobachtungactiv.setEnabled(true);
			if( isNaturBeobachtungAktivSaved.equalsIgnoreCase("True") ){
					cb_naturbeobachtungactiv.setChecked(true);
			}else{
					cb_naturbeobachtungactiv.setChecked(false);
			}
	  	}else{
	  		// Without a confirmed access the checkbox is forced off and locked, so the flag cannot
	  		// be switched on before a successful check.
	  		cb_naturbeobachtungactiv.setChecked(false);
	  		cb_naturbeobachtungactiv.setEnabled(false);
	  	}

		btn_exit 					= (ImageButton) this.findViewById(R.id.btn_exit);
	  	btn_exit.setOnClickListener(new View.OnClickListener() {
			// The editor is created once with the listener and reused by every click.
			SharedPreferences.Editor prefEditor	=	settings.edit();
			
			@Override
			public void onClick(View view) {
				
        		//	data to shared preferences
				if ( et_naturbeobachtunguser.getText().length() != 0 ) 
					prefEditor.putString("NATURBEOBACHTUNGUSER", et_naturbeobachtunguser.getText().toString());
				else 
					prefEditor.putString("NATURBEOBACHTUNGUSER", "");
				
				// Empty fields are written as empty strings rather than skipped, so clearing a
				// field also clears its saved value.
				if ( et_naturbeobachtungpasswort.getText().length() != 0 ) 
					prefEditor.putString("NATURBEOBACHTUNGPASSWORT", et_naturbeobachtungpasswort.getText().toString());
				else 
					prefEditor.putString("NATURBEOBACHTUNGPASSWORT", "");
				
				if ( et_naturbeobachtungzugang.getText().length() != 0 ) 
					prefEditor.putString("NATURBEOBACHTUNGZUGANG", et_naturbeobachtungzugang.getText().toString());
				else 
					prefEditor.putString("NATURBEOBACHTUNGZUGANG", "");
				
				// The flag is stored as text, and onCreate matches "True" ignoring case.
				if ( cb_naturbeobachtungactiv.isChecked() ) 
					prefEditor.putString("NATURBEOBACHTUNGAKTIV", "True");
				else
					prefEditor.putString("NATURBEOBACHTUNGAKTIV", "False");
				
				// commit writes synchronously, so the values are persisted before the activity
				// switch and finish.
				prefEditor.commit();
				
				Intent in = new Intent(GetNaturBeobachtungDataActivity.this, SettingsActivity.class);
				startActivity(in);
				
				//	and finish it
				finish();

			}
			
		});
		
	  	
	  	/*
	  	 * ButtonOnClickListener obtain data with respect to the user and password.
	  	 *
	  	 */
	  	btn_getnaturbeobachtungdata		=(Button) this.findViewById(R.id.btn_getnaturbeobachtungdata);
	  	btn_getnaturbeobachtungdata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Both fields need at least one character; the non-short-circuit & evaluates both
				// sides, which has no effect here because neither side changes state.
				boolean v_giuser				= et_naturbeobachtunguser.getText().length() > 0 ;
				boolean v_gipasswort			= et_naturbeobachtungpasswort.getText().length() > 0;

				if ( v_giuser & v_gipasswort ){
					// isOnline is also false while roaming, so the user then sees the same
					// no-connection toast.
					if ( isOnline() ) {
						new AsyncAction().execute();
					} else {
						Toast.makeText(getApplicationContext(), "Keine Datenverbindung vorhanden!\nAbfrage nicht möglich!", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Each missing field gets its own alert; when both are empty, two dialogs are
					// shown from the same builder, the password one last.
					if(et_naturbeobachtunguser.getText().length() < 1){
						alert.setTitle("Fehlende E-Mail");
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);
						alert.show();
					}
					if(et_naturbeobachtungpasswort.getText().length() < 1){
						alert.setTitle("Fehlendes Passwort");
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);
						alert.show();
					}

				}
					
			}
		});
	  	// Focus goes to the first empty field, user first and then password; when both are filled
	  	// nothing is focused. The keyboard request is posted 100 ms later so the view has taken
	  	// focus before the input method is asked to show.
	  	if (et_naturbeobachtunguser.getText().length() > 0) {
	  		if (et_naturbeobachtungpasswort.getText().length() <= 0) {
				et_naturbeobachtungpasswort.requestFocus();
				et_naturbeobachtungpasswort.postDelayed(new Runnable(){
					public void run(){
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et_naturbeobachtungpasswort, 0);
					}
				}, 100); 
	  		}
	  	} else {
	  		et_naturbeobachtunguser.requestFocus();
	  		et_naturbeobachtunguser.postDelayed(new Runnable(){
	  			public void run(){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_naturbeobachtunguser, 0);
				}
			}, 100); 
	  	}
	  	
	}

	@Override
	public void onBackPressed() {
		// Back is routed through the exit button, so leaving this screen always saves the fields
		// and opens SettingsActivity.
		btn_exit.performClick();
	}
	
	/**
	 * Classic handler and threaded runnable.
	 */
	@Override
	public void run() {
		// Sends an empty message with code 0 to handler, whose callback consumes it.
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Test if a non-roaming internet connection exists.
	 */
	public boolean isOnline() {
		boolean v_result	=false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // The result is true only for an active network that is available, connected and not
	    // roaming; with no active network it stays false.
	    if (cm.getActiveNetworkInfo() != null && 
	    		cm.getActiveNetworkInfo().isAvailable() && 
	    		cm.getActiveNetworkInfo().isConnected()) {
	    	if (!cm.getActiveNetworkInfo().isRoaming() ){
	    		v_result	=	true;
	    	}else{
	    		v_result	=	false;
	    	}
	    }
	    return v_result;
	}

	/*
	 * to complete background work for the application
	 * for network connection it's imperative
	 *
	 */
	private class AsyncAction extends AsyncTask<String, Void, String> {

		/**
		 * Runs off the main thread: reads both fields, builds the login URL with the e-mail and
		 * password as encoded query parameters, and returns the last line of the reply.
		 */
		@Override
		protected String doInBackground(String... args) {
			//	access data
			String		v_user=	et_naturbeobachtunguser.getText().toString();
			String		v_passwort=	et_naturbeobachtungpasswort.getText().toString();
			
			//	set URL variables
			String 		urlstringforload =   Uri.parse("https://www.naturbeobachtung.at/mobil/").buildUpon()
															   .appendQueryParameter("modul", "login")
															   .appendQueryParameter("service","15")
															   .appendQueryParameter("email1",v_user)
															   .appendQueryParameter("passwort",v_passwort)
															   .build()
															   .toString();
			//	for storing result from naturbeobachtung.at
			String 		returnstring = null;
			
			try {
				
				URL url = new URL(urlstringforload);
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String inputLine = null;
				// Each line overwrites the previous one, so only the final line survives; for a
				// one-line reply that is the whole reply.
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
			
			// Still null when an exception was caught or the reply had no lines.
			return returnstring;
		}
		
		@Override
		protected void onPostExecute (String returnstring) {

			// A null result and the exact user-unknown reply, compared ignoring case, are handled
			// alike: the marker is cleared and the checkbox is unchecked and locked. Any other
			// reply counts as success.
			if(returnstring == null || returnstring.equalsIgnoreCase("{\"status\":-1,\"meldung\":\"nutzer unbekannt\"}")){
				//	user unknown
				
				alert.setTitle("Naturbeobachtung");
				alert.setMessage("Benutzer unbekannt!");
				alert.setPositiveButton("OK", null);
				alert.show();
				
				et_naturbeobachtungzugang.setText("");
		  		cb_naturbeobachtungactiv.setChecked(false);
				cb_naturbeobachtungactiv.setEnabled(false);
			
			}else{
				//	connection OK, give the achievement to use
						
				cb_naturbeobachtungactiv.setEnabled(true);
				// Sets the marker that the exit button saves and onCreate checks; the checkbox
				// tick is left as the user had it.
				et_naturbeobachtungzugang.setText("OK");
				
				alert.setTitle("Naturbeobachtung");
				alert.setMessage("Zugangsdaten für die Schnittstelle OK!");
				alert.setPositiveButton("OK", null);
				alert.show();
				
			}
		}
	}

}
