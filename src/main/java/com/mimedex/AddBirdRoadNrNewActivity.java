/*
 * Lets the user pick a road entry by searching. Text that is typed, spoken or prefilled into
 * myFilter runs a database query through displayListView, and the rows are shown in a ListView
 * through MyCustomAdapter. Every text change sets Global.AddSpeciesShowValueFromTextWatcher and
 * clicks the search button, so typing, speech results and setText all end in the same search path.
 * The query also takes a road filter, read from the current message on each search. Tapping a
 * row's value stores its value and id in Global fields and returns to
 * AddBirdGebaeudebrueterDetailActivity, as the back, cancel and system back actions do.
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

public class AddBirdRoadNrNewActivity extends Activity {

    /**
     * Replaced by a new adapter on every search, so it always holds only the rows of the latest
     * query.
     */
    MyCustomAdapter dataAdapter = null;

    AlertDialog.Builder alert;

    ArrayList<Road> roadList;

    TextView tv_getbirdersmsinfo;
    DatabaseHelper db;
    DatabaseHelper db1;

    EditText                            et_hiddenfocus;
    EditText                            myFilter;
    ImageButton                         btn_cancel;
    ImageButton                         btn_back;
    ImageButton                         btn_speak;
    ImageButton                         btn_myfiltersearch;
    /**
     * Counts onResume calls; onResume treats the first call apart from later ones.
     */
    int DoOnlyOnStart = 0;

    /**
     * The callback accepts every message and does nothing with it, so messages sent through this
     * handler have no effect beyond being consumed.
     */
    Handler handler = new Handler(new IncomingHandlerCallback());
    class IncomingHandlerCallback implements Handler.Callback {
        public boolean handleMessage(Message message) {
            return true;
        }
    }
    /**
     * Posts an empty message with what 0 to the handler above, where it is consumed without any
     * action.
     */
    public void run() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addbirdroadnrnew);

        alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);

        //##############################################
        // Sprachbefehl
        //##############################################
        btn_speak= (ImageButton)findViewById(R.id.btn_speak);
        btn_speak.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Intent
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                // Free-form model, since the spoken text is used as arbitrary filter text rather
                // than as a fixed command.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Spracheingabe ...");

                // Request code 97 must match the check in onActivityResult, or the recognized text
                // is never copied into myFilter.
                startActivityForResult(intent, 97);

            }
        });
        //##############################################
        // MyFilter Change
        //##############################################
        myFilter= (EditText)findViewById(R.id.myFilter);
        btn_myfiltersearch= (ImageButton)findViewById(R.id.btn_myfiltersearch);
        btn_myfiltersearch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // The text watcher sets this flag before clicking, so typing keeps the keyboard
                // open. It holds for that one search, so a search by button or key hides it.
                if (!"true".equals(Global.AddSpeciesShowValueFromTextWatcher)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
                }
                Global.AddSpeciesShowValueFromTextWatcher = "false";

                String v_whichartfilter  = myFilter.getText().toString();
                // Leading and trailing whitespace is stripped and inner spaces become %, e.g. "
                // rue du  " becomes "rue du" and then "rue%du"; two inner spaces would give "%%".
                v_whichartfilter = v_whichartfilter.replaceAll("^\\s+", "");
                v_whichartfilter = v_whichartfilter.replaceAll("\\s+$", "");
                v_whichartfilter = v_whichartfilter.replace(" ", "%");

                // Text made only of spaces trims to empty and takes the "xxx" branch, the same as
                // an empty field.
                if (v_whichartfilter.length() >= 1) {
                    displayListView(v_whichartfilter);
                } else {
                    displayListView("xxx");
                }
            }
        });
        //##############################################
        // MyFilter per textchanged ohne Tasteneingabe einlesen
        //##############################################
        myFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set before the click so the search handler leaves the keyboard open while the
                // user types; the handler resets it to "false" afterwards.
                Global.AddSpeciesShowValueFromTextWatcher = "true";
                // Runs a full search on every change, including changes made by setText in
                // onResume and onActivityResult.
                btn_myfiltersearch.performClick();

            }
        });
        //##############################################
        // MyFilter Tastatur-Enter = Filter direkt ausloesen
        //##############################################
        myFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btn_myfiltersearch.performClick();		// hier damit wir einmal sql anlaufen lassen
                    handled = true;
                }
                return handled;
            }
        });



