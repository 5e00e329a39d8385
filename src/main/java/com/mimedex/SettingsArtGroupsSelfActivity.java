/*
 * Lists entries loaded from the database, lets the user edit or delete one, and writes the change
 * back. displayListView starts a background load, and its onPostExecute installs a new
 * MyCustomAdapter. Tapping a row opens a context menu. The edit item puts the row's value on
 * btn_prompt as a tag and clicks the button. The button's handler opens an input dialog filled
 * with that value, and saving writes the new text to four columns, keyed by the old value. Delete
 * asks for confirmation, removes the row by its value and reloads the list.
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

public class SettingsArtGroupsSelfActivity extends Activity {

	Button btn_exit;
	Button btn_prompt;

	/**
	 * Starts hidden; onPostExecute shows it only when the loaded list has entries.
	 */
	TextView tv_getbirdersmsinfo;

	/**
	 * Item ids added in onCreateContextMenu and matched in onContextItemSelected.
	 */
	private static final int SHORT_MENU_ITEM = 1;
	private static final int DEL_MENU_ITEM = 2;

	MyCustomAdapter dataAdapter = null;
	ListView listView;

	DatabaseHelper db;
	AlertDialog.Builder alert;

	ArrayList<SettingsArtGroupsSelf> daylistList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsartgroupsself);
		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);

		// The adapter and the info text are set later, in onPostExecute on the main thread, after
		// onCreate has returned, so tv_getbirdersmsinfo is assigned by then.
		displayListView();
		// Exit button closes the activity
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btn_prompt = (Button) findViewById(R.id.btn_prompt);
		btn_prompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// AddShorttoSelectedRow sets this tag. The same string fills the input and is the
				// key for the update.
				String whichart = (String) view.getTag();

				// get prompt layout view
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View promptsView = li.inflate(R.layout.prompt, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());

				// set prompt layout as the view of the alertdialog builder
				alertDialogBuilder.setView(promptsView);

				final EditText input = (EditText) promptsView.findViewById(R.id.userInput);
				// add current value of selected value
				input.setText(whichart);
				// The keyboard is requested 100 ms later so it opens after the dialog is shown and
				// the field has taken focus.
				input.postDelayed(new Runnable(){
					public void run(){
						InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(input, 0);
					}
				}, 100);
				input.requestFocus();

				// set dialog message
				alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Speichern",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The keyboard is hidden before the dialog closes so it does not stay open
						// over the list.
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
						// get user input and save it for the selected entry
						String getnewselfvalue = input.getText().toString();
						db = new DatabaseHelper(getApplicationContext());
						// The same new text goes into Taxon, NameD, NameE and SynonymD. The row is
						// matched by its old value, whichart.
						ContentValues updateValues = new ContentValues();
						updateValues.put("Taxon", getnewselfvalue);
						updateValues.put("NameD", getnewselfvalue);
						updateValues.put("NameE", getnewselfvalue);
						updateValues.put("SynonymD", getnewselfvalue);
					    db.UpdateArtListSelfValue(updateValues, whichart);

						// The list is reloaded so the edited value shows.
						displayListView();
						dialog.cancel();
					}
				})
				.setNegativeButton("Abbrechen",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
						dialog.cancel();
					}
				});

				// create alert dialog
				AlertDialog alertD = alertDialogBuilder.create();

				// show it
				alertD.show();
			}});

		tv_getbirdersmsinfo = (TextView) findViewById(R.id.tv_getbirdersmsinfo);
		tv_getbirdersmsinfo.setVisibility(View.GONE);


	}

	@Override
	public void onBackPressed() {
		// Back does the same as the exit button and finishes the activity.
		btn_exit.performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so the list is loaded again each time the screen
		// returns to the front.
		displayListView();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// ArrayAdapter uses the position as the item id, so info.id indexes the adapter's list
		// directly.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		switch(item.getItemId()) {
		case SHORT_MENU_ITEM:
			dataAdapter.AddShorttoSelectedRow(info.id);
			break;		
		case DEL_MENU_ITEM:
			dataAdapter.DeleteSelectedRow(info.id);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		long position = info.id; 

		// The menu header is the text of the pressed row.
		String v_selectionvalue = dataAdapter.GetSelectedItemValue(position, "selection");

		menu.setHeaderTitle(v_selectionvalue);
		menu.add(0, SHORT_MENU_ITEM, 0, "Eintrag bearbeiten");
		menu.add(0, DEL_MENU_ITEM, 1, "Eintrag löschen");
	}

	/**
	 * Starts the load, then attaches the tap listener and the context-menu registration. The
	 * adapter itself is set only when the load finishes.
	 */
	private void displayListView() {
		new AsyncActiondisplayListView(SettingsArtGroupsSelfActivity.this).execute();

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A single tap opens the same context menu as a long press.
				parent.showContextMenuForChild(view);
			}			
		});		

		registerForContextMenu(listView);
	}

	/**
	 * onPreExecute shows a progress dialog on the main thread. doInBackground reads all entries on
	 * a worker thread. onPostExecute closes the dialog and binds the result.
	 */
	private class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<SettingsArtGroupsSelf>> {
		public ProgressDialog dialog;
		Context context;
		public AsyncActiondisplayListView(Activity activity1) {
			context = activity1;
		}
		@Override 
		protected void onPreExecute(){
			dialog = new ProgressDialog(context);
			dialog.setMessage("Liste wird gelesen ...");
			dialog.show();
		}
		@Override
		protected ArrayList<SettingsArtGroupsSelf> doInBackground(String... passing) {
			db = new DatabaseHelper(getApplicationContext());
			ArrayList<SettingsArtGroupsSelf> daylistListCreate = db.getAllSelfArts();
			return daylistListCreate;
		}	
		@Override
		protected void onPostExecute(ArrayList<SettingsArtGroupsSelf> result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Calling isEmpty detects a null result and reports it with a toast.
			try {
				result.isEmpty();
			} catch (NullPointerException ex) {
				Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();
			} 
			// Each load replaces dataAdapter, so the context-menu callbacks always index the
			// latest loaded list.
			dataAdapter = new MyCustomAdapter(context, R.layout.settingsartgroupsselfdetail, result );

			ListView listView = (ListView) findViewById(R.id.listView1);
			listView.setAdapter(dataAdapter);
			// The info text is visible only while there is at least one entry.
			if (!result.isEmpty()) {
				tv_getbirdersmsinfo.setVisibility(View.VISIBLE);
			} else {
				tv_getbirdersmsinfo.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Keeps its own copy of the row references. All positions from the list and the context menu
	 * index daylistList.
	 */
	public class MyCustomAdapter extends ArrayAdapter<SettingsArtGroupsSelf> {

		private ArrayList<SettingsArtGroupsSelf> daylistList = new ArrayList<SettingsArtGroupsSelf>();
		private ArrayList<SettingsArtGroupsSelf> originalList;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<SettingsArtGroupsSelf> daylistList) {
			super(context, textViewResourceId, daylistList);
			this.daylistList.addAll(daylistList);
			this.originalList = new ArrayList<SettingsArtGroupsSelf>();
			this.originalList.addAll(daylistList);

		}

		/**
		 * Editing goes through btn_prompt's tag and click, so the input dialog is built only in
		 * the button's handler.
		 */
		public void AddShorttoSelectedRow(long id) {
			// opens the prompt window for the selected entry
			int _position = (int) id;

			SettingsArtGroupsSelf daylist = daylistList.get(_position);
			String selectedart = daylist.getrowselection();
			btn_prompt.setTag(selectedart);
			btn_prompt.performClick();
		}

		public void DeleteSelectedRow(long id) {
			int _position = (int) id;

			SettingsArtGroupsSelf daylist = daylistList.get(_position);
			// The row's display text is also the key passed to the delete.
			String RowToDel = daylist.getrowselection();

			// The dialog's context comes from a newly built view for position 0. This needs at
			// least one row, which holds whenever a row was selected.
			AlertDialog.Builder builder = new AlertDialog.Builder(getView(0, null, null).getContext());
			builder.setMessage("Eintrag '" + RowToDel + "' wirklich löschen?");		
			builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					db = new DatabaseHelper(getApplicationContext());
					db.deleteSelfValueArt(RowToDel);
					// The list is reloaded so the deleted row disappears.
					displayListView();
					dialog.dismiss();					
				}
			});
			builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

		public String GetSelectedItemValue(long position, String whichfieldvalue) {
			int _position = (int) position;
			SettingsArtGroupsSelf daylist = daylistList.get(_position);
			String item_value = null;

			// Only the key "selection" is recognised. Any other key returns null.
			if (whichfieldvalue.equalsIgnoreCase("selection")) {
				item_value = daylist.getrowselection();
			} 
			return item_value;
		}

		public int size() {
			return daylistList.size();
		}

		private class ViewHolder {
			TextView rowselection;
		}

		/**
		 * Views are inflated only when convertView is null. A recycled view reuses the TextView
		 * cached in its tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			Log.v("ConvertView", String.valueOf(position));

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.settingsartgroupsselfdetail, null);

				holder = new ViewHolder();
				holder.rowselection = (TextView) convertView.findViewById(R.id.rowselection);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SettingsArtGroupsSelf daylist = daylistList.get(position);
			holder.rowselection.setText(daylist.getrowselection());

			return convertView;

		}

	}
}
