/*
 * Edits the detail section of the message record that DatabaseHelper.GetMsgValues returns. The
 * section holds a time of day, a first row with age, genus, "what" and a Totfund checkbox, three
 * more rows that each have a count, a count-type spinner and age/genus/what, and a free-text note.
 * onCreate wires the widgets, then ReadValuesFromDBonStart fills them from the database and hides
 * rows depending on artid, artlist and totfund0. Age, genus and what are never typed: touching one
 * writes the row number into Global.addbirddetail_whichdetailnumber and starts a picker activity,
 * and onResume later copies the label and id back from the Global.BirdDetail* fields. Exit and
 * back run SaveAllValues, which writes every field through db.UpdateMsg, while cancel leaves
 * without that final write.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

/**
 * The screen state lives in the widget fields below plus the static Global fields shared with the
 * picker activities. Runnable is implemented only for run(), which posts an empty message to
 * handler.
 */
public class AddBirdDetailActivity extends Activity implements Runnable {
	
	/**
	 * Buttons are numbered by row, 0 to 3; the age, genus and what selection fields of each row
	 * forward their touches to these.
	 */
	ImageButton btn_age0, btn_age1, btn_age2, btn_age3;
	ImageButton btn_genus0, btn_genus1, btn_genus2, btn_genus3;
	ImageButton btn_what0, btn_what1, btn_what2, btn_what3;
	/**
	 * btn_time opens the time dialog, btn_exit saves and leaves, and btn_cancel leaves after a
	 * confirmation and without SaveAllValues.
	 */
	ImageButton btn_cancel, btn_exit, btn_time;
	EditText et_anz1, et_anz2, et_anz3, et_hiddenfocus;
	TextView tv_anz, tv_anz1, tv_anz2, tv_anz3, tv_selectionanm;
	AlertDialog.Builder alert;
	EditText selectiontime, selectionanm;
	/**
	 * Each selection is a pair: selectionageN shows the label and selectionageidN holds the id.
	 * The id field decides whether a value counts as present, both in onResume (non-empty global
	 * id) and in ReadValuesFromDBonStart (non-null id column).
	 */
	EditText selectionage0, selectiongenus0, selectionwhat0;
	EditText selectionage1, selectiongenus1, selectionwhat1;
	EditText selectionage2, selectiongenus2, selectionwhat2;
	EditText selectionage3, selectiongenus3, selectionwhat3;
	EditText selectionageid0, selectiongenusid0, selectionwhatid0;
	EditText selectionageid1, selectiongenusid1, selectionwhatid1;
	EditText selectionageid2, selectiongenusid2, selectionwhatid2;
	EditText selectionageid3, selectiongenusid3, selectionwhatid3;
	/**
	 * Only row 0 has a Totfund checkbox; its state is stored as totfund0 = "Totfund" or "".
	 */
	CheckBox cb_totfund0;
	/**
	 * Count-type spinners for rows 1 to 3, filled from R.array.sp_val_menge; the chosen item's
	 * text is what gets stored.
	 */
	Spinner sp_anzart1, sp_anzart2, sp_anzart3;
	/**
	 * Each handler reassigns this field with a fresh DatabaseHelper before using it.
	 */
	DatabaseHelper db;
    /**
     * hour and min hold the time shown in selectiontime. They stay 0 when the record has no
     * msgdate, and onCreateDialog passes them to the TimePickerDialog as its start time.
     */
    int hour;
    int min;
    /**
     * view1 to view3 are only hidden together with the count widgets of rows 1 to 3.
     */
    View view1, view2, view3;
    /**
     * Layouts around the row 0 age, genus and what controls; they are hidden only when artid is
     * "0".
     */
    LinearLayout ll_age, ll_genus, ll_what;
	
