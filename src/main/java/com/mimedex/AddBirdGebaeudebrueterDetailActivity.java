/*
 * Provides an Android screen that edits the detail fields of one message record, which it reads
 * and writes through DatabaseHelper. The fields are a road and a road number, five dropdowns, a
 * free-text note and the hh:mm part of msgdate. onCreate wires the views, loads the stored time
 * and calls ReadValuesFromDBonStart to fill the form. onResume then overlays any road or number
 * selection that the selection screens left in the Global fields. Exit, back and both selection
 * buttons first write the form back with SaveAllValues, while cancel leaves without saving.
 * ResetGlobalVars empties the shared selection fields before the screen is left.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

/**
 * Runnable is implemented only so that run can post an empty message to handler, whose callback
 * accepts it and does nothing else.
 */
public class AddBirdGebaeudebrueterDetailActivity extends Activity implements Runnable {

	/**
	 * SaveAllValues stores each spinner's selected string in its own column: kolonie in anzart1,
	 * nest in anz1, richtung in artwhat1, zustand in artwhatid1 and brut in artanm1.
	 */
	Spinner sp_kolonie, sp_nest, sp_richtung, sp_zustand, sp_brut;
	/**
	 * btn_road0 and btn_roadnr0 are also clicked from touches on their text fields, and btn_exit
	 * is clicked from the back key.
	 */
	ImageButton btn_road0, btn_roadnr0, btn_exit, btn_cancel;   
    ImageButton btn_time;

	/**
	 * A fresh helper is assigned here before each read or write, instead of one kept from
	 * onCreate.
	 */
	DatabaseHelper db;
	
	// Variable time picker area
    static final int TIME_DIALOG_ID = 999;
    /**
     * These hold the chosen time. They are seeded from the stored msgdate, changed by the picker
     * and passed to the picker as its start time, so they stay 0 and the picker opens at 00:00
     * when no date is stored.
     */
    int hour,min;
    /**
     * Holds "hh:mm", which SaveAllValues splices into msgdate.
     */
    EditText selectiontime;
			
	// create a handler that is to handle messages placed in the queue
	Handler handler = new Handler(new IncomingHandlerCallback());
	
	// Variables for the dropdown results
	EditText selectionroad0,selectionroadid0,selectionroadnr0,selectionroadnrid0,et_hiddenfocus,selectionanm;

