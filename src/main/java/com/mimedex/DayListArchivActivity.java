/*
 * Shows the archive of day lists, one row per date, read from the database by a background task
 * and bound through a custom adapter. On creation it writes today's date into the three shared
 * Global work-date fields and labels a button with today's entry count. It also clears the
 * "sendtonaturgucker" column once, guarded by a stored preference flag. Tapping a row rewrites the
 * same three Global fields from that row's text and opens DayListActivity. Long-pressing a row
 * deletes all entries for its date after confirmation, then reloads the list.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DayListArchivActivity extends Activity {
	/**
	 * Reassigned with a new DatabaseHelper in onCreate, in the background load and before each
	 * delete, so it holds whichever helper was created last.
	 */
	DatabaseHelper db;
	Button btn_exit;
	Button btn_todaylist;
	AlertDialog.Builder alert;

	ArrayList<DayListArchiv> daylistarchivList;
	ListView listView;
	MyCustomAdapter dataAdapter = null;
	TextView tv_getbirdersmsinfo;
	TextView tv_getbirdersmsinfoxx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daylistarchiv);

		// The same current day is stored in three patterns (yyyy.MM.dd, yyyy-MM-dd, dd.MM.yyyy);
		// every place in this class that sets one of these Global fields sets all three together.
		SimpleDateFormat formatYMDpoint = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
		String AktDayValuePoint = formatYMDpoint.format(new Date());
		Global.DaylistWorkDateYMDPoint = AktDayValuePoint;
		SimpleDateFormat formatYMDminus = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		String AktDayValueMinus = formatYMDminus.format(new Date());
		Global.DaylistWorkDateYMDMinus = AktDayValueMinus;
		SimpleDateFormat formatDMYpoint = new SimpleDateFormat("dd.MM.yyyy",Locale.getDefault());
		String AktDayValueDMYPoint = formatDMYpoint.format(new Date());
		Global.DaylistWorkDateDMYPoint = AktDayValueDMYPoint;

		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);

		// onResume also calls displayListView, so on first start the list is loaded once from here
		// and once from onResume.
		displayListView();
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Goes back to MainActivity and finishes this activity so it is not left on the
				// back stack.
				Intent in = new Intent(DayListArchivActivity.this,
						MainActivity.class);
				startActivity(in);
				finish();
			}
		});

		SimpleDateFormat formatYMDpoint1 = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		String AktDayValuePoint1 = formatYMDpoint1.format(new Date());

		db = new DatabaseHelper(getApplicationContext());
		// Today's count is looked up with the dotted yyyy.MM.dd key, the same shape of key that
		// the delete path takes from the first ten characters of a row.
		int anzspeciestoday = db.getAlldaylisttodayanz(AktDayValuePoint1);
		btn_todaylist = (Button) findViewById(R.id.btn_todaylist);
		String msgtext;
		// Singular wording only for exactly one entry; zero and any larger count use the plural
		// text.
		if (anzspeciestoday == 1) {
			msgtext = anzspeciestoday+" Eintrag in der Tagesliste von Heute ("+Global.DaylistWorkDateDMYPoint+")";
		}
