/*
 * Shows a list of detail entries for the species list stored in the current message and lets the
 * user pick one for the detail slot named by Global.addbirddetail_whichdetailnumber. onCreate
 * reads the stored list name from the message database and, when it is set, starts
 * AsyncActiondisplayListView, which queries the rows off the UI thread and binds them through
 * MyCustomAdapter to listView1. Tapping a row writes its xmlvalue and ngid into the matching
 * Global.BirdDetailwhat and whatid fields for slot 0 to 3, clears that slot's Totfund value and
 * closes the screen. With exactly one row the pick is made automatically, and with none the screen
 * closes.
 */
package com.mimedex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.util.ArrayList;
import java.util.Locale;

public class AddBirdWhatActivity extends Activity {

	// Globale Variablen deklarieren:
	ArrayList<AddBirdAge> addbirdageList;
	/**
	 * Reassigned in onCreate and again inside doInBackground, so both the activity and the list
	 * task write this one field.
	 */
	DatabaseHelper db;
	/**
	 * Stays null until onPostExecute of the list task runs; when no list name is stored in the
	 * message, the task never starts and it stays null.
	 */
	MyCustomAdapter dataAdapter = null;
	// xml-Items deklarieren:
	ImageButton btn_back, btn_cancel;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
		setContentView(R.layout.addbirdage);
			
		db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues = db.GetMsgValues();		
		// Both checks must pass before loading: a null or empty list name leaves listView1 without
		// an adapter, and only the back and cancel buttons do anything.
		if (AktAddedMsgValues.getartlist() != null) {
			if (!AktAddedMsgValues.getartlist().equals("")) {
				String _whichartlisttoload = AktAddedMsgValues.getartlist();
				displayListView(_whichartlisttoload);
			}
		}
		
