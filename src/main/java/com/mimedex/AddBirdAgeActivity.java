/*
 * Lets the user pick one age entry for a bird detail. onCreate reads the current message from
 * DatabaseHelper and, when its artlist is non-empty, starts an AsyncTask that loads the matching
 * "age" entries while a progress dialog shows. onPostExecute binds the rows to MyCustomAdapter and
 * adds an item click that copies the chosen ngid and xmlvalue into one of four Global slots,
 * chosen by Global.addbirddetail_whichdetailnumber, then finishes. A single result is selected
 * automatically, and no result closes the screen. The adapter keeps an untouched originalList that
 * its filter searches.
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

public class AddBirdAgeActivity extends Activity {
	MyCustomAdapter dataAdapter = null;
	ImageButton btn_back;
	ImageButton btn_cancel;
	DatabaseHelper db;
	
	ArrayList<AddBirdAge> addbirdageList;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.addbirdage);
	 	
	 	// This helper is used only to read the message; doInBackground later assigns a new helper
	 	// to the same db field.
	 	db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues = db.GetMsgValues();
		
		// With a null or empty artlist no task starts, listView1 gets no adapter and only the back
		// and cancel buttons act.
		if (AktAddedMsgValues.getartlist() != null && !AktAddedMsgValues.getartlist().equals("")) {
			displayListView(AktAddedMsgValues.getartlist());
		}
		
		//Button Zurück
		btn_back=(ImageButton)findViewById(R.id.btn_back);
	 	btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
	 	});
	 	
	 	//Button Cancel/Abbruch
	 	btn_cancel=(ImageButton)findViewById(R.id.btn_cancel);
	 	btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
	 	});
	}
 
	private void displayListView(String v_whichlisttoload) {		  
		 
		// The string is handed on unchanged as the task's single parameter, which doInBackground
		// reads as passing[0].
		String v_passwhichlisttoloadtoasynctask = v_whichlisttoload.toString();
		
		new AsyncActiondisplayListView(this).execute(v_passwhichlisttoloadtoasynctask);
		
	}//displayListView(String v_whichlisttoload)-========================-
 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	
		super.onConfigurationChanged(newConfig);
	
	}
	
	/**
	 * Input is the artlist string, there is no progress type, and the loaded list reaches
	 * onPostExecute on the UI thread.
	 */
	private class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<AddBirdAge>> { 
		
		//Kontext der aufrufenden Activity
		Context context;
		
		//Neu - Progressbar
		public ProgressDialog dialog;
		
		/**
		 * The activity is kept as a Context so the UI-thread callbacks can build the
		 * ProgressDialog and the adapter.
		 */
		public AsyncActiondisplayListView(Activity activity1) {
			this.context = activity1;		
		}
		
		//Neu - Vor dem Ausführenden, Progressbar starten
		protected void onPreExecute() {
	     // Created and shown on the UI thread before doInBackground runs; onPostExecute dismisses
	     // it only if it is still showing.
	     dialog = new ProgressDialog (context);	      
	     dialog.setMessage("Liste wird gelesen ...");		     
	     dialog.show();
		}
	 
		//Neu - HintergrundAufgabe Start 
		protected ArrayList<AddBirdAge> doInBackground(final String...passing) {
	 
			String whichartgroup = passing[0];
			
			//Daten aus der Datenbank lesen
			db = new DatabaseHelper(getApplicationContext());
			
			// Runs off the UI thread and passes the artlist value, the literal "age" and an empty
			// string to the query.
			ArrayList<AddBirdAge> addbirdageListCreate = db.getAllwiffartlistDetails(whichartgroup, "age","");
			
			return addbirdageListCreate;

		}
		
		//Neu - HintergrundAufgabe Ende  
		protected void onPostExecute(ArrayList<AddBirdAge> result) {

		   //Prüfen ob Progressbar noch angezeigt wird, wenn ja - Progressbar beenden.
		   if (dialog.isShowing()) {
			   dialog.dismiss();
		   }
   
		   // The isEmpty call only detects a null result, which is reported by a toast; execution
		   // then goes on to build the adapter.
		   try
		   {
				if (result.isEmpty()){};
		   }
		   
		   catch (NullPointerException e1)
		   {
  				String msgtext = "NullPointerException";
  				Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
		   }
			
		   //Daten in der Liste speichern
		   dataAdapter = new MyCustomAdapter(context,R.layout.addbirdageinfo, result);
		   ListView listView = (ListView) findViewById(R.id.listView1);
		   
		   //Daten an das ListView anhängen
		   listView.setAdapter(dataAdapter);
		   
		   //Listview onItemClick
		   listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			   public void onItemClick(AdapterView parent, android.view.View v, int position, long id) {		  
	   
						// The item is taken from the adapter at the clicked row, so after
						// filtering it is the filtered entry at that position.
						AddBirdAge addbirdage = (AddBirdAge) parent.getItemAtPosition(position);
						
						// Slots "0" to "3" are compared ignoring case; for example "2" fills
						// BirdDetailage2 and BirdDetailageid2. Any other value stores nothing and
						// shows a toast.
						if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("0")) {
							Global.BirdDetailage0 = addbirdage.getxmlvalue();
							Global.BirdDetailageid0 = addbirdage.getngid();
						}
						
						else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("1")) {
							Global.BirdDetailage1 = addbirdage.getxmlvalue();
							Global.BirdDetailageid1 = addbirdage.getngid();
						}
						
						else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("2")) {
							Global.BirdDetailage2 = addbirdage.getxmlvalue();
							Global.BirdDetailageid2 = addbirdage.getngid();
						}
						
						else if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("3")) {
							Global.BirdDetailage3 = addbirdage.getxmlvalue();
							Global.BirdDetailageid3 = addbirdage.getngid();
						}
						
						else {
							String msgtext = "Detaildatensatz NICHT angeführt. Auswahl wird NICHT übernommen";
				  			Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();			
						}
						
						// finish runs in every branch, so any tap, stored or rejected, closes the
						// picker.
						finish();
					}
				});
			   
				int resultCount = result.size();
				
				String msgtext = resultCount + " Einträge";
				
				// A count of 1 is auto-selected and 0 closes the screen; larger counts leave the
				// list for the user to tap.
				if (resultCount <= 1) {
					if (resultCount == 1) {
						msgtext = "Nur EIN Detaileintrag bei dieser Gruppe vorhanden!";
						Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
						
						// Builds a view for row 0 and fires the click listener above, so the only
						// entry is stored and the activity finishes without a tap.
						listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
					}					
					else {
						msgtext = "Keine Detaileinträge bei dieser Gruppe möglich!";
						Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
						finish();
					}
				}
		}//protected void onPostExecute
	}
	
	//Customadapter
	public class MyCustomAdapter extends ArrayAdapter<AddBirdAge> {
		
		/**
		 * addbirdageList feeds getView; originalList stays unchanged and is the source of every
		 * filter pass.
		 */
		private ArrayList<AddBirdAge> addbirdageList = new ArrayList<AddBirdAge>();
		private ArrayList<AddBirdAge> originalList;
		
		//Neu - Filter
		private AddBirdAgeFilter filter;
		
		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList <AddBirdAge> addbirdageList) {		        
			super(context, textViewResourceId, addbirdageList);
			
			// ArrayAdapter works on the list passed to super, so clear() in publishResults empties
			// that list; the two copies made here keep the entries.
			this.addbirdageList.addAll(addbirdageList);
		   
			//Neu - orginalList, damit die Liste nach der Filterung und Datensuche
			//wieder zurückgesetzt werden kann
			this.originalList = new ArrayList<AddBirdAge>();
			this.originalList.addAll(addbirdageList);
		
		}

		//Neu - Filter
		public Filter getFilter() {
			// The filter is built on the first request and then reused.
			if (filter == null) {
				filter = new AddBirdAgeFilter();
			
			}
			
			return filter;
		}//public Filter getFilter

		private class AddBirdAgeFilter extends Filter {
	
			protected FilterResults performFiltering(CharSequence constraint) {

				// The constraint and each entry's toString are lowercased with the default locale,
				// so matching ignores case.
				constraint = constraint.toString().toLowerCase(Locale.getDefault());
				FilterResults results = new FilterResults();
		
				//Bei noFilter jeweils die DO Liste wiederherstellen
				//und ausgeben
				if (constraint == null || constraint.toString().length() <= 0) {
			
					synchronized (this) {
						results.values = originalList;
						results.count = originalList.size();
					
					}
				}
				
				else {
				
					ArrayList<AddBirdAge> filteredItems = new ArrayList<AddBirdAge>();
					AddBirdAge addbirdage = null;
				
					//Originalliste nehmen und danach filtern
					int l = originalList.size();
				
					for (int i = 0; i < l; i++) {
					
						addbirdage = originalList.get(i);
					
						// Substring test on "ngid xmlvalue"; for example "ad" matches ngid "3"
						// with xmlvalue "Adult", since it is found in "3 adult".
						if(addbirdage.toString().toLowerCase(Locale.getDefault()).contains(constraint))
							filteredItems.add(addbirdage);
						
					}//for (int i = 0; i < l; i++)
			
					results.count = filteredItems.size();
					results.values = filteredItems;
				
				}//else = if (constraint == null || constraint.toString().length() <= 0)
		    
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
		    
				// The result list replaces addbirdageList, then the ArrayAdapter's own list is
				// cleared and refilled from it, so getCount, getItem and getView all agree on
				// positions.
				addbirdageList = (ArrayList<AddBirdAge>)results.values;
				notifyDataSetChanged();
				clear();
		    
				int l = addbirdageList.size();
				for(int i = 0; i < l; i++) add(addbirdageList.get(i));
				notifyDataSetInvalidated();
			}
		}//private class AddBirdAgeFilter extends Filter
		//Ende - Filter
	  
		
		//Neu - Listview anpassen
		private class ViewHolder {
			/**
			 * Holds a row's text views so findViewById runs only when a row is first inflated.
			 */
			TextView ngid;
			TextView xmlvalue;
		}
	 
		public View getView(final int position, View convertView, ViewGroup parent) {
		 
			//Neu - Bei dieser Datenverarbeitung wird die getView Methode nur dann ausgeführt, 
			//wenn die Anzeige für spezifische Listenelemente 
			//(hier für die TextViews) neu aufgebaut werden müssen.
			Log.v("ConvertView", String.valueOf(position));
		 
			ViewHolder holder = null;
			
			// A null convertView means a new row is inflated and its holder is stored as the tag;
			// a recycled row gets its holder back from the tag.
			if (convertView == null) {
			
				LayoutInflater vi = 
				(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.addbirdageinfo, null);
			
				holder = new ViewHolder();
			
				holder.ngid = (TextView) convertView.findViewById(R.id.ngid);
				holder.xmlvalue = (TextView) convertView.findViewById(R.id.xmlvalue);
			
				convertView.setTag(holder);
			 
			} else {
			
				holder = (ViewHolder) convertView.getTag();
		     
			}
		 
			// Reads by position from addbirdageList, which publishResults keeps in step with the
			// filtered list.
			AddBirdAge addbirdage = addbirdageList.get(position);
			holder.ngid.setText(addbirdage.getngid());
			holder.xmlvalue.setText(addbirdage.getxmlvalue());
			holder.xmlvalue.setVisibility(View.VISIBLE);
			
			return convertView;
		}
	}
}
