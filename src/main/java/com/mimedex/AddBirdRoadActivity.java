/*
 * Shows a list of AddBirdAge entries from DatabaseHelper.getAllwiffroadDetails and saves the
 * tapped entry's xmlvalue and ngid in Global.BirdDetailage0 and Global.BirdDetailageid0. onCreate
 * starts an AsyncTask that reads the list in the background behind a progress dialog. Its
 * onPostExecute builds MyCustomAdapter, attaches the click handler, and then handles the short
 * cases: a single entry is clicked automatically, and an empty list closes the screen. Both
 * buttons simply finish the activity.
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

import java.util.ArrayList;
import java.util.Locale;

public class AddBirdRoadActivity extends Activity {
      
    /**
     * Set only in onPostExecute, so it is null until loading has ended.
     */
    MyCustomAdapter dataAdapter = null;
	ArrayList<AddBirdAge> addbirdageList;
	DatabaseHelper db;
      
	ImageButton btn_back;
	ImageButton btn_cancel;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.addbirdage);
      
		//Generate list and get all details from the database
		displayListView();


        // ***** SET OnClickListener for btn_back
     	btn_back = (ImageButton) findViewById(R.id.btn_back);
     	btn_back.setOnClickListener(new View.OnClickListener() {	
 			@Override
 			public void onClick(View view) {
 				finish();
 			}
 		});	
     	
        // ***** SET OnClickListener for btn_cancel
     	btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
     	btn_cancel.setOnClickListener(new View.OnClickListener() {	
 			@Override
 			public void onClick(View view) {
 				finish();
 			}
 		});	
     	
    }

  

    private void displayListView() {
	    // execute runs onPreExecute on the UI thread, doInBackground on a worker thread, and
	    // onPostExecute back on the UI thread.
	    new AsyncActiondisplayListView(this).execute();   
    }
    
    
    // Inner class: loads the list in the background
    private class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<AddBirdAge>> {
        public ProgressDialog dialog;
        Context context;
        
        public AsyncActiondisplayListView(Activity activity) {
            this.context = activity;
        }

        @Override
        protected void onPreExecute() {
        	// Created on the UI thread before loading starts and dismissed in onPostExecute.
        	dialog = new ProgressDialog(this.context);
        	dialog.setMessage("Liste wird gelesen ...");
        	dialog.show();
        }
        
        protected ArrayList<AddBirdAge> doInBackground(String... passing) {
			// SQLITE CREATE ArrayList
			db = new DatabaseHelper(getApplicationContext());
	        ArrayList<AddBirdAge> addbirdageListCreate = db.getAllwiffroadDetails();
	        return addbirdageListCreate;
        }
      
        @Override
        protected void onPostExecute(final ArrayList<AddBirdAge> result) {
        	// close progress dialog
        	if (this.dialog.isShowing()) { 
        	    dialog.dismiss();
        	}
        	//Anmerkung, das sollte nicht nötig sein (das gibts garnicht)
        	try {
        		result.isEmpty();
        	} 
        	catch (java.lang.NullPointerException e) {
        		Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();
        	} 
        	// create an adapter from the result list
        	dataAdapter = new MyCustomAdapter(this.context, R.layout.addbirdageinfo, result);
        	// Assign adapter to ListView
        	final ListView listView = (ListView) findViewById(R.id.listView1);
        	listView.setAdapter(dataAdapter);
        	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		@Override
        		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        			// Take over the selected entry
        			AddBirdAge addbirdage = (AddBirdAge) parent.getItemAtPosition(position);
        			// XMLVALUE
        			if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("0")){
        				Global.BirdDetailage0 = addbirdage.getxmlvalue();
        				Global.BirdDetailageid0 = addbirdage.getngid();
        			} else {
        				String msgtext = "Detaildatensatz NICHT angeführt. Auswahl wird NICHT übernommen";
        				Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
        			}
        			finish();
           }
        });
          // More than one entry waits for the user. Exactly one is clicked automatically, and zero
          // closes the screen.
          int resultCount = result.size();
	      // *** Wenn resultCount <= 1 dann gleich wieder zurückspringen
	      if (resultCount <= 1){
	    	  if (resultCount == 1){
	    		  // Wenn nur ein Eintrag, dann diesen übernehmen
	    		  String msgtext = "Nur EIN Detaileintrag bei dieser Gruppe vorhanden!";
	    		  Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();       
		          // performItemClick at position 0 runs the listener above, which reads item 0,
		          // saves it when the detail number is "0", and finishes. The view passed in is a
		          // row built just for this call with no parent.
		          listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
	    	  } else {
	    		  // Wenn KEIN Eintrag, dann zurück zu Hierarchy-Ansicht
	    		  String msgtext = "Keine Detaileinträge bei dieser Gruppe möglich!";
	    		  Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
	    		  finish();
	    	  }
	      }  
        }
    }            
    // End class AsyncActiondisplayListView
    
    
    public class MyCustomAdapter extends ArrayAdapter<AddBirdAge> {
      
        /**
         * Rows in getView are read from this list, and the filter replaces it. It starts as a copy
         * of the constructor list.
         */
        private ArrayList<AddBirdAge> addbirdageList = new ArrayList<AddBirdAge>();
        /**
         * Unfiltered copy. Every filter run starts from it, so filters do not narrow each other.
         */
        private ArrayList<AddBirdAge> originalList;
        private AddBirdAgeFilter filter; 
      
        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<AddBirdAge> addbirdageList) {
            super(context, textViewResourceId, addbirdageList);
            this.addbirdageList.addAll(addbirdageList);
            //Create a copy of the original list
            originalList = new ArrayList<AddBirdAge>();
            originalList.addAll(addbirdageList);
        }
      
        // Returns the filter of the adapter.  
        @Override
        public Filter getFilter() {
            // Created on first request and then reused by this adapter.
            if (filter == null) {
                filter = new AddBirdAgeFilter();
            }
            return filter; 
        }
      
        
        // Custom Filter Object
        private class AddBirdAgeFilter extends Filter {           
   	
        	@Override
            protected FilterResults performFiltering(CharSequence constraint) {
                //constraint is the result from text you want to filter against.
                //objects is your data set you will filter from
                constraint = constraint.toString().toLowerCase(Locale.getDefault());
                FilterResults result = new FilterResults();
                if(constraint != null && constraint.toString().length() > 0) {
                    ArrayList<AddBirdAge> filteredItems = new ArrayList<AddBirdAge>();
                    for(int i = 0, l = originalList.size(); i < l; i++) {
                    	AddBirdAge addbirdage = originalList.get(i);
                        if(addbirdage.toString().toLowerCase(Locale.getDefault()).contains(constraint))
                            filteredItems.add(addbirdage);
                    }
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                } else {
                    synchronized(this) {
                        // An empty constraint gives back the unfiltered list itself, not a copy.
                        result.values = originalList;
                        result.count = originalList.size();
                    }
                }
                return result;
            }
          
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the result list, then rebuilds the adapter's own items with clear and
                // add. This keeps getCount and the list that getView reads the same length.
                addbirdageList = (ArrayList<AddBirdAge>) results.values;
                notifyDataSetChanged();
                clear();
                for(int i = 0, l = addbirdageList.size(); i < l; i++)
                    add(addbirdageList.get(i));
                notifyDataSetInvalidated();
            }
        }
        
       
        // ****** getView/ViewHolder
        private class ViewHolder {
            TextView ngid;
            TextView xmlvalue;  
        }
      
      
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            Log.v("ConvertView", String.valueOf(position));
          
            // The holder keeps a row's two TextViews in its tag, so reused rows skip findViewById.
            ViewHolder holder = null;
                 
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.addbirdageinfo, null);
              
                holder = new ViewHolder();
                holder.ngid = (TextView) convertView.findViewById(R.id.ngid);
                holder.xmlvalue = (TextView) convertView.findViewById(R.id.xmlvalue);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads from addbirdageList rather than getItem. After each filter run both hold the
            // same entries in the same order.
            AddBirdAge addbirdage = addbirdageList.get(position);
            
            holder.ngid.setText(addbirdage.getngid());
			holder.xmlvalue.setText(addbirdage.getxmlvalue());
            // Set visible on every row, including reused ones.
            holder.xmlvalue.setVisibility(View.VISIBLE);
			
            return convertView;
          
        }
      
    }
  
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}   
}
