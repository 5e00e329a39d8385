/*
 * Lists the species of the Roadkill group and writes the one the user taps into the current
 * message before opening AddBirdActivity. Each onResume starts an AsyncTask that shows a progress
 * dialog, loads the list from DatabaseHelper off the UI thread, and then sets a fresh
 * MyCustomAdapter on the ListView. Tapping either a row's name or its icon writes the same four
 * columns through UpdateMsg. Back, cancel and the system back key delete the current message and
 * go to DayListActivity, but only when that message has no species yet; otherwise the press has no
 * effect.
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

public class AddBirdSpeciesRoadkillActivity extends Activity {

    MyCustomAdapter dataAdapter = null;

    AlertDialog.Builder alert;

    ArrayList<Country> countryList;

    DatabaseHelper db;

    ImageButton                         btn_cancel;
    ImageButton                         btn_back;

    String HowManyResults = "";


    /**
     * The callback accepts every message and does nothing with it.
     */
    Handler handler = new Handler(new IncomingHandlerCallback());
    class IncomingHandlerCallback implements Handler.Callback {
        public boolean handleMessage(Message message) {
            return true;
        }
    }
    /**
     * Sends an empty message with what 0, which the handler consumes without any action.
     */
    public void run() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addbirdspeciesroadkill);

        alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);



        //  ##############################################################################################
        // activity ActionBar Actions
        //  ##############################################################################################
        //------------------------------------------
        // catcher per OnClickEvent
        //------------------------------------------
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        // Leaves only when the current message has no species; a null, empty or blank getart
        // deletes the message Global.MsgID and clears that id before opening the day list.
        btn_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // Read DatabaseHelper from DatabaseHelper if aktadded
                db = new DatabaseHelper(getApplicationContext());
                wiffmsg AktAddedMsgValues  = db.GetMsgValues();

                // Make Sure that DatabaseHelper value exists
                if (AktAddedMsgValues.getart() == null || AktAddedMsgValues.getart().trim().equalsIgnoreCase("")) {
                    db = new DatabaseHelper(getApplicationContext());
                    // Global.MsgID is cleared right after the delete, so a later screen does not
                    // keep pointing at the removed message.
                    db.deleteMsg(Global.MsgID);
                    Global.MsgID = "";
                    Intent in = new Intent(AddBirdSpeciesRoadkillActivity.this, DayListActivity.class);
                    startActivity(in);
                    finish();

                }
            }
        });

        btn_cancel = (ImageButton)findViewById(R.id.btn_cancel);
        // Same rule as the back button: a message without a species is discarded, and one with a
        // species keeps the user on this screen.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                db = new DatabaseHelper(getApplicationContext());
                wiffmsg AktAddedMsgValues  = db.GetMsgValues();

                // Make Sure that DatabaseHelper value exists
                if (AktAddedMsgValues.getart() == null || AktAddedMsgValues.getart().trim().equalsIgnoreCase("")) {
                    db = new DatabaseHelper(getApplicationContext());
                    db.deleteMsg(Global.MsgID);
                    Global.MsgID = "";
                    Intent in = new Intent(AddBirdSpeciesRoadkillActivity.this, DayListActivity.class);
                    startActivity(in);
                    finish();

                }
            }
        });
        //  ##############################################################################################
        // activity ActionBar Actions - End
        //  ##############################################################################################

    }// end of oncreate
    //  #############################################################
    @Override
    public void onBackPressed() {
        // The system back key goes through the same check as the back button.
        btn_back.performClick();
    }
    //  #############################################################

    @Override
    protected void onResume() {
        super.onResume();
        //  ##############################################################################################
        // Listview populating
        //  ##############################################################################################
        displayListView("(Gruppe = 'Roadkill')");
    }
    //  #############################################################

    private void displayListView(String v_whichlisttoload) {
        //------------------------------------------
        // Liste einlesen
        //------------------------------------------
        new AsyncActiondisplayListView(this).execute(v_whichlisttoload);

    }// end of void displayListview

    //  #############################################################
    private class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<Country>> {

        public ProgressDialog dialog;
        Context context;

        /**
         * The activity is kept as the context for the progress dialog and the adapter.
         */
        public AsyncActiondisplayListView(Activity activity) {
            this.context = activity;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is showing while the
            // query runs.
            dialog = new ProgressDialog(this.context);
            dialog.setMessage("Liste wird gelesen ...");
            dialog.show();
        }

        /**
         * Runs off the UI thread and uses only the first argument; the new DatabaseHelper is
         * stored in the activity's shared db field.
         */
        protected ArrayList<Country> doInBackground(String... passing) {
            //---------------------------
            // looking what values will be passed to the asynctask
            //---------------------------
            String whichartgroup = passing[0];


            db = new DatabaseHelper(getApplicationContext());
            ArrayList<Country> countryListCreate = db.getAllwiffartlistRoadkill(whichartgroup);



            return countryListCreate;
        }

        /**
         * Runs on the UI thread after the query: dismisses the dialog and then replaces the
         * ListView's adapter with one built from the result.
         */
        protected void onPostExecute(ArrayList<Country> result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {result.isEmpty();} catch( NullPointerException e ) {Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();}


            //uses custom adapter class
            dataAdapter = new MyCustomAdapter(this.context, R.layout.country_info , result);

            //Assign adapter to ListView
            ListView listView = (ListView) findViewById(R.id.listView1);
            listView.setAdapter(dataAdapter);


        }
    } // class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<Country>> {
    //  #############################################################
    public class MyCustomAdapter extends ArrayAdapter<Country> {

        private ArrayList<Country> countryList = new ArrayList<Country>();
        private ArrayList<Country> originalList;

        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Country> countryList) {
            super(context, textViewResourceId, countryList);
            // Rows are copied into countryList, which getView and the click handlers index by
            // position.
            this.countryList.addAll(countryList);
            this.originalList  = new ArrayList<Country>();
            this.originalList.addAll(countryList);
        }


        private class ViewHolder {
            TextView ngid;
            TextView ngvalue;
            TextView artgroup;
            ImageView icon;
            ImageButton btn_info;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            } // if

            // countryList is never filtered here, so its positions match the superclass list's
            // positions.
            Country country = countryList.get(position);
            holder.ngid.setText(country.getngid());
            holder.ngvalue.setText(country.getngvalue());
            //------------------------------------------
            // onclick Eventhandler fuer holder.ngvalue
            //------------------------------------------
            holder.ngvalue.setTag(position);
            holder.ngvalue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = (Integer) view.getTag();
                    Country country = countryList.get(position);

                    db = new DatabaseHelper(getApplicationContext());
                    ContentValues values = new ContentValues();

                    // Species id, trimmed name and group are written together with totfund0 set to
                    // the literal "totfund".
                    values.put("artid", country.getngid());
                    values.put("art", country.getngvalue().trim());
                    values.put("artlist", country.getartgroup());
                    values.put("totfund0", "totfund");

                    // The message is updated before AddBirdActivity starts, so that screen finds
                    // the chosen species when it reads the message.
                    db.UpdateMsg(values);

                    Intent in = new Intent(AddBirdSpeciesRoadkillActivity.this, AddBirdActivity.class);
                    startActivity(in);
                    finish();
                }
            });
            //------------------------------------------
            // end of onclick Eventhandler fuer holder.ngvalue
            //------------------------------------------
            holder.artgroup.setText(country.getartgroup());
            holder.icon.setImageResource(R.drawable.ic_lv_roadkill);
            holder.icon.setTag(position);
            // The icon does the same as the name: the same four columns are written and
            // AddBirdActivity is opened.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = (Integer) view.getTag();
                    Country country = countryList.get(position);

                    db = new DatabaseHelper(getApplicationContext());
                    ContentValues values = new ContentValues();

                    values.put("artid", country.getngid());
                    values.put("art", country.getngvalue().trim());
                    values.put("artlist", country.getartgroup());
                    values.put("totfund0", "totfund");

                    db.UpdateMsg(values);

                    Intent in = new Intent(AddBirdSpeciesRoadkillActivity.this, AddBirdActivity.class);
                    startActivity(in);
                    finish();
                }
            });
            holder.btn_info.setTag(position);
            // The info button is hidden on every row, though its tag is still set.
            holder.btn_info.setVisibility(View.GONE);

            return convertView;

        } // getView

    } // class MyCustomAdapter extends ArrayAdapter<Country> {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //called when the device changes (for screenrotation etc)
        super.onConfigurationChanged(newConfig);
    }

}
