package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.File;
import java.util.ArrayList;

/**
 * Mails the work date's day list, the TXT and KML files DayListActivity has just written, to the
 * standard address and an optional other one, both kept in the "MAILADR" preferences.
 */
public class SendMailActivity extends Activity {

	EditText et_stdmail;
	EditText et_altmail;

	ImageButton btn_sendnow;

	ImageButton btn_exit;

	AlertDialog.Builder alert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmail);

		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);

		// Mail Adressen auslesen
		final SharedPreferences settings = getSharedPreferences("MAILADR", 0);

		et_stdmail = (EditText) findViewById(R.id.et_stdmail);
		et_stdmail.setText(settings.getString("STDMAIL", ""));
		et_altmail = (EditText) findViewById(R.id.et_altmail);
		et_altmail.setText(settings.getString("ALTMAIL", ""));

		//
		// ------ Senden btn - Tagesliste (TXT und KML) als Anhang an die Adresse(n) ------
		//

		btn_sendnow = (ImageButton) findViewById(R.id.btn_sendnow);
		btn_sendnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both addresses, when given, separated by commas.
				String SendToValue = et_stdmail.getText().toString().trim();
				if (et_altmail.getText().toString().trim().length() > 0) {
					if (SendToValue.length() > 0) {
						SendToValue = SendToValue + ",";
					}
					SendToValue = SendToValue + et_altmail.getText().toString().trim();
				}

				if (SendToValue.length() == 0) {
					alert.setTitle("Keine E-Mail-Adresse angegeben!");
					alert.setMessage(null);
					alert.setPositiveButton("OK", null);
					alert.show();
				} else {
					// Same folder and names as DayListActivity.SaveAlltoFile writes.
					File rootPath = new File(Environment.getExternalStorageDirectory(), Global.APKSavePath + File.separator + Global.DaylistWorkDateYMDMinus);
					ArrayList<Uri> files = new ArrayList<Uri>();
					files.add(Uri.fromFile(new File(rootPath, Global.DaylistWorkDateYMDMinus + "_" + Global.APKSavePath + ".txt")));
					files.add(Uri.fromFile(new File(rootPath, Global.DaylistWorkDateYMDMinus + "_" + Global.APKSavePath + ".kml")));

					final Intent emailSession = new Intent(Intent.ACTION_SEND_MULTIPLE);
					emailSession.putExtra(Intent.EXTRA_SUBJECT, Global.APKSavePath + " " + Global.DaylistWorkDateDMYPoint);
					emailSession.setType("plain/text");
					emailSession.putExtra(Intent.EXTRA_EMAIL, SendToValue.split(","));
					emailSession.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

					final Intent i = Intent.createChooser(emailSession, "E-Mail senden ...");

					// exit Programm starten
					btn_exit.performClick();

					startActivity(i);
				}
			}
		});

		//
		// ------ Exit btn - Speichern der Adressen ------
		//

		btn_exit = (ImageButton) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putString("STDMAIL", et_stdmail.getText().toString());
				prefEditor.putString("ALTMAIL", et_altmail.getText().toString());
				prefEditor.commit();

				Intent in = new Intent(SendMailActivity.this, DayListActivity.class);
				startActivity(in);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// gleiche Funktion wie btn_exit BUTTON drücken
		btn_exit.performClick();
	}
}
