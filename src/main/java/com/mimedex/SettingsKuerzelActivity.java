/*
 * Shows the rows returned by DatabaseHelper.getAllKuerzel and lets the user edit or clear the
 * shortcut (kuerzel) stored for each row. displayListView starts an AsyncTask that loads the rows
 * and then installs a new MyCustomAdapter. It runs from onCreate, onResume and after a delete. A
 * tap or long press on a row opens a context menu. Its edit item writes a key into btn_prompt's
 * tag and clicks the button, and the button's listener reads that tag to load and save the
 * shortcut. The key is the row id, or "selfvalue-" plus the row text when the id is null. Delete
 * writes an empty shortcut through the same two update methods.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;

import java.util.ArrayList;

public class SettingsKuerzelActivity extends Activity{
	
	ArrayList<SettingsKuerzel> daylistList;
	ListView listView;
	Button btn_exit;
	Button btn_prompt;
	private static final int SHORT_MENU_ITEM = 1;
	private static final int DEL_MENU_ITEM = 2;
	AlertDialog.Builder alert;
	MyCustomAdapter dataAdapter = null;
	TextView tv_getbirdersmsinfo;
	
	/**
	 * Reassigned with a new DatabaseHelper before each database access here, including from the
	 * background task.
	 */
	DatabaseHelper db;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settingskuerzel);
    alert = new AlertDialog.Builder(this);
    alert.setCancelable(true);
    
    // The task's onPostExecute runs on the UI thread after onCreate returns, so
    // tv_getbirdersmsinfo, looked up below, is already set when the result arrives.
    displayListView();
    
    //Back Button
    btn_exit = (Button) findViewById(R.id.btn_exit);
    btn_exit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
              finish();
         }
    });
    
    
    //Prompt
    btn_prompt = (Button) findViewById(R.id.btn_prompt);
    // Expects the tag to have been set by AddShorttoSelectedRow just before the click; with no
    // tag, checkwhichartid is null and length() throws.
    btn_prompt.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
        	 
    	 final String checkwhichartid = (String) view.getTag();
    	 String aktkurzel;
    	 
    	 // get actual content of kurzel
    	 if (checkwhichartid.length() >= 10) {
    		 if (checkwhichartid.substring(0, 10).equalsIgnoreCase("selfvalue-")){
    			 // kommt aus Selfvalue
    			 db = new DatabaseHelper(getApplicationContext());
    			 aktkurzel = db.GetKuerzelfromMsgValuesSelfValue(checkwhichartid.substring(10));
    			 
    		 }
    		 else {
    			 // normale Art
    			  db = new DatabaseHelper(getApplicationContext());
    			  aktkurzel = db.GetKuerzelfromMsgValues((String) view.getTag());
    		 }
    		 
    	 }
    	 else {
    		 // normale Art
    		 db = new DatabaseHelper(getApplicationContext());
			 aktkurzel = db.GetKuerzelfromMsgValues((String) view.getTag());
    	 }
    	 
    	 LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View promptView = li.inflate(R.layout.prompt, null);
 			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
 			
 			alertDialogBuilder.setView(promptView);

 			final EditText input = (EditText) promptView.findViewById(R.id.userInput);
 			// Prefills the field with the shortcut stored now, so saving unchanged text rewrites
 			// the same value.
 			input.setText(aktkurzel);
 			// Durch Delay in Runnable wird Softkeyboard nur geöffnet, wenn Prompt sichtbar
 			input.postDelayed(new Runnable() {
 			    @Override
 			    public void run() {
 			    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
 			    	imm.showSoftInput(input, 0);
 			    }
 			}, 100);
 			// Focus is requested at once, before the delayed runnable fires, so the keyboard opens
 			// on this field.
 			input.requestFocus();
 			
 			// setup a dialog window
 			
 			alertDialogBuilder.setCancelable(false)
 			.setPositiveButton("Speichern", new DialogInterface.OnClickListener() {
 			// The dialog is not cancelable, so it closes only through this button or the negative
 			// one, and each hides the keyboard first. The save branch repeats the lookup branch
 			// above, so a value is written to the same record it was read from.
 			public void onClick(DialogInterface dialog,int id) {
 				 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
 				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
 				// get user input and save it
 				String getkuerzelvalue = input.getText().toString();
 				db = new DatabaseHelper(getApplicationContext());
 				ContentValues values = new ContentValues();
 				// Only the "kuerzel" column is put, so the update methods change just the
 				// shortcut.
 				values.put("kuerzel", getkuerzelvalue);
 				

 				if (checkwhichartid.length() >= 10) {
 		    		 if (checkwhichartid.substring(0, 10).equalsIgnoreCase("selfvalue-")){
 		    			 // kommt aus Selfvalue
 		    			 db.UpdateArtListKuerzelSelfValue(values,checkwhichartid.substring(10));
 		    			 
 		    		 }
 		    		 else {
 		    			 // normale Art
 		    			db.UpdateArtListKuerzel(values, checkwhichartid);
 		    		 }
 		    	 }
 				else {
		    		 db.UpdateArtListKuerzel(values, checkwhichartid);
 				}
 		    	 
 				dialog.cancel();
 				}
 			  })
 			.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog,int id) {
 				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
 				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
 				dialog.cancel();
 			}});
 			
 			// create alert dialog
 			AlertDialog alertD = alertDialogBuilder.create();
 			
 			alertD.show();
        	 
         }
    });
    
	tv_getbirdersmsinfo = (TextView) findViewById(R.id.tv_getbirdersmsinfo);
	// Stays hidden until a load returns at least one entry.
	tv_getbirdersmsinfo.setVisibility(View.GONE);
	
    }
	
	  @Override
	    public void onBackPressed() {
		  // Routes back through the exit button's listener, so both paths end in finish().
		  btn_exit.performClick();
	 }
	  
	  @Override
	    protected void onResume() {
	    super.onResume();
	    displayListView();
	}
	  
	// selecting option from menu when long press on row
	  @Override
	  public boolean onContextItemSelected(MenuItem item) {
		// info.id equals the row position because ArrayAdapter.getItemId returns the position. For
		// example, the third row gives id 2, which the adapter casts back to index 2 of its list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo(); 
		switch  (item.getItemId()) {
		case SHORT_MENU_ITEM: 
			dataAdapter.AddShorttoSelectedRow(info.id);
			break;
		case DEL_MENU_ITEM: 
			dataAdapter.DeleteSelectedRow(info.id);
			break;
		}
		// The base result is returned whichever item was handled.
		return super.onContextItemSelected(item);
	  }
		
		// creating context menu (long press on row)
	  @Override 
	  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);	
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Read as a position, for the same reason as in onContextItemSelected.
		long position = info.id;
		// returns name of clicked entry
		String v_selectionvalue = dataAdapter.GetSelectedItemValue(position, "selection");
		// show name of row as title of context menu
		menu.setHeaderTitle(v_selectionvalue);
		// These item ids are the constants that onContextItemSelected switches on.
		menu.add(Menu.NONE, SHORT_MENU_ITEM, 1, "Kürzel bearbeiten");
		menu.add(Menu.NONE, DEL_MENU_ITEM, 2, "Kürzel löschen");
	  }
	
	
	  private void displayListView() {
			// Each call starts a new task with its own progress dialog and then rebinds the click
			// listener and context-menu registration on the same ListView.
			new AsyncActiondisplayListView(SettingsKuerzelActivity.this).execute();

			listView = (ListView) findViewById(R.id.listView1);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// selecting option from view
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// A plain tap opens the same context menu as a long press. This works only
					// because the list is registered for context menus below.
					parent.showContextMenuForChild(view);

				}
			});
			// needed for context menu
			registerForContextMenu(listView);
		}
	  
	// get list of shortcuts from database
	private class AsyncActiondisplayListView extends
	AsyncTask<String, Void, ArrayList<SettingsKuerzel>> {

		public ProgressDialog dialog;
		Context context;

		public AsyncActiondisplayListView(Activity activity1) {
			this.context = activity1;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setMessage("Liste wird gelesen ...");
			dialog.show();
		}

		@Override
		protected ArrayList<SettingsKuerzel> doInBackground(String... passing) {
			ArrayList<SettingsKuerzel> daylistListCreate = null;
			// Runs off the UI thread, so only the database read happens here and all view work
			// waits for onPostExecute.
			db = new DatabaseHelper(getApplicationContext());
			daylistListCreate = db.getAllKuerzel();
			
			return daylistListCreate;
		}

		@Override
		protected void onPostExecute(ArrayList<SettingsKuerzel> result) {
			// The progress dialog is dismissed before the null check, so it closes even when no
			// list comes back.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			
			try {
				// A null list from the database is reported with a toast, and no list is shown.
				result.isEmpty();
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();
				return;
			}
							
			// create an adapter from the list
			dataAdapter = new MyCustomAdapter(context,
					R.layout.settingskuerzeldetail, result);

			// assign the list adapter
			ListView listView = (ListView) findViewById(R.id.listView1);
			// A fresh adapter replaces the old one on every load, so dataAdapter's index methods
			// always match the rows on screen.
			listView.setAdapter(dataAdapter);
			
			// show information only if entries were found
			if (result.isEmpty() == false ) {		
				tv_getbirdersmsinfo.setVisibility(View.VISIBLE);
			}
			else {
				tv_getbirdersmsinfo.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Keeps its own copy of the rows in daylistList. The row methods index that copy by the
	 * position the menu reports, which lines up because the copy keeps the loaded order.
	 */
	public class MyCustomAdapter extends ArrayAdapter<SettingsKuerzel> {

		private ArrayList<SettingsKuerzel> daylistList = new ArrayList<SettingsKuerzel>();
		private ArrayList<SettingsKuerzel> originalList;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<SettingsKuerzel> daylistList) {
			super(context, textViewResourceId, daylistList);

			// Copies the entries, so the adapter's list is separate from the list object handed to
			// the base ArrayAdapter.
			this.daylistList.addAll(daylistList);
			this.originalList = new ArrayList<SettingsKuerzel>();
			this.originalList.addAll(daylistList);
		}
		
		// add shortcut to selected row
		public void AddShorttoSelectedRow(long id) {
			
			int _position = (int) id;
			SettingsKuerzel daylist = daylistList.get(_position);
			
			String selectedartid = daylist.getrowselectionid();
			String selectedartvalue = daylist.getrowselection();
			
			// A null id marks a self-entered value, which is identified by its text. The prefix
			// tells the prompt listener to use the SelfValue lookup and update methods.
			if (selectedartid == null) {
				 btn_prompt.setTag("selfvalue-" + selectedartvalue);
			}
			else {
				btn_prompt.setTag(selectedartid);
			}
			
			// performClick runs the prompt listener synchronously, so it reads the tag just set.
			btn_prompt.performClick();
			
			
		}
		
		public void DeleteSelectedRow(long id) {
			
			int _position = (int) id;
			SettingsKuerzel daylist = daylistList.get(_position);
			
			final String selectedartid = daylist.getrowselectionid();
			final String RowToDel = daylist.getrowselection();
			

				// The dialog context comes from a view newly built for row 0. That view is
				// inflated through the activity's inflater, and a row always exists here because
				// one was just selected.
				AlertDialog.Builder builder = new AlertDialog.Builder(getView(0, null, null).getContext());

				//set dialog message
				builder
					.setMessage("Kürzel zum Eintrag '" + RowToDel + "' wirklich löschen?")
					.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog,int which) {
							
							db = new DatabaseHelper(getApplicationContext());
			 				ContentValues values = new ContentValues();
			 				// An empty string clears the shortcut; the row itself stays in the
			 				// list.
			 				values.put("kuerzel", "");
			 				

			 				// Same rule as AddShorttoSelectedRow: a null id updates the self value
			 				// matched by its row text, and otherwise the update uses the id.
			 				if (selectedartid == null) {
			 		    			db.UpdateArtListKuerzelSelfValue(values, RowToDel);
			 				}
			 				else {
					    		 db.UpdateArtListKuerzel(values, selectedartid);
			 				}
			 		    	 
							// reload list
							displayListView();
						}
					  })
					.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
				
				AlertDialog alert = builder.create();
				
				alert.show();
			}
			
				

		
		// get specific value name from row
		public String GetSelectedItemValue(long position, String whichfieldvalue) {
			
			int _position = (int) position;
			SettingsKuerzel daylist = daylistList.get(_position);
			// Only the key "selection" is recognised. Any other key returns null.
			String returnValue = null;
			
			

			// zum Auswählen des Typs
			if (whichfieldvalue.equalsIgnoreCase("selection")) {
				returnValue = daylist.getrowselection();
			} 

			
			return returnValue;

		}
		


		public int size() {
			// Counts the adapter's own copy, not the base adapter's list.
			return daylistList.size();
		}

		private class ViewHolder {
			TextView rowselection;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Log Value of position
			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;

			// Recycled rows already carry their ViewHolder in the tag, so inflation and
			// findViewById happen only for new rows.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.settingskuerzeldetail, null);

				holder = new ViewHolder();
				holder.rowselection = (TextView) convertView
						.findViewById(R.id.rowselection);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reads from the adapter's copy at the same position the ListView asks for.
			SettingsKuerzel daylist = daylistList.get(position);
			holder.rowselection.setText(daylist.getrowselection());
			


			return convertView;

		}

	}
}
