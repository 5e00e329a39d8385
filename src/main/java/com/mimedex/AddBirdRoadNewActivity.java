/*
 * Lets the user search road entries by typing or speaking a filter, lists the matching database
 * rows, and stores the tapped row's value and id in Global before returning to
 * AddBirdGebaeudebrueterDetailActivity. Every edit in myFilter clicks the search button through
 * the TextWatcher; the button trims the text, turns spaces into % and calls displayListView, which
 * queries DatabaseHelper.getAllwiffroad_detailsnew and binds a fresh MyCustomAdapter. The shared
 * flag Global.AddSpeciesShowValueFromTextWatcher tells the button whether a click came from
 * typing, so the keyboard stays open while typing. onResume prefills the filter from the stored
 * message on the first resume and reruns the search on later ones.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.util.ArrayList;
import java.util.Locale;

public class AddBirdRoadNewActivity  extends Activity {

	/**
	 * Counts onResume calls, so only the first resume (value 1) loads the stored entry and later
	 * resumes rerun the current filter.
	 */
	int DoOnlyOnStart = 0;

	ArrayList<Road> roadList;
	MyCustomAdapter dataAdapter = null;
	EditText	et_hiddenfocus;
	EditText	myFilter;
	ImageButton btn_myfiltersearch;
	ImageButton btn_back;
	ImageButton btn_cancel;

	ImageButton btn_speak;

	TextView tv_getbirdersmsinfo;

	AlertDialog.Builder alert;

	/**
	 * Request code for the speech recognizer, matched again in onActivityResult.
	 */
	private static final int SPEECHRECOGNIZER = 97;

	DatabaseHelper db;
	/**
	 * The callback consumes every message without acting on it; run() is the only sender shown.
	 */
	Handler handler = new Handler(new IncomingHandlerCallback());

	//--------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);

        setContentView(R.layout.addbirdroadnew);

		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);

        btn_speak   = (ImageButton) this.findViewById(R.id.btn_speak);
		btn_speak.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//switch to voice input
				Intent intent =
						new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Spracheingabe ...");
				// The recognized text comes back in onActivityResult under SPEECHRECOGNIZER.
				startActivityForResult(intent, SPEECHRECOGNIZER);
			}
		});
		
	    
	    
   		myFilter        = (EditText) this.findViewById(R.id.myFilter);
   		btn_myfiltersearch      = (ImageButton) this.findViewById(R.id.btn_myfiltersearch);
   		btn_myfiltersearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//close soft keyboard unless triggered by the TextWatcher
				if(!"true".equals(Global.AddSpeciesShowValueFromTextWatcher))
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
				}
				Global.AddSpeciesShowValueFromTextWatcher = "false";

				//myFilter alle " " durch "%" austauschen
				String v_whichartfilter = myFilter.getText().toString();
				//eliminate all leading+trailing blanks
				v_whichartfilter = v_whichartfilter.replaceAll("^\\s+","");
				v_whichartfilter = v_whichartfilter.replaceAll("\\s+$","");
				// Each single space becomes one %, so "  house sparrow " gives "house%sparrow",
				// while "a  b" gives "a%%b".
				v_whichartfilter = v_whichartfilter.replace(" ","%");

				//only if >2 char
				if(v_whichartfilter.length() > 2)
				{
					displayListView(v_whichartfilter);
				}
				else
				{
					// Input of two characters or fewer queries with the literal "xxx" instead of
					// the typed text.
					displayListView("xxx");
				}
			}
		});
	    
   		myFilter.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// onTextChanged fires on every edit, including setText from speech input or
				// onResume, so each of those also runs a search.
				Global.AddSpeciesShowValueFromTextWatcher = "true";
				btn_myfiltersearch.performClick();
			}
		});


		myFilter.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean EnterPressed = false;
				// Only the IME search action is consumed; returning false for other actions leaves
				// them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					EnterPressed = true;
					btn_myfiltersearch.performClick();
				}
				return EnterPressed;
			}
		});


		// Clicking this hidden field moves focus to myFilter and opens the soft keyboard 100 ms
		// later, after the focus request; other code clicks it to show the keyboard.
		et_hiddenfocus  = (EditText) this.findViewById(R.id.et_hiddenfocus);
		et_hiddenfocus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				myFilter.requestFocus();
				myFilter.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(myFilter, 0);
					}
				}, 100);
			}
		});
		
		
   		btn_back 		= (ImageButton) this.findViewById(R.id.btn_back);
   		btn_back.setOnClickListener(new View.OnClickListener()
		  {
				public void onClick(View v) {
				  	// Back and cancel both start the detail activity and finish this one, so it
				  	// does not stay on the back stack.
				  	Intent in = new Intent(AddBirdRoadNewActivity.this, AddBirdGebaeudebrueterDetailActivity.class);
				  	startActivity(in);
				  	finish();
				}
		  });

   		btn_cancel 		= (ImageButton) this.findViewById(R.id.btn_cancel);
   		btn_cancel.setOnClickListener(new View.OnClickListener()
		  {
				public void onClick(View v) {
				  	Intent in = new Intent(AddBirdRoadNewActivity.this, AddBirdGebaeudebrueterDetailActivity.class);
				  	startActivity(in);
				  	finish();
				}
		  });
