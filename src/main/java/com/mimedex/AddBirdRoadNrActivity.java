/*
 * Lists the detail entries for the group id stored in the current message and writes the tapped
 * entry into Global as genus value and id. onCreate reads the stored message and, when its
 * artageid0 is non-empty, starts AsyncActiondisplayListView, which shows a progress dialog, loads
 * the list with getAllwiffroadnrDetails on a background thread and binds MyCustomAdapter on the UI
 * thread. A list with one entry is chosen automatically and an empty list closes the screen with a
 * message. Back and cancel only finish the activity.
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

public class AddBirdRoadNrActivity extends Activity {

	DatabaseHelper db;
	MyCustomAdapter dataAdapter = null;
	ArrayList<AddBirdAge> addbirdageList;
	ImageButton btn_back;
	ImageButton btn_cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.addbirdage);
		
		db = new DatabaseHelper(getApplicationContext());

		
		//load the list for the existing "artageid"
		wiffmsg AktAddedMsgValues = db.GetMsgValues();

 	    // With no stored id no list is loaded and the screen stays empty until back or cancel is
 	    // pressed.
 	    if(AktAddedMsgValues.getartageid0() != null && !AktAddedMsgValues.getartageid0().equals(""))
 	    {  
		    displayListView(AktAddedMsgValues.getartageid0());
		}

				 	    
		btn_back 		= (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() 
	    {
	          public void onClick(View v) 
	          {
	        	  finish();
	          }
	    });
				 	    
		btn_cancel 		= (ImageButton) this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() 
	    {
	          public void onClick(View v) 
	          {
	        	  finish();
	          }
	    });

	}
   	
//------------------------------------------------------------------------------
	private void displayListView(String v_whichlisttoload)
    { 
 		  String v_passwhichlisttoloadtoasynctask  	= v_whichlisttoload.toString();
        
		  // The database query runs in doInBackground, off the UI thread; the result is bound in
		  // onPostExecute.
		  new AsyncActiondisplayListView(this).execute(v_passwhichlisttoloadtoasynctask);
    }
	
//------------------------------------------------------------------------------
    private class AsyncActiondisplayListView extends 
	AsyncTask<String, Void, ArrayList<AddBirdAge>>
	
    {   	
        public ProgressDialog dialog;
        Context context;

    	public AsyncActiondisplayListView(Activity activity) 
		{
		    // The activity is kept as context because the ProgressDialog and the adapter are built
		    // from it.
		    context = activity;
		}

        @Override
        protected void onPreExecute() 
        {
        	dialog = new ProgressDialog(context);  
        	dialog.setMessage("Liste wird gelesen ...");
        	dialog.show(); 
        }
                 	
        @Override    
        protected ArrayList<AddBirdAge> doInBackground(String... passing) 
        {
         		String whichartgroup = passing[0];
         		 		
         		// Reassigns the activity's shared db field from the background thread.
         		db = new DatabaseHelper(getApplicationContext());

         		ArrayList<AddBirdAge> addbirdageListCreate = db.getAllwiffroadnrDetails(whichartgroup);

         		return addbirdageListCreate;
        }
        
        @Override
        protected void onPostExecute(ArrayList<AddBirdAge> result) {
        	
        	// The progress dialog is dismissed before the list is built.
        	if (dialog.isShowing()) 
        	{
                dialog.dismiss();
            }
//--
           
    		try
       		{
    			// isEmpty is called only to probe for a null result; a null list shows a
    			// "NullPointerException" toast.
    			result.isEmpty();
    		} 
    		catch (NullPointerException ex)
    		{
        		Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();        	    		
    		}
    		
    		dataAdapter = new MyCustomAdapter(context, R.layout.addbirdageinfo, result);

    		ListView listView = (ListView) findViewById(R.id.listView1);
    		listView.setAdapter(dataAdapter);
    		
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    		{
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    			{      				
            		// getItemAtPosition reads the adapter's current items, so it returns the entry
            		// shown at that row.
            		AddBirdAge addbirdage = (AddBirdAge) parent.getItemAtPosition(position);
    				
    				// Only when the detail number is "0" is the choice stored in BirdDetailgenus0
    				// and BirdDetailgenusid0; any other number shows a toast and discards it, and
    				// both cases finish the screen.
    				if(Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("0"))
    				{
    					Global.BirdDetailgenus0				= addbirdage.getxmlvalue();
    					Global.BirdDetailgenusid0			= addbirdage.getngid();
    				}
    				else
    				{  
    					String msgtext = "Detaildatensatz NICHT angeführt. Auswahl wird NICHT übernommen";
        				Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
    				}
         			
    				finish();
    				
    			}
    		});
    		
//--------------------------------------------------------
// bei lediglich ONE entry in list, sofort übernehmen
// bei 0 entries eine msg + abbrechen
    		int resultCount = result.size();
    		String msgtext = String .valueOf(resultCount) + " Einträge";
    		
    		// Zero entries show a toast and finish; one entry shows a toast and is selected
    		// automatically; two or more wait for a tap, and the initial "N Einträge" text is
    		// never shown.
    		if(resultCount <= 1)
    		{
    	    	if(resultCount == 1)
    	    	{
    	    		msgtext = "Nur EIN Detaileintrag bei dieser Gruppe vorhanden!";
    				Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();

            		// performItemClick with a freshly built row for position 0 runs the item
            		// listener above, storing the single entry and finishing just as a tap would.
            		listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));   		
    	    	}
    	    	else
    	    	{
    	    		msgtext = "Keine Detaileinträge bei dieser Gruppe möglich!";
    				Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
    				finish();
    	    	}
    		}
    		
//--------------------------------------------------------
    		
        }
    }     
	
	
	public class MyCustomAdapter extends ArrayAdapter<AddBirdAge> 
	{	  
		/**
		 * Read by getView; originalList is the unfiltered snapshot that AddBirdAgeFilter searches,
		 * and both start as copies of the passed list.
		 */
		private ArrayList<AddBirdAge> addbirdageList = new ArrayList<AddBirdAge>();
		
		private ArrayList<AddBirdAge> originalList;
		private AddBirdAgeFilter filter;
		
		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<AddBirdAge> addbirdageList) {
			super(context, textViewResourceId, addbirdageList);			
			this.addbirdageList.addAll(addbirdageList);		
	           
			this.originalList = new ArrayList<AddBirdAge>();           	        
	        originalList.addAll(addbirdageList);	        	     	        
		}
		
		@Override
		public Filter getFilter() {
			// Created lazily once per adapter and reused for later filter calls.
			if(filter == null)
			{
				filter = new AddBirdAgeFilter();
			}
			return filter;
		}
		
		private class AddBirdAgeFilter extends Filter
	    {
	       @Override
	       protected FilterResults performFiltering(CharSequence constraint) {
	    	   // Lower-cased with the default locale, so matching is a case-insensitive substring
	    	   // test on AddBirdAge.toString().
	    	   constraint = constraint.toString().toLowerCase(Locale.getDefault());
	    	   FilterResults results = new FilterResults();
	    	   
	    	   if(constraint != null && constraint.toString().length() > 0) 
	    	   {
	    		   ArrayList<AddBirdAge> filteredItems = new ArrayList<AddBirdAge>();
	    		   
	    		   for(int i = 0, l = originalList.size(); i < l; i++)
	    		   {
	    			   AddBirdAge addbirdage = originalList.get(i);
	    			   if(addbirdage.toString().toLowerCase(Locale.getDefault()).contains(constraint))
	    				   filteredItems.add(addbirdage);
	    		   
	    		   }	    		   
	    		   results.count = filteredItems.size();
	    		   results.values = filteredItems;
	    	   }
	    	   else 
	    	   {
	    		   // An empty constraint returns the full originalList as the result.
	    		   synchronized(this)
	    		   {
	    			   results.values = originalList;
	    			   results.count = originalList.size();
	    		   }	 	   	    		   
	    	   }
	           return results;
	       }
	    		   
	       @SuppressWarnings("unchecked")
	       @Override
	       protected void publishResults(CharSequence constraint, FilterResults results)
	       {	    	   
	    	   // addbirdageList and the adapter's items are refilled from the same results, so
	    	   // positions used in getView stay in step.
	    	   addbirdageList = (ArrayList<AddBirdAge>)results.values;
	           notifyDataSetChanged();
           
	           clear();
	           for(int i = 0, l = addbirdageList.size(); i < l; i++)
	           add(addbirdageList.get(i));
	           notifyDataSetInvalidated();
	       }	       	       
	    }
				
		/**
		 * Caches a row's TextViews in its tag, so findViewById runs only when a row is first
		 * inflated.
		 */
		private class ViewHolder 
		{
			TextView ngid;
			TextView xmlvalue;
		}
		  
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) 
		{	
			Log.v("ConvertView", String.valueOf(position));
			
			ViewHolder holder = null;
			
			if (convertView == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.addbirdageinfo, null);
	            
				holder = new ViewHolder();
				holder.ngid 			= (TextView) convertView.findViewById(R.id.ngid);
				holder.xmlvalue 		= (TextView) convertView.findViewById(R.id.xmlvalue);

	            convertView.setTag(holder);
	        } 
			else 
			{
	            holder = (ViewHolder) convertView.getTag();
	        }
	       
			// position indexes addbirdageList, which publishResults keeps aligned with the
			// adapter's items.
			AddBirdAge addbirdage = addbirdageList.get(position);

			holder.ngid.setText(addbirdage.getngid());
			holder.xmlvalue.setText(addbirdage.getxmlvalue());
			// Visibility is set on every bind, including recycled rows.
			holder.xmlvalue.setVisibility(View.VISIBLE);
			
		return convertView;
		}
	}

//----
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates to the superclass; the activity keeps its state across these changes.
		super.onConfigurationChanged(newConfig);
		//every change you could wish for: 
		//virtual/physical keyboard, screen orientation, locale (language), input device, etc.
	}

}