	/**
	 * The order inside matters only at the end: ReadValuesFromDBonStart runs last because it
	 * touches almost every widget field. The listeners refer to buttons that are assigned further
	 * down, which works because they read those fields only when an event arrives after onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbirddetail);
				
		// Create dialog builder
	    alert = new AlertDialog.Builder(this);
	    alert.setCancelable(true);
        
	    ll_age = (LinearLayout) findViewById(R.id.ll_age);
        selectionage0 = (EditText) findViewById (R.id.selectionage0);        
        // Together with the touch listener below, the selection field is filled only by code: a
        // touch never edits it but opens the matching picker.
        selectionage0.setInputType(InputType.TYPE_NULL);
		selectionage0.setRawInputType(InputType.TYPE_CLASS_TEXT);
		// btn_age0 is still null here. The listener reads the field only when touched, after
		// onCreate has assigned it. Returning true consumes every event, so only ACTION_UP leads
		// to a click.
		selectionage0.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_age0.performClick();
				}
				return true;
			}
		});
        // The id half of the row 0 age pair, written to artageid0 and used by
        // ReadValuesFromDBonStart to decide whether the label is restored.
        selectionageid0 = (EditText) findViewById (R.id.selectionageid0);
        
        ll_genus = (LinearLayout) findViewById(R.id.ll_genus);
        selectiongenus0 = (EditText) findViewById (R.id.selectiongenus0);
        selectiongenus0.setInputType(InputType.TYPE_NULL);
		selectiongenus0.setRawInputType(InputType.TYPE_CLASS_TEXT);
		// Same forwarding as for age, here to the genus picker of row 0.
		selectiongenus0.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_genus0.performClick();
				}
				return true;
			}
		});
        selectiongenusid0 = (EditText) findViewById (R.id.selectiongenusid0);
        
        ll_what = (LinearLayout) findViewById(R.id.ll_what);
        selectionwhat0 = (EditText) findViewById (R.id.selectionwhat0);        
        selectionwhat0.setInputType(InputType.TYPE_NULL);
		selectionwhat0.setRawInputType(InputType.TYPE_CLASS_TEXT);
		// Same forwarding, here to the what picker of row 0.
		selectionwhat0.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_what0.performClick();
				}
				return true;
			}
		});
        selectionwhatid0 = (EditText) findViewById (R.id.selectionwhatid0);
        
        cb_totfund0 = (CheckBox) findViewById (R.id.cb_totfund0);
        // Toggling Totfund sets Global.BirdDetailTotfund0, empties the row 0 what pair, then
        // clicks btn_what0. That saves row 0 with artwhat0 and artwhatid0 as NULL and opens the
        // what picker right away, so each change of Totfund leads to choosing "what" again.
        cb_totfund0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(((CheckBox)v).isChecked()) {
                	Global.BirdDetailTotfund0 = "Totfund";
                } else {
                	Global.BirdDetailTotfund0 = "";
                }
                selectionwhat0.setText("");
                selectionwhatid0.setText("");
                
                btn_what0.performClick();
            }
        });
        
        // The picker buttons of row 0 are set up identically: each first writes all row 0 columns,
        // then clears the globals, sets the row to "0" and starts its picker.
        btn_age0 = (ImageButton) findViewById(R.id.btn_age0);
		btn_age0.setOnClickListener(new View.OnClickListener() {
			// Row 0 is written before the picker opens, so these values are in the db even if the
			// user later leaves through cancel.
			public void onClick(View v) {				
								
				db = new DatabaseHelper(getApplicationContext());
				ContentValues values = new ContentValues();
				
				// An empty field is stored as NULL rather than "", which is what
				// ReadValuesFromDBonStart tests for when it decides whether to restore a pair.
				if (selectionageid0.getText().length() != 0) {
					values.put("artageid0",selectionageid0.getText().toString());
				} else { values.putNull("artageid0"); }
				
				if (selectionage0.getText().length() != 0) {
					values.put("artage0",selectionage0.getText().toString());
				} else { values.putNull("artage0"); }
				
				if (selectiongenusid0.getText().length() != 0) {
					values.put("artgenusid0",selectiongenusid0.getText().toString());
				} else { values.putNull("artgenusid0"); }
				
				if (selectiongenus0.getText().length() != 0) {
					values.put("artgenus0",selectiongenus0.getText().toString());
				} else { values.putNull("artgenus0"); }
				
				// totfund0 never becomes NULL; unchecked is stored as the empty string.
				if (cb_totfund0.isChecked()) {
					values.put("totfund0","Totfund");
				} else { values.put("totfund0",""); }
				
				if (selectionwhatid0.getText().length() != 0) {
					values.put("artwhatid0",selectionwhatid0.getText().toString());
				} else { values.putNull("artwhatid0"); }
				
				if (selectionwhat0.getText().length() != 0) {
					values.put("artwhat0",selectionwhat0.getText().toString());
				} else { values.putNull("artwhat0"); }
				
				// Only the row 0 columns are in values; the time, the note and rows 1 to 3 are
				// written only by SaveAllValues.
				db.UpdateMsg(values);
				
				// onResume copies a row only when its id global is non-empty. Clearing every id
				// here means nothing is copied on return unless those globals are set again before
				// this activity resumes.
				ResetGlobalVars();
				
				// The row index, as a string, is shared through Global so the picker can tell
				// which row it serves.
				Global.addbirddetail_whichdetailnumber = "0";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdAgeActivity.class);
				startActivity(in);
			}
		});
        
        btn_genus0 = (ImageButton) findViewById(R.id.btn_genus0);
		// Same save-then-open sequence as btn_age0, but it starts AddBirdGenusActivity.
		btn_genus0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				db = new DatabaseHelper(getApplicationContext());
				ContentValues values = new ContentValues();
				
				if (selectionageid0.getText().length() != 0) {
					values.put("artageid0",selectionageid0.getText().toString());
				} else { values.putNull("artageid0"); }
				
				if (selectionage0.getText().length() != 0) {
					values.put("artage0",selectionage0.getText().toString());
				} else { values.putNull("artage0"); }
				
				if (selectiongenusid0.getText().length() != 0) {
					values.put("artgenusid0",selectiongenusid0.getText().toString());
				} else { values.putNull("artgenusid0"); }
				
				if (selectiongenus0.getText().length() != 0) {
					values.put("artgenus0",selectiongenus0.getText().toString());
				} else { values.putNull("artgenus0"); }
				
				if (cb_totfund0.isChecked()) {
					values.put("totfund0","Totfund");
				} else { values.put("totfund0",""); }
				
				if (selectionwhatid0.getText().length() != 0) {
					values.put("artwhatid0",selectionwhatid0.getText().toString());
				} else { values.putNull("artwhatid0"); }
				
				if (selectionwhat0.getText().length() != 0) {
					values.put("artwhat0",selectionwhat0.getText().toString());
				} else { values.putNull("artwhat0"); }
				
				db.UpdateMsg(values);
				
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "0";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdGenusActivity.class);
				startActivity(in);
			}
		});
        
        btn_what0 = (ImageButton) findViewById(R.id.btn_what0);
		// Same row 0 save as the other row 0 buttons, followed by the Totfund handling below
		// before the what picker opens.
		btn_what0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				db = new DatabaseHelper(getApplicationContext());
				ContentValues values1 = new ContentValues();
				
				if (selectionageid0.getText().length() != 0) {
					values1.put("artageid0",selectionageid0.getText().toString());
				} else { values1.putNull("artageid0"); }
				
				if (selectionage0.getText().length() != 0) {
					values1.put("artage0",selectionage0.getText().toString());
				} else { values1.putNull("artage0"); }
				
				if (selectiongenusid0.getText().length() != 0) {
					values1.put("artgenusid0",selectiongenusid0.getText().toString());
				} else { values1.putNull("artgenusid0"); }
				
				if (selectiongenus0.getText().length() != 0) {
					values1.put("artgenus0",selectiongenus0.getText().toString());
				} else { values1.putNull("artgenus0"); }
				
				if (cb_totfund0.isChecked()) {
					values1.put("totfund0","Totfund");
				} else { values1.put("totfund0",""); }
				
				if (selectionwhatid0.getText().length() != 0) {
					values1.put("artwhatid0",selectionwhatid0.getText().toString());
				} else { values1.putNull("artwhatid0"); }
				
				if (selectionwhat0.getText().length() != 0) {
					values1.put("artwhat0",selectionwhat0.getText().toString());
				} else { values1.putNull("artwhat0"); }
				
				db.UpdateMsg(values1);
				
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "0";
				
				// When Totfund is set, rows 1 to 3 and the roadkill fields are cleared in the db
				// and rows 1 to 3 on the screen right away. ReadValuesFromDBonStart hides the same
				// rows in that case. The totfund1 to totfund3 columns get "" rather than NULL, the
				// same empty marker used for totfund0 when it is unchecked.
				if (cb_totfund0.isChecked()) {
					// Set again here because this handler is also reached by a direct button tap,
					// not only through the checkbox.
					Global.BirdDetailTotfund0 = "Totfund";
					db = new DatabaseHelper(getApplicationContext());
					ContentValues values = new ContentValues();
					
					values.putNull("anz1");
					values.putNull("anzart1");
					values.putNull("artageid1");
					values.putNull("artage1");
					values.putNull("artgenusid1");
					values.putNull("artgenus1");
					values.put("totfund1","");
					values.putNull("artwhatid1");
					values.putNull("artwhat1");
					
					values.putNull("anz2");
					values.putNull("anzart2");
					values.putNull("artageid2");
					values.putNull("artage2");
					values.putNull("artgenusid2");
					values.putNull("artgenus2");
					values.put("totfund2","");
					values.putNull("artwhatid2");
					values.putNull("artwhat2");
					
					values.putNull("anz3");
					values.putNull("anzart3");
					values.putNull("artageid3");
					values.putNull("artage3");
					values.putNull("artgenusid3");
					values.putNull("artgenus3");
					values.put("totfund3","");
					values.putNull("artwhatid3");
					values.putNull("artwhat3");
					
					// auch Roadkill-Spezifisches terminieren
					values.putNull("spezroadsure1");
					values.putNull("spezroadhowoften1");
					values.putNull("spezroadhownow1");
					
					// A second, separate update; the row 0 values were already written by the
					// update above.
					db.UpdateMsg(values);
					// The 21 text fields of rows 1 to 3 (count, three labels and three ids per
					// row) are emptied so the screen matches the cleared columns.
					for (EditText field : new EditText[] {et_anz1, selectionage1, selectionageid1, selectiongenus1, selectiongenusid1, selectionwhat1, selectionwhatid1,
							et_anz2, selectionage2, selectionageid2, selectiongenus2, selectiongenusid2, selectionwhat2, selectionwhatid2,
							et_anz3, selectionage3, selectionageid3, selectiongenus3, selectiongenusid3, selectionwhat3, selectionwhatid3}) {
						field.setText("");
					}
				} else {
					Global.BirdDetailTotfund0 = "";
				}
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdWhatActivity.class);
				startActivity(in);
			}
		});
        
        // The count for row 1 is stored as typed text in anz1; an empty field becomes NULL.
        et_anz1 = (EditText) findViewById(R.id.et_anz1);
        
        sp_anzart1 = (Spinner) findViewById(R.id.sp_anzart1);
        // The spinner items come from R.array.sp_val_menge. Stored anzart values are matched back
        // by item text in ReadValuesFromDBonStart, so changing those texts breaks the match for
        // saved records.
        ArrayAdapter<CharSequence> adapter_sp_anzart1 = ArrayAdapter.createFromResource(
        		this, R.array.sp_val_menge, android.R.layout.simple_spinner_item);
        adapter_sp_anzart1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_anzart1.setAdapter(adapter_sp_anzart1);
        sp_anzart1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	// Each spinner listener keeps its own counter.
        	int check = 0;
			
        	@Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        		
        		// Spinner reports its initial selection once after layout. The counter lets that
        		// first callback pass without action, and only later selections move focus to the
        		// count field.
        		check = check + 1;
            	
            	if (check > 1) { // skip the initial selection callback
            		// The keyboard request is posted 50 ms later on et_anz1's queue instead of
            		// being made at once, after requestFocus has been processed.
            		et_anz1.requestFocus();
					et_anz1.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					        imm.showSoftInput(et_anz1, 0);
					    }
					}, 50);
            	}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

        selectionage1 = (EditText) findViewById (R.id.selectionage1);
        selectionage1.setInputType(InputType.TYPE_NULL);
        selectionage1.setRawInputType(InputType.TYPE_CLASS_TEXT);
		// Rows 1 to 3 use the same touch forwarding as row 0, each to its own row's buttons.
		selectionage1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_age1.performClick();
				}
				return true;
			}
		});
        // The id half of the row 1 age pair, stored as artageid1.
        selectionageid1 = (EditText) findViewById (R.id.selectionageid1);
        
        selectiongenus1 = (EditText) findViewById (R.id.selectiongenus1);
        selectiongenus1.setInputType(InputType.TYPE_NULL);
        selectiongenus1.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selectiongenus1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_genus1.performClick();
				}
				return true;
			}
		});
        selectiongenusid1 = (EditText) findViewById (R.id.selectiongenusid1);
        
        selectionwhat1 = (EditText) findViewById (R.id.selectionwhat1);
        selectionwhat1.setInputType(InputType.TYPE_NULL);
        selectionwhat1.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selectionwhat1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_what1.performClick();
				}
				return true;
			}
		});
        selectionwhatid1 = (EditText) findViewById (R.id.selectionwhatid1);
        
        btn_age1 = (ImageButton) findViewById(R.id.btn_age1);
		// Unlike row 0, the picker buttons of rows 1 to 3 do not write to the db before leaving.
		// Their values reach the db only through SaveAllValues, or are cleared by the Totfund
		// branch of btn_what0.
		btn_age1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				// "1" tells the picker that row 1 is being edited; rows 2 and 3 below use "2" and
				// "3".
				Global.addbirddetail_whichdetailnumber = "1";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdAgeActivity.class);
				startActivity(in);
			}
		});
        
        btn_genus1 = (ImageButton) findViewById(R.id.btn_genus1);
		// Same as btn_age1, but it opens the genus picker for row 1.
		btn_genus1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "1";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdGenusActivity.class);
				startActivity(in);
			}
		});
        
        btn_what1 = (ImageButton) findViewById(R.id.btn_what1);
		// Same as btn_age1, but it opens the what picker for row 1.
		btn_what1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "1";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdWhatActivity.class);
				startActivity(in);
			}
		});
        
        // Row 2 repeats the row 1 setup with its own count field, spinner, selection pairs and row
        // index "2".
        et_anz2 = (EditText) findViewById(R.id.et_anz2);
        
        sp_anzart2 = (Spinner) findViewById(R.id.sp_anzart2);
        ArrayAdapter<CharSequence> adapter_sp_anzart2 = ArrayAdapter.createFromResource(
        		this, R.array.sp_val_menge, android.R.layout.simple_spinner_item);
        adapter_sp_anzart2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_anzart2.setAdapter(adapter_sp_anzart2);
        // Same one-time skip and delayed keyboard as the row 1 spinner, aimed at et_anz2.
        sp_anzart2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	int check = 0;
			
        	@Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        		
        		check = check + 1;
            	
            	if (check > 1) { // skip the initial selection callback
            		et_anz2.requestFocus();
					et_anz2.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					        imm.showSoftInput(et_anz2, 0);
					    }
					}, 50);
            	}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

        selectionage2 = (EditText) findViewById (R.id.selectionage2);
        selectionage2.setInputType(InputType.TYPE_NULL);
        selectionage2.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selectionage2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_age2.performClick();
				}
				return true;
			}
		});
        selectionageid2 = (EditText) findViewById (R.id.selectionageid2);
        
        selectiongenus2 = (EditText) findViewById (R.id.selectiongenus2);
        selectiongenus2.setInputType(InputType.TYPE_NULL);
        selectiongenus2.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selectiongenus2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_genus2.performClick();
				}
				return true;
			}
		});
        selectiongenusid2 = (EditText) findViewById (R.id.selectiongenusid2);
        
        selectionwhat2 = (EditText) findViewById (R.id.selectionwhat2);
        selectionwhat2.setInputType(InputType.TYPE_NULL);
        selectionwhat2.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selectionwhat2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_what2.performClick();
				}
				return true;
			}
		});
        selectionwhatid2 = (EditText) findViewById (R.id.selectionwhatid2);
        
        btn_age2 = (ImageButton) findViewById(R.id.btn_age2);
		// Opens the age picker with the row index set to "2" and, like rows 1 and 3, without
		// saving first.
		btn_age2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "2";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdAgeActivity.class);
				startActivity(in);
			}
		});
        
        btn_genus2 = (ImageButton) findViewById(R.id.btn_genus2);
		btn_genus2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "2";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdGenusActivity.class);
				startActivity(in);
			}
		});
        
        btn_what2 = (ImageButton) findViewById(R.id.btn_what2);
		btn_what2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "2";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdWhatActivity.class);
				startActivity(in);
			}
		});
        
        // Row 3 repeats the same setup with row index "3".
        et_anz3 = (EditText) findViewById(R.id.et_anz3);
        
        sp_anzart3 = (Spinner) findViewById(R.id.sp_anzart3);
        ArrayAdapter<CharSequence> adapter_sp_anzart3 = ArrayAdapter.createFromResource(
        		this, R.array.sp_val_menge, android.R.layout.simple_spinner_item);
        adapter_sp_anzart3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_anzart3.setAdapter(adapter_sp_anzart3);
        // Same one-time skip and delayed keyboard as the row 1 spinner, aimed at et_anz3.
        sp_anzart3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	int check = 0;
			
        	@Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        		
        		check = check + 1;
            	
            	if (check > 1) { // skip the initial selection callback
            		et_anz3.requestFocus();
					et_anz3.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					        imm.showSoftInput(et_anz3, 0);
					    }
					}, 50);
            	}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

        selectionage3 = (EditText) findViewById (R.id.selectionage3);
        selectionage3.setInputType(InputType.TYPE_NULL);
        selectionage3.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selectionage3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_age3.performClick();
				}
				return true;
			}
		});
        selectionageid3 = (EditText) findViewById (R.id.selectionageid3);
        
        selectiongenus3 = (EditText) findViewById (R.id.selectiongenus3);
        selectiongenus3.setInputType(InputType.TYPE_NULL);
        selectiongenus3.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selectiongenus3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_genus3.performClick();
				}
				return true;
			}
		});
        selectiongenusid3 = (EditText) findViewById (R.id.selectiongenusid3);
        
        selectionwhat3 = (EditText) findViewById (R.id.selectionwhat3);
        selectionwhat3.setInputType(InputType.TYPE_NULL);
        selectionwhat3.setRawInputType(InputType.TYPE_CLASS_TEXT);
		selectionwhat3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_what3.performClick();
				}
				return true;
			}
		});
        selectionwhatid3 = (EditText) findViewById (R.id.selectionwhatid3);
        
        btn_age3 = (ImageButton) findViewById(R.id.btn_age3);
		// Opens the age picker with the row index set to "3", without saving first.
		btn_age3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "3";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdAgeActivity.class);
				startActivity(in);
			}
		});
        
        btn_genus3 = (ImageButton) findViewById(R.id.btn_genus3);
		btn_genus3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "3";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdGenusActivity.class);
				startActivity(in);
			}
		});
        
        btn_what3 = (ImageButton) findViewById(R.id.btn_what3);
		btn_what3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
								
				ResetGlobalVars();
				
				Global.addbirddetail_whichdetailnumber = "3";
				
				Intent in = new Intent(AddBirdDetailActivity.this, AddBirdWhatActivity.class);
				startActivity(in);
			}
		});
		
		et_hiddenfocus = (EditText) findViewById (R.id.et_hiddenfocus);
        
        selectionanm = (EditText) findViewById (R.id.selectionanm);
        // Only configured when the layout provides the note field. SaveAllValues and
        // ReadValuesFromDBonStart use it without this check.
        if (selectionanm != null) {
        	selectionanm.setHorizontallyScrolling(false); // allow multi-line input
        	// Wrapping is enabled and the note can grow to at most 25 visible lines.
        	selectionanm.setMaxLines(25);
        }
        
        btn_exit = (ImageButton) findViewById(R.id.btn_exit);
		// Saving happens before the globals are cleared and before AddBirdActivity starts, so the
		// next screen sees the updated record. finish removes this screen from the back stack.
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
						
						SaveAllValues();
						
						ResetGlobalVars();
												
						Intent in = new Intent(AddBirdDetailActivity.this, AddBirdActivity.class);
						startActivity(in);
						
						finish(); // close AddBirdDetailActivity
			}
		});
        
		btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
		// A confirmation dialog comes first; only its positive button leaves the screen.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
			
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				
				builder.setTitle("\u00c4nderung(en)");
				builder.setMessage("\u00c4nderung(en) werden NICHT gespeichert!");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Leaves without SaveAllValues. Row 0 values already written by a row 0
						// picker button, and any Totfund clearing, stay in the db.
						dialog.dismiss();
													
						// Clears the picker results so they are not copied into the form on a
						// later visit.
						ResetGlobalVars();
											
						Intent in = new Intent(AddBirdDetailActivity.this, AddBirdActivity.class);
						startActivity(in);
						
						finish(); // close AddBirdDetailActivity
					}
				});
				// The negative button only closes the dialog; the form stays as it was.
				builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
										
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
						
				AlertDialog alert = builder.create();
				alert.show();				
			}
		});
        
        // Init Date / Time Object and Widgets
        btn_time = (ImageButton) findViewById(R.id.btn_time);
        selectiontime = (EditText) findViewById (R.id.selectiontime);
        selectiontime.setInputType(InputType.TYPE_NULL);
        selectiontime.setRawInputType(InputType.TYPE_CLASS_TEXT);
		// Touching the time text opens the time dialog the same way the selection fields open
		// their pickers.
		selectiontime.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btn_time.performClick();
				}
				return true;
			}
		});
		
		/* SQLite manipulation */
    	db = new DatabaseHelper(getApplicationContext());
    	
