/*
 * Lets the user enter BirderSMS login data and up to five e-mail and five SMS targets, each with a
 * label, and keeps them in the "MAILADR" shared preferences. onCreate fills the fields from those
 * preferences, sets up the active checkbox and focuses the first empty credential field. The fetch
 * button starts AsyncAction when both credentials are filled and a non-roaming connection exists.
 * AsyncAction sends the credentials to a web service off the UI thread and writes the returned
 * targets into the fields. Nothing is stored until the exit button, or the back key routed to it,
 * writes all fields back and opens SettingsActivity.
 */
package com.mimedex;

import android.annotation.SuppressLint;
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

public class GetBirderSMSDataActivity extends Activity implements Runnable {

	EditText et_birdersmsuser;
	EditText et_birdersmspasswort;
	/**
	 * Fields come in pairs for N from 1 to 5: et_emailN holds the value and et_emailNbez its
	 * label, and et_smsN and et_smsNbez work the same way. Each pair maps to the preference keys
	 * BIRDERSMSEMAILN or BIRDERSMSSMSN and the same key with the suffix BEZ.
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
	 * Its state is stored as the string "True" or "False" under BIRDERSMSAKTIV, not as a boolean
	 * preference.
	 */
	CheckBox cb_birdersmsactiv;
	ImageButton btn_exit;
	Button btn_getbirdersmsdata;
	/**
	 * One builder is shared by all dialogs in this screen, so each use sets title, message and
	 * button again before show().
	 */
	AlertDialog.Builder alert;
	Handler handler = new Handler(new IncomingHandlerCallback());

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// main Screen wird aufgebaut
		setContentView(R.layout.getbirdersmsdata);

		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);

		// SharedPreferences auslesen => mit eingetragenen Daten belegen
		SharedPreferences settings = getSharedPreferences("MAILADR", 0);

		// Every key defaults to the empty string, so on a first start all fields are empty and the
		// checkbox below ends up unchecked and disabled.
		String isBirderSMSUserSaved = settings.getString("BIRDERSMSUSER", "");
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
		String isBirderSMSAktivSaved = settings.getString("BIRDERSMSAKTIV", "");
		
		et_birdersmsuser = (EditText) findViewById(R.id.et_birdersmsuser);
		et_birdersmsuser.setText(isBirderSMSUserSaved);
		et_birdersmspasswort = (EditText) findViewById(R.id.et_birdersmspasswort);
		et_birdersmspasswort.setText(isBirderSMSPasswortSaved);
		// E-Mail-Einträge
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
		// SMS-Einträge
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
		
		// wenn Textfelder leer sind
		cb_birdersmsactiv = (CheckBox) findViewById(R.id.cb_birdersmsactiv);
		// The non-short-circuit & reads all ten lengths. The checkbox is usable only if at least
		// one saved address or number is non-empty. Labels and credentials do not count. For
		// example, with all ten empty the box is unchecked and disabled even when BIRDERSMSAKTIV
		// holds "True".
		if (((isBirderSMSEMail1Saved.length()==0)&(isBirderSMSEMail2Saved.length()==0)&(isBirderSMSEMail3Saved.length()==0)&(isBirderSMSEMail4Saved.length()==0)&(isBirderSMSEMail5Saved.length()==0)&(isBirderSMSSMS1Saved.length()==0)&(isBirderSMSSMS2Saved.length()==0)&(isBirderSMSSMS3Saved.length()==0)&(isBirderSMSSMS4Saved.length()==0)&(isBirderSMSSMS5Saved.length()==0)) == true) {
			cb_birdersmsactiv.setChecked(false);
			cb_birdersmsactiv.setEnabled(false);
		} else {
			cb_birdersmsactiv.setEnabled(true);
			// The match ignores case, so "true" or "TRUE" also tick the box; any other value,
			// including the empty default, leaves it unticked.
			if (isBirderSMSAktivSaved.equalsIgnoreCase("True")) {
				cb_birdersmsactiv.setChecked(true);
			} else {
				cb_birdersmsactiv.setChecked(false);
			}
		}
		
		btn_exit = (ImageButton) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new ImageButton.OnClickListener() {			
			// The editor is created once with the listener and reused on every click; settings is
			// the local from onCreate, captured by this anonymous class.
			private SharedPreferences.Editor prefEditor = settings.edit();
				
			@Override
			public void onClick(View view) {
					
				// The empty branch stores "", which equals the field text anyway, so each key
				// always mirrors its field after the click.
				if (et_birdersmsuser.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSUSER", et_birdersmsuser.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSUSER", "");
				}	
				if (et_birdersmspasswort.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSPASSWORT", et_birdersmspasswort.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSPASSWORT", "");
				}
				if (et_email1.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL1", et_email1.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL1", "");
				}
				if (et_email1bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL1BEZ", et_email1bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL1BEZ", "");
				}
				if (et_email2.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL2", et_email2.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL2", "");
				}
				if (et_email2bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL2BEZ", et_email2bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL2BEZ", "");
				}			
				if (et_email3.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL3", et_email3.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL3", "");
				}
				if (et_email3bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL3BEZ", et_email3bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL3BEZ", "");
				}
				if (et_email4.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL4", et_email4.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL4", "");
				}
				if (et_email4bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL4BEZ", et_email4bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL4BEZ", "");
				}
				if (et_email5.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL5", et_email5.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL5", "");
				}
				if (et_email5bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSEMAIL5BEZ", et_email5bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSEMAIL5BEZ", "");
				}
				if (et_sms1.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS1", et_sms1.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS1", "");
				}
				if (et_sms1bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS1BEZ", et_sms1bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS1BEZ", "");
				}
				if (et_sms2.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS2", et_sms2.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS2", "");
				}
				if (et_sms2bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS2BEZ", et_sms2bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS2BEZ", "");
				}
				if (et_sms3.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS3", et_sms3.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS3", "");
				}
				if (et_sms3bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS3BEZ", et_sms3bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS3BEZ", "");
				}
				if (et_sms4.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS4", et_sms4.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS4", "");
				}	
				if (et_sms4bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS4BEZ", et_sms4bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS4BEZ", "");
				}	
				if (et_sms5.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS5", et_sms5.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS5", "");
				}
				if (et_sms5bez.getText().length()!=0) {
					prefEditor.putString( "BIRDERSMSSMS5BEZ", et_sms5bez.getText().toString());
				} else {
					prefEditor.putString( "BIRDERSMSSMS5BEZ", "");
				}
				
				// This writes the checkbox state as the text "True" or "False", which is the form
				// the check in onCreate compares against.
				if (cb_birdersmsactiv.isChecked()) {
					prefEditor.putString("BIRDERSMSAKTIV", "True");
				} else {
					prefEditor.putString("BIRDERSMSAKTIV", "False");
				}
			    // commit() writes synchronously before the next screen starts, so SettingsActivity
			    // reads the values just saved.
			    prefEditor.commit();
				// Weiter zu SettingsActivity
				Intent in = new Intent(GetBirderSMSDataActivity.this, SettingsActivity.class);					
				startActivity(in); 
				finish();
			}
		});
		
		btn_getbirdersmsdata = (Button) findViewById(R.id.btn_getbirdersmsdata);		
		btn_getbirdersmsdata.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
						
				// The & evaluates both lengths. The request runs only when both credentials are
				// non-empty and isOnline() holds; roaming counts as offline here.
				if ((et_birdersmsuser.getText().length()>0)&(et_birdersmspasswort.getText().length()>0)) {
					if (isOnline()) {
						new AsyncAction(GetBirderSMSDataActivity.this).execute();
					} else {
						Toast.makeText(getApplicationContext(), "Keine Datenverbindung vorhanden!\nAbfrage nicht möglich!",	Toast.LENGTH_SHORT).show();
					}
				} else {
					// If both credentials are empty, both blocks run and two dialogs are shown,
					// the second one titled for the password. Each block also clears all target
					// fields and unchecks the box through resetBirderSMSData().
					if (et_birdersmsuser.getText().length()<1) {
						alert.setTitle("Fehlender Mitgliedsname");
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);				
						alert.show();
						resetBirderSMSData();
					}
					if (et_birdersmspasswort.getText().length()<1) {
						alert.setTitle("Fehlendes Passwort");
						alert.setMessage(null);
						alert.setPositiveButton("OK", null);				
						alert.show();
						resetBirderSMSData();
					}		
				}
			}
		});	
		
		// Focus goes to the user field when it is empty, otherwise to the password field when that
		// is empty. When both are filled, no field is focused and no keyboard is opened.
		if (et_birdersmsuser.getText().length()>0) {
			if (et_birdersmspasswort.getText().length()>0) {
				
			} else {
				et_birdersmspasswort.requestFocus();
				// The keyboard request is posted with a 100 ms delay instead of being made
				// directly, so it runs after onCreate has returned and the view is on screen.
				et_birdersmspasswort.postDelayed(new Runnable() {
				   public void run() {
				      InputMethodManager imm = 
				          (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				      imm.showSoftInput(et_birdersmspasswort, 0);
				   }
				}, 100);
			}
		} else {
			et_birdersmsuser.requestFocus();
			et_birdersmsuser.postDelayed(new Runnable() {
			   public void run() {
			      InputMethodManager imm = 
			          (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			      imm.showSoftInput(et_birdersmsuser, 0);
			   }
			}, 100);
		}
		
	} // Ende public void onCreate (Bundle savedInstanceState)

	
	/**
	 * Routing the back key through the exit button means leaving this screen always saves the
	 * fields and opens SettingsActivity.
	 */
	@Override
	public void onBackPressed() {
		// Abhören der Zurück-Taste, simuliert einen klick auf EXIT-Button
	    btn_exit.performClick();
	}
	
	
	/**
	 * Posts an empty message to handler; IncomingHandlerCallback only marks it as handled.
	 */
	@Override
	public void run() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Returning true tells Handler the message is consumed, so no further handleMessage runs for
	 * it.
	 */
	class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			return true;
		}
	}
	

	/**
	 * Takes no parameters. It returns the last response line split into fields, or null, and
	 * onPostExecute turns that into field contents on the UI thread.
	 */
	private class AsyncAction extends AsyncTask<String, Void, String[]> {
		public ProgressDialog dialog;
		Context context;
		

		/**
		 * The activity is kept as a Context because the ProgressDialog needs a window-bound
		 * context.
		 */
		public AsyncAction(Activity activity1) {
			this.context = activity1;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created on the UI thread before doInBackground starts and is dismissed
			// in onPostExecute whatever the result.
			this.dialog = new ProgressDialog(this.context);
			this.dialog.setMessage("Zugangsdaten prüfen ...");
			this.dialog.show();
		}

		@Override
		protected String[] doInBackground(String... args) {
			
	        // This value is sent unchanged as the loginds query parameter on every request.
	        String idstr="111111111";
			String v_user = et_birdersmsuser.getText().toString();
	        String v_passwort = et_birdersmspasswort.getText().toString();

	        // Uri.Builder percent-encodes each query value, so spaces or symbols in user or
	        // password do not break the URL.
	        String urlstringforload = Uri.parse("https://birdersms.com/birdsms/loginbirdergps.php")
					.buildUpon()
					.appendQueryParameter("loginds", idstr)
					.appendQueryParameter("user", v_user)
					.appendQueryParameter("passwort", v_passwort)
					.build().toString();
	        
			URL url;
			BufferedReader in;
			String line = null;
			
			String[] BirderSMSStream = null;
			
            try {
            	
				// openStream() blocks until the server answers, which is why this runs in
				// doInBackground and not on the UI thread.
				url = new URL(urlstringforload);
	            in = new BufferedReader(new InputStreamReader(url.openStream()));

				// nur die letzte Zeile der Antwort wird ausgewertet
				while ((line = in.readLine()) != null) {
					// The pipes are escaped because | means alternation in a regex, so the split
					// is on the literal "|||". For example, "A|||B;L;V" becomes ["A", "B;L;V"].
					// Each line replaces the previous result.
					BirderSMSStream = line.split("\\|\\|\\|");
				}					
													
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e1) {
				e1.printStackTrace();
			}
		
		return BirderSMSStream;
			
		} // Ende AsyncAction doInBackground

		@Override
		protected void onPostExecute(String[] returnstring) {
			
			// Dismissal comes first so the progress dialog closes on every path, including the
			// early return below.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// keine oder unvollständige Antwort vom Server
			if (returnstring == null || returnstring.length < 11) {
				return;
			}
			
			// Each field is split on ";". Field 0 carries the status, fields 1 to 5 the e-mail
			// slots and fields 6 to 10 the SMS slots, in order.
			String[] BirderSMSStream0 = returnstring[0].split(";");
			String[] BirderSMSStream1 = returnstring[1].split(";");
			String[] BirderSMSStream2 = returnstring[2].split(";");
			String[] BirderSMSStream3 = returnstring[3].split(";");
			String[] BirderSMSStream4 = returnstring[4].split(";");
			String[] BirderSMSStream5 = returnstring[5].split(";");
			String[] BirderSMSStream6 = returnstring[6].split(";");
			String[] BirderSMSStream7 = returnstring[7].split(";");
			String[] BirderSMSStream8 = returnstring[8].split(";");
			String[] BirderSMSStream9 = returnstring[9].split(";");
			String[] BirderSMSStream10 = returnstring[10].split(";");
			
			// A second part in field 0 counts as a server message and as failure. For example,
			// "x;msg" shows "msg" in the dialog, clears all targets and disables the checkbox.
			if (BirderSMSStream0.length > 1) {
				
				// admin-info ist vorhanden
				resetBirderSMSData();
				cb_birdersmsactiv.setChecked(false);
				cb_birdersmsactiv.setEnabled(false);
				
				//login ist fehlgeschlagen
				alert.setTitle("BirderSMS");
				alert.setMessage(BirderSMSStream0[1]);
				alert.setPositiveButton("OK", null);				
				alert.show();				

			} else {
				
				// Re-enabling is needed because a previous failed attempt or empty preferences may
				// have disabled the box.
				cb_birdersmsactiv.setEnabled(true);
			
				//login ist erfolgreich
				//E-Mail
				if (BirderSMSStream1.length > 2) {
					
					et_email1.setText(BirderSMSStream1[2]);
					et_email1bez.setText(BirderSMSStream1[1]);
					
				} else {
					
					et_email1.setText("");
					et_email1bez.setText("");	
				}
				if (BirderSMSStream2.length > 2) {
					
					et_email2.setText(BirderSMSStream2[2]);
					et_email2bez.setText(BirderSMSStream2[1]);
					
				} else {
					
					et_email2.setText("");
					et_email2bez.setText("");	
				}
				if (BirderSMSStream3.length > 2) {
					
					et_email3.setText(BirderSMSStream3[2]);
					et_email3bez.setText(BirderSMSStream3[1]);
					
				} else {
					
					et_email3.setText("");
					et_email3bez.setText("");	
				}
				if (BirderSMSStream4.length > 2) {
					
					et_email4.setText(BirderSMSStream4[2]);
					et_email4bez.setText(BirderSMSStream4[1]);
					
				} else {
					
					et_email4.setText("");
					et_email4bez.setText("");	
				}
				if (BirderSMSStream5.length > 2) {
					
					et_email5.setText(BirderSMSStream5[2]);
					et_email5bez.setText(BirderSMSStream5[1]);
					
				} else {
					
					et_email5.setText("");
					et_email5bez.setText("");	
				}
				//SMS
				if (BirderSMSStream6.length > 2) {
					
					et_sms1.setText(BirderSMSStream6[2]);
					et_sms1bez.setText(BirderSMSStream6[1]);
					
				} else {
					
					et_sms1.setText("");
					et_sms1bez.setText("");	
				}
				if (BirderSMSStream7.length > 2) {
					
					et_sms2.setText(BirderSMSStream7[2]);
					et_sms2bez.setText(BirderSMSStream7[1]);
					
				} else {
					
					et_sms2.setText("");
					et_sms2bez.setText("");	
				}
				if (BirderSMSStream8.length > 2) {
					
					et_sms3.setText(BirderSMSStream8[2]);
					et_sms3bez.setText(BirderSMSStream8[1]);
					
				} else {
					
					et_sms3.setText("");
					et_sms3bez.setText("");	
				}
				if (BirderSMSStream9.length > 2) {
					
					et_sms4.setText(BirderSMSStream9[2]);
					et_sms4bez.setText(BirderSMSStream9[1]);
					
				} else {
					
					et_sms4.setText("");
					et_sms4bez.setText("");	
				}
				if (BirderSMSStream10.length > 2) {
					
					et_sms5.setText(BirderSMSStream10[2]);
					et_sms5bez.setText(BirderSMSStream10[1]);
					
				} else {
					
					et_sms5.setText("");
					et_sms5bez.setText("");	
				}	
				// The keyboard is hidden for both credential fields because either one may still
				// have focus after typing.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_birdersmspasswort.getWindowToken(), 0);
				
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(et_birdersmsuser.getWindowToken(), 0);
				
				alert.setTitle("BirderSMS");
				alert.setMessage("Daten für die Schnittstelle eingelesen.");
				alert.setPositiveButton("OK", null);				
				alert.show();
				
				// The box is ticked after a successful fetch, but it and the fetched fields reach
				// the preferences only when the exit button runs.
				cb_birdersmsactiv.setChecked(true);
				
				}
			
		} // Ende AsyncAction onPostExecute

	} // Ende private class AsyncAction extends AsyncTask<String, Void, String[]>
	
	/**
	 * Clears the ten value and ten label fields and unticks the checkbox. User name and password
	 * are left as they are, so the user can retry without typing them again.
	 */
	private void resetBirderSMSData() {
		
		et_email1.setText("");
		et_email1bez.setText("");
		et_email2.setText("");
		et_email2bez.setText("");
		et_email3.setText("");
		et_email3bez.setText("");
		et_email4.setText("");
		et_email4bez.setText("");
		et_email5.setText("");
		et_email5bez.setText("");
		et_sms1.setText("");
		et_sms1bez.setText("");
		et_sms2.setText("");
		et_sms2bez.setText("");
		et_sms3.setText("");
		et_sms3bez.setText("");
		et_sms4.setText("");
		et_sms4bez.setText("");
		et_sms5.setText("");
		et_sms5bez.setText("");
		cb_birdersmsactiv.setChecked(false);
		
	} // Ende resetBirderSMSData
	
	/**
	 * Returns true only when there is an active network that is available, connected and not
	 * roaming; every other case, including no active network, yields false.
	 */
	public boolean isOnline() {
		boolean isOnline = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);		
		if (connectivityManager.getActiveNetworkInfo() != null)	{
			if(connectivityManager.getActiveNetworkInfo().isAvailable()) {
		    	if(connectivityManager.getActiveNetworkInfo().isConnected()) {
		    		// Roaming is treated as offline, so a fetch is refused with the toast even
		    		// when a connection exists.
		    		if(!connectivityManager.getActiveNetworkInfo().isRoaming()) {
		    			isOnline = true;
		    		} else isOnline = false;		        		
		        } else isOnline = false;		    	
		    } else isOnline = false;		 
		} else isOnline = false;		
		return isOnline;
	} // Ende isOnline
	
} // Ende public class GetBirderSMSDataActivity extends Activity
