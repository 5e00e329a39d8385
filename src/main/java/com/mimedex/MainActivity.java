/*
 * Start screen that loads the saved app mode into Global, shows the revision text and hands over
 * to the day list archive or the settings, closing itself either way.
 */
package com.mimedex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Start screen: shows the revision and opens the day lists and the settings.
 */
public class MainActivity extends Activity {

	TextView tv_revisioninfo;
	Button btn_newartvalue;
	ImageButton btn_settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The app mode is saved by SettingsWhichAppActivity; the day list reads it from Global.
		SharedPreferences settings = getSharedPreferences("MAILADR", 0);
		// Without a stored value the mode falls back to "s"; it is read anew on every creation of
		// this screen.
		Global.WhichApp = settings.getString("LISTWHICHAPP", "s");

		tv_revisioninfo = (TextView) findViewById(R.id.tv_revisioninfo);
		tv_revisioninfo.setText(Global.APKRevisionDate);

		btn_newartvalue = (Button) findViewById(R.id.btn_newartvalue);
		btn_newartvalue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MainActivity.this, DayListArchivActivity.class);
				startActivity(in);
				// finish() takes the start screen off the back stack, so it does not stay beneath
				// the archive.
				finish();
			}
		});

		btn_settings = (ImageButton) findViewById(R.id.btn_settings);
		btn_settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent in = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(in);
				// As with the archive, the settings screen is not left on top of this one.
				finish();
			}
		});
	}
}
