/*
 * Lets the user pick one genus entry for a bird detail slot. onCreate reads the stored message
 * record through DatabaseHelper and uses its art list value as the group to load. An AsyncTask
 * fetches that group's genus rows off the UI thread and hands them to a custom ArrayAdapter on a
 * ListView. A tap stores the row's text and id in the Global field pair named by
 * Global.addbirddetail_whichdetailnumber and closes the screen. A group with one row is picked
 * automatically, and an empty group closes the screen.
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

public class AddBirdGenusActivity extends Activity {
	ImageButton btn_back, btn_cancel;
	DatabaseHelper db;
	ArrayList<AddBirdAge> addbirdageList;


@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbirdage);
        db = new DatabaseHelper(getApplicationContext());
        // The art list value of the stored message record names the group whose genus list is
        // shown; when it is null or empty no load starts and the list stays blank.
        wiffmsg AktAddedMsgValues = db.GetMsgValues();
        final String whichlisttoload = (AktAddedMsgValues.getartlist());
        if (whichlisttoload != null && !whichlisttoload.equals("")) {
        		 displayListView(whichlisttoload);
		  }
		  // Back and cancel both only finish the activity, so no Global slot is changed unless an
		  // item is tapped.
		  btn_back = (ImageButton)this.findViewById(R.id.btn_back);
		  btn_back.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View view) {
		    	   finish();
		       }
		  });	
		  btn_cancel = (ImageButton)this.findViewById(R.id.btn_cancel);
		  btn_cancel.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View view) {
		    	   finish();
		       }
		  });	
		  
	}
	/**
	 * Hands the group name to a new AsyncTask; each call starts its own load.
	 */
	private void displayListView(String v_whichlisttoload) {
		String v_passwhichlisttoloadtoasynctask = v_whichlisttoload.toString();
		    AsyncActiondisplayListView asyncDL = new AsyncActiondisplayListView(AddBirdGenusActivity.this);
		    asyncDL.execute(v_passwhichlisttoloadtoasynctask);
	}
	/**
	 * Takes the group name as its single parameter and returns the genus rows, showing a progress
	 * dialog while the query runs.
	 */
	private class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<AddBirdAge>>{
		public ProgressDialog dialog;
        Context context;
        public AsyncActiondisplayListView(Activity activity) {
        context=activity;
		}
         @Override
        protected void onPreExecute() {
			    this.dialog = new ProgressDialog(context);
			    dialog.setMessage("Liste wird gelesen ...");
			    dialog.show();
          }
		@Override
		protected ArrayList<AddBirdAge> doInBackground(String... passing) {
	       	String whichartgroup = passing[0];
			    // Opens its own DatabaseHelper for the background query and assigns it to the
			    // activity's db field, replacing the helper made in onCreate.
			    db = new DatabaseHelper(getApplicationContext());
		       ArrayList<AddBirdAge> addbirdageListCreate = db.getAllwiffartlistDetails( whichartgroup, "genus", "");
			    return addbirdageListCreate;
		}
        @Override
		protected void onPostExecute(ArrayList<AddBirdAge> result) {
        	// Dismisses the progress dialog before building the list, so it closes whatever the
        	// query returned.
        	if (dialog.isShowing()) {
 		         dialog.dismiss();
 		    }
         // Touching the result reports a missing list
         try {
         	if(result.isEmpty() == true){
        	 }
         } catch(NullPointerException e) {
	 			  Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();
	 		}
         // The adapter is built on the UI thread from the rows the background query returned.
         dataAdapter = new MyCustomAdapter(context, R.layout.addbirdageinfo, result);
          ListView listView = (ListView) findViewById(R.id.listView1);
          // Assign adapter to ListView
          listView.setAdapter(dataAdapter);
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// ListView Clicked item index
			@Override
			public void onItemClick(AdapterView<?> parent,final View view,int position,long id){
              // ListView Clicked item value
              AddBirdAge addbirdage = (AddBirdAge) parent.getItemAtPosition(position);
              // The slot string selects which of the four text and id pairs receives the choice;
              // for example "2" writes BirdDetailgenus2 and BirdDetailgenusid2.
              if (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("0")) {
                  Global.BirdDetailgenus0 = addbirdage.getxmlvalue(); // Text
                  Global.BirdDetailgenusid0 = addbirdage.getngid(); // Id
              } else if  (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("1")) {
                  Global.BirdDetailgenus1 = addbirdage.getxmlvalue();
                  Global.BirdDetailgenusid1 = addbirdage.getngid();
              } else if  (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("2")) {
                  Global.BirdDetailgenus2 = addbirdage.getxmlvalue();
                  Global.BirdDetailgenusid2 = addbirdage.getngid();
              } else if  (Global.addbirddetail_whichdetailnumber.equalsIgnoreCase("3")) {
                  Global.BirdDetailgenus3 = addbirdage.getxmlvalue();
                  Global.BirdDetailgenusid3 = addbirdage.getngid();
				} else {
                   String msgtext = "Detaildatensatz NICHT angeführt. Auswahl wird NICHT übernommen";
       			   Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
               }
              // The activity closes after every tap, whether or not a slot was written.
              finish();
             }
          });     
          // With several rows the list simply waits for a tap; with exactly one it is chosen
          // automatically; with none a toast is shown and the screen closes.
          int resultCount = result.size();
          if(resultCount > 1) {
         } else {
	           if(resultCount == 1) {
	          	  String msgtext = "Nur EIN Detaileintrag bei dieser Gruppe vorhanden!";
	    		   Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
	    		   // Select the only entry automatically
		          View childView = listView.getAdapter().getView(0, null, null);
		    	     listView.performItemClick(childView, 0, listView.getAdapter().getItemId(0));
		          } else {
		    	      String msgtext = "Keine Detaileinträge bei dieser Gruppe möglich!";
		    		  Toast.makeText(getApplicationContext(), msgtext, Toast.LENGTH_SHORT).show();
			          finish();
		          }
		   }
        }
	}
	MyCustomAdapter dataAdapter = null;
	/**
	 * Keeps its own copy of the rows for getView and a second, unchanged copy that every filter
	 * pass searches, so narrowing the list never loses entries.
	 */
	public class MyCustomAdapter extends ArrayAdapter<AddBirdAge> {
		 private ArrayList<AddBirdAge> addbirdageList = new ArrayList<AddBirdAge>();

		 public MyCustomAdapter(Context context, int textViewResourceId,
		   ArrayList<AddBirdAge> addbirdageList) {
		  super(context, textViewResourceId, addbirdageList);
		  this.addbirdageList.addAll(addbirdageList);
		  originalList = new ArrayList<AddBirdAge>();
	      originalList.addAll(addbirdageList);
		 }
		 
		    /**
		     * Creates the filter on first request and returns that same instance afterwards.
		     */
		    @Override
		    public Filter getFilter() {
		        if (filter == null){
		            filter = new AddBirdAgeFilter();
		        }
		        return filter;
		    }
		    private AddBirdAgeFilter filter;
		    private ArrayList<AddBirdAge> originalList;
		 
		 private class ViewHolder {
		   TextView ngid;
		   TextView xmlvalue;
		 }
		 
		 /**
		  * Reuses a recycled row through its ViewHolder tag, so findViewById runs only when a row
		  * is inflated.
		  */
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
		  ViewHolder holder = null;
		  Log.v("ConvertView", String.valueOf(position));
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
		  // Reads from the adapter's own copy, which publishResults replaces after filtering.
		  AddBirdAge addbirdage = addbirdageList.get(position);
		  holder.ngid.setText(addbirdage.getngid());
		  holder.xmlvalue.setText(addbirdage.getxmlvalue());
		  holder.xmlvalue.setVisibility(View.VISIBLE);
		  
		  return convertView;
		 
		 }
	        private class AddBirdAgeFilter extends Filter {
	            @Override
	            protected FilterResults performFiltering(CharSequence constraint) {
	                // Lowercasing the constraint and each row's toString with the default locale
	                // makes the match case-insensitive; for example "ab" matches a row whose text
	                // contains "Abc".
	                constraint = constraint.toString().toLowerCase(Locale.getDefault());
	                FilterResults result = new FilterResults();
	                // An empty constraint returns the full original list, so clearing the search
	                // restores every row.
	                if(constraint != null && constraint.toString().length() > 0) {
	                    ArrayList<AddBirdAge> filterList = new ArrayList<AddBirdAge>();
	                    for(int i = 0, l = originalList.size(); i < l; i++) {
	                        AddBirdAge addbirdage = originalList.get(i);
	                        if(addbirdage.toString().toLowerCase(Locale.getDefault()).contains(constraint))
	                            filterList.add(addbirdage);
	                    }
	                    result.count = filterList.size();
	                    result.values = filterList;
	                } else {
	                    synchronized(this) {
	                        result.values = originalList;
	                        result.count = originalList.size();
	                    }
	                }
	                return result;
	            }
	            @SuppressWarnings("unchecked")
					@Override
	            protected void publishResults(CharSequence constraint, FilterResults results) {
	                {
	                    // Points getView at the filtered rows, then refills the base adapter's
	                    // contents with them one by one.
	                    addbirdageList = (ArrayList<AddBirdAge>)results.values;
				      MyCustomAdapter.this.notifyDataSetChanged();
	                    // Refill the adapter with the filtered entries
	                    MyCustomAdapter.this.clear();
	                    for(int i = 0, l = addbirdageList.size(); i < l; i++)
	                        MyCustomAdapter.this.add(addbirdageList.get(i));
	                    // Tells the ListView to rebuild its rows from the refilled adapter.
	                    MyCustomAdapter.this.notifyDataSetInvalidated();
	                }
	            }
	        }
   }
	/**
	 * Only passes the change on to the base class; the activity adds no handling of its own for
	 * configuration changes.
	 */
	@Override
 	  public void onConfigurationChanged(Configuration newConfig) {
 	  super.onConfigurationChanged( newConfig );
 	 }	
}