//-----------------------------------

		  
   		tv_getbirdersmsinfo  			= (TextView) this.findViewById(R.id.tv_getbirdersmsinfo);
   		// Hidden until displayListView runs with a filter longer than two characters.
   		tv_getbirdersmsinfo.setVisibility(View.GONE);
 	}

    /**
     * Returns true for each message, marking it handled without doing anything else.
     */
    class IncomingHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
        	// all messages received from callback (also sent messages)

            return  true;
        }
    };

	public void run() {
		handler.sendEmptyMessage( 0 );

	}
//------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 96 from any started activity returns to the detail activity; it is checked
		// before, and independent of, the request code.
		if(resultCode == 96  )//"TERMINATE"
		{
			  	Intent in = new Intent(AddBirdRoadNewActivity.this, AddBirdGebaeudebrueterDetailActivity.class);
			  	startActivity(in);
			  	finish();
		}
		
		if (requestCode == SPEECHRECOGNIZER && resultCode == RESULT_OK) {

			// Only the first recognized phrase is used.
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// A first match containing "search" leaves the filter unchanged; any other match
			// replaces the filter text, which through the TextWatcher also runs a search.
			if (matches.get(0).contains("search")) {
				//ich tu nix
			} else {
				//set EditText with 1st result
				myFilter.setText(matches.get(0).toString());
			}
		}
	}
//------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {	
  		// The hardware back key behaves exactly like btn_back.
  		btn_back.performClick();
    }

    @Override
  	protected void onResume() {
	    super.onResume();	     
	     	
	     DoOnlyOnStart++;
	     
	     // First resume: prefill from the stored message; later resumes: refresh the list from
	     // whatever is in the filter.
	     if(DoOnlyOnStart <= 1)
	     {
        	//get existing entry and display it in myFilter
			db = new DatabaseHelper(getApplicationContext());
	        // The decision uses getart(), but the filter is filled with getartage0().
	        wiffmsg AktAddedMsgValues = db.GetMsgValues();

	        String v_art = AktAddedMsgValues.getart();

	        if (v_art != null)
        	{
	        	if(v_art.length() > 0)
	        	{
			        // setText triggers the TextWatcher and so a search; the hidden-field click
			        // then opens the keyboard.
			        myFilter.setText(AktAddedMsgValues.getartage0());
					et_hiddenfocus.performClick();
	        	}
	        	else
	        	{
			        //show keyboard and do NOT show list
	        		et_hiddenfocus.performClick();
	        	}
        	}
	        else
	        {
	        	//show keyboard and do NOT show list
	        	et_hiddenfocus.performClick();
	        }
	     }
	     else
	     {
    			// Unlike the button handler, this path passes the filter text untrimmed and
    			// without the space-to-% replacement.
    			String v_whichartfilter = myFilter.getText().toString();
    			
    			//only if >2 char
    			if(v_whichartfilter.length() > 2)
    			{
    				displayListView(v_whichartfilter);
    			}
    			else
    			{
    				displayListView("xxx");
    			}
	     }
  	}
//------------------------------------------------------------------------------   	
	private void displayListView(String v_whichfilterstring)
    {
		String v_passfiltertoasynctask	= v_whichfilterstring.toString();

		String whichartfilter = v_passfiltertoasynctask;
 		db = new DatabaseHelper(getApplicationContext());
		// A new DatabaseHelper is created for every search and stored in the shared db field.
		ArrayList<Road> roadListCreate = db.getAllwiffroad_detailsnew(whichartfilter);

		try
		{
			// isEmpty is called only to probe for a null result; a null list shows a
			// "NullPointerException" toast.
			roadListCreate.isEmpty();
		}
		catch (NullPointerException ex)
		{
			Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();
		}

		dataAdapter = new MyCustomAdapter(getApplicationContext(), R.layout.road_info, roadListCreate);

	    ListView listView = (ListView) findViewById(R.id.listView1);
	    listView.setAdapter(dataAdapter);

	    // The check reads the EditText again rather than the passed filter, so the "xxx"
	    // substitute never counts as long enough.
	    String v_whichartfilter = myFilter.getText().toString();
	    int resultCount = roadListCreate.size();

	    //only if >2 char
		if(v_whichartfilter.length() > 2)
		{
		    // A filter longer than two characters with zero rows shows a "no entry found" dialog;
		    // in both cases the info text becomes visible.
		    if(resultCount == 0)
		    {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Es wurde kein Eintrag in der Liste gefunden.");
				
				AlertDialog alert = builder.create();
				alert.show();
			}

			tv_getbirdersmsinfo.setVisibility(View.VISIBLE);
		}
		else
		{
			//show keyboard
			et_hiddenfocus.performClick();
		}
	}