else {
	msgtext = anzspeciestoday+" Einträge in der Tagesliste von Heute ("+Global.DaylistWorkDateDMYPoint+")";
}
		
		btn_todaylist.setText(msgtext);
		btn_todaylist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dates are recomputed at click time rather than reused from onCreate, so the
				// current day is used even if the day changed while this screen stayed open.
				SimpleDateFormat formatYMDpoint = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
				String AktDayValuePoint = formatYMDpoint.format(new Date());
				Global.DaylistWorkDateYMDPoint = AktDayValuePoint;
				SimpleDateFormat formatYMDminus = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
				String AktDayValueMinus = formatYMDminus.format(new Date());
				Global.DaylistWorkDateYMDMinus = AktDayValueMinus;
				SimpleDateFormat formatDMYpoint = new SimpleDateFormat("dd.MM.yyyy",Locale.getDefault());
				String AktDayValueDMYPoint = formatDMYpoint.format(new Date());
				Global.DaylistWorkDateDMYPoint = AktDayValueDMYPoint;
				Intent in = new Intent(DayListArchivActivity.this,
						DayListActivity.class);
				startActivity(in);
				finish();
			}
		});
		btn_todaylist.setBackgroundColor(Color.argb(255, 184, 244, 178));

		// Mode 0 is the private mode. With the empty default, the check below fails on first run
		// and the reset happens.
		SharedPreferences settings = getSharedPreferences("MAILADR", 0);
		String isResetSendToNaturguckerAktiv2Saved = settings.getString(
				"RESETSENDTONATURGUCKERAKTIV2", "");
		// The comparison ignores case because the flag is stored as "True" below; once written,
		// later starts skip the reset.
		if (!isResetSendToNaturguckerAktiv2Saved
				.equalsIgnoreCase("true")) {
			db = new DatabaseHelper(getApplicationContext());
			ContentValues values = new ContentValues();
			values.put("sendtonaturgucker", "0");
			db.OnceUpdateNaturguckerBit(values);
			SharedPreferences.Editor prefEditor;
			prefEditor = settings.edit();
			prefEditor.putString("RESETSENDTONATURGUCKERAKTIV2", "True");
			// commit writes synchronously, so the flag is saved before the toast appears.
			prefEditor.commit();
			Toast.makeText(getApplicationContext(),"Bit 'an Naturgucker gesendet' einmalig rückgesetzt!", Toast.LENGTH_SHORT).show();
		}

		// Both info texts start hidden; onPostExecute shows them only when the loaded archive has
		// rows.
		tv_getbirdersmsinfo = (TextView) findViewById(R.id.tv_getbirdersmsinfo);
		tv_getbirdersmsinfo.setVisibility(View.GONE);
		tv_getbirdersmsinfoxx = (TextView) findViewById(R.id.tv_getbirdersmsinfoxx);
		tv_getbirdersmsinfoxx.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the exit button: it opens MainActivity and finishes this activity
		// instead of the default back handling.
		btn_exit.performClick();
		return;
	}

	@Override
	protected void onResume() {
		super.onResume();
		displayListView();
	}

	private void displayListView() {
		// The task fills the list asynchronously. Its onPostExecute runs on the UI thread and sets
		// the adapter and click listeners, replacing any earlier adapter.
		new AsyncActiondisplayListView(this).execute();
		listView = (ListView) findViewById(R.id.listView1);
	}

	private class AsyncActiondisplayListView extends
			AsyncTask<String, Void, ArrayList<DayListArchiv>> {
		/**
		 * Shown in onPreExecute on the UI thread and dismissed in onPostExecute once the list
		 * arrives.
		 */
		public ProgressDialog dialog;

		Context context;

		public AsyncActiondisplayListView(Activity activity1) {
			context = activity1;
		}

		protected void onPreExecute() {
			this.dialog = new ProgressDialog(context);
			this.dialog.setMessage("Liste wird gelesen ...");
			this.dialog.show();
		}

		protected ArrayList<DayListArchiv> doInBackground(
				final String... passing) {
			// Runs on the worker thread; only the database read happens here, and all view work
			// waits for onPostExecute.
			db = new DatabaseHelper(getApplicationContext());
			ArrayList<DayListArchiv> daylistarchivListCreate = db
					.getAlldaylistarchiv();
			return daylistarchivListCreate;
		}

		protected void onPostExecute(ArrayList<DayListArchiv> result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// probe for a missing result list
			try {
				result.isEmpty();
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(),"NullPointerException",Toast.LENGTH_SHORT).show();
			}
			// create an ArrayAdapter from the archive list
			dataAdapter = new MyCustomAdapter(context, R.layout.daylistarchivdetail, result);
			ListView listView = (ListView) findViewById(R.id.listView1);
			// Assign adapter to ListView
			listView.setAdapter(dataAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
							// selected item
							DayListArchiv daylistarchiv = (DayListArchiv) parent.getItemAtPosition(position);
							// Relies on the row's string form starting with a dotted date:
							// characters 0–3 are the year, 5–6 the month, 8–9 the day. For
							// YYYY.MM.DD this yields YYYY-MM-DD and DD.MM.YYYY; text shorter than
							// ten characters throws StringIndexOutOfBoundsException.
							String AktDayValuePoint = String.valueOf(daylistarchiv).substring(0, 10);
							Global.DaylistWorkDateYMDPoint = AktDayValuePoint;
							
						      String AktDayValueMinus = String.valueOf(daylistarchiv).substring(0, 4) + "-" + String.valueOf(daylistarchiv).substring(5, 7) + "-" + String.valueOf(daylistarchiv).substring(8, 10);
						      Global.DaylistWorkDateYMDMinus = AktDayValueMinus;
						      
						      String AktDayValueDMYPoint = String.valueOf(daylistarchiv).substring(8, 10) + "." + String.valueOf(daylistarchiv).substring(5, 7) + "." + String.valueOf(daylistarchiv).substring(0, 4);
						      Global.DaylistWorkDateDMYPoint = AktDayValueDMYPoint;
											
							// DayListActivity is opened only after the three Global fields are
							// set, and this activity is finished.
							Intent in = new Intent(DayListArchivActivity.this, DayListActivity.class);
							startActivity(in);
							finish();
						}
					});

			 listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(final AdapterView parent, final View view, final int position, long id) {
					final DayListArchiv daylistarchiv = (DayListArchiv) parent.getItemAtPosition(position);
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					// The prompt shows the row's full string form, while deletion below uses only
					// its first ten characters.
					builder.setMessage("Einträge der Tagesliste vom "+ daylistarchiv +" löschen?");
					builder.setPositiveButton("Löschen",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The dotted date prefix is the key passed to deleteAllMsgfromDate.
							// The list is then reloaded so the deleted date's row disappears.
							String AktDayValuePoint = String.valueOf(daylistarchiv).substring(0, 10);
							db = new DatabaseHelper(getApplicationContext());
							db.deleteAllMsgfromDate(AktDayValuePoint);
							displayListView();
						}
					});
					builder.setNegativeButton("Abbrechen",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();				
					// Returning true consumes the long press, so the short-click handler does not
					// also open the day list.
					return true;
				}
			});
			
			// The info texts are visible only when at least one archived date exists.
			if (result.isEmpty() == false) {
				tv_getbirdersmsinfo.setVisibility(View.VISIBLE);
				tv_getbirdersmsinfoxx.setVisibility(View.VISIBLE);
			} else {
				tv_getbirdersmsinfo.setVisibility(View.GONE);
				tv_getbirdersmsinfoxx.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Keeps its own copy of the rows. getView and size read that copy rather than the list held by
	 * ArrayAdapter, so the two can diverge if the base adapter is changed directly.
	 */
	public class MyCustomAdapter extends ArrayAdapter<DayListArchiv> {
		private ArrayList<DayListArchiv> daylistarchivList = new ArrayList<DayListArchiv>();
		private ArrayList<DayListArchiv> originalarchivList;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<DayListArchiv> daylistarchivList) {
			super(context, textViewResourceId, daylistarchivList);
			// addAll copies the element references, so later changes to the caller's list do not
			// change what getView shows.
			this.daylistarchivList.addAll(daylistarchivList);
			originalarchivList = new ArrayList<DayListArchiv>();
			originalarchivList.addAll(daylistarchivList);
		}

		public int size() {
			return daylistarchivList.size();
		}

		private class ViewHolder {
			TextView datevalue;
		}

		/**
		 * ViewHolder pattern: a row is inflated and its TextView cached in the tag only when no
		 * recycled view is passed in. Recycled rows reuse the cached TextView and skip
		 * findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null parent, so layout parameters from the row's root are not
				// applied against the ListView.
				convertView = vi.inflate(R.layout.daylistarchivdetail, null);

				holder = new ViewHolder();
				holder.datevalue = (TextView) convertView
						.findViewById(R.id.datevalue);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DayListArchiv daylistarchiv = daylistarchivList.get(position);
			// Displays getdatevalue(), while the click handlers parse the row's string form
			// instead.
			holder.datevalue.setText(daylistarchiv.getdatevalue());
			return convertView;

		}
	}
}
