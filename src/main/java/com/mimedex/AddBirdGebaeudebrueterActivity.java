/*
 * Lists Country entries loaded by getAllwiffartlistGebaeude with the fixed condition "(Gruppe =
 * 'Gebaeude')". The list is reloaded on every onResume through an AsyncTask that shows a progress
 * dialog. Tapping a row's value text or its icon writes artid, art and artlist into the current
 * message with UpdateMsg, opens AddBirdActivity and finishes. Back, cancel and the hardware back
 * key delete the current message and go to DayListActivity only when the stored message has no
 * art; otherwise they do nothing.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.util.ArrayList;

public class AddBirdGebaeudebrueterActivity extends Activity {
	/**
	 * The callback accepts every message and does nothing with it.
	 */
	Handler handler = new Handler(new IncomingHandlerCallback());
	String HowManyResults = "";
	ImageButton btn_back;
	ImageButton btn_cancel;
	AlertDialog.Builder alert;
	DatabaseHelper db;
	
	ArrayList<Country> countryList;
	MyCustomAdapter dataAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbirdgebaeudebrueter);

		alert = new AlertDialog.Builder(this);
 		alert.setCancelable(true);
 		
 		//Neu - Back Button
	 	btn_back=(ImageButton)findViewById(R.id.btn_back);
	 	btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the message on each click; if art is null or blank, the record named by
				// Global.MsgID is deleted and the screen closes. If art is set, the click has no
				// effect.
				db = new DatabaseHelper(getApplicationContext());
				 
				wiffmsg AktAddedMsgValues = db.GetMsgValues();
				
				//Keine Art in der DB eingetragen
				if (AktAddedMsgValues.getart() == null || AktAddedMsgValues.getart().trim().equalsIgnoreCase("")) {
					//Datensatz löschen
					db = new DatabaseHelper(getApplicationContext());
					db.deleteMsg(Global.MsgID); 
					// Cleared after the delete so no later step refers to the removed record.
					Global.MsgID = "";
					
					Intent in = new Intent(AddBirdGebaeudebrueterActivity.this, DayListActivity.class);
					startActivity(in);
					finish();
				}
			}
		});
	 	
	 	//Neu - Button Cancel/Abbruch
	 	btn_cancel=(ImageButton)findViewById(R.id.btn_cancel);
	 	btn_cancel.setOnClickListener(new View.OnClickListener() {
	 	@Override
	 		public void onClick(View v) {
	 			// Same check and outcome as the back button.
	 			db = new DatabaseHelper(getApplicationContext());
					 
	 			wiffmsg AktAddedMsgValues = db.GetMsgValues();
				
				//Keine Art in der DB eingetragen
				if (AktAddedMsgValues.getart() == null || AktAddedMsgValues.getart().trim().equalsIgnoreCase("")) {
					//Datensatz löschen
					db = new DatabaseHelper(getApplicationContext());
					db.deleteMsg(Global.MsgID); 
					Global.MsgID = "";
					
					Intent in = new Intent(AddBirdGebaeudebrueterActivity.this, DayListActivity.class);
					startActivity(in);
					finish();
				}
			}
		});
	}
	
	/**
	 * Posts message 0, which IncomingHandlerCallback consumes by returning true.
	 */
	public void run() {
		
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * The hardware back key goes through btn_back, so it too leaves only when no art is stored.
	 */
	public void onBackPressed() { 
		btn_back.performClick();
	}
	
	class IncomingHandlerCallback implements Handler.Callback
	{
		public boolean handleMessage(Message msg) {
		
			return true;
		
		}
	}
	
	/**
	 * Runs on every resume, so returning to this screen queries again and builds a fresh task and
	 * adapter.
	 */
	protected void onResume() {
		super.onResume();
	
		// This literal is the task's only parameter and reaches the query unchanged.
		displayListView("(Gruppe = 'Gebaeude')");
	}
	  
	private void displayListView(String v_whichlisttoload) {		  
		 
		String v_passwhichlisttoloadtoasynctask = v_whichlisttoload.toString();
		
		new AsyncActiondisplayListView(this).execute(v_passwhichlisttoloadtoasynctask);
	 	
	}//displayListView(String v_whichlisttoload)-========================-
 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	
		super.onConfigurationChanged(newConfig);
	}
	

	/**
	 * Takes the condition string, reports no progress and returns the Country list on the UI
	 * thread.
	 */
	private class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<Country>> { 
		
		//Kontext der aufrufenden Activity
		Context context;
		
		//Neu - Progressbar
		public ProgressDialog dialog;
		
		public AsyncActiondisplayListView(Activity activity1) {
			this.context = activity1;				
		}
		
		//Neu - Vor dem Ausführenden, Progressbar starten
		protected void onPreExecute() {
	     // Shown before the background query and dismissed in onPostExecute if it is still
	     // showing.
	     dialog = new ProgressDialog (context);	      
	     dialog.setMessage("Liste wird gelesen ...");	     
	     dialog.show();
		}
	 
		//Neu - HintergrundAufgabe Start 
		protected ArrayList<Country> doInBackground(final String...passing) {
	 
			
			String whichartgroup = passing[0];
			
			//Daten aus der Datenbank lesen
			db = new DatabaseHelper(getApplicationContext());
			
			// Runs off the UI thread; the database helper is built here again before the query.
			ArrayList<Country> countryListCreate = db.getAllwiffartlistGebaeude(whichartgroup);
			
			return countryListCreate;
		}
		
		//Neu - HintergrundAufgabe Ende  
		protected void onPostExecute(ArrayList<Country> result) {

		   //Prüfen ob Progressbar noch angezeigt wird, wenn ja - Progressbar beenden.
		   if (dialog.isShowing()) {
			   dialog.dismiss();
		   }
   
		   // isEmpty serves only to detect a null result, reported by a toast before the adapter
		   // is built.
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
		   dataAdapter = new MyCustomAdapter(context, R.layout.country_info, result);
		   ListView listView = (ListView) findViewById(R.id.listView1);
		   
		   //Daten an das ListView anhängen
		   listView.setAdapter(dataAdapter);
		}
	}

	public class MyCustomAdapter extends ArrayAdapter<Country> {
		
		/**
		 * This copy supplies getView and the click handlers with the Country at each position.
		 */
		private ArrayList<Country> countryList = new ArrayList<Country>();
		private ArrayList<Country> originalList;

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList <Country> countryList) {		        
			super(context, textViewResourceId, countryList);
			
			this.countryList.addAll(countryList);	
			
			//Neu - orginalList, damit die Liste nach der Filterung und Datensuche
			//wieder zurückgesetzt werden kann
			this.originalList = new ArrayList<Country>();
			this.originalList.addAll(countryList);
					
		}
	  
		//Neu - Listview anpassen
		private class ViewHolder {
			/**
			 * Caches the row's views so findViewById runs only for newly inflated rows.
			 */
			TextView ngid;
			TextView ngvalue;
			TextView artgroup;
			ImageView icon;
			ImageButton btn_info;
		}
	 
		public View getView(int position, View convertView, ViewGroup parent) {
		 		 
			//Neu - Bei dieser Datenverarbeitung wird die getView Methode nur dann ausgeführt, 
			//wenn die Anzeige für spezifische Listenelemente 
			//(in diesem Beispiel für TextView und Button) neu aufgebaut werden müssen.
			Log.v("ConvertView", String.valueOf(position));
		 
			ViewHolder holder = null;
			// New rows are inflated from country_info and tagged with their holder; recycled rows
			// reuse the stored holder.
			if (convertView == null) {
			
				LayoutInflater vi = 
				(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.country_info, null);
			
				holder = new ViewHolder();
			
				holder.ngid = (TextView) convertView.findViewById(R.id.ngid);
				holder.ngvalue = (TextView) convertView.findViewById(R.id.ngvalue);
				holder.artgroup = (TextView) convertView.findViewById(R.id.artgroup);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.btn_info = (ImageButton) convertView.findViewById(R.id.btn_info);			
				
				convertView.setTag(holder);
			 
			} else {
			
				holder = (ViewHolder) convertView.getTag();
		     
		}
		 
		Country country = countryList.get(position);
		holder.ngid.setText(country.getngid());
		holder.ngvalue.setText(country.getngvalue());
		// Position is stored as the tag, and the listener is replaced on each bind, so a recycled
		// row acts on the entry it shows now.
		holder.ngvalue.setTag(position);
		holder.ngvalue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag comes back as an Integer and is used to fetch the current Country.
				int position = (Integer)v.getTag();
				Country country = countryList.get(position);
				
				db = new DatabaseHelper(getApplicationContext());

				ContentValues values = new ContentValues();

				// The selected entry is stored as artid = ngid, art = trimmed ngvalue and artlist
				// = artgroup in one UpdateMsg call.
				values.put("artid", country.getngid());
				values.put("art", country.getngvalue().trim());
				values.put("artlist", country.getartgroup());												
				db.UpdateMsg(values);
				
				// finish after starting AddBirdActivity takes this picker off the back stack.
				Intent in = new Intent(AddBirdGebaeudebrueterActivity.this, AddBirdActivity.class);
				startActivity(in);
				finish();
			}
		});
		holder.artgroup.setText(country.getartgroup());
		holder.icon.setImageResource(R.drawable.ic_lv_noicon);
		holder.icon.setTag(position);
		// The icon performs the same selection as tapping the value text.
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				Country country = countryList.get(position);
				
				db = new DatabaseHelper(getApplicationContext());

				ContentValues values = new ContentValues();

				values.put("artid", country.getngid());
				values.put("art", country.getngvalue().trim());
				values.put("artlist", country.getartgroup());												
				db.UpdateMsg(values);
				
				Intent in = new Intent(AddBirdGebaeudebrueterActivity.this, AddBirdActivity.class);
				
				startActivity(in);
				finish();
    		}
    	});
		
		holder.btn_info.setTag(position);
		// The info button is hidden on every row, though its position tag is still set.
		holder.btn_info.setVisibility(View.GONE);
		
		return convertView;
	    }
	}
}
