/*
 * Settings screen where the user chooses which species list to show and which single species flag
 * is active, stored as strings in the SharedPreferences file "MAILADR". onCreate reads the saved
 * values, wires six checkboxes so that checking one unchecks the rest, fills a spinner with the
 * two list names and restores its selection, then restores the checkboxes last. The checkbox
 * listeners and the spinner listener both write the list code ("s" or "g") and keep the shared
 * field isListWhichAppSaved in step. The home button, and Back through it, commits all six flags
 * as "True"/"False" and closes the screen.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;

public class SettingsWhichAppActivity extends Activity {

	/**
	 * One checkbox per stored flag key; onCreate fills these fields before any listener can fire,
	 * and each listener reads its siblings through them.
	 */
	CheckBox cb_mauersegler;
	CheckBox cb_turmfalke;
	CheckBox cb_dohle;
	CheckBox cb_mehlschwalbe;
	CheckBox cb_rauchschwalbe;
	CheckBox cb_fledermaus;
	/**
	 * Last known list code, "s" or "g" in the paths written here, or "" when nothing was saved.
	 * onCreate reads it, the spinner listener updates it, and the checkbox listeners use it to
	 * decide whether to switch lists.
	 */
	String isListWhichAppSaved;
	ImageButton btn_home;
	Spinner sp_listwhichappchoice;
	AlertDialog.Builder alert;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingswhichapp);
		
        alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);
        
        // Mode 0 is Context.MODE_PRIVATE; the reference is final so the anonymous listeners below
        // can capture it and share one preferences file.
        final SharedPreferences settings = getSharedPreferences("MAILADR", 0);

		// A missing key yields "", which the restore step at the end of onCreate treats as
		// unchecked.
		String isAktivSavedMauersegler = settings.getString("MAUERSEGLERAKTIV", "");
		String isAktivSavedTurmfalke = settings.getString("TURMFALKEAKTIV", "");
		String isAktivSavedDohle = settings.getString("DOHLEAKTIV", "");
		String isAktivSavedMehlschwalbe = settings.getString("MEHLSCHWALBEAKTIV", "");
		String isAktivSavedRauchschwalbe = settings.getString("RAUCHSCHWALBEAKTIV", "");
		String isAktivSavedFledermaus = settings.getString("FLEDERMAUSAKTIV", "");
		
		isListWhichAppSaved = settings.getString("LISTWHICHAPP", "");
		if (isListWhichAppSaved.equalsIgnoreCase("g")) {
		}

		// Each of the six checkbox listeners follows the same pattern: checking a box unchecks the
		// other five, so at most one species stays active, and unchecking does nothing extra.
		cb_mauersegler = (CheckBox) findViewById(R.id.cb_mauersegler);
		cb_mauersegler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_turmfalke.setChecked(false);
					cb_dohle.setChecked(false);
					cb_mehlschwalbe.setChecked(false);
					cb_rauchschwalbe.setChecked(false);
					cb_fledermaus.setChecked(false);
					// wenn eine andere Liste vorhanden war, dann auf Gebäudebrüter stellen
					if (! isListWhichAppSaved.equalsIgnoreCase("g")) {
						// If the list code is not already "g", this moves the spinner to the
						// Gebäudebrüter entry and commits "g". getPosition compares by equality
						// against the spinner's entries, so this text must match the array
						// resource exactly. The field itself is not changed here; only the spinner
						// listener assigns it.
						String ListWhichApptoShow = "Gebäudebrüter";
						@SuppressWarnings("unchecked")
						ArrayAdapter<String> myAdap = (ArrayAdapter<String>) sp_listwhichappchoice.getAdapter();
						int spinnerPosition = myAdap.getPosition(ListWhichApptoShow);

						sp_listwhichappchoice.setSelection(spinnerPosition);
			        	String v_savewhichappstring = "g";
			    		SharedPreferences.Editor prefEditor = settings.edit();
			    		prefEditor.putString("LISTWHICHAPP", v_savewhichappstring);
			    		prefEditor.commit();
					}   
				}
			}
		});
		
		// Same exclusive-selection and list-switch logic as the first checkbox, with this box as
		// the one left checked.
		cb_turmfalke = (CheckBox) findViewById(R.id.cb_turmfalke);
		cb_turmfalke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_mauersegler.setChecked(false);
					cb_dohle.setChecked(false);
					cb_mehlschwalbe.setChecked(false);
					cb_rauchschwalbe.setChecked(false);
					cb_fledermaus.setChecked(false);
					// wenn eine andere Liste vorhanden war, dann auf Gebäudebrüter stellen
					if (! isListWhichAppSaved.equalsIgnoreCase("g")) {
						String ListWhichApptoShow = "Gebäudebrüter";
						@SuppressWarnings("unchecked")
						ArrayAdapter<String> myAdap = (ArrayAdapter<String>) sp_listwhichappchoice.getAdapter();
						int spinnerPosition = myAdap.getPosition(ListWhichApptoShow);

						sp_listwhichappchoice.setSelection(spinnerPosition);
			        	String v_savewhichappstring = "g";
			    		SharedPreferences.Editor prefEditor = settings.edit();
			    		prefEditor.putString("LISTWHICHAPP", v_savewhichappstring);
			    		prefEditor.commit();
					}
				}
			}
		});
		
		// Same logic as the first checkbox, keeping only this box checked.
		cb_dohle = (CheckBox) findViewById(R.id.cb_dohle);
		cb_dohle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_mauersegler.setChecked(false);
					cb_turmfalke.setChecked(false);
					cb_mehlschwalbe.setChecked(false);
					cb_rauchschwalbe.setChecked(false);
					cb_fledermaus.setChecked(false);
					// wenn eine andere Liste vorhanden war, dann auf Gebäudebrüter stellen
					if (! isListWhichAppSaved.equalsIgnoreCase("g")) {
						String ListWhichApptoShow = "Gebäudebrüter";
						@SuppressWarnings("unchecked")
						ArrayAdapter<String> myAdap = (ArrayAdapter<String>) sp_listwhichappchoice.getAdapter();
						int spinnerPosition = myAdap.getPosition(ListWhichApptoShow);

						sp_listwhichappchoice.setSelection(spinnerPosition);
			        	String v_savewhichappstring = "g";
			    		SharedPreferences.Editor prefEditor = settings.edit();
			    		prefEditor.putString("LISTWHICHAPP", v_savewhichappstring);
			    		prefEditor.commit();
					}
				}
			}
		});
		
		// Same logic as the first checkbox, keeping only this box checked.
		cb_mehlschwalbe = (CheckBox) findViewById(R.id.cb_mehlschwalbe);
		cb_mehlschwalbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_mauersegler.setChecked(false);
					cb_turmfalke.setChecked(false);
					cb_dohle.setChecked(false);
					cb_rauchschwalbe.setChecked(false);
					cb_fledermaus.setChecked(false);
					// wenn eine andere Liste vorhanden war, dann auf Gebäudebrüter stellen
					if (! isListWhichAppSaved.equalsIgnoreCase("g")) {
						String ListWhichApptoShow = "Gebäudebrüter";
						@SuppressWarnings("unchecked")
						ArrayAdapter<String> myAdap = (ArrayAdapter<String>) sp_listwhichappchoice.getAdapter();
						int spinnerPosition = myAdap.getPosition(ListWhichApptoShow);

						sp_listwhichappchoice.setSelection(spinnerPosition);
			        	String v_savewhichappstring = "g";
			    		SharedPreferences.Editor prefEditor = settings.edit();
			    		prefEditor.putString("LISTWHICHAPP", v_savewhichappstring);
			    		prefEditor.commit();
					}
				}
			}
		});

		// Same logic as the first checkbox, keeping only this box checked.
		cb_rauchschwalbe = (CheckBox) findViewById(R.id.cb_rauchschwalbe);
		cb_rauchschwalbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_mauersegler.setChecked(false);
					cb_turmfalke.setChecked(false);
					cb_dohle.setChecked(false);
					cb_mehlschwalbe.setChecked(false);
					cb_fledermaus.setChecked(false);
					// wenn eine andere Liste vorhanden war, dann auf Gebäudebrüter stellen
					if (! isListWhichAppSaved.equalsIgnoreCase("g")) {
						String ListWhichApptoShow = "Gebäudebrüter";
						@SuppressWarnings("unchecked")
						ArrayAdapter<String> myAdap = (ArrayAdapter<String>) sp_listwhichappchoice.getAdapter();
						int spinnerPosition = myAdap.getPosition(ListWhichApptoShow);

						sp_listwhichappchoice.setSelection(spinnerPosition);
			        	String v_savewhichappstring = "g";
			    		SharedPreferences.Editor prefEditor = settings.edit();
			    		prefEditor.putString("LISTWHICHAPP", v_savewhichappstring);
			    		prefEditor.commit();
					}
				}
			}
		});
		
		// Same logic as the first checkbox, keeping only this box checked.
		cb_fledermaus = (CheckBox) findViewById(R.id.cb_fledermaus);
		cb_fledermaus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_mauersegler.setChecked(false);
					cb_turmfalke.setChecked(false);
					cb_dohle.setChecked(false);
					cb_mehlschwalbe.setChecked(false);
					cb_rauchschwalbe.setChecked(false);
					// wenn eine andere Liste vorhanden war, dann auf Gebäudebrüter stellen
					if (! isListWhichAppSaved.equalsIgnoreCase("g")) {
						String ListWhichApptoShow = "Gebäudebrüter";
						@SuppressWarnings("unchecked")
						ArrayAdapter<String> myAdap = (ArrayAdapter<String>) sp_listwhichappchoice.getAdapter();
						int spinnerPosition = myAdap.getPosition(ListWhichApptoShow);

						sp_listwhichappchoice.setSelection(spinnerPosition);
			        	String v_savewhichappstring = "g";
			    		SharedPreferences.Editor prefEditor = settings.edit();
			    		prefEditor.putString("LISTWHICHAPP", v_savewhichappstring);
			    		prefEditor.commit();
					}
				}
			}
		});
		
		btn_home = (ImageButton) findViewById(R.id.btn_home); 
		btn_home.setOnClickListener(new View.OnClickListener() {
			// The editor is created once, when the listener is built, and reused on every click;
			// each click overwrites all six keys before committing.
			SharedPreferences.Editor prefEditor = settings.edit();
			public void onClick(View view) {
				if  (cb_mauersegler.isChecked()) {
					prefEditor.putString("MAUERSEGLERAKTIV", "True");
				} else {
					prefEditor.putString("MAUERSEGLERAKTIV", "False");
				}
				if (cb_turmfalke.isChecked()) {
					prefEditor.putString("TURMFALKEAKTIV", "True");
				} else {
					prefEditor.putString("TURMFALKEAKTIV", "False");
				}
				if (cb_dohle.isChecked()) {
					prefEditor.putString("DOHLEAKTIV", "True");
				} else {
					prefEditor.putString("DOHLEAKTIV", "False");
				}
				if (cb_mehlschwalbe.isChecked()) {
					prefEditor.putString("MEHLSCHWALBEAKTIV", "True");
				} else {
					prefEditor.putString("MEHLSCHWALBEAKTIV", "False");
				}
				if (cb_rauchschwalbe.isChecked()) {
					prefEditor.putString("RAUCHSCHWALBEAKTIV", "True");
				} else {
					prefEditor.putString("RAUCHSCHWALBEAKTIV", "False");
				}
				if (cb_fledermaus.isChecked()) {
					prefEditor.putString("FLEDERMAUSAKTIV", "True");
				} else {
					prefEditor.putString("FLEDERMAUSAKTIV", "False");
				}
				// commit writes synchronously, so the flags are stored before finish closes the
				// activity.
				prefEditor.commit();
                finish();
			}
		});
		
		// Spinner Into welche Liste soll angezeigt werden
		sp_listwhichappchoice = (Spinner) findViewById(R.id.sp_listwhichappchoice);
		// Entries come from R.array.sp_listwhichappchoice; the code below expects two of them to
		// read exactly "Standard" and "Gebäudebrüter".
		ArrayAdapter<CharSequence>adapter_sp_listwhichappchoice = ArrayAdapter.createFromResource(this, R.array.sp_listwhichappchoice, android.R.layout.simple_spinner_item);
		adapter_sp_listwhichappchoice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_listwhichappchoice.setAdapter(adapter_sp_listwhichappchoice);
		
        // wenn die Liste gespeichert wurde, dann direkt anzeigen
        String ListWhichApptoShow;
        // Maps the saved code to a spinner label: "s" gives Standard, "g" gives Gebäudebrüter, and
        // anything else, including the "" default for a missing key, falls back to Standard.
        if (isListWhichAppSaved != null) {
        	if (isListWhichAppSaved.equalsIgnoreCase("s")) {
        		ListWhichApptoShow = "Standard";
        	} else if (isListWhichAppSaved.equalsIgnoreCase("g")) {
        		ListWhichApptoShow = "Gebäudebrüter";
        	} else {
        		ListWhichApptoShow = "Standard";	
        	}
        } else {
    		ListWhichApptoShow = "Standard";
        }
		// The adapter was built as ArrayAdapter<CharSequence>; the unchecked cast is only used to
		// call getPosition with the label string.
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> myAdap = (ArrayAdapter<String>) sp_listwhichappchoice.getAdapter();
		int spinnerPosition = myAdap.getPosition(ListWhichApptoShow);
		//set the default according to value
		sp_listwhichappchoice.setSelection(spinnerPosition);
		
		// Attached after the initial setSelection above. It turns the chosen label back into a
		// list code and stores it.
		sp_listwhichappchoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    int check=0;
		    public void onItemSelected(AdapterView<?> parentView,
		            View selectedItemView, int position, long id) {
		        

		    	String v_savewhichappstring;
		    	// v_selectedwhichapp field contains your data to save into field for example the selected item.
		    	String v_selectedwhichapp = parentView.getItemAtPosition(position).toString();
	    		// Standard, or any unrecognised label, saves "s" and clears every species box;
	    		// Gebäudebrüter saves "g" and leaves the boxes as they are. Example: with
	    		// Turmfalke checked, picking Standard stores "s" and unchecks Turmfalke. Checking
	    		// Dohle afterwards then sees a code other than "g" and moves the spinner back to
	    		// Gebäudebrüter.
	    		if (v_selectedwhichapp.equalsIgnoreCase("Standard")) {
		    		v_savewhichappstring = "s";
					cb_mauersegler.setChecked(false);
					cb_turmfalke.setChecked(false);
					cb_dohle.setChecked(false);
					cb_mehlschwalbe.setChecked(false);
					cb_rauchschwalbe.setChecked(false);
					cb_fledermaus.setChecked(false);
	    		} else if (v_selectedwhichapp.equalsIgnoreCase("Gebäudebrüter")) {
		    		v_savewhichappstring = "g";
	    		} else {
		    		v_savewhichappstring = "s";
					cb_mauersegler.setChecked(false);
					cb_turmfalke.setChecked(false);
					cb_dohle.setChecked(false);
					cb_mehlschwalbe.setChecked(false);
					cb_rauchschwalbe.setChecked(false);
					cb_fledermaus.setChecked(false);
	    		}
	    		SharedPreferences.Editor prefEditor = settings.edit();
	    		prefEditor.putString("LISTWHICHAPP", v_savewhichappstring);
	    		prefEditor.commit();
	    		// Updating the field after the commit means later checkbox clicks see "g" and skip
	    		// the spinner switch.
	    		isListWhichAppSaved = v_savewhichappstring;
		    }
		 
		    // Nothing to store when the selection disappears; the previous code stays in
		    // preferences.
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
		
		// alle gespeicherten Werte holen - Wenn vorhanden
		if(isAktivSavedMauersegler.equalsIgnoreCase("True")) {
			cb_mauersegler.setChecked(true);
		} else {
			cb_mauersegler.setChecked(false);
		}
		
		// Same restore rule as above; a later true flag unchecks an earlier one through the
		// listeners.
		if(isAktivSavedTurmfalke.equalsIgnoreCase("True")) {
			cb_turmfalke.setChecked(true);
		} else {
			cb_turmfalke.setChecked(false);
		}
		
		if(isAktivSavedDohle.equalsIgnoreCase("True")) {
			cb_dohle.setChecked(true);
		} else {
			cb_dohle.setChecked(false);
		}
		
		if(isAktivSavedMehlschwalbe.equalsIgnoreCase("True")) {
			cb_mehlschwalbe.setChecked(true);
		} else {
			cb_mehlschwalbe.setChecked(false);
		}
		
		if(isAktivSavedRauchschwalbe.equalsIgnoreCase("True")) {
			cb_rauchschwalbe.setChecked(true);
		} else {
			cb_rauchschwalbe.setChecked(false);
		}
		
		if(isAktivSavedFledermaus.equalsIgnoreCase("True")) {
			cb_fledermaus.setChecked(true);
		} else {
			cb_fledermaus.setChecked(false);
		}
	} // of onCreate
	
	@Override
	public void onBackPressed() {
		// Back is routed through the home button so the flags are saved and finish is called
		// there; the default back handling in super is not invoked.
		btn_home.performClick();
	}
	
	// handler 
	Handler handler = new Handler(new IncomingHandlerCallback());
	
	/**
	 * Accepts every message without acting on it; returning true marks the message as handled, so
	 * Handler.handleMessage is not called.
	 */
	class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {

			return true;
		}
	}
	
	/**
	 * A plain public method, not an override, since the class does not implement Runnable; it
	 * queues an empty message with what = 0 for the callback above.
	 */
	public void run() {
        
        handler.sendEmptyMessage(0);
	}
    
	@Override
    protected void onResume()
    {
		// Only the base lifecycle work is done here; all state is restored in onCreate.
		super.onResume();
    }
} // of class SettingsWhichAppActivity