//			Hiddenfocus per Klick auf Focus setzen dadurch wird auch die Tastatur gleich ein geblendet
        et_hiddenfocus = (EditText) findViewById(R.id.et_hiddenfocus);
        //------------------------------------------
        // onclick Eventhandler et_hiddenfocus
        //------------------------------------------
        et_hiddenfocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is requested first and the keyboard is shown 100 ms later, giving the
                // focus change time to take effect before showSoftInput is asked for myFilter.
                myFilter.requestFocus();
                myFilter.postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(myFilter, 0);
                    }
                }, 100);
            }
        });
        //------------------------------------------
        // end of onclick Eventhandler et_hiddenfocus
        //------------------------------------------





        //  ##############################################################################################
        // activity ActionBar Actions
        //  ##############################################################################################
        //------------------------------------------
        // catcher per OnClickEvent
        //------------------------------------------
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        // Back and cancel behave the same: open the detail screen and finish this one, without
        // changing any Global values.
        btn_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                Intent in = new Intent(AddBirdRoadNrNewActivity.this, AddBirdGebaeudebrueterDetailActivity.class);
                startActivity(in);
                finish();
            }
        });

        btn_cancel = (ImageButton)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                Intent in = new Intent(AddBirdRoadNrNewActivity.this, AddBirdGebaeudebrueterDetailActivity.class);
                startActivity(in);
                finish();
            }
        });
        //  ##############################################################################################
        // activity ActionBar Actions - End
        //  ##############################################################################################

        tv_getbirdersmsinfo = (TextView) findViewById(R.id.tv_getbirdersmsinfo);
        // Stays hidden until a search with non-empty text runs; it is made visible in
        // displayListView and is not hidden again later.
        tv_getbirdersmsinfo.setVisibility(View.GONE);

    }// end of oncreate
    //  #############################################################
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Checked for any request code, so any child activity that finishes with result code 96
        // sends this screen back to the detail activity.
        if (resultCode == 96) {
            Intent in = new Intent(this, AddBirdGebaeudebrueterDetailActivity.class);
            startActivity(in);
            finish();
        }

        // Only the first recognition match is used, and only if it does not contain "search";
        // setting the text fires the watcher, which runs the search.
        if (requestCode == 97 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            //Speech Keyword zuordnung ############################
            if (!matches.get(0).contains("search")) {
                myFilter.setText(matches.get(0).toString());
            }

        }
    }
    //  #############################################################
    @Override
    public void onBackPressed() {
        // The system back key goes through the same path as the back button.
        btn_back.performClick();
    }
    //  #############################################################

    @Override
    protected void onResume() {
        super.onResume();
        //  ##############################################################################################
        // set focus to myfilter once am at my first start ###
        //  ##############################################################################################
        DoOnlyOnStart++;
        // On the first resume the field is prefilled from the current message's getartgenus0 when
        // getart is non-empty, and in each case the hidden field is clicked to focus myFilter and
        // show the keyboard.
        if (DoOnlyOnStart <= 1) {

            db = new DatabaseHelper(getApplicationContext());
            wiffmsg AktAddedMsgValues  = db.GetMsgValues();

            // Make Sure that DatabaseHelper value exists
            if (AktAddedMsgValues.getart() != null) {

                if (AktAddedMsgValues.getart().length() > 0) {
                    // setText fires the text watcher, so this line also runs the first search with
                    // the prefilled value.
                    myFilter.setText(AktAddedMsgValues.getartgenus0());
                    et_hiddenfocus.performClick();
                } else {
                    et_hiddenfocus.performClick();
                }

            } else {
                et_hiddenfocus.performClick();
            }

        } else {

            // Unlike the button handler, this path passes the raw text without trimming or turning
            // spaces into %.
            String v_whichartfilter  = myFilter.getText().toString();
            if (v_whichartfilter.length() >= 1) {
                displayListView(v_whichartfilter);
            } else {
                displayListView("xxx");
            }

        }

    }
    //  #############################################################

    private void displayListView(String v_whichfilterstring) {
        //  #############################################################
        String v_passfiltertoasynctask = v_whichfilterstring.toString();
        String whichartfilter = v_passfiltertoasynctask;
        String v_roadfilter = "";

        // ##########################################################################################################################
        // road filter from the current message
        db1 = new DatabaseHelper(getApplicationContext());
        // The road filter is read from the current message on each search and stays empty when
        // getartageid0 is null.
        wiffmsg AktAddedMsgValues  = db1.GetMsgValues();
        // Make Sure that whichroadgoup value exists
        if (AktAddedMsgValues.getartageid0() != null) {
            if (AktAddedMsgValues.getartageid0() != "") {
                v_roadfilter = AktAddedMsgValues.getartageid0();
            }
        }
        // ##########################################################################################################################
        db = new DatabaseHelper(getApplicationContext());
        // Both the search text and the road filter go to a single query, and its rows replace the
        // list completely.
        ArrayList<Road> roadListCreate = db.getAllwiffroadnr_detailsnew(whichartfilter, v_roadfilter);


        try {roadListCreate.isEmpty();}
        catch( NullPointerException e ) {Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();}

        //uses custom adapter class
        dataAdapter = new MyCustomAdapter(getApplicationContext(), R.layout.road_info , roadListCreate);

        //Assign adapter to ListView
        ListView listView = (ListView) findViewById(R.id.listView1);
        listView.setAdapter(dataAdapter);





        //##########################################################################
        // fuer Zuruecksetzen listelabel wenn nichts in liste steht
        //##########################################################################
        String v_whichartfilter  = myFilter.getText().toString();
        // roadListCreate is dereferenced here whether or not the toast above ran.
        int resultCount = roadListCreate.size();

        // Tests the field's own text rather than the argument, so "xxx" searches from an empty
        // field never reach the dialog branch.
        if (v_whichartfilter.length() >= 1) {
            // A dialog is shown on every search that returns no rows for non-empty text.
            if (resultCount == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Es wurde kein Eintrag in der Liste gefunden.");
                AlertDialog alert = builder.create();
                alert.show();
            }

            tv_getbirdersmsinfo.setVisibility(View.VISIBLE);

        } else {
            // An empty field moves focus back to myFilter and shows the keyboard again.
            et_hiddenfocus.performClick();
        }
        //##########################################################################

    }
    //  #############################################################
    public class MyCustomAdapter extends ArrayAdapter<Road> {

        /**
         * Two private copies of the rows: roadList feeds getView and click handlers, while
         * originalList keeps the unfiltered rows that the filter searches.
         */
        private ArrayList<Road> roadList = new ArrayList<Road>();
        private ArrayList<Road> originalList;

        /**
         * Both private lists are copied with addAll, while the superclass gets the list that was
         * passed in.
         */
        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Road> roadList) {
            super(context, textViewResourceId, roadList);
            this.roadList.addAll(roadList);
            this.originalList  = new ArrayList<Road>();
            this.originalList.addAll(roadList);
        }

        private class ViewHolder {
            TextView ngid;
            TextView ngvalue;
            TextView artgroup;
        }

        //------------------------------------------
        // Filter
        //------------------------------------------
        private CountryFilter filter;
        @Override
        public Filter getFilter() {
            // A single filter instance is created on first use and reused after that.
            if (filter == null) {
                filter  = new CountryFilter();
            }
            return filter;
        }

        private class CountryFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is case-insensitive in the default locale: a row is kept when its
                // toString() contains the lowercased constraint as a substring.
                constraint = constraint.toString().toLowerCase(Locale.getDefault());
                FilterResults results = new FilterResults();
                // A non-empty constraint builds a new list from originalList in its order; an
                // empty one falls through to the full list.
                if (constraint != null && constraint.toString().length() > 0)  {
                    ArrayList<Road> filteredItems = new ArrayList<Road>();
                    for(int i = 0, l = originalList.size(); i < l; i++)     {
                        Road road = originalList.get(i);
                        if (road.toString().toLowerCase(Locale.getDefault()).contains(constraint)) {
                            filteredItems.add(road);
                        }
                    }
                    results.count = filteredItems.size();
                    results.values = filteredItems;
                }
                else
                {
                    synchronized (this) {
                        // An empty constraint returns originalList itself, so roadList then
                        // shares that instance.
                        results.values = originalList;
                        results.count = originalList.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // roadList drives getView. clear() and add() rebuild the superclass list with
                // the same rows so getCount stays equal to roadList.size().
                roadList = (ArrayList<Road>)results.values;
                notifyDataSetChanged();
                clear();
                for(int i = 0, l = roadList.size(); i < l; i++)
                    add(roadList.get(i));
                notifyDataSetInvalidated();
            }
        } //private class CountryFilter extends Filter {
        //------------------------------------------
        // end of Filter
        //------------------------------------------

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // ViewHolder caches the row's TextViews in the view's tag, so a recycled convertView
            // skips inflating and the findViewById lookups.
            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.road_info, null);
                holder = new ViewHolder();
                holder.ngid = (TextView) convertView.findViewById(R.id.ngid);
                holder.ngvalue = (TextView) convertView.findViewById(R.id.ngvalue);
                holder.artgroup = (TextView) convertView.findViewById(R.id.artgroup);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            } // if

            // Rows come from roadList, so it must hold the same rows in the same order as the
            // superclass list.
            Road road = roadList.get(position);
            holder.ngid.setText(road.getngid());
            holder.ngvalue.setText(road.getngvalue());
            //------------------------------------------
            // onclick Eventhandler fuer holder.ngvalue
            //------------------------------------------
            holder.ngvalue.setTag(position);
            holder.ngvalue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the position from the tag, not from the getView parameter, since the
                    // listener stays attached when the view is reused.
                    int position = (Integer) view.getTag();
                    Road road = roadList.get(position);

                    // The detail activity is expected to read the chosen value and id from these
                    // Global fields, since the intent carries no extras.
                    Global.BirdDetailgenus0 = road.getngvalue();
                    Global.BirdDetailgenusid0 = road.getngid();

                    Intent in = new Intent(AddBirdRoadNrNewActivity.this, AddBirdGebaeudebrueterDetailActivity.class);
                    startActivity(in);
                    finish();

                }
            });
            //------------------------------------------
            // end of onclick Eventhandler fuer holder.ngvalue
            //------------------------------------------
            holder.artgroup.setText(road.getartgroup());

            return convertView;

        } // getView

    } // class MyCustomAdapter extends ArrayAdapter<Road> {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //called when the device changes (for screenrotation etc)
        super.onConfigurationChanged(newConfig);
    }

}