    	// Read local db values of msg
    	wiffmsg AktAddedMsgValues = db.GetMsgValues();
    	
        // The time is read from fixed positions of msgdate. If characters 11 and 12 are "14" and
        // characters 14 and 15 are "30", hour becomes 14, min 30 and the field shows "14:30".
        // Non-digits are stripped before parseInt, so at least one digit must remain in each pair
        // or parseInt throws.
        if (AktAddedMsgValues.getmsgdate() != null) {
        	// get stored time of the msg
            
	        hour = Integer.parseInt(AktAddedMsgValues.getmsgdate().substring(11, 13).replaceAll("[\\D]", ""));
	        min = Integer.parseInt(AktAddedMsgValues.getmsgdate().substring(14, 16).replaceAll("[\\D]", ""));
	        
	        // display the stored time
	        selectiontime.setText(
	        		new StringBuilder()
	                	.append(pad(hour))
	                	.append(":")
	                	.append(pad(min)));
        }
		
		// TIME_DIALOG_ID is matched in onCreateDialog. A managed dialog is built only on its first
		// showDialog and reused afterwards, so hour and min set its start time once.
		btn_time.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showDialog(TIME_DIALOG_ID);
		    }
		});
		
		// These views are looked up only to be hidden with the count widgets of rows 1 to 3.
		view1 = findViewById (R.id.view1);
		view2 = findViewById (R.id.view2);
		view3 = findViewById (R.id.view3);
		
		tv_anz = (TextView) findViewById(R.id.tv_anz);
		tv_anz1 = (TextView) findViewById(R.id.tv_anz1);
		tv_anz2 = (TextView) findViewById(R.id.tv_anz2);
		tv_anz3 = (TextView) findViewById(R.id.tv_anz3);
		tv_selectionanm = (TextView) findViewById(R.id.tv_selectionanm);
		
		// Runs last because it fills and hides widgets that are all assigned above.
		ReadValuesFromDBonStart();
	}
	
	/**
	 * Back behaves exactly like the exit button, so leaving by back also saves.
	 */
	@Override
    public void onBackPressed() {
		btn_exit.performClick();
    }
	
	// Dialog / Time Object and Widgets
    static final int TIME_DIALOG_ID = 999;
    /**
     * The selected time is kept in hour and min and shown zero-padded. For example, 9 and 5 become
     * "09:05", the five-character form that SaveAllValues puts into msgdate.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = 
            new TimePickerDialog.OnTimeSetListener() {
	    @Override
	    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
	        hour = selectedHour;
	        min = selectedMinute;
	        // set selected time into Text View
	        selectiontime.setText(
				new StringBuilder()
	        		.append(pad(hour))
	        		.append(":")
	        		.append(pad(min)));
		}
	};
    
    // Dialog / Time Object and Widgets
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only TIME_DIALOG_ID builds a dialog, a 24-hour TimePickerDialog starting at hour and
        // min; every other id returns null.
        switch (id) {
        case TIME_DIALOG_ID:
            // set time picker to the selected time
            return new TimePickerDialog(this, timePickerListener, hour, min, true);
        }
        return null;
    }
 
    /**
     * Values from 0 to 9 get a leading zero and larger ones are returned unchanged, so 7 gives
     * "07" and 42 gives "42".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
	
	/**
	 * Posts an empty message with what = 0 to handler, whose callback consumes it without doing
	 * anything.
	 */
	@Override
	public void run() {
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Returning true marks every message as handled, so Handler's own handleMessage is never
	 * reached.
	 */
	class IncomingHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message message) {
			return true;
		}
	}
	
	// Handler whose messages are consumed without action
	Handler handler = new Handler(new IncomingHandlerCallback());

	/**
	 * Runs after onCreate and again on each return from a picker, so values from the Global fields
	 * win over the values just read from the db. For example, if only Global.BirdDetailageid2 is
	 * non-empty, just selectionage2 and selectionageid2 change and every other field keeps its
	 * text.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// = "" wenn nicht gesetzt, sonst != ""
		if (!(Global.BirdDetailageid0.equalsIgnoreCase(""))) {
			// The label and the id are copied together, but only the id global is tested for being
			// set.
			selectionage0.setText(Global.BirdDetailage0);
			selectionageid0.setText(Global.BirdDetailageid0);
		}
		if (!(Global.BirdDetailgenusid0.equalsIgnoreCase(""))) {
			selectiongenus0.setText(Global.BirdDetailgenus0);
			selectiongenusid0.setText(Global.BirdDetailgenusid0);
		}
		if (!(Global.BirdDetailwhatid0.equalsIgnoreCase(""))) {
			selectionwhat0.setText(Global.BirdDetailwhat0);
			selectionwhatid0.setText(Global.BirdDetailwhatid0);
		}
		
		// Row 1 follows the same rule, one pair at a time.
		if (!(Global.BirdDetailageid1.equalsIgnoreCase(""))) {
			selectionage1.setText(Global.BirdDetailage1);
			selectionageid1.setText(Global.BirdDetailageid1);
		}
		if (!(Global.BirdDetailgenusid1.equalsIgnoreCase(""))) {
			selectiongenus1.setText(Global.BirdDetailgenus1);
			selectiongenusid1.setText(Global.BirdDetailgenusid1);
		}
		if (!(Global.BirdDetailwhatid1.equalsIgnoreCase(""))) {
			selectionwhat1.setText(Global.BirdDetailwhat1);
			selectionwhatid1.setText(Global.BirdDetailwhatid1);
		}
		
		// Row 2, same rule.
		if (!(Global.BirdDetailageid2.equalsIgnoreCase(""))) {
			selectionage2.setText(Global.BirdDetailage2);
			selectionageid2.setText(Global.BirdDetailageid2);
		}
		if (!(Global.BirdDetailgenusid2.equalsIgnoreCase(""))) {
			selectiongenus2.setText(Global.BirdDetailgenus2);
			selectiongenusid2.setText(Global.BirdDetailgenusid2);
		}
		if (!(Global.BirdDetailwhatid2.equalsIgnoreCase(""))) {
			selectionwhat2.setText(Global.BirdDetailwhat2);
			selectionwhatid2.setText(Global.BirdDetailwhatid2);
		}
		
		// Row 3, same rule.
		if (!(Global.BirdDetailageid3.equalsIgnoreCase(""))) {
			selectionage3.setText(Global.BirdDetailage3);
			selectionageid3.setText(Global.BirdDetailageid3);
		}
		if (!(Global.BirdDetailgenusid3.equalsIgnoreCase(""))) {
			selectiongenus3.setText(Global.BirdDetailgenus3);
			selectiongenusid3.setText(Global.BirdDetailgenusid3);
		}
		if (!(Global.BirdDetailwhatid3.equalsIgnoreCase(""))) {
			selectionwhat3.setText(Global.BirdDetailwhat3);
			selectionwhatid3.setText(Global.BirdDetailwhatid3);
		}
	}

	/**
	 * Only calls the base implementation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Builds one ContentValues with the time, every row and the note, and writes it in a single
	 * db.UpdateMsg. The stored record is read first because only the time part of msgdate is
	 * replaced.
	 */
	public void SaveAllValues() {
		
		db = new DatabaseHelper(getApplicationContext());
    	
    	// Read local db values of msg
    	wiffmsg AktAddedMsgValues = db.GetMsgValues();
    	
    	String AktSavedDateTime = AktAddedMsgValues.getmsgdate();
    	
		db = new DatabaseHelper(getApplicationContext());
		ContentValues values = new ContentValues();
				
    	// Replaces only the time part of the stored msgdate. Characters 0 to 10 (date plus
    	// separator) and everything from index 16 on are kept, and the time text is put in
    	// between. With a time text of "08:05", exactly indices 11 to 15 are replaced and the
    	// string keeps its length. pad() always yields five characters for hours 0 to 23 and
    	// minutes 0 to 59. A stored msgdate must be at least 16 characters long, or substring
    	// throws; without one, as in onCreate, the time is not stored.
    	if (AktSavedDateTime != null) {
    		values.put("msgdate",AktSavedDateTime.substring(0,11) + selectiontime.getText().toString() + AktSavedDateTime.substring(16));
    	}
		
    	// Every selection uses the same rule: text present is stored as is, an empty field becomes
    	// NULL.
    	if (selectionageid0.getText().length() != 0) {
			values.put("artageid0",selectionageid0.getText().toString());
		} else { values.putNull("artageid0"); }
		
		if (selectionage0.getText().length() != 0) {
			values.put("artage0",selectionage0.getText().toString());
		} else { values.putNull("artage0"); }
		
		if (selectiongenusid0.getText().length() != 0) {
			values.put("artgenusid0",selectiongenusid0.getText().toString());
		} else { values.putNull("artgenusid0"); }
		
		if (selectiongenus0.getText().length() != 0) {
			values.put("artgenus0",selectiongenus0.getText().toString());
		} else { values.putNull("artgenus0"); }
		
		// As in the row 0 buttons, totfund0 is "Totfund" or the empty string, never NULL. totfund1
		// to totfund3 are written only by the Totfund branch of btn_what0.
		if (cb_totfund0.isChecked()) {
			values.put("totfund0","Totfund");
		} else { values.put("totfund0",""); }
		
		if (selectionwhatid0.getText().length() != 0) {
			values.put("artwhatid0",selectionwhatid0.getText().toString());
		} else { values.putNull("artwhatid0"); }
		
		if (selectionwhat0.getText().length() != 0) {
			values.put("artwhat0",selectionwhat0.getText().toString());
		} else { values.putNull("artwhat0"); }		
				
		// Counts are stored as the typed text, with no number parsing here.
		if (et_anz1.getText().length() != 0) {
			values.put("anz1",et_anz1.getText().toString());
		} else { values.putNull("anz1"); }
		
		// The spinner's current item text is stored, which becomes NULL only when that text is
		// empty.
		if (sp_anzart1.getSelectedItem().toString().length() != 0) {
			values.put("anzart1",sp_anzart1.getSelectedItem().toString());
		} else { values.putNull("anzart1"); }
		
		if (selectionageid1.getText().length() != 0) {
			values.put("artageid1",selectionageid1.getText().toString());
		} else { values.putNull("artageid1"); }
		
		if (selectionage1.getText().length() != 0) {
			values.put("artage1",selectionage1.getText().toString());
		} else { values.putNull("artage1"); }
		
		if (selectiongenusid1.getText().length() != 0) {
			values.put("artgenusid1",selectiongenusid1.getText().toString());
		} else { values.putNull("artgenusid1"); }
		
		if (selectiongenus1.getText().length() != 0) {
			values.put("artgenus1",selectiongenus1.getText().toString());
		} else { values.putNull("artgenus1"); }

		if (selectionwhatid1.getText().length() != 0) {
			values.put("artwhatid1",selectionwhatid1.getText().toString());
		} else { values.putNull("artwhatid1"); }
		
		if (selectionwhat1.getText().length() != 0) {
			values.put("artwhat1",selectionwhat1.getText().toString());
		} else { values.putNull("artwhat1"); }			
		
		if (et_anz2.getText().length() != 0) {
			values.put("anz2",et_anz2.getText().toString());
		} else { values.putNull("anz2"); }
		
		if (sp_anzart2.getSelectedItem().toString().length() != 0) {
			values.put("anzart2",sp_anzart2.getSelectedItem().toString());
		} else { values.putNull("anzart2"); }
		
		if (selectionageid2.getText().length() != 0) {
			values.put("artageid2",selectionageid2.getText().toString());
		} else { values.putNull("artageid2"); }
		
		if (selectionage2.getText().length() != 0) {
			values.put("artage2",selectionage2.getText().toString());
		} else { values.putNull("artage2"); }
		
		if (selectiongenusid2.getText().length() != 0) {
			values.put("artgenusid2",selectiongenusid2.getText().toString());
		} else { values.putNull("artgenusid2"); }
		
		if (selectiongenus2.getText().length() != 0) {
			values.put("artgenus2",selectiongenus2.getText().toString());
		} else { values.putNull("artgenus2"); }				
		
		if (selectionwhatid2.getText().length() != 0) {
			values.put("artwhatid2",selectionwhatid2.getText().toString());
		} else { values.putNull("artwhatid2"); }
		
		if (selectionwhat2.getText().length() != 0) {
			values.put("artwhat2",selectionwhat2.getText().toString());
		} else { values.putNull("artwhat2"); }

		if (et_anz3.getText().length() != 0) {
			values.put("anz3",et_anz3.getText().toString());
		} else { values.putNull("anz3"); }
		
		if (sp_anzart3.getSelectedItem().toString().length() != 0) {
			values.put("anzart3",sp_anzart3.getSelectedItem().toString());
		} else { values.putNull("anzart3"); }
		
		if (selectionageid3.getText().length() != 0) {
			values.put("artageid3",selectionageid3.getText().toString());
		} else { values.putNull("artageid3"); }
		
		if (selectionage3.getText().length() != 0) {
			values.put("artage3",selectionage3.getText().toString());
		} else { values.putNull("artage3"); }
		
		if (selectiongenusid3.getText().length() != 0) {
			values.put("artgenusid3",selectiongenusid3.getText().toString());
		} else { values.putNull("artgenusid3"); }
		
		if (selectiongenus3.getText().length() != 0) {
			values.put("artgenus3",selectiongenus3.getText().toString());
		} else { values.putNull("artgenus3"); }				
		
		if (selectionwhatid3.getText().length() != 0) {
			values.put("artwhatid3",selectionwhatid3.getText().toString());
		} else { values.putNull("artwhatid3"); }
		
		if (selectionwhat3.getText().length() != 0) {
			values.put("artwhat3",selectionwhat3.getText().toString());
		} else { values.putNull("artwhat3"); }		
		
		// The free-text note goes to artanm.
		if (selectionanm.getText().length() != 0) {
			values.put("artanm",selectionanm.getText().toString());
		} else { values.putNull("artanm"); }
		
		// All columns built above are written in this one call.
		db.UpdateMsg(values);
	}
	
	/**
	 * Copies the stored record into the widgets, then hides rows based on artid, artlist and
	 * totfund0. A NULL column leaves its widget as the layout created it.
	 */
	public void ReadValuesFromDBonStart() {
		
		db = new DatabaseHelper(getApplicationContext());
    	
    	// Read local db values of msg
    	wiffmsg AktAddedMsgValues = db.GetMsgValues();
    	
    	// A pair is restored only when its id column is non-null; the label is then set from its
    	// own column, whatever it holds.
    	if (AktAddedMsgValues.getartageid0() != null) {
    		selectionage0.setText(AktAddedMsgValues.getartage0());
    		selectionageid0.setText(AktAddedMsgValues.getartageid0());
    	}
    	if (AktAddedMsgValues.getartgenusid0() != null) {
    		selectiongenus0.setText(AktAddedMsgValues.getartgenus0());
    		selectiongenusid0.setText(AktAddedMsgValues.getartgenusid0());
    	}
    	if (AktAddedMsgValues.getartwhatid0() != null) {
    		selectionwhat0.setText(AktAddedMsgValues.getartwhat0());
    		selectionwhatid0.setText(AktAddedMsgValues.getartwhatid0());
    	}
    	// Only "Totfund", compared without case, checks the box; any other non-null value unchecks
    	// it.
    	if (AktAddedMsgValues.gettotfund0() != null) {
    		if (AktAddedMsgValues.gettotfund0().equalsIgnoreCase("Totfund")) { cb_totfund0.setChecked(true); } else { cb_totfund0.setChecked(false); }
    	}
    	
    	// Restores the row 1 count text as stored.
    	if (AktAddedMsgValues.getanz1() != null) {
    		et_anz1.setText(AktAddedMsgValues.getanz1());
    		
    	}
    	// The stored text is looked up among the spinner items by getPosition, and that index
    	// becomes the selection.
    	if (AktAddedMsgValues.getanzart1() != null) {
    		ArrayAdapter myAdap = (ArrayAdapter) sp_anzart1.getAdapter(); //cast to an ArrayAdapter
    		 
    		int spinnerPosition = myAdap.getPosition(AktAddedMsgValues.getanzart1());
    		 
    		//set the default according to value
    		sp_anzart1.setSelection(spinnerPosition);
    	}
    	if (AktAddedMsgValues.getartageid1() != null) {
    		selectionage1.setText(AktAddedMsgValues.getartage1());
    		selectionageid1.setText(AktAddedMsgValues.getartageid1());
    	}
    	if (AktAddedMsgValues.getartgenusid1() != null) {
    		selectiongenus1.setText(AktAddedMsgValues.getartgenus1());
    		selectiongenusid1.setText(AktAddedMsgValues.getartgenusid1());
    	}
    	if (AktAddedMsgValues.getartwhatid1() != null) {
    		selectionwhat1.setText(AktAddedMsgValues.getartwhat1());
    		selectionwhatid1.setText(AktAddedMsgValues.getartwhatid1());
    	}
    	
    	// Row 2 is restored by the same rules as row 1.
    	if (AktAddedMsgValues.getanz2() != null) {
    		et_anz2.setText(AktAddedMsgValues.getanz2());
    		
    	}
    	if (AktAddedMsgValues.getanzart2() != null) {
    		ArrayAdapter myAdap = (ArrayAdapter) sp_anzart2.getAdapter(); //cast to an ArrayAdapter
    		 
    		int spinnerPosition = myAdap.getPosition(AktAddedMsgValues.getanzart2());
    		 
    		//set the default according to value
    		sp_anzart2.setSelection(spinnerPosition);
    	}
    	if (AktAddedMsgValues.getartageid2() != null) {
    		selectionage2.setText(AktAddedMsgValues.getartage2());
    		selectionageid2.setText(AktAddedMsgValues.getartageid2());
    	}
    	if (AktAddedMsgValues.getartgenusid2() != null) {
    		selectiongenus2.setText(AktAddedMsgValues.getartgenus2());
    		selectiongenusid2.setText(AktAddedMsgValues.getartgenusid2());
    	}
    	if (AktAddedMsgValues.getartwhatid2() != null) {
    		selectionwhat2.setText(AktAddedMsgValues.getartwhat2());
    		selectionwhatid2.setText(AktAddedMsgValues.getartwhatid2());
    	}
    	
    	// Row 3 is restored by the same rules as row 1.
    	if (AktAddedMsgValues.getanz3() != null) {
    		et_anz3.setText(AktAddedMsgValues.getanz3());
    		
    	}
    	if (AktAddedMsgValues.getanzart3() != null) {
    		ArrayAdapter myAdap = (ArrayAdapter) sp_anzart3.getAdapter(); //cast to an ArrayAdapter
    		 
    		int spinnerPosition = myAdap.getPosition(AktAddedMsgValues.getanzart3());
    		 
    		//set the default according to value
    		sp_anzart3.setSelection(spinnerPosition);
    	}
    	if (AktAddedMsgValues.getartageid3() != null) {
    		selectionage3.setText(AktAddedMsgValues.getartage3());
    		selectionageid3.setText(AktAddedMsgValues.getartageid3());
    	}
    	if (AktAddedMsgValues.getartgenusid3() != null) {
    		selectiongenus3.setText(AktAddedMsgValues.getartgenus3());
    		selectiongenusid3.setText(AktAddedMsgValues.getartgenusid3());
    	}
    	if (AktAddedMsgValues.getartwhatid3() != null) {
    		selectionwhat3.setText(AktAddedMsgValues.getartwhat3());
    		selectionwhatid3.setText(AktAddedMsgValues.getartwhatid3());
    	}
    	
    	// Restores the note.
    	if (AktAddedMsgValues.getartanm() != null) {
    		selectionanm.setText(AktAddedMsgValues.getartanm());
    	}
    	
    	if (AktAddedMsgValues.getartid() != null) {
	        // artid "0" hides every age, genus and what control of all four rows plus the Totfund
	        // box. The counts stay visible unless artlist is also "Roadkill".
	        if (AktAddedMsgValues.getartid().equalsIgnoreCase("0")) {
	    		
	    		ll_age.setVisibility(View.GONE);
	    		selectionage0.setVisibility(View.GONE);
	    		selectionageid0.setVisibility(View.GONE);
	    		ll_genus.setVisibility(View.GONE);
	    		selectiongenus0.setVisibility(View.GONE);
	    		selectiongenusid0.setVisibility(View.GONE);
	    		ll_what.setVisibility(View.GONE);
	    		selectionwhat0.setVisibility(View.GONE);
	    		selectionwhatid0.setVisibility(View.GONE);
	    		cb_totfund0.setVisibility(View.GONE);
	    		
	    		selectionage1.setVisibility(View.GONE);
	    		selectionageid1.setVisibility(View.GONE);
	    		selectiongenus1.setVisibility(View.GONE);
	    		selectiongenusid1.setVisibility(View.GONE);
	    		selectionwhat1.setVisibility(View.GONE);
	    		selectionwhatid1.setVisibility(View.GONE);
	    		
	    		selectionage2.setVisibility(View.GONE);
	    		selectionageid2.setVisibility(View.GONE);
	    		selectiongenus2.setVisibility(View.GONE);
	    		selectiongenusid2.setVisibility(View.GONE);
	    		selectionwhat2.setVisibility(View.GONE);
	    		selectionwhatid2.setVisibility(View.GONE);
	    		
	    		selectionage3.setVisibility(View.GONE);
	    		selectionageid3.setVisibility(View.GONE);
	    		selectiongenus3.setVisibility(View.GONE);
	    		selectiongenusid3.setVisibility(View.GONE);
	    		selectionwhat3.setVisibility(View.GONE);
	    		selectionwhatid3.setVisibility(View.GONE);
	    		
	    		// For "Roadkill" the counts, their labels and view1 to view3 are hidden as well.
	    		// tv_anz and the note stay visible.
	    		if ( (AktAddedMsgValues.getartlist() != null) && (AktAddedMsgValues.getartlist().equalsIgnoreCase("Roadkill")) ) {
	    			sp_anzart1.setVisibility(View.GONE);
	    	    	sp_anzart2.setVisibility(View.GONE);
	    	    	sp_anzart3.setVisibility(View.GONE);
	    	    	
	    	    	et_anz1.setVisibility(View.GONE);
	    	    	et_anz2.setVisibility(View.GONE);
	    	    	et_anz3.setVisibility(View.GONE);
	    	    	
	    	    	tv_anz1.setVisibility(View.GONE);
	    	    	tv_anz2.setVisibility(View.GONE);
	    	    	tv_anz3.setVisibility(View.GONE);
	    	    	
	    	    	view1.setVisibility(View.GONE);
	    			view2.setVisibility(View.GONE);
	    			view3.setVisibility(View.GONE);
	    		}
	    	} else { // Voegel, Amphibien oder Saeuger
	    		// Any other artid: rows 1 to 3 are hidden only for these three artlist values and
	    		// only when totfund0 is "Totfund". Other lists show every row.
	    		if ( (AktAddedMsgValues.getartlist() != null) && ( (AktAddedMsgValues.getartlist().equalsIgnoreCase("Voegel")) || (AktAddedMsgValues.getartlist().equalsIgnoreCase("Saeuger")) || (AktAddedMsgValues.getartlist().equalsIgnoreCase("Amphibien")) ) ) {
	    			// Bei set von Totfund, andere Felder ausblenden
	    			if ( (AktAddedMsgValues.gettotfund0() != null) && (AktAddedMsgValues.gettotfund0().equalsIgnoreCase("Totfund")) ) {
	    				// Hides rows 1 to 3 as a whole, the same rows btn_what0 clears when
	    				// Totfund is set; row 0 stays visible.
	    				selectionage1.setVisibility(View.GONE);
			    		selectionageid1.setVisibility(View.GONE);
			    		selectiongenus1.setVisibility(View.GONE);
			    		selectiongenusid1.setVisibility(View.GONE);
			    		selectionwhat1.setVisibility(View.GONE);
			    		selectionwhatid1.setVisibility(View.GONE);
			    		
			    		selectionage2.setVisibility(View.GONE);
			    		selectionageid2.setVisibility(View.GONE);
			    		selectiongenus2.setVisibility(View.GONE);
			    		selectiongenusid2.setVisibility(View.GONE);
			    		selectionwhat2.setVisibility(View.GONE);
			    		selectionwhatid2.setVisibility(View.GONE);
			    		
			    		selectionage3.setVisibility(View.GONE);
			    		selectionageid3.setVisibility(View.GONE);
			    		selectiongenus3.setVisibility(View.GONE);
			    		selectiongenusid3.setVisibility(View.GONE);
			    		selectionwhat3.setVisibility(View.GONE);
			    		selectionwhatid3.setVisibility(View.GONE);
			    		
			    		sp_anzart1.setVisibility(View.GONE);
				    	sp_anzart2.setVisibility(View.GONE);
				    	sp_anzart3.setVisibility(View.GONE);
				    	
				    	et_anz1.setVisibility(View.GONE);
				    	et_anz2.setVisibility(View.GONE);
				    	et_anz3.setVisibility(View.GONE);
				    	
				    	tv_anz1.setVisibility(View.GONE);
				    	tv_anz2.setVisibility(View.GONE);
				    	tv_anz3.setVisibility(View.GONE);
				    	
				    	view1.setVisibility(View.GONE);
				    	view2.setVisibility(View.GONE);
				    	view3.setVisibility(View.GONE);
	    			}
	    		}
	    	}
    	}
	}
	
	/**
	 * Sets the 24 label and id globals of rows 0 to 3 to the empty string, which onResume reads as
	 * "nothing picked". Global.BirdDetailTotfund0 and Global.addbirddetail_whichdetailnumber are
	 * not touched.
	 */
	public void ResetGlobalVars() {
		Global.BirdDetailage0 = "";
		Global.BirdDetailageid0 = "";
		Global.BirdDetailgenus0 = "";
		Global.BirdDetailgenusid0 = "";
		Global.BirdDetailwhat0 = "";
		Global.BirdDetailwhatid0 = "";
		
		Global.BirdDetailage1 = "";
		Global.BirdDetailageid1 = "";
		Global.BirdDetailgenus1 = "";
		Global.BirdDetailgenusid1 = "";
		Global.BirdDetailwhat1 = "";
		Global.BirdDetailwhatid1 = "";
		
		Global.BirdDetailage2 = "";
		Global.BirdDetailageid2 = "";
		Global.BirdDetailgenus2 = "";
		Global.BirdDetailgenusid2 = "";
		Global.BirdDetailwhat2 = "";
		Global.BirdDetailwhatid2 = "";
		
		Global.BirdDetailage3 = "";
		Global.BirdDetailageid3 = "";
		Global.BirdDetailgenus3 = "";
		Global.BirdDetailgenusid3 = "";
		Global.BirdDetailwhat3 = "";
		Global.BirdDetailwhatid3 = "";
    }
}
