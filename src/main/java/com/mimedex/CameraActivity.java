/*
 * Takes a photo for the current message through the system camera app, saving it in a
 * per-work-date folder on external storage, and sets Global.addbird_newpicistaken to "yes" when
 * the camera reports success. onCreate builds the target file and calls startCameraActivity, and
 * onActivityResult closes the activity whatever the outcome.
 */
package com.mimedex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends Activity {

	File 			sdDir;

	private static final String LOG_TAG = CameraActivity.class.getSimpleName();
	protected static final String PHOTO_TAKEN = "photo_taken";

	private boolean done = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		try {
			super.onCreate(savedInstanceState);
			
			// Vorbereiten:
			
			String filename = "";
			
			// Generieren eines sinnvollen  kameradienst-datums-dateinamens:
			SimpleDateFormat formatjahr		= new SimpleDateFormat("HH-mm-ss",		Locale.getDefault());
			Date time	= new Date();
			//Arbeitsdatum für Pfad und Dateiname (siehe Liste):
			File root 	= new File(	Environment.getExternalStorageDirectory()+File.separator 	+ 
									Global.APKSavePath +
									File.separator										+
									Global.DaylistWorkDateYMDMinus
									+ File.separator);
			// Creates the folder and any missing parents under external storage; an existing
			// folder is left as is.
			root.mkdirs();  

			// Generiere den dateinamne neu (nur mit Meldungs-ID; sonst bleibt sdDir leer und die Activity endet)
			if (!Global.MsgID.equals("")) {
				// - name:
				filename = Global.MsgID + "_";
				// - ADD DATA TODATUM
				filename = filename + Global.DaylistWorkDateYMDMinus + "_";
				
			    // - ADDTIME
			    filename	= filename + formatjahr.format(time);
			    
			    // The name joins message id, work date and time, so id "17" and a capture at
			    // 09:05:30 give "17_", the work date, then "_09-05-30_image.jpg"; shots in
			    // different seconds get different names.
			    filename = filename + "_image.jpg";
				
				// - SETSETFILENAME			
				sdDir = new File(root, filename);
			}
			
			Log.d(LOG_TAG, "Creating image storage file: " + sdDir.getPath());
			startCameraActivity();
		} catch (Exception e) {
			// Any failure while preparing, including an empty MsgID leaving sdDir null, closes the
			// activity without starting the camera.
			finish();
		}
		
	}

	protected void startCameraActivity() {
		final Uri outputFileUri = Uri.fromFile(sdDir);
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		// EXTRA_OUTPUT tells the camera app to write the full image to sdDir; request code 0 is
		// not checked in onActivityResult.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Global - Merker - welches Bild gemacht wurde:	
		if (resultCode == RESULT_OK) {
			Global.addbird_newpicistaken = "yes";
		}
		finish();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore only ever sets done to true; a saved false leaves the field at its current
		// value.
		if (savedInstanceState.getBoolean(CameraActivity.PHOTO_TAKEN)) {
			done = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(CameraActivity.PHOTO_TAKEN, done);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
		
}
