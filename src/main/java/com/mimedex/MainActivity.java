package com.mimedex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Start screen: shows the revision and opens the day lists and the settings.
 */
public class MainActivity extends Activity {

	TextView tv_revisioninfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The app mode is saved by SettingsWhichAppActivity; the day list reads it from Global.
		SharedPreferences settings = getSharedPreferences("MAILADR", 0);
		Global.WhichApp = settings.getString("LISTWHICHAPP", "s");

		tv_revisioninfo = (TextView) findViewById(R.id.tv_revisioninfo);
		tv_revisioninfo.setText(Global.APKRevisionDate);
	}
}