		// xml-Items zuordnen:
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		// Button onClickListeners setzen:		
    	btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Back and cancel both just finish, leaving every Global.BirdDetail value as it
				// was.
				finish();

			}
		});
    	// xml-Items zuordnen:
		btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);					
		// Onclick-Listener setzen:
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					  
				finish();
			}
		});		
	}

    private void displayListView(String v_whichlisttoload) {

    	String	v_passwhichlisttoloadtoasynctask = v_whichlisttoload.toString();
    	
		// The activity is passed as context so the progress dialog and the adapter are built on
		// it; the list name reaches doInBackground as passing[0].
		new AsyncActiondisplayListView(this).execute(v_passwhichlisttoloadtoasynctask);
    	
    }

	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground runs the database
	 * query on a worker thread, and onPostExecute closes the dialog, binds the rows and handles
	 * the zero- and one-row cases, in that order for each execute call.
	 */
	private class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<AddBirdAge>> {

		Context context;	
		public ProgressDialog dialog;

		public AsyncActiondisplayListView(Activity activity) {		
			this.context = activity;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setMessage("Liste wird gelesen ...");
			dialog.show();			
		};

		@Override
		protected ArrayList<AddBirdAge> doInBackground(String... passing) {
			
			String whichartgroup	= passing[0];
			
			// The dead-find value comes only from the slot being edited: for slot "2" with
			// BirdDetailTotfund2 equal to "totfund" in any case, that slot's own string is passed
			// on; any other text, or a slot number outside 0 to 3, leaves it empty.
			String IsItADeadFound	= "";
			if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("0")) {
				// wenn 0 Totfund anmelden wenn Totfund
				if (Global.BirdDetailTotfund0.equalsIgnoreCase("Totfund")) {
					IsItADeadFound = Global.BirdDetailTotfund0;					
				} 								
			} else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("1")) {
				// wenn 1 Totfund anmelden
				if (Global.BirdDetailTotfund1.equalsIgnoreCase("Totfund")) {
					IsItADeadFound = Global.BirdDetailTotfund1;					
				}
			} else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("2")) {
				// wenn 2 Totfund anmelden wenn Totfund
				if (Global.BirdDetailTotfund2.equalsIgnoreCase("Totfund")) {
					IsItADeadFound = Global.BirdDetailTotfund2;					
				} 
			} else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("3")) {
				// wenn 3 Totfund anmelden wenn Totfund
				if (Global.BirdDetailTotfund3.equalsIgnoreCase("Totfund")) {
					IsItADeadFound = Global.BirdDetailTotfund3;					
				}
			}
			
        	// Alles wichtige aus einer Liste laden:
        	db = new DatabaseHelper(getApplicationContext());
        	
        	// The list name, the fixed "beobacht" argument and the dead-find value together select
        	// the rows; the result goes unchanged to onPostExecute.
        	ArrayList<AddBirdAge> addbirdageListCreate = db.getAllwiffartlistDetails(whichartgroup, "beobacht", IsItADeadFound);

			return addbirdageListCreate;
		}

		@Override
		protected void onPostExecute(ArrayList<AddBirdAge> result) {

			// Dismissing first means the dialog is gone even when the list turns out empty and the
			// activity finishes below.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			// The empty branch does nothing; the try only reacts to a null result, which is
			// reported with a toast.
			try {
				if (result.isEmpty()) {
				}
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();
			}
			//create an ArrayAdapter from the result list			
			dataAdapter = new MyCustomAdapter(context,
					R.layout.addbirdageinfo, result);
			// listView1 is looked up on the enclosing activity, since the task is an inner class
			// of it.
			ListView listView = (ListView) findViewById(R.id.listView1);
			
			//Assign adapter to ListView
			listView.setAdapter(dataAdapter);
			
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					//Get AddBirdAge from Adapter
					AddBirdAge addbirdage = (AddBirdAge) parent.getItemAtPosition(position);
					
					
					// The slot is chosen by addbirddetail_whichdetailnumber, compared ignoring
					// case: for slot "1" the picked row's xmlvalue goes to BirdDetailwhat1, its
					// ngid to BirdDetailwhatid1, and BirdDetailTotfund1 is cleared. Any other
					// value shows the error toast and changes no global, but the screen still
					// closes at finish below.
					if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("0")) {
						// 0
						Global.BirdDetailwhat0		= addbirdage.getxmlvalue();					
						Global.BirdDetailwhatid0	= addbirdage.getngid();
						Global.BirdDetailTotfund0	= "";
					} else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("1")) {
						// 1
						Global.BirdDetailwhat1		= addbirdage.getxmlvalue();					
						Global.BirdDetailwhatid1	= addbirdage.getngid();
						Global.BirdDetailTotfund1	= "";
					} else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("2")) {
						// 2
						Global.BirdDetailwhat2		= addbirdage.getxmlvalue();					
						Global.BirdDetailwhatid2	= addbirdage.getngid();
						Global.BirdDetailTotfund2	= "";
					} else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("3")) {
						// 3
						Global.BirdDetailwhat3		= addbirdage.getxmlvalue();					
						Global.BirdDetailwhatid3	= addbirdage.getngid();
						Global.BirdDetailTotfund3	= "";
					} else {
						// Fehlermeldung
						String msgtext = "Detaildatensatz NICHT angeführt. Auswahl wird NICHT übernommen";
						Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
					}
					
					finish();
				}
			});
			
			
			// Anzahl Datensätze may Eintragungen aufnehmen:
			int total = result.size();
			String msgtext = total + " Einträge";
			if (total <= 1) {
				if (total == 1) {
					msgtext = "Nur EIN Detaileintrag bei dieser Gruppe vorhanden!";
					Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
					// A single row is picked for the user: getView(0, null, null) inflates a fresh
					// row view and performItemClick runs the click listener above for position 0,
					// which stores the values and finishes.
					listView.performItemClick( listView.getAdapter().	getView(0, null, null),	0, listView.getAdapter().getItemId(0));
				} else {
					msgtext = "Keine Detaileinträge bei dieser Gruppe möglich!";
					Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
					// With zero rows there is nothing to choose, so the screen closes right after
					// the toast and no global changes.
					finish();
				}
			}			
		}
	}

	/**
	 * Keeps two private lists beside the ArrayAdapter's own items: addbirdageList is what getView
	 * reads by position, and originalList is the unfiltered copy that every filter pass starts
	 * from.
	 */
	public class MyCustomAdapter extends ArrayAdapter<AddBirdAge> {

		private ArrayList<AddBirdAge> addbirdageList = new ArrayList<AddBirdAge>();
		private ArrayList<AddBirdAge> originalList;
		private AddBirdAgeFilter filter;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<AddBirdAge> addbirdageList) {
			super(context, textViewResourceId, addbirdageList);
			this.addbirdageList.addAll(addbirdageList);

			//create an ArrayList containing elements
			originalList = new ArrayList<AddBirdAge>();
			originalList.addAll(addbirdageList);
		}

		@Override
		public Filter getFilter() {
			// The filter is created on first request and then reused, so all filtering on this
			// adapter goes through one AddBirdAgeFilter.
			if (filter == null){
				filter = new AddBirdAgeFilter();
			}
			return filter;
		}

		private class ViewHolder {
			TextView		ngid;
			TextView		xmlvalue;			
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));			
			ViewHolder holder;			

			// Rows are recycled: a new row is inflated and its two TextViews cached in a
			// ViewHolder stored as the view's tag only when no convertView is given; reused rows
			// get their holder back from the tag without another findViewById.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.addbirdageinfo, null);

				holder = new ViewHolder();
				holder.ngid		 	= (TextView) convertView.findViewById(R.id.ngid);
				holder.xmlvalue		= (TextView) convertView.findViewById(R.id.xmlvalue);				
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Data comes from this adapter's own addbirdageList, so positions must match that
			// list, which publishResults keeps in step with the adapter items.
			AddBirdAge addbirdage = addbirdageList.get(position);
			holder.ngid.setText(addbirdage.getngid());
			holder.xmlvalue.setText(addbirdage.getxmlvalue());
			
			holder.xmlvalue.setVisibility(View.VISIBLE);
			
			return convertView;
		}

		private class AddBirdAgeFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Matching ignores case: constraint "AD" becomes "ad" and keeps every row whose
				// toString text, lowercased in the default locale, contains "ad".
				constraint = constraint.toString().toLowerCase(Locale.getDefault());
				FilterResults result = new FilterResults();
				if(constraint != null && constraint.toString().length() > 0)
				{
					ArrayList<AddBirdAge> filteredItems = new ArrayList<AddBirdAge>();
					int l = originalList.size();
					for(int i = 0; i < l; i++)
					{
						AddBirdAge addbirdage = originalList.get(i);
						if(addbirdage.toString().toLowerCase(Locale.getDefault()).contains(constraint)) {
							filteredItems.add(addbirdage);						
						}
					}
					result.count = filteredItems.size();
					result.values = filteredItems;
				}
				else
				{
					// An empty constraint restores the full originalList, so clearing the search
					// shows every row again.
					synchronized(this)
					{
						result.values = originalList;
						result.count = originalList.size();
					}
				}
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The filtered list replaces addbirdageList first, then the adapter items are
				// cleared and refilled from it in the same order, so getView and getItem see the
				// same rows; for an empty constraint addbirdageList becomes originalList itself.
				addbirdageList = (ArrayList<AddBirdAge>)results.values;
				notifyDataSetChanged();
				clear();
				int l = addbirdageList.size();
				for(int i = 0; i < l; i++) {
					add(addbirdageList.get(i));
				}
				notifyDataSetInvalidated();
			}
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // Only passes the change on to the framework; it adds no handling of its own.
	    super.onConfigurationChanged(newConfig);
	}
	
}