//------------------------------------------------------------------------------
	public class MyCustomAdapter extends ArrayAdapter<Road> 
	{	  
		/**
		 * roadList feeds getView and originalList feeds the filter; both are copies of the list
		 * passed in.
		 */
		private ArrayList<Road> roadList = new ArrayList<Road>();
		
		/**
		 * Unfiltered snapshot that CountryFilter searches; roadList is what getView reads.
		 */
		private ArrayList<Road> originalList;
		private CountryFilter filter;
		
		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Road> roadList) {
			super(context, textViewResourceId, roadList);			
			// Both roadList and originalList are filled by addAll from the passed list.
			this.roadList.addAll(roadList);		
	           
			this.originalList = new ArrayList<Road>();           	        
	        originalList.addAll(roadList);	        	     	        
		}
		
		@Override
		public Filter getFilter() {
			// Created lazily once per adapter and reused for every later filter call.
			if(filter == null)
			{
				filter = new CountryFilter();
			}
			return filter;
		}
		
		private class CountryFilter extends Filter
	    {
	       @Override
	       protected FilterResults performFiltering(CharSequence constraint) {
	    	   // Lower-cased with the default locale, so matching is a case-insensitive substring
	    	   // test on Road.toString().
	    	   constraint = constraint.toString().toLowerCase(Locale.getDefault());
	    	   FilterResults results = new FilterResults();
	    	   
	    	   if(constraint != null && constraint.toString().length() > 0) 
	    	   {
	    		   ArrayList<Road> filteredItems = new ArrayList<Road>();
	    		   
	    		   for(int i = 0, l = originalList.size(); i < l; i++)
	    		   {
	    			   Road road = originalList.get(i);
	    			   // For example constraint "str" keeps a road whose toString is "Main
	    			   // Street", because "main street" contains "str".
	    			   if(road.toString().toLowerCase(Locale.getDefault()).contains(constraint))
	    				   filteredItems.add(road);
	    		   
	    		   }	    		   
	    		   results.count = filteredItems.size();
	    		   results.values = filteredItems;
	    	   }
	    	   else 
	    	   {
	    		   // An empty constraint returns originalList itself as the result.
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
	    	   // roadList and the adapter's items are refilled from the same results, so
	    	   // positions in getView stay in step.
	    	   roadList = (ArrayList<Road>)results.values;
	           notifyDataSetChanged();
           
	           clear();
	           for(int i = 0, l = roadList.size(); i < l; i++)
	           add(roadList.get(i));
	           // Invalidating after the refill makes the ListView rebuild its rows from the new
	           // items.
	           notifyDataSetInvalidated();
	       }	       	       
	    }
				
		/**
		 * Caches a row's three TextViews in its tag, so findViewById runs only when a row is first
		 * inflated.
		 */
		private class ViewHolder 
		{
			TextView ngid;
			TextView ngvalue;
			TextView artgroup;
		}
		  
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) 
		{	
			Log.v("ConvertView", String.valueOf(position));
			
			ViewHolder holder = null;
			
			if (convertView == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.road_info, null);
	            
				holder = new ViewHolder();
				holder.ngid 		= (TextView) convertView.findViewById(R.id.ngid);
				holder.ngvalue 		    = (TextView) convertView.findViewById(R.id.ngvalue);
				holder.artgroup     = (TextView) convertView.findViewById(R.id.artgroup);
	            convertView.setTag(holder);
	        } 
			else 
			{
	            holder = (ViewHolder) convertView.getTag();
	        }
	       
			// position indexes roadList, which publishResults keeps in the same order as the
			// adapter's items.
			Road road = roadList.get(position);

			holder.ngid.setText(road.getngid());
			holder.ngvalue.setText(road.getngvalue());
		    // The row position is stored as the tag so the click listener can look up the tapped
		    // road in roadList when the click happens.
		    holder.ngvalue.setTag(position);
		    holder.ngvalue.setOnClickListener(new View.OnClickListener()
			{
		          @Override
		          public void onClick(View view)
				  {
                      int position = (Integer) view.getTag();
                      Road road = roadList.get(position);

                      //backup old "artgroup"
                      String isOldListChoiseSet = "";
						db = new DatabaseHelper(getApplicationContext());
				        wiffmsg AktAddedMsgValues = db.GetMsgValues();
				 	    // The previously chosen value is kept before Global is overwritten so the
				 	    // change check below can compare against it.
				 	    if(AktAddedMsgValues.getartage0() != null && AktAddedMsgValues.getartage0() != "")
				 	    {  
				 	    	isOldListChoiseSet = AktAddedMsgValues.getartage0();
			        	}

				 	    
				 	    //set Global
		            	Global.BirdDetailage0			 			= road.getngvalue();
		            	Global.BirdDetailageid0			 			= road.getngid();
		                  
//only if category has changed always clear value
		            	if(!isOldListChoiseSet.equalsIgnoreCase(road.getngvalue()))
		            	{
		                	Global.BirdDetailgenus0			 		= "";
		                	Global.BirdDetailgenusid0		 	 	= "";
		            	}
						Intent in = new Intent(AddBirdRoadNewActivity.this, AddBirdGebaeudebrueterDetailActivity.class);
						startActivity(in);
						finish();
		          }
		            });
			holder.artgroup.setText(road.getartgroup());
			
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