	AlertDialog.Builder alert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbirdgebaeudebrueterdetail);

		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);
		
		selectionroad0 = (EditText) findViewById(R.id.selectionroad0);
        // Input type TYPE_NULL with no keys keeps the soft keyboard from opening. The field is filled only
        // from the selection screen.
        selectionroad0.setInputType(InputType.TYPE_NULL); 
        selectionroad0.setRawInputType(Configuration.KEYBOARD_NOKEYS);
        // Returning true consumes every touch, so the field never gets focus or a cursor, and only
        // the finger lift clicks the button, so one tap opens the selection screen once.
        selectionroad0.setOnTouchListener(new View.OnTouchListener(){ 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	if(event.getAction() == MotionEvent.ACTION_UP){
            		btn_road0.performClick();
            	}
                return true;
            } 
          });
		
		
		// The id fields decide whether a selection counts: ReadValuesFromDBonStart and onResume
		// test the id, not the visible name.
		selectionroadid0 = (EditText) findViewById(R.id.selectionroadid0);
		selectionroadnr0 = (EditText) findViewById(R.id.selectionroadnr0);
		selectionroadnr0.setInputType(InputType.TYPE_NULL); 
		selectionroadnr0.setRawInputType(Configuration.KEYBOARD_NOKEYS);
		selectionroadnr0.setOnTouchListener(new View.OnTouchListener(){ 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	if(event.getAction() == MotionEvent.ACTION_UP){
            		btn_roadnr0.performClick();
            	}
                return true;
            } 
          });

		selectionroadnrid0 = (EditText) findViewById(R.id.selectionroadnrid0);
		
		// Open the road selection list
		btn_road0 = (ImageButton) findViewById(R.id.btn_road0);
		btn_road0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				// save the values and go to the road selection dialog
				SaveAllValues();
				// The same four road columns are written a second time, using the same rule as
				// SaveAllValues: an empty field becomes SQL NULL.
				db = new DatabaseHelper( getApplicationContext() );
				ContentValues values = new ContentValues();
				if (selectionroadid0.getText().length() != 0) {
					values.put("artageid0", selectionroadid0.getText().toString());
				}else{
					values.putNull("artageid0");
				}
				if (selectionroad0.getText().length() != 0) {
					values.put("artage0", selectionroad0.getText().toString());
				}else{
					values.putNull("artage0");
				}
				if (selectionroadnrid0.getText().length() != 0) {
					values.put("artgenusid0", selectionroadnrid0.getText().toString());
				}else{
					values.putNull("artgenusid0");
				}
				if (selectionroadnr0.getText().length() != 0) {
					values.put("artgenus0", selectionroadnr0.getText().toString());
				}else{
					values.putNull("artgenus0");
				}
		    	db.UpdateMsg(values);	
		    	
				// The fields are written to the DB first because finish() discards this screen.
				// When it is reopened, ReadValuesFromDBonStart restores them. Clearing Global
				// keeps an old selection from being applied again in onResume; the house number
				// stays, as the road screen clears it only when another road is taken.
				ResetGlobalVars();
				// ResetGlobalVars has just emptied both number fields, and these lines refill them
				// from the form. When the road screen comes back with a road id, onResume then
				// restores this number along with the new road.
				Global.BirdDetailgenus0 = selectionroadnr0.getText().toString();
				Global.BirdDetailgenusid0 = selectionroadnrid0.getText().toString();
				Global.addbirddetail_whichdetailnumber="0";			
				// start the selection road screen
				Intent in = new Intent(AddBirdGebaeudebrueterDetailActivity.this, AddBirdRoadNewActivity.class);
				startActivity(in);
				// This instance ends here, so the return goes to a new instance whose onCreate
				// reloads the form from the database.
				finish();

			}
		});

		// Open the roadNr selection list
		btn_roadnr0 = (ImageButton) findViewById(R.id.btn_roadnr0);
		btn_roadnr0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// save the values and go to the road number selection dialog
				SaveAllValues();
				db = new DatabaseHelper( getApplicationContext() );
				ContentValues values = new ContentValues();
				if (selectionroadid0.getText().length() != 0) {
					values.put("artageid0", selectionroadid0.getText().toString());
				}else{
					values.putNull("artageid0");
				}
				if (selectionroad0.getText().length() != 0) {
					values.put("artage0", selectionroad0.getText().toString());
				}else{
					values.putNull("artage0");
				}
				if (selectionroadnrid0.getText().length() != 0) {
					values.put("artgenusid0", selectionroadnrid0.getText().toString());
				}else{
					values.putNull("artgenusid0");
				}
				if (selectionroadnr0.getText().length() != 0) {
					values.put("artgenus0", selectionroadnr0.getText().toString());
				}else{
					values.putNull("artgenus0");
				}
				db.UpdateMsg(values);

				// Here, unlike the road button, the number is not kept in Global, so on return
				// onResume applies only what the number screen put there.
				ResetGlobalVars();
				Global.addbirddetail_whichdetailnumber="0";
				// start the selection road number screen
				Intent in = new Intent(AddBirdGebaeudebrueterDetailActivity.this, AddBirdRoadNrNewActivity.class);
				startActivity(in);
				finish();

			}
		});
		
		
		// Define the spinners
		sp_kolonie = (Spinner) findViewById( R.id.sp_kolonie );
		// The adapter entries come from a string-array resource. ReadValuesFromDBonStart finds a
		// stored string with getPosition, so renaming an entry means older stored values no longer
		// match any position.
		ArrayAdapter<CharSequence> adapter_sp_kolonie = ArrayAdapter.createFromResource( this, R.array.sp_kolonie,
		android.R.layout.simple_spinner_item );
		adapter_sp_kolonie.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		sp_kolonie.setAdapter( adapter_sp_kolonie );

		sp_nest = (Spinner) findViewById( R.id.sp_nest );
		ArrayAdapter<CharSequence> adapter_sp_nest = ArrayAdapter.createFromResource( this, R.array.sp_nest,
		android.R.layout.simple_spinner_item );
		adapter_sp_nest.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		sp_nest.setAdapter( adapter_sp_nest );

		sp_richtung = (Spinner) findViewById( R.id.sp_richtung );
		ArrayAdapter<CharSequence> adapter_sp_richtung = ArrayAdapter.createFromResource( this, R.array.sp_richtung,
		android.R.layout.simple_spinner_item );
		adapter_sp_richtung.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		sp_richtung.setAdapter( adapter_sp_richtung );

		sp_zustand = (Spinner) findViewById( R.id.sp_zustand );
		ArrayAdapter<CharSequence> adapter_sp_zustand = ArrayAdapter.createFromResource( this, R.array.sp_zustand,
		android.R.layout.simple_spinner_item );
		adapter_sp_zustand.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		sp_zustand.setAdapter( adapter_sp_zustand );
		
		sp_brut = (Spinner) findViewById( R.id.sp_brut );
		ArrayAdapter<CharSequence> adapter_sp_brut = ArrayAdapter.createFromResource( this, R.array.sp_brut,
		android.R.layout.simple_spinner_item );
		adapter_sp_brut.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		sp_brut.setAdapter( adapter_sp_brut );
		
		
		
		
		et_hiddenfocus = (EditText) findViewById(R.id.et_hiddenfocus);

		selectionanm = (EditText) findViewById(R.id.selectionanm);
		if (selectionanm != null) {
			// The note wraps instead of scrolling sideways and grows to at most 25 lines.
			selectionanm.setHorizontallyScrolling(false);
			selectionanm.setMaxLines(25);
		}
		
		btn_exit = (ImageButton) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Saving must come before the reset and the switch to AddBirdActivity, because
				// finish discards the form's state.
				SaveAllValues();
				ResetGlobalVars();
				Intent in = new Intent(AddBirdGebaeudebrueterDetailActivity.this,
						AddBirdActivity.class);
				startActivity(in);
				finish();
			}
		});

		btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
		
				// OK leaves without calling SaveAllValues. Only values written earlier, for
				// example by a selection button, stay in the database; "Abbrechen" just closes the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("Änderung(en)");
				builder.setMessage("Änderung(en) werden NICHT gespeichert!");
				
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							
							ResetGlobalVars();
							Intent in = new Intent(AddBirdGebaeudebrueterDetailActivity.this, AddBirdActivity.class);
							startActivity(in);
							finish();
							
						}
					});

				builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
		
							
			}
		});
        
        // Time picker area
        btn_time = (ImageButton) findViewById(R.id.btn_time);
        selectiontime = (EditText) findViewById(R.id.selectiontime);
        selectiontime.setInputType(InputType.TYPE_NULL); 
        selectiontime.setRawInputType(Configuration.KEYBOARD_NOKEYS);
        selectiontime.setOnTouchListener(new View.OnTouchListener(){ 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	if(event.getAction() == MotionEvent.ACTION_UP){
            		btn_time.performClick();
            	}
                return true;
            } 
          });      
            
		db = new DatabaseHelper( getApplicationContext() );	    
		wiffmsg AktAddedMsgValues = db.GetMsgValues();
		// msgdate must carry the hour at characters 11–12 and the minute at 14–15. If characters
		// 11 to 15 are "07:05", the hour is parseInt("07") = 7, the minute is parseInt("05") = 5,
		// and the text shows "07:05". Non-digits are stripped first, so a pair with no digits
		// becomes parseInt(""), which throws NumberFormatException.
		if (AktAddedMsgValues.getmsgdate()!= null) {
			hour = Integer.parseInt( AktAddedMsgValues.getmsgdate().substring(11,13).replaceAll("[\\D]", "") );
			min = Integer.parseInt( AktAddedMsgValues.getmsgdate().substring(14,16).replaceAll("[\\D]", "") );
			selectiontime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(min)));
		}	
        btn_time.setOnClickListener(new View.OnClickListener() {            
            @SuppressWarnings("deprecation")
            public void onClick(View v) {
                // With managed dialogs, onCreateDialog builds the picker only on the first call
                // for this id and reuses it afterwards, so hour and min set its start time only
                // once.
                showDialog(TIME_DIALOG_ID);               
            }
        });          		
		// End Time picker
		
		
		// Read DB values and write them on the screen
		ReadValuesFromDBonStart();	
	
	}

	// catch the back button and handle it like clicking the exit button
	@Override
	public void onBackPressed() {
		// Routing back through exit means the back key also saves the form.
		btn_exit.performClick();
	}

	// Time picker area
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Any id other than TIME_DIALOG_ID yields null, so no dialog is shown.
	    switch (id) {
	    
        case TIME_DIALOG_ID:
            // set time picker to the stored time
            return new TimePickerDialog(this, timePickerListener, hour, min,
                    true);

	    }
	    return null;
	}
	
   /**
    * The chosen time only changes hour, min and the text here; it reaches the database when
    * SaveAllValues runs.
    */
   private TimePickerDialog.OnTimeSetListener timePickerListener = 
           new TimePickerDialog.OnTimeSetListener() {
       public void onTimeSet(TimePicker view, int selectedHour,
               int selectedMinute) {
           hour = selectedHour;
           min = selectedMinute;

           // set current time into textview
           selectiontime.setText(new StringBuilder().append(pad(hour))
                   .append(":").append(pad(min)));
         
       }
   };
   /**
    * Pads to two digits: pad(7) gives "07" and pad(12) gives "12". Values from the picker are 0–23
    * or 0–59, so they never go below zero.
    */
   private static String pad(int c) {
       if (c >= 10)
           return String.valueOf(c);
       else
           return "0" + String.valueOf(c);
   }
	// End Time picker area
	
	public void run() {

		// place an empty message in the queue associated with the handler
		handler.sendEmptyMessage(0);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!Global.BirdDetailageid0.equalsIgnoreCase("")) {
			selectionroad0.setText(Global.BirdDetailage0);
			selectionroadid0.setText(Global.BirdDetailageid0);
			selectionroadnr0.setText(Global.BirdDetailgenus0);
			selectionroadnrid0.setText(Global.BirdDetailgenusid0);

			
			
		}
		if (!Global.BirdDetailgenusid0.equalsIgnoreCase("")) {
			selectionroadnr0.setText(Global.BirdDetailgenus0);
			selectionroadnrid0.setText(Global.BirdDetailgenusid0);
		}

	}
	
	// accept the incoming messages without further handling
	class IncomingHandlerCallback implements Handler.Callback {
		/**
		 * Returning true marks the message as handled; it carries nothing to act on.
		 */
		public boolean handleMessage(Message message) {

			return true;
			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	
    public void SaveAllValues() {
    	wiffmsg AktAddedMsgValues;
    	String AktSavedDateTime;

		// The first helper is used only to read the current record, including its msgdate.
		db = new DatabaseHelper( getApplicationContext() );	    
		AktAddedMsgValues = db.GetMsgValues();
		// A stored msgdate must be at least 16 characters long here; without one, as in onCreate,
		// the time is not stored.
		AktSavedDateTime = AktAddedMsgValues.getmsgdate();
   	
		db = new DatabaseHelper( getApplicationContext() );
		ContentValues values = new ContentValues();
		// replace the time part (hh:mm) of the stored date
		if (AktSavedDateTime != null) {
			// The first 11 characters are kept, the text "hh:mm" goes in, and the rest from index
			// 16 follows. A stored "07:05" becomes "08:30" after the picker sets 8:30. If the text
			// is empty, the hh:mm part is dropped from the value.
			values.put("msgdate",AktSavedDateTime.substring(0, 11) + selectiontime.getText().toString() + AktSavedDateTime.substring(16));  
		}
		if (selectionroadid0.getText().length() != 0) {
			values.put("artageid0", selectionroadid0.getText().toString());
		}else{
			values.putNull("artageid0");
		}
		if (selectionroad0.getText().length() != 0) {
			values.put("artage0", selectionroad0.getText().toString());
		}else{
			values.putNull("artage0");
		}
		if (selectionroadnrid0.getText().length() != 0) {
			values.put("artgenusid0", selectionroadnrid0.getText().toString());
		}else{
			values.putNull("artgenusid0");
		}
		if (selectionroadnr0.getText().length() != 0) {
			values.put("artgenus0", selectionroadnr0.getText().toString());
		}else{
			values.putNull("artgenus0");
		}
		// A resource entry that is an empty string is stored as NULL, which
		// ReadValuesFromDBonStart skips, so that spinner keeps its first entry.
		if (sp_kolonie.getSelectedItem().toString().length() != 0) {
			values.put("anzart1", sp_kolonie.getSelectedItem().toString());
		}else{
			values.putNull("anzart1");
		}
		if (sp_nest.getSelectedItem().toString().length() != 0) {
			values.put("anz1", sp_nest.getSelectedItem().toString());
		}else{
			values.putNull("anz1");
		}
		if (sp_richtung.getSelectedItem().toString().length() != 0) {
			values.put("artwhat1", sp_richtung.getSelectedItem().toString());
		}else{
			values.putNull("artwhat1");
		}
		if (sp_zustand.getSelectedItem().toString().length() != 0) {
			values.put("artwhatid1", sp_zustand.getSelectedItem().toString());
		}else{
			values.putNull("artwhatid1");
		}
		if (sp_brut.getSelectedItem().toString().length() != 0) {
			values.put("artanm1", sp_brut.getSelectedItem().toString());
		}else{
			values.putNull("artanm1");
		}
		// An empty note is stored as NULL rather than as an empty string.
		if (selectionanm.getText().length() != 0) {
			values.put("artanm", selectionanm.getText().toString());
		}else{
			values.putNull("artanm");
		}

		
		
    	// One UpdateMsg call writes the time, the road columns, all five spinner columns and the
    	// note together.
    	db.UpdateMsg(values);
    
    }
    
    /**
     * Fills the form from the stored record. A field whose column is NULL keeps what the layout
     * gave it, so an empty record leaves every spinner at its first entry.
     */
    public void ReadValuesFromDBonStart() {   
    	wiffmsg AktAddedMsgValues;	
   	 	ArrayAdapter myAdap; 
   	 	int spinnerPosition;
   	 	    	
		db = new DatabaseHelper( getApplicationContext() );	    
		AktAddedMsgValues = db.GetMsgValues();
   	
	    	// Only the id column is tested, so a stored name without an id is not shown.
	    	if (AktAddedMsgValues.getartageid0()!= null) {
	    		selectionroad0.setText(AktAddedMsgValues.getartage0());
	    		selectionroadid0.setText(AktAddedMsgValues.getartageid0());
	    	}
	    	if (AktAddedMsgValues.getartgenusid0()!= null) {
	    		selectionroadnr0.setText(AktAddedMsgValues.getartgenus0());
	    		selectionroadnrid0.setText(AktAddedMsgValues.getartgenusid0());
	    	}
	    	// Each spinner is restored only when its own column is non-null. Each one is positioned
	    	// by matching its stored string against the adapter entries.
	    	if (AktAddedMsgValues.getanzart1()!= null) {
	    		
	    		myAdap = (ArrayAdapter) sp_kolonie.getAdapter(); //cast to an ArrayAdapter
	    		spinnerPosition = myAdap.getPosition(AktAddedMsgValues.getanzart1());
	    		//set the default according to value
	    		sp_kolonie.setSelection(spinnerPosition);   		
	    	}
	    	if (AktAddedMsgValues.getanz1()!= null) {
	    		
	    		myAdap = (ArrayAdapter) sp_nest.getAdapter(); //cast to an ArrayAdapter
	    		spinnerPosition = myAdap.getPosition(AktAddedMsgValues.getanz1());
	    		//set the default according to value
	    		sp_nest.setSelection(spinnerPosition);   		
	    	}
	    	if (AktAddedMsgValues.getartwhat1()!= null) {
	    		
	    		myAdap = (ArrayAdapter) sp_richtung.getAdapter(); //cast to an ArrayAdapter
	    		spinnerPosition = myAdap.getPosition(AktAddedMsgValues.getartwhat1());
	    		//set the default according to value
	    		sp_richtung.setSelection(spinnerPosition);   		
	    	}
	    	if (AktAddedMsgValues.getartwhatid1()!= null) {
	    		
	    		myAdap = (ArrayAdapter) sp_zustand.getAdapter(); //cast to an ArrayAdapter
	    		spinnerPosition = myAdap.getPosition(AktAddedMsgValues.getartwhatid1());
	    		//set the default according to value
	    		sp_zustand.setSelection(spinnerPosition);   		
	    	}
	    	if (AktAddedMsgValues.getartanm1()!= null) {
	    		
	    		myAdap = (ArrayAdapter) sp_brut.getAdapter(); //cast to an ArrayAdapter
	    		spinnerPosition = myAdap.getPosition(AktAddedMsgValues.getartanm1());
	    		//set the default according to value
	    		sp_brut.setSelection(spinnerPosition);   		
	    	}
	    	// The note is restored exactly as stored, with its line breaks.
	    	if (AktAddedMsgValues.getartanm()!= null) {
	    		selectionanm.setText(AktAddedMsgValues.getartanm());
	    	}
	  	    	

    	
    }
    
    /**
     * Empty strings are what onResume reads as "nothing selected", and this is called before the
     * screen is left by exit, cancel or either selection button, so an old choice is not applied
     * again.
     */
    public void ResetGlobalVars() {
    	Global.BirdDetailage0 ="";
    	Global.BirdDetailageid0 ="";
    	Global.BirdDetailgenus0 ="";
    	Global.BirdDetailgenusid0 ="";
    }
    
	
}
