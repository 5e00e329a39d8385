/*
 * Lets the user pick a species for the message record being edited, either from a searchable list
 * or as free text, and stores the choice in that record. Every search runs through the search
 * button's handler, whether it comes from a keystroke, the keyboard's search action or a direct
 * press. The handler builds a group condition from the "MAILADR" preferences and passes it to
 * displayListView, which loads rows through DatabaseHelper.getAllwiffartlist into MyCustomAdapter.
 * Tapping a row writes its id, name and group into the record and opens AddBirdActivity. When
 * nothing is found, dialogs driven by Global.SearchInAllSpeciesGroups ("false", then "true", then
 * "search2") offer a wider search, free-text acceptance, or saving the text as a self-defined
 * entry. The back and cancel buttons keep, replace or delete the record depending on
 * Global.EditMsg and on the species the record already holds.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.util.ArrayList;
import java.util.Locale;

public class AddBirdSpeciesActivity extends Activity {
	ImageButton btn_back, btn_cancel, btn_setting, btn_myfiltersearch, btn_speak, btn_spezroadkill;
	/**
	 * Each handler, dialog and adapter listener assigns a new DatabaseHelper here before its
	 * database call, so the field only holds the most recently created helper.
	 */
	DatabaseHelper db = null;
	/**
	 * Replaced by a new adapter each time displayListView runs, so it always belongs to the latest
	 * search result.
	 */
	MyCustomAdapter dataAdapter = null;
	AlertDialog.Builder alert;
	ArrayList<Country> countryList;
	/**
	 * Counts onResume calls: the first call (value 1) fills the filter from the stored record, and
	 * every later call re-runs the search instead.
	 */
	int DoOnlyOnStart = 0;
	/**
	 * Set by displayListView to the number of rows found, or to "" rather than "0" when the search
	 * returns nothing.
	 */
	String HowManyResults = "";
	/**
	 * Read from preferences in onCreate and onResume; displayListView reads its own local copy
	 * before each query instead of using this field.
	 */
	String isListLanguageSaved;
	TextView tv_getbirdersmsinfo, tv_spezroadkill1;
	/**
	 * et_hiddenfocus is never typed into. Code calls performClick on it to run its click handler,
	 * which focuses myFilter and opens the soft keyboard.
	 */
	EditText et_hiddenfocus, myFilter;
	/**
	 * The callback consumes every message without acting on it, so run() only posts a message that
	 * has no visible effect.
	 */
	Handler handler = new Handler(new IncomingHandlerCallback());
	
	/**
	 * Returning true marks each message as handled, so the Handler's own handleMessage is never
	 * reached.
	 */
	class IncomingHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    }
	
	/**
	 * Wires up every control. The listeners refer to myFilter, which is assigned further down in
	 * this method, but they only run on later clicks, by which time the field is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbirdspecies);
		
		// This builder is only made cancelable here; the dialogs shown later each create their own
		// builder.
		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);
		
		// Mode 0 is Context.MODE_PRIVATE. Unset keys come back as "", which the later
		// equalsIgnoreCase("true") checks treat as off.
		SharedPreferences settings = getSharedPreferences("MAILADR", 0); 
	    isListLanguageSaved = settings.getString("LISTLANGUAGE", "");
	    String isAktivSavedRoadkill = settings.getString("ROADKILLATAKTIV", "");
		
	    // Resets the two-pass search state so that the first search after opening the screen
	    // starts at pass one.
	    Global.SearchInAllSpeciesGroups = "false";
	    
	    //##################
	  	//Speech-Button#####
	    //##################
	    btn_speak = (ImageButton)findViewById(R.id.btn_speak);
	    // Starts the platform speech recognizer. Its result returns to onActivityResult under
	    // request code 97, which copies the first match into the filter field.
	    btn_speak.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  
	    		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	    		// The free-form model suits spoken species names better than the web-search model,
	    		// and the prompt string is shown in the recognizer dialog.
	    		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	    		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Spracheingabe ...");
	    		startActivityForResult(intent, 97);
	    		
	          }
	        });
	    
	  //#############################
	  //speziellen roadkill eintragen#
	  //#############################
	    btn_spezroadkill = (ImageButton)findViewById(R.id.btn_spezroadkill);
	    // Hides the keyboard and hands over to the roadkill screen. finish() takes this screen off
	    // the back stack, so Back from there does not return here.
	    btn_spezroadkill.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  
	        	  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    		  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
	        	  
	    		  Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdSpeciesRoadkillActivity.class);
	    		  startActivity(in);
	    		  finish();
	          }
	        });
	    
	    //##################
	  	//Filterfeld########
	    //##################
	    myFilter = (EditText)findViewById(R.id.myFilter);
	    
	    
	    //############################
	    //speziellen roadkill eintragen#
	    //############################
	    tv_spezroadkill1 = (TextView)findViewById(R.id.tv_spezroadkill1);
	    
	    // The roadkill option appears only when ROADKILLATAKTIV equals "true", ignoring case.
	    // Otherwise its button and label are removed and the filter field takes their space.
	    if (!isAktivSavedRoadkill.equalsIgnoreCase("true")) {
	    	btn_spezroadkill.setVisibility(View.GONE);
	    	tv_spezroadkill1.setVisibility(View.GONE);
	        
	    	// A width of 0 with weight 0.7 lets the TableRow assign the filter field's width from
	    	// its weight, now that the hidden views no longer share the row.
	    	TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.7f);
    	  	myFilter.setLayoutParams(params);
	    }
	    
	    
	    //#####################
	    //Suchebutton##########
	    //#####################
	    btn_myfiltersearch = (ImageButton)findViewById(R.id.btn_myfiltersearch);
	    // Every search passes through this handler: typing (through the TextWatcher), the
	    // keyboard's search action and a direct press of the button all call performClick on it.
	    btn_myfiltersearch.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  
	        	  // The TextWatcher sets this flag to "true" just before it clicks the button, so
	        	  // keystroke-driven searches skip this step and leave the keyboard open while the
	        	  // user types.
	        	  if (Global.AddSpeciesShowValueFromTextWatcher != "true") {
		        	  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    		  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
	        	  }
	        	  
	        	  // Moves "false" to "true" (pass one), but leaves "search2" in place so that a
	        	  // running second pass is not reset. Once "search2" is set, later presses keep
	        	  // it, and a search that finds nothing shows the second-pass dialog at once.
	        	  if (!Global.SearchInAllSpeciesGroups.equalsIgnoreCase("search2")) {
	        		  Global.SearchInAllSpeciesGroups = "true"; //erster dieser beiden Suchdurchgänge bei der Suche
	        	  }
	        	  
	        	  // The raw text is cleaned only for the query. displayListView later reads the
	        	  // field again, untrimmed, for its own length check.
	        	  String v_whichartfilter = myFilter.getText().toString();
	        	  
	        	  // Both regexes strip whitespace at the ends, so "  tit " becomes "tit" before
	        	  // the length test below.
	        	  v_whichartfilter = v_whichartfilter.replaceAll("^\\s+", "");
	        	  v_whichartfilter = v_whichartfilter.replaceAll("\\s+$", "");

	        	  // Inner spaces become %, the SQL LIKE wildcard, so "blue tit" is passed on as
	        	  // "blue%tit" and words typed with a space between them can match with any text
	        	  // in between.
	        	  v_whichartfilter = v_whichartfilter.replace(" ", "%");
	        	  // Only input longer than two characters is searched with the preference-based
	        	  // groups. For example, "ab" goes to the else branch with its fixed placeholder
	        	  // condition.
	        	  if (v_whichartfilter.length() > 2) {
	        		  
	        		//##########
	        		//#Artgruppen laut Sharing auslesen
	        		//##########
	        		SharedPreferences settings = getSharedPreferences("MAILADR", 0); 
	        	    String isAktivSavedPilzeVienna = settings.getString("PILZEAKTIVVIENNA", "");
	        	    String isAktivSavedPilzeEuropa = settings.getString("PILZEAKTIVEUROPA", "");
	        	    String isAktivSavedPilzeWorld = settings.getString("PILZEAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedMooseVienna = settings.getString("MOOSEAKTIVVIENNA", "");
	        	    String isAktivSavedMooseEuropa = settings.getString("MOOSEAKTIVEUROPA", "");
	        	    String isAktivSavedMooseWorld = settings.getString("MOOSEAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedPflanzenVienna = settings.getString("PFLANZENAKTIVVIENNA", "");
	        	    String isAktivSavedPflanzenEuropa = settings.getString("PFLANZENAKTIVEUROPA", "");
	        	    String isAktivSavedPflanzenWorld = settings.getString("PFLANZENAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedLibellenVienna = settings.getString("LIBELLENAKTIVVIENNA", "");
	        	    String isAktivSavedLibellenEuropa = settings.getString("LIBELLENAKTIVEUROPA", "");
	        	    String isAktivSavedLibellenWorld = settings.getString("LIBELLENAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedKaeferVienna = settings.getString("KAEFERAKTIVVIENNA", "");
	        	    String isAktivSavedKaeferEuropa = settings.getString("KAEFERAKTIVEUROPA", "");
	        	    String isAktivSavedKaeferWorld = settings.getString("KAEFERAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedSchmetterlingeVienna = settings.getString("SCHMETTERLINGEAKTIVVIENNA", "");
	        	    String isAktivSavedSchmetterlingeEuropa = settings.getString("SCHMETTERLINGEAKTIVEUROPA", "");
	        	    String isAktivSavedSchmetterlingeWorld = settings.getString("SCHMETTERLINGEAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedInsektenSonstigeVienna = settings.getString("INSEKTENSONSTIGEAKTIVVIENNA", "");
	        	    String isAktivSavedInsektenSonstigeEuropa = settings.getString("INSEKTENSONSTIGEAKTIVEUROPA", "");
	        	    String isAktivSavedInsektenSonstigeWorld = settings.getString("INSEKTENSONSTIGEAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedAmphibienVienna = settings.getString("AMPHIBIENAKTIVVIENNA", "");
	        	    String isAktivSavedAmphibienEuropa = settings.getString("AMPHIBIENAKTIVEUROPA", "");
	        	    String isAktivSavedAmphibienWorld = settings.getString("AMPHIBIENAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedVoegelVienna = settings.getString("VOEGELAKTIVVIENNA", "");
	        	    String isAktivSavedVoegelEuropa = settings.getString("VOEGELAKTIVEUROPA", "");
	        	    String isAktivSavedVoegelWorld = settings.getString("VOEGELAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedSaeugerVienna = settings.getString("SAEUGERAKTIVVIENNA", "");
	        	    String isAktivSavedSaeugerEuropa = settings.getString("SAEUGERAKTIVEUROPA", "");
	        	    String isAktivSavedSaeugerWorld = settings.getString("SAEUGERAKTIVWORLD", "");
	        	    
	        	    String isAktivSavedTiereSonstigeVienna = settings.getString("TIERESONSTIGEAKTIVVIENNA", "");
	        	    String isAktivSavedTiereSonstigeEuropa = settings.getString("TIERESONSTIGEAKTIVEUROPA", "");
	        	    String isAktivSavedTiereSonstigeWorld = settings.getString("TIERESONSTIGEAKTIVWORLD", "");
	        		  
	        		//##########
	        		//#Artgruppen laut Sharing auslesen ENDE
	        		//##########
	        		String v_SearchGroups = "Gruppe = 'SelfValue'";
	        		// Each group's if/else chain takes the first active scope in the order Vienna,
	        		// Europa, World. If both the Vienna and World flags for plants are "true",
	        		// only GruppeVienna = '1' is added.
	        		if (isAktivSavedPflanzenVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Pflanzen' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedPflanzenEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Pflanzen' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedPflanzenWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Pflanzen' AND GruppeWorld = '1')";
	        		}
	        		
	        		if (isAktivSavedInsektenSonstigeVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'InsektenSonstige' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedInsektenSonstigeEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'InsektenSonstige' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedInsektenSonstigeWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'InsektenSonstige' AND GruppeWorld = '1')";
	        		}
	        		
	        		if (isAktivSavedLibellenVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Libellen' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedLibellenEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Libellen' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedLibellenWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Libellen' AND GruppeWorld = '1')";
	        		}
	        		
	        		if (isAktivSavedSaeugerVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Saeuger' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedSaeugerEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Saeuger' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedSaeugerWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Saeuger' AND GruppeWorld = '1')";
	        		}
	        		
	        		if (isAktivSavedPilzeVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Pilze' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedPilzeEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Pilze' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedPilzeWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Pilze' AND GruppeWorld = '1')";
	        		}
	        		
	        		if (isAktivSavedSchmetterlingeVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Schmetterlinge' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedSchmetterlingeEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Schmetterlinge' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedSchmetterlingeWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Schmetterlinge' AND GruppeWorld = '1')";
	        		}
	        		
	        		if (isAktivSavedVoegelVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Voegel' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedVoegelEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Voegel' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedVoegelWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Voegel' AND GruppeWorld = '1')";
	        		}
	        		
	        		
	        		if (isAktivSavedAmphibienVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Amphibien' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedAmphibienEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Amphibien' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedAmphibienWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Amphibien' AND GruppeWorld = '1')";
	        		}
	        		
	        		
	        		if (isAktivSavedTiereSonstigeVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'TiereSonstige' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedTiereSonstigeEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'TiereSonstige' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedTiereSonstigeWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'TiereSonstige' AND GruppeWorld = '1')";
	        		}
	        		
	        		if (isAktivSavedKaeferVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Kaefer' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedKaeferEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Kaefer' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedKaeferWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Kaefer' AND GruppeWorld = '1')";
	        		}

	        		if (isAktivSavedMooseVienna.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Moose' AND GruppeVienna = '1')";
	        		} else if (isAktivSavedMooseEuropa.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Moose' AND GruppeEuropa = '1')";
	        		} else if (isAktivSavedMooseWorld.equalsIgnoreCase("true")) {
	        			v_SearchGroups += " OR (Gruppe = 'Moose' AND GruppeWorld = '1')";
	        		}

	        		// The string is never null here, so the wrapping always happens. For example,
	        		// with only VOEGELAKTIVWORLD active the result is "(Gruppe = 'SelfValue' OR
	        		// (Gruppe = 'Voegel' AND GruppeWorld = '1')) AND".
	        		if (v_SearchGroups != null) {
	        			// The parentheses keep the OR clauses together, and the trailing AND
	        			// leaves the condition open for the name filter that getAllwiffartlist
	        			// receives as a separate argument.
	        			v_SearchGroups = "(" + v_SearchGroups + ") AND";
	        		}
	        		displayListView(v_SearchGroups, v_whichartfilter);
	        	  } else {
	        		  // Short input still refreshes the list, but with a single fixed group name
	        		  // in place of the user's chosen groups.
	        		  displayListView("Gruppe = 'XXX' AND", v_whichartfilter);
	        	  }
	          }
	        });
	    
	    //#####################
	    //Einstellungen Artgruppe#
	    //#####################
	    btn_setting = (ImageButton)findViewById(R.id.btn_setting);
	    // The settings screen is opened without finish(), so returning from it triggers onResume.
	    // Because DoOnlyOnStart is then above 1, the search re-runs with the new group flags.
	    btn_setting.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  Intent in = new Intent(AddBirdSpeciesActivity.this, SettingsArtGroupsActivity.class);
	        	  startActivity(in);
	          }
	        });
	    
	    // Each change in the field, including setText calls from onResume and onActivityResult,
	    // starts a new search, so the list follows the text as it is typed.
	    myFilter.addTextChangedListener(new TextWatcher() {

	        public void afterTextChanged(Editable s) {
	        }

	        public void beforeTextChanged(CharSequence s, int start,
	                int count, int after) {
	        }

	        public void onTextChanged(CharSequence s, int start,
	                int before, int count) {
	        	// Marks the coming search as keystroke-driven. displayListView resets the flag and
	        	// skips the not-found dialogs for such searches, so they do not pop up mid-typing.
	        	Global.AddSpeciesShowValueFromTextWatcher = "true";
	        	
	        	btn_myfiltersearch.performClick();
	        }
	    });
	    
	    //EditorActionListener
	    myFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	    	  @Override
	    	  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    	    boolean handled = false;

	    	    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	    	    	
	    	        btn_myfiltersearch.performClick();
	    	        handled = true;
	    	    }

	    	    // Returning false for other actions lets the system apply its default handling to
	    	    // them.
	    	    return handled;
	    	  }
	    	});
	    
	    et_hiddenfocus = (EditText)findViewById(R.id.et_hiddenfocus);
	    // Used as a trigger: onResume, displayListView and the "correct input" dialog buttons call
	    // performClick on it to bring focus and the keyboard back to the filter.
	    et_hiddenfocus.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  
	        	  myFilter.requestFocus();
	        	  // The 100 ms delay lets the focus change take effect before the keyboard is
	        	  // requested, since showSoftInput acts on the view that holds focus.
	        	  myFilter.postDelayed(new Runnable() {
	      		    @Override
	      		    public void run() {
	      		      InputMethodManager keyboard = (InputMethodManager)
	      		                              getSystemService(Context.INPUT_METHOD_SERVICE);
	      		      keyboard.showSoftInput(myFilter,0);
	      		    }
	      	  },100);
	          }
	        });	    
	    
	    //##################
	  	//Zurück-Button#####
	    //##################
	    btn_back = (ImageButton)findViewById(R.id.btn_back);
	    // Decides what happens to the record on leaving. An edited record is changed only after
	    // confirmation. A new record is deleted when it has no species, or otherwise saved with
	    // the typed text.
	    btn_back.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  
	        	  // Global.EditMsg equal to "true" means an existing record is being edited.
	        	  if (Global.EditMsg.equalsIgnoreCase("true")) { //Ändern
	        		  // With an empty field the record is left untouched and the user returns to
	        		  // the record screen.
	        		  if (myFilter.getText().toString().trim().length() == 0) { //keine neue Art eingegeben
	        			  
		        		  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        	  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
		  	    		  
		  	    		  Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
		        		  startActivity(in);
		        		  finish();
		        		  
	        		  } else { //neue Art eingabe
	        			  
	        			  // Starts as "", so a record without a stored species compares as
	        			  // different from any typed text and leads to the confirmation dialog.
	        			  String isOldArtSet = ""; //Old Art set
	        			  db = new DatabaseHelper(getApplicationContext());
	        			  wiffmsg AktAddedMsgValues = db.GetMsgValues();
	        			  
	        			  if (AktAddedMsgValues.getart() != null && AktAddedMsgValues.getart() != "") {
	        				  isOldArtSet = AktAddedMsgValues.getart();
	        			  }
	        			  // The comparison ignores case. If the stored species is "Blue Tit" and
	        			  // the field holds "blue tit", the record stays as it is and no dialog
	        			  // appears.
	        			  if (isOldArtSet.equalsIgnoreCase(myFilter.getText().toString())) {
		        			  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        		  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
		  	    		  
		  	    			  Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
		        			  startActivity(in);
		        			  finish();
	        			  } else {
	        				  
	        				//##############
	        				//#FRAGEN  
	        				//##############
	    					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
	    					// The question names both the stored species and the new text, so the
	    					// user sees exactly what will be replaced.
	    					builder.setTitle("Änderung der Art!");
	    					builder.setMessage("Soll die vorhandene Art '" + isOldArtSet + "' durch die Freitexteingabe '" + myFilter.getText().toString() + "' ersetzt werden?");
	    					// "Ja" stores the typed text as a free-text species and returns to the
	    					// record screen.
	    					builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    							dialog.dismiss();
	    							
	    				        		db = new DatabaseHelper(getApplicationContext());
	    				        		ContentValues values = new ContentValues();
	    				        		// Free text gets artid "0", unlike list picks, which store
	    				        		// the row's id. artlist and all four numbered sets of
	    				        		// artage, artgenus, artwhat and totfund fields (0 to 3)
	    				        		// are cleared, because they belonged to the replaced
	    				        		// species.
	    				        		values.put("artid", "0");
	    				        		values.put("art", myFilter.getText().toString());
	    				        		values.put("artlist", "");
    				        			values.put("artage0", "");
    				        			values.put("artageid0", "");
    				        			values.put("artgenus0", "");
    				        			values.put("artgenusid0", "");
    				        			values.put("artwhat0", "");
    				        			values.put("artwhatid0", "");
    				        			values.put("totfund0", "");
    				        			
    				        			values.put("artage1", "");
    				        			values.put("artageid1", "");
    				        			values.put("artgenus1", "");
    				        			values.put("artgenusid1", "");
    				        			values.put("artwhat1", "");
    				        			values.put("artwhatid1", "");
    				        			values.put("totfund1", "");
    				        			
    				        			values.put("artage2", "");
    				        			values.put("artageid2", "");
    				        			values.put("artgenus2", "");
    				        			values.put("artgenusid2", "");
    				        			values.put("artwhat2", "");
    				        			values.put("artwhatid2", "");
    				        			values.put("totfund2", "");
    				        			
    				        			values.put("artage3", "");
    				        			values.put("artageid3", "");
    				        			values.put("artgenus3", "");
    				        			values.put("artgenusid3", "");
    				        			values.put("artwhat3", "");
    				        			values.put("artwhatid3", "");
    				        			values.put("totfund3", "");
    				        			
    				        			
    				        			// All fields are written in one UpdateMsg call on the
    				        			// record that GetMsgValues read above.
    				        			db.UpdateMsg(values);

    				        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    				        			imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
    				  	    		  
    				        			Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
    				        			startActivity(in);
    				        			finish();
	    						}
	    					});
	    					// "Nein" leaves the record as it was and returns to the record screen.
	    					builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    			    			dialog.dismiss();
	    							
		    					    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				        			imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
				  	    		  
				        			Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
				        			startActivity(in);
				        			finish();
	    						}
	    					});
	    					AlertDialog alert = builder.create();
	    					alert.show();
	        			  }
	        		  }
	        		  
	        	  } else {
	        		  
	    			  // A new record is being created, so the outcome depends on whether a species
	    			  // has already been stored for it.
	    			  db = new DatabaseHelper(getApplicationContext());
	    			  wiffmsg AktAddedMsgValues = db.GetMsgValues();
	    			  
	    			  // Whitespace-only species count as empty here, because they are trimmed
	    			  // before the comparison.
	    			  if (AktAddedMsgValues.getart() != null && !AktAddedMsgValues.getart().trim().equalsIgnoreCase("")) {
	    				  
	    				  String isOldArtSet = AktAddedMsgValues.getart();
	    				  // The same case-insensitive match as in the edit branch: unchanged text
	    				  // returns without any dialog.
	    				  if (isOldArtSet.equalsIgnoreCase(myFilter.getText().toString())) {
	    					  
		    				  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					    	  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
				    		  
				    		  Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
			      			  startActivity(in);
			      			  finish();
	    					  
	    				  } else {
	    					  
	    					  //##############
			    				//#FRAGEN  
			    				//##############
	    					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
	    					builder.setTitle("Änderung der Art!");
	    					builder.setMessage("Soll die vorhandene Art '" + isOldArtSet + "' durch die Freitexteingabe '" + myFilter.getText().toString() + "' ersetzt werden?");
	    					// As in the edit branch, "Ja" overwrites the species with the
	    					// untrimmed field text and clears all the dependent fields.
	    					builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    							dialog.dismiss();
	    							
	    				        		db = new DatabaseHelper(getApplicationContext());
	    				        		ContentValues values = new ContentValues();
	    				        		values.put("artid", "0");
	    				        		values.put("art", myFilter.getText().toString());
	    				        		values.put("artlist", "");
    				        			values.put("artage0", "");
    				        			values.put("artageid0", "");
    				        			values.put("artgenus0", "");
    				        			values.put("artgenusid0", "");
    				        			values.put("artwhat0", "");
    				        			values.put("artwhatid0", "");
    				        			values.put("totfund0", "");
    				        			
    				        			values.put("artage1", "");
    				        			values.put("artageid1", "");
    				        			values.put("artgenus1", "");
    				        			values.put("artgenusid1", "");
    				        			values.put("artwhat1", "");
    				        			values.put("artwhatid1", "");
    				        			values.put("totfund1", "");
    				        			
    				        			values.put("artage2", "");
    				        			values.put("artageid2", "");
    				        			values.put("artgenus2", "");
    				        			values.put("artgenusid2", "");
    				        			values.put("artwhat2", "");
    				        			values.put("artwhatid2", "");
    				        			values.put("totfund2", "");
    				        			
    				        			values.put("artage3", "");
    				        			values.put("artageid3", "");
    				        			values.put("artgenus3", "");
    				        			values.put("artgenusid3", "");
    				        			values.put("artwhat3", "");
    				        			values.put("artwhatid3", "");
    				        			values.put("totfund3", "");
    				        			
    				        			
    				        			db.UpdateMsg(values);

    				        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    				        			imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
    				  	    		  
    				        			Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
    				        			startActivity(in);
    				        			finish();
	    						}
	    					});
	    					// "Nein" keeps the species already stored and leaves.
	    					builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    			    			dialog.dismiss();
	    							
		    					    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				        			imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
				  	    		  
				        			Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
				        			startActivity(in);
				        			finish();
	    						}
	    					});
	    					AlertDialog alert = builder.create();
	    					alert.show();
	    				  }
	    				  
	        		  } else {
	        			  
	        			  //wenn Art leer, wird der Datensatz verworfen
	        			  if (myFilter.getText().toString().trim().length() == 0) {
	        				  
	        				  Toast.makeText(getApplicationContext(), "Datensatz wurde mangels Angabe einer Art verworfen!", Toast.LENGTH_SHORT).show();
	        				  
	        				  db = new DatabaseHelper(getApplicationContext());
		        			  // deleteMsg removes the record named by Global.MsgID, and clearing
		        			  // the id afterwards stops later screens from acting on a record that
		        			  // no longer exists.
		        			  db.deleteMsg(Global.MsgID);
		        			  Global.MsgID = "";
	        				  
	        				  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					    	  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
					    	  // The user returns to the day list rather than the record screen,
					    	  // since the record no longer exists.
					    	  Intent in = new Intent(AddBirdSpeciesActivity.this, DayListActivity.class);
	    		        	  startActivity(in);
	    		        	  finish();
		        			  
	        			  } else {
	        			  
					          		// A new record with no stored species but some typed text is
					          		// saved with that text as a free-text species, with no
					          		// confirmation.
					          		db = new DatabaseHelper(getApplicationContext());
					          		ContentValues values = new ContentValues();
					          		// The text is stored exactly as typed: it is neither trimmed
					          		// nor has its spaces replaced with %.
					          		String v_whichartfilter = myFilter.getText().toString();
					          		values.put("art", v_whichartfilter);
					          		values.put("artid", "0");
					          		values.put("artlist", "");
					      			values.put("artage0", "");
	  				        		values.put("artageid0", "");
	  				        		values.put("artgenus0", "");
	  				        		values.put("artgenusid0", "");
	  				        		values.put("artwhat0", "");
	  				        		values.put("artwhatid0", "");
	  				        		values.put("totfund0", "");
	  				        		
	  				        		values.put("artage1", "");
	  				        		values.put("artageid1", "");
	  				        		values.put("artgenus1", "");
	  				        		values.put("artgenusid1", "");
	  				        		values.put("artwhat1", "");
	  				        		values.put("artwhatid1", "");
	  				        		values.put("totfund1", "");
	  				        		
	  				        		values.put("artage2", "");
	  				        		values.put("artageid2", "");
	  				        		values.put("artgenus2", "");
	  				        		values.put("artgenusid2", "");
	  				        		values.put("artwhat2", "");
	  				        		values.put("artwhatid2", "");
	  				        		values.put("totfund2", "");
	  				        		
	  				        		values.put("artage3", "");
	  				        		values.put("artageid3", "");
	  				        		values.put("artgenus3", "");
	  				        		values.put("artgenusid3", "");
	  				        		values.put("artwhat3", "");
	  				        		values.put("artwhatid3", "");
	  				        		values.put("totfund3", "");
					      			
					      			db.UpdateMsg(values);

					      			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					      			imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
					      				  	    		  
					      			Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
					      			startActivity(in);
					      			finish();
	        			  }
	        		  }
	        	  }
	          }
	        });
	    
	    //#####################
	    //Cancel-Button#########
	    //#####################
	    btn_cancel = (ImageButton)findViewById(R.id.btn_cancel);
	    // Leaves without saving anything typed in this screen. The only change cancel can make is
	    // to delete a new record that has no species.
	    btn_cancel.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  
	        	  // When editing, the existing record is kept as it is.
	        	  if (Global.EditMsg.equalsIgnoreCase("true")) {
	        		  
	        		  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
			    	  Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
    		      	  startActivity(in);
    		      	  finish();
	        		  
	        	  } else { //neue Art eingabe BACK
	        		  
	    			  db = new DatabaseHelper(getApplicationContext());
	    			  wiffmsg AktAddedMsgValues = db.GetMsgValues();
	    			  
	    			  // A new record that already has a species from an earlier visit keeps it.
	    			  if (AktAddedMsgValues.getart() != null && !AktAddedMsgValues.getart().trim().equalsIgnoreCase("")) { //Änderungen beibehalten
	    				  
	    				  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    	  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
			    		  
			    		  Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
		      			  startActivity(in);
		      			  finish();
	    				  
	        		  } else {
	        			  
	        			  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    	  imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);
	        			  
	        			  //Noch kein eintrag vorhanden und canceled jetzt wieder deleten
		  				  db = new DatabaseHelper(getApplicationContext());
		        		  // Without a species the new record is deleted and Global.MsgID is
		        		  // cleared, the same cleanup that the back button performs.
		        		  db.deleteMsg(Global.MsgID);
		        		  Global.MsgID = "";
			        		
			        	  Intent in = new Intent(AddBirdSpeciesActivity.this, DayListActivity.class);
		        		  startActivity(in);
		        		  finish();
	        		  }
	        	  }
	    		  
	          }
	        });

		// Stays hidden until displayListView shows it after a search of more than two characters
		// that was not started by typing.
		tv_getbirdersmsinfo = (TextView)findViewById(R.id.tv_getbirdersmsinfo);
		tv_getbirdersmsinfo.setVisibility(View.GONE);
		
	}
	
	/**
	 * Posts an empty message with what = 0. The handler's callback ignores it.
	 */
	public void run() { //Handler
        handler.sendEmptyMessage(0);
    }
	
    /**
     * Two cases are handled independently. The first applies to any request code, including the
     * info screen's code 0; the second applies only to speech results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Result code 96 from any screen started for a result sends the user to the record screen
    	// and closes this one.
    	if (resultCode == 96) {
    		Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
			startActivity(in);
			finish();
    	}
    	// Speech results carry a list of candidate strings, with the recognizer's best match at
    	// index 0.
    	if (requestCode == 97 && resultCode == RESULT_OK) {
    		ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    		// A first match containing "search" is ignored. Otherwise setText fires the
    		// TextWatcher, which runs a keystroke-style search without the not-found dialogs.
    		if (!matches.get(0).contains("search")) {
    			myFilter.setText(matches.get(0).toString());
    		}
    	}
    }
    
    /**
     * The system Back key follows the same keep, replace or delete logic as the on-screen back
     * button.
     */
    @Override
    public void onBackPressed(){
    	btn_back.performClick();
    }
	
    /**
     * Runs on first display and again after returning from the settings or info screens. It makes
     * sure at least one group is active, then either fills the field or re-runs the search.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	// The first onResume after onCreate makes this 1. Every later return raises it further.
    	DoOnlyOnStart++;
    	
		SharedPreferences settings = getSharedPreferences("MAILADR", 0); 
	    isListLanguageSaved = settings.getString("LISTLANGUAGE", "");
    	
    	//wenn kein einziges sharing ist aktiv dann aktiv machen
	    String isAktivSavedPilzeVienna = settings.getString("PILZEAKTIVVIENNA", "");
	    String isAktivSavedPilzeEuropa = settings.getString("PILZEAKTIVEUROPA", "");
	    String isAktivSavedPilzeWorld = settings.getString("PILZEAKTIVWORLD", "");
	    
	    String isAktivSavedMooseVienna = settings.getString("MOOSEAKTIVVIENNA", "");
	    String isAktivSavedMooseEuropa = settings.getString("MOOSEAKTIVEUROPA", "");
	    String isAktivSavedMooseWorld = settings.getString("MOOSEAKTIVWORLD", "");
	    
	    String isAktivSavedPflanzenVienna = settings.getString("PFLANZENAKTIVVIENNA", "");
	    String isAktivSavedPflanzenEuropa = settings.getString("PFLANZENAKTIVEUROPA", "");
	    String isAktivSavedPflanzenWorld = settings.getString("PFLANZENAKTIVWORLD", "");
	    
	    String isAktivSavedLibellenVienna = settings.getString("LIBELLENAKTIVVIENNA", "");
	    String isAktivSavedLibellenEuropa = settings.getString("LIBELLENAKTIVEUROPA", "");
	    String isAktivSavedLibellenWorld = settings.getString("LIBELLENAKTIVWORLD", "");
	    
	    String isAktivSavedKaeferVienna = settings.getString("KAEFERAKTIVVIENNA", "");
	    String isAktivSavedKaeferEuropa = settings.getString("KAEFERAKTIVEUROPA", "");
	    String isAktivSavedKaeferWorld = settings.getString("KAEFERAKTIVWORLD", "");
	    
	    String isAktivSavedSchmetterlingeVienna = settings.getString("SCHMETTERLINGEAKTIVVIENNA", "");
	    String isAktivSavedSchmetterlingeEuropa = settings.getString("SCHMETTERLINGEAKTIVEUROPA", "");
	    String isAktivSavedSchmetterlingeWorld = settings.getString("SCHMETTERLINGEAKTIVWORLD", "");
	    
	    String isAktivSavedInsektenSonstigeVienna = settings.getString("INSEKTENSONSTIGEAKTIVVIENNA", "");
	    String isAktivSavedInsektenSonstigeEuropa = settings.getString("INSEKTENSONSTIGEAKTIVEUROPA", "");
	    String isAktivSavedInsektenSonstigeWorld = settings.getString("INSEKTENSONSTIGEAKTIVWORLD", "");
	    
	    String isAktivSavedAmphibienVienna = settings.getString("AMPHIBIENAKTIVVIENNA", "");
	    String isAktivSavedAmphibienEuropa = settings.getString("AMPHIBIENAKTIVEUROPA", "");
	    String isAktivSavedAmphibienWorld = settings.getString("AMPHIBIENAKTIVWORLD", "");
	    
	    String isAktivSavedVoegelVienna = settings.getString("VOEGELAKTIVVIENNA", "");
	    String isAktivSavedVoegelEuropa = settings.getString("VOEGELAKTIVEUROPA", "");
	    String isAktivSavedVoegelWorld = settings.getString("VOEGELAKTIVWORLD", "");
	    
	    String isAktivSavedSaeugerVienna = settings.getString("SAEUGERAKTIVVIENNA", "");
	    String isAktivSavedSaeugerEuropa = settings.getString("SAEUGERAKTIVEUROPA", "");
	    String isAktivSavedSaeugerWorld = settings.getString("SAEUGERAKTIVWORLD", "");
	    
	    String isAktivSavedTiereSonstigeVienna = settings.getString("TIERESONSTIGEAKTIVVIENNA", "");
	    String isAktivSavedTiereSonstigeEuropa = settings.getString("TIERESONSTIGEAKTIVEUROPA", "");
	    String isAktivSavedTiereSonstigeWorld = settings.getString("TIERESONSTIGEAKTIVWORLD", "");
	    
	    // True only when none of the 33 scope flags equals "true", for example on first use when
	    // every key is unset and reads "".
	    if (!isAktivSavedPflanzenVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedPflanzenEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedPflanzenWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedInsektenSonstigeVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedInsektenSonstigeEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedInsektenSonstigeWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedLibellenVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedLibellenEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedLibellenWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedSaeugerVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedSaeugerEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedSaeugerWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedPilzeVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedPilzeEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedPilzeWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedSchmetterlingeVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedSchmetterlingeEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedSchmetterlingeWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedVoegelVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedVoegelEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedVoegelWorld.equalsIgnoreCase("true") &&
	    		
	    		!isAktivSavedAmphibienVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedAmphibienEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedAmphibienWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedTiereSonstigeVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedTiereSonstigeEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedTiereSonstigeWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedKaeferVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedKaeferEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedKaeferWorld.equalsIgnoreCase("true") &&
	    		!isAktivSavedMooseVienna.equalsIgnoreCase("true") &&
	    		!isAktivSavedMooseEuropa.equalsIgnoreCase("true") &&
	    		!isAktivSavedMooseWorld.equalsIgnoreCase("true") ) {
	    	
    		// Makes birds at World scope the default group, so the search condition has at least
    		// one real group besides SelfValue. commit() writes it synchronously before the search
    		// below reads the flags.
    		SharedPreferences.Editor prefEditor = settings.edit();
    		// "True" with a capital T still passes, because every reader compares with
    		// equalsIgnoreCase.
    		prefEditor.putString("VOEGELAKTIVWORLD", "True");
    		prefEditor.commit();

    		// Updates the local copy too, so this pass's search includes birds without reading the
    		// preferences again.
    		isAktivSavedVoegelWorld = "true";
	    }
	    
    	// Only on the first resume. If the record already holds a species, setText fires the
    	// TextWatcher, which searches for that name.
    	if (DoOnlyOnStart <= 1) {
    		//Beim ersten Mal wird das Suchfeld mit der Art aus der msg gefüllt und der Fokus über das verdeckte Textfeld gesetzt
    		db = new DatabaseHelper(getApplicationContext());
  			wiffmsg AktAddedMsgValues = db.GetMsgValues();
    		
  	  	  	if (AktAddedMsgValues.getart() != null) {
  	  	  		if (AktAddedMsgValues.getart().length() > 0) {
  	  	  			myFilter.setText(AktAddedMsgValues.getart());
  	  	  			// In all three branches the hidden field is clicked, so the filter gains focus
  	  	  			// and the keyboard opens whether or not any text was filled in.
  	  	  			et_hiddenfocus.performClick();
  	  	  		} else {
  	  	  			et_hiddenfocus.performClick();
  	  	  		}
  	  	  	} else {
  	  	  		et_hiddenfocus.performClick();
  	  	  	}
    	} else {
	        //##################
	        //Artauswahlliste
	    			String v_whichartfilter = myFilter.getText().toString();
		        	// Checks the raw field text. For example, "tit" (3 characters) re-runs the
		        	// group search, while "ti" falls to the placeholder condition.
		        	if (v_whichartfilter.length() > 2) {
		        		// The info button sets this flag before opening BirdInfoActivity. Coming
		        		// back from there clears the info globals and skips the search, so the
		        		// list keeps its current rows.
		        		if (Global.InfoOpenedFromArtList.equalsIgnoreCase("true")) {
		        			Global.InfoOpenedFromArtList = "";
		        			Global.SpeciesArtForInfo = "";
		        			Global.SpeciesArtIDForInfo = "";
		        			Global.SpeciesArtListForInfo = "";
		        		} else {
		        		
			        		// The same group condition as the search button builds, but using the
			        		// flags read above, which include any birds default just applied.
			        		String v_SearchGroups = "Gruppe = 'SelfValue'";
			        		if (isAktivSavedPflanzenVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Pflanzen' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedPflanzenEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Pflanzen' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedPflanzenWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Pflanzen' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (isAktivSavedInsektenSonstigeVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'InsektenSonstige' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedInsektenSonstigeEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'InsektenSonstige' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedInsektenSonstigeWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'InsektenSonstige' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (isAktivSavedLibellenVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Libellen' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedLibellenEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Libellen' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedLibellenWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Libellen' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (isAktivSavedSaeugerVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Saeuger' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedSaeugerEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Saeuger' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedSaeugerWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Saeuger' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (isAktivSavedPilzeVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Pilze' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedPilzeEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Pilze' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedPilzeWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Pilze' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (isAktivSavedSchmetterlingeVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Schmetterlinge' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedSchmetterlingeEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Schmetterlinge' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedSchmetterlingeWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Schmetterlinge' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (isAktivSavedVoegelVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Voegel' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedVoegelEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Voegel' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedVoegelWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Voegel' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (isAktivSavedAmphibienVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Amphibien' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedAmphibienEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Amphibien' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedAmphibienWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Amphibien' AND GruppeWorld = '1')";
			        		}
			        		
			        		
			        		if (isAktivSavedTiereSonstigeVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'TiereSonstige' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedTiereSonstigeEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'TiereSonstige' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedTiereSonstigeWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'TiereSonstige' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (isAktivSavedKaeferVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Kaefer' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedKaeferEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Kaefer' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedKaeferWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Kaefer' AND GruppeWorld = '1')";
			        		}
			   
			        		if (isAktivSavedMooseVienna.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Moose' AND GruppeVienna = '1')";
			        		} else if (isAktivSavedMooseEuropa.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Moose' AND GruppeEuropa = '1')";
			        		} else if (isAktivSavedMooseWorld.equalsIgnoreCase("true")) {
			        			v_SearchGroups += " OR (Gruppe = 'Moose' AND GruppeWorld = '1')";
			        		}
			        		
			        		if (v_SearchGroups != null) {
			        			v_SearchGroups = "(" + v_SearchGroups + ") AND";
			        		}
			        		displayListView(v_SearchGroups, v_whichartfilter);
		        		}
		        	} else {
		        		// Short input refreshes the list with the same fixed placeholder condition
		        		// that the search button uses.
		        		displayListView("Gruppe = 'XXX' AND", v_whichartfilter);
		        	}
    	}
    }
    
    
    /**
     * Runs one query, shows its rows, and then decides on follow-up UI. The outcome depends on
     * whether the search came from typing, on how long the text is, on the result count and on the
     * search pass.
     */
    private void displayListView(String v_whichlisttoload, String v_whichfilterstring) {
    	String v_passwhichlisttoloadtoasynctask = v_whichlisttoload.toString();
	    String v_passfiltertoasynctask = v_whichfilterstring.toString();
    	
    	String whichartgroup = v_passwhichlisttoloadtoasynctask;
     	String whichartfilter = v_passfiltertoasynctask;

	       SharedPreferences settings = getSharedPreferences("MAILADR", 0); 
		    // The language is re-read on each call so that a change made on the settings screen
		    // applies to the next query.
		    final String isListLanguageSaved = settings.getString("LISTLANGUAGE", "");
    		db = new DatabaseHelper(getApplicationContext());
    		// The group condition and the filter pattern come from the callers, already shaped
    		// into a closed or empty condition plus a pattern that may contain % wildcards.
    		ArrayList<Country> countryListCreate = db.getAllwiffartlist(whichartgroup, isListLanguageSaved, whichartfilter);
    		// Calling isEmpty is only a probe: a null list throws NullPointerException here, and
    		// that is reported with a short toast.
    		try {
    			countryListCreate.isEmpty();
    		} catch (NullPointerException e) {
    			Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();
    		}
    		
    		// create an ArrayAdapter from the ArrayList
    		dataAdapter = new MyCustomAdapter(getApplicationContext(), R.layout.country_info, countryListCreate);
    		
    		//##############
			//display listview
			//##############
			ListView listView = (ListView) findViewById(R.id.listView1);

			// Assign adapter to ListView
	         listView.setAdapter(dataAdapter);
	         
	         // Reads the field text as typed, untrimmed and without % replacement, to decide
	         // whether this was a real search.
	         String v_whichartfilter = myFilter.getText().toString();
	         
	         int resultCount = countryListCreate.size();
	         
	         if (resultCount == 0) {
	        	 HowManyResults = "";
	         } else {
	        	 HowManyResults = String.valueOf(resultCount);
	         }
	         
	         // A keystroke-driven search only resets the flag. No dialog appears, the info text
	         // keeps its state, and focus stays where it is.
	         if (Global.AddSpeciesShowValueFromTextWatcher == "true") {
	        	 Global.AddSpeciesShowValueFromTextWatcher = "false";
	         } else if (v_whichartfilter.length() > 2) {
	        	 //if query was done but nothing was found, ask how to continue
	        	 if (resultCount == 0) {
		        	  //#max 2 Durchgänge der Suche
		        	  if (Global.SearchInAllSpeciesGroups.equalsIgnoreCase("true")) {
			        	  
			        	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			        	  builder.setMessage("Es wurde kein Eintrag in den gewählten Artlisten gefunden.\n\n[Suche auf alle Listen erweitern] erweitert die Suche auf alle Artlisten\n\n[übernehmen] übernimmt den Eintrag");
		
			        	  builder.setPositiveButton("Suche auf alle Listen erweitern", new DialogInterface.OnClickListener() {
			        		  @Override
			        		  public void onClick(DialogInterface dialog, int which) {
			        			  //hier Suche erweitern
			        			  Global.SearchInAllSpeciesGroups = "search2"; //zweiter dieser beiden Suchdurchgänge bei der Suche
			        			  String v_whichartfilter = myFilter.getText().toString();
			        			  // An empty group condition passes no group restriction, so this
			        			  // second query covers every list.
			        			  displayListView("", v_whichartfilter);
			        			  dialog.dismiss();
			        		  }
			        	  });
			        	  // Accepts the unmatched text as a free-text species (artid "0", no
			        	  // artlist, dependent fields cleared) and returns to the record screen.
			        	  builder.setNegativeButton("übernehmen", new DialogInterface.OnClickListener() {
		    				    
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
			    					// hier not found eintrag machen
		    						db = new DatabaseHelper(getApplicationContext());
								    ContentValues values = new ContentValues();
								    
								    String v_whichartfilter = myFilter.getText().toString();
								    values.put("art", v_whichartfilter);
								    values.put("artid", "0");
								    values.put("artlist", "");
		    				        values.put("artage0", "");
		    				        values.put("artageid0", "");
		    				        values.put("artgenus0", "");
		    				        values.put("artgenusid0", "");
		    				        values.put("artwhat0", "");
		    				        values.put("artwhatid0", "");
		    				        values.put("totfund0", "");
		    				        
		    				        values.put("artage1", "");
		    				        values.put("artageid1", "");
		    				        values.put("artgenus1", "");
		    				        values.put("artgenusid1", "");
		    				        values.put("artwhat1", "");
		    				        values.put("artwhatid1", "");
		    				        values.put("totfund1", "");
		    				        
		    				        values.put("artage2", "");
		    				        values.put("artageid2", "");
		    				        values.put("artgenus2", "");
		    				        values.put("artgenusid2", "");
		    				        values.put("artwhat2", "");
		    				        values.put("artwhatid2", "");
		    				        values.put("totfund2", "");
		    				        
		    				        values.put("artage3", "");
		    				        values.put("artageid3", "");
		    				        values.put("artgenus3", "");
		    				        values.put("artgenusid3", "");
		    				        values.put("artwhat3", "");
		    				        values.put("artwhatid3", "");
		    				        values.put("totfund3", "");
								    
								    db.UpdateMsg(values);
			    				    dialog.dismiss();
			    					Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
			    					startActivity(in);
			    					finish();
			    				}
			    			});
			        	  // Returns to pass one and puts the keyboard back on the field so that
			        	  // the user can edit the text.
			        	  builder.setNeutralButton("Eingabe korrigieren", new DialogInterface.OnClickListener() {
		    				    
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
		    						Global.SearchInAllSpeciesGroups = "false";
				        			et_hiddenfocus.performClick();
			    				    dialog.dismiss();
			    				    
			    				}
			    			});
			        	  
			        	  // A dialog without a cancel handler leaves the state at "true" if the
			        	  // user dismisses it, for example with Back.
			        	  builder.create().show();
		        	  } else if (Global.SearchInAllSpeciesGroups.equalsIgnoreCase("search2")) {
		        		  
		        		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			        	  builder.setMessage("Es wurde kein Eintrag in den Artlisten gefunden.\n\n[nur übernehmen] übernimmt den Eintrag,\n\n[übernehmen und speichern] übernimmt den Eintrag UND speichert ihn als 'selbst definierten Eintrag' der zukünfig in der Artlisten angezeigt wird.");
		
			        	  // Writes the text as a free-text species, exactly as "übernehmen" does
			        	  // in the first-pass dialog.
			        	  builder.setPositiveButton("nur übernehmen", new DialogInterface.OnClickListener() {
		    				    
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
			    					// hier not found eintrag machen
		    						db = new DatabaseHelper(getApplicationContext());
								    ContentValues values = new ContentValues();
								    
								    String v_whichartfilter = myFilter.getText().toString();
								    values.put("art", v_whichartfilter);
								    values.put("artid", "0");
								    values.put("artlist", "");
		    				        values.put("artage0", "");
		    				        values.put("artageid0", "");
		    				        values.put("artgenus0", "");
		    				        values.put("artgenusid0", "");
		    				        values.put("artwhat0", "");
		    				        values.put("artwhatid0", "");
		    				        values.put("totfund0", "");
		    				        
		    				        values.put("artage1", "");
		    				        values.put("artageid1", "");
		    				        values.put("artgenus1", "");
		    				        values.put("artgenusid1", "");
		    				        values.put("artwhat1", "");
		    				        values.put("artwhatid1", "");
		    				        values.put("totfund1", "");
		    				        
		    				        values.put("artage2", "");
		    				        values.put("artageid2", "");
		    				        values.put("artgenus2", "");
		    				        values.put("artgenusid2", "");
		    				        values.put("artwhat2", "");
		    				        values.put("artwhatid2", "");
		    				        values.put("totfund2", "");
		    				        
		    				        values.put("artage3", "");
		    				        values.put("artageid3", "");
		    				        values.put("artgenus3", "");
		    				        values.put("artgenusid3", "");
		    				        values.put("artwhat3", "");
		    				        values.put("artwhatid3", "");
		    				        values.put("totfund3", "");
								    
								    db.UpdateMsg(values);
			    				    dialog.dismiss();
			    					Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
			    					startActivity(in);
			    					finish();
			    				}
			    			});
			        	  
			        	  // Resets the search to pass one and refocuses the field, the same as the
			        	  // first dialog's neutral button.
			        	  builder.setNeutralButton("Eingabe korrigieren", new DialogInterface.OnClickListener() {
		    				    
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
		    						Global.SearchInAllSpeciesGroups = "false";
				        			et_hiddenfocus.performClick();
			    				    dialog.dismiss();
			    				    
			    				}
			    			});
			        	  // Adds the typed text to the species data through
			        	  // createNewArtListValueg, then stores it in the record.
			        	  builder.setNegativeButton("übernehmen und speichern", new DialogInterface.OnClickListener() {
		    				    
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
			    					// Art als selbst definierten Eintrag in die Artliste schreiben
		    						String v_whichartfilter = myFilter.getText().toString();
	    							db = new DatabaseHelper(getApplicationContext());
	    							db.createNewArtListValueg(v_whichartfilter);
	    							
	    					        db = new DatabaseHelper(getApplicationContext());
							        ContentValues values = new ContentValues();
					 	  			values.put("art", v_whichartfilter);
					 	  			values.put("artid", "0");
					 	  			// Unlike plain acceptance, artlist becomes "SelfValue", the
					 	  			// same group name that every group condition built in this
					 	  			// class always includes.
					 	  			values.put("artlist", "SelfValue");
					 	  			values.put("artage0", "");
			  				        values.put("artageid0", "");
			  				        values.put("artgenus0", "");
			  				        values.put("artgenusid0", "");
			  				        values.put("artwhat0", "");
	  				        		values.put("artwhatid0", "");
	  				        		values.put("totfund0", "");
	  				        		
  					        		values.put("artage1", "");
  					        		values.put("artageid1", "");
  					        		values.put("artgenus1", "");
  					        		values.put("artgenusid1", "");
  					        		values.put("artwhat1", "");
  					        		values.put("artwhatid1", "");
  					        		values.put("totfund1", "");
  					        		
  					        		values.put("artage2", "");
  					        		values.put("artageid2", "");
  					        		values.put("artgenus2", "");
  					        		values.put("artgenusid2", "");
  					        		values.put("artwhat2", "");
  					        		values.put("artwhatid2", "");
  					        		values.put("totfund2", "");
  					        		
	  					        	values.put("artage3", "");
					        		values.put("artageid3", "");
					        		values.put("artgenus3", "");
					        		values.put("artgenusid3", "");
					        		values.put("artwhat3", "");
					        		values.put("artwhatid3", "");
					        		values.put("totfund3", "");

								    db.UpdateMsg(values);
					
				    				    dialog.dismiss();
				    				    Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
				    					startActivity(in);
				    					finish();
			    				}
			    			});
			        	  
				          
		        		  builder.create().show();
		        	  }
	        	  }
	        	  
	        	  // Shown after any deliberate search of more than two characters, whatever the
	        	  // result count. The dialogs above do not change this.
	        	  tv_getbirdersmsinfo.setVisibility(View.VISIBLE);
	         } else {
	        	 // Short input that did not come from typing gives focus back to the filter field
	        	 // and reopens the keyboard.
	        	 et_hiddenfocus.performClick();
	         }
    }

    /**
     * Only passes the change on to Activity. Nothing in this class reacts to it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	/**
	 * Holds two copies of the rows beside ArrayAdapter's own storage. countryList supplies the
	 * rows that getView draws, and originalList stays complete so that filtering can always start
	 * from the full result.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Country> {
  
	    private ArrayList<Country> countryList = new ArrayList<Country>();
	    private ArrayList<Country> originalList;
	    private CountryFilter filter;
	    
	    /**
	     * ArrayAdapter keeps the passed list as its own storage, and clear() in publishResults
	     * empties that storage. The two copies made here are separate lists, so clearing the
	     * adapter does not empty them.
	     */
	    public MyCustomAdapter(Context context, int textViewResourceId,
	          ArrayList<Country> countryList) {
	       super(context, textViewResourceId, countryList);
	       this.countryList.addAll(countryList);
	       this.originalList = new ArrayList<Country>();
	       this.originalList.addAll(countryList);
	    }

	    /**
	     * Creates the filter once, on first request, and returns the same instance after that.
	     */
	    @Override
	    public Filter getFilter() {
	        if (filter == null) {
	            filter = new CountryFilter();
	        }
	        return filter;
	    }
	    
	    
	    /**
	     * Matches rows case-insensitively against the text of each row's toString() and publishes
	     * the matching rows back into the adapter.
	     */
	    private class CountryFilter extends Filter {

	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {
	         
	            // The constraint is lowercased with the default locale, just as each row's text is
	            // below. For example, "Tit" matches a row whose text is "Blue tit".
	            constraint = constraint.toString().toLowerCase(Locale.getDefault());
	            FilterResults result = new FilterResults();
	            if(constraint != null && constraint.toString().length() > 0) 
	            {
	                ArrayList<Country> filteredItems = new ArrayList<Country>();
	                
	                // The matching always starts from originalList, so narrowing and then widening
	                // the constraint gives back rows that an earlier filter removed.
	                for(int i = 0, l = originalList.size(); i < l; i++)
	                {
	                    Country country = originalList.get(i);
	                    if(country.toString().toLowerCase(Locale.getDefault()).contains(constraint))
	                    	filteredItems.add(country);
	                }
	                result.count = filteredItems.size();
	                result.values = filteredItems;
	            }
	            else
	            {
	                // An empty constraint returns the complete original list.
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
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	        	// Swaps in the filtered rows for getView, then rebuilds ArrayAdapter's storage
	        	// from them with clear() and add() so that getCount matches the new list.
	        	countryList = (ArrayList<Country>) results.values;
	            notifyDataSetChanged();
	            clear();
	            for(int i = 0, l = countryList.size(); i < l; i++)
	            	add(countryList.get(i));
	            notifyDataSetInvalidated();
	        }

	    }
	    
	    /**
	     * Caches the child views of a row so that recycled rows skip the findViewById lookups.
	     */
	    private class ViewHolder {
	    	   TextView ngid, ngvalue, artgroup;
	    	   ImageButton btn_info;
	    	   ImageView icon;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	 
		// Logs every row position at verbose level, once for each getView call.
		Log.v("ConvertView", String.valueOf(position));
	 
		ViewHolder holder = null;
	 
		// New views are inflated and tagged with their holder. Recycled views get their holder
		// back from the tag.
		if (convertView == null) {
	 
			LayoutInflater vi = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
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
	 
		// Rows come from countryList, the list that publishResults replaces, and not from
		// ArrayAdapter's getItem.
		Country country = countryList.get(position);
		holder.ngid.setText(country.getngid());
		holder.ngvalue.setText(country.getngvalue());
		// The position is stored on the view and read at click time, so a recycled row reports the
		// item it currently shows rather than the item it was first built for.
		holder.ngvalue.setTag(position);
		// Tapping the name picks the species. The handler writes it into the record and leaves for
		// the record screen.
		holder.ngvalue.setOnClickListener( new View.OnClickListener() {
   	            public void onClick(View v) {
	
   	            	int position = (Integer) v.getTag();
					Country country = countryList.get(position);
					
					//remember the old list to clear the dependent values if the list changes
					String isOldListChoiseSet = ""; //Old Art set
	        			  db = new DatabaseHelper(getApplicationContext());
	        			  wiffmsg AktAddedMsgValues = db.GetMsgValues();
	        			  
	        			  // A null artlist, or the "" literal, leaves the old list as "". For a
	        			  // new record this means any pick counts as a change of list.
	        			  if (AktAddedMsgValues.getartlist() != null && AktAddedMsgValues.getartlist() != "") {
	        				  isOldListChoiseSet = AktAddedMsgValues.getartlist();
	        			  }
	        			  
   	            		db = new DatabaseHelper(getApplicationContext());
			    		ContentValues values = new ContentValues();
				        // List picks store the row's id, name and group. Free-text entries store
				        // artid "0" instead.
				        values.put("artid", country.getngid());
				        values.put("art", country.getngvalue());
				        values.put("artlist", country.getartgroup());
				
					    db.UpdateMsg(values);
					    
					    // The comparison ignores case. Old "Voegel" with new "Pflanzen" clears all
					    // four numbered sets of dependent fields, while old "Voegel" with new
					    // "Voegel" keeps them.
					    if (!isOldListChoiseSet.equalsIgnoreCase(country.getartgroup())) { //list changed, clear the values that belong to the old list
					    	
					    	db = new DatabaseHelper(getApplicationContext());
				    		ContentValues valuesmore = new ContentValues();
					        valuesmore.put("artage0", "");
	  				        valuesmore.put("artageid0", "");
	  				        valuesmore.put("artgenus0", "");
	  				        valuesmore.put("artgenusid0", "");
	  				        valuesmore.put("artwhat0", "");
	  				        valuesmore.put("artwhatid0", "");
	  				        valuesmore.put("totfund0", "");
  				        		
	  				        valuesmore.put("artage1", "");
	  				        valuesmore.put("artageid1", "");
	  				        valuesmore.put("artgenus1", "");
	  				        valuesmore.put("artgenusid1", "");
	  				        valuesmore.put("artwhat1", "");
	  				        valuesmore.put("artwhatid1", "");
	  				        valuesmore.put("totfund1", "");
	  				        
	  				        valuesmore.put("artage2", "");
	  				        valuesmore.put("artageid2", "");
	  				        valuesmore.put("artgenus2", "");
	  				        valuesmore.put("artgenusid2", "");
	  				        valuesmore.put("artwhat2", "");
	  				        valuesmore.put("artwhatid2", "");
	  				        valuesmore.put("totfund2", "");
  				        		
	  				        valuesmore.put("artage3", "");
			        		valuesmore.put("artageid3", "");
			        		valuesmore.put("artgenus3", "");
			        		valuesmore.put("artgenusid3", "");
			        		valuesmore.put("artwhat3", "");
			        		valuesmore.put("artwhatid3", "");
			        		valuesmore.put("totfund3", "");
						
	  				        // This second write clears only the dependent fields. The id, name and
	  				        // list written just above remain.
	  				        db.UpdateMsg(valuesmore);
	    			    }
				        Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
		 				startActivity(in);
		 				finish();
	            }
	    });
		holder.artgroup.setText(country.getartgroup());
		
		// The row's group chooses its icon. Unknown groups, InsektenSonstige and TiereSonstige all
		// use the generic icon.
		String ValueFromWichArtGroup = country.getartgroup();
		
		// A group that is the "" literal skips this block, so no icon is set for that row here.
		if (ValueFromWichArtGroup != "") {
			
			if (ValueFromWichArtGroup.equalsIgnoreCase("Voegel")) {
				
				holder.icon.setImageResource(R.drawable.ic_lv_vogel);
			
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("Pflanzen")) {
				
				holder.icon.setImageResource(R.drawable.ic_lv_pflanzen);
				
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("Schmetterlinge")) {
				
				holder.icon.setImageResource(R.drawable.ic_lv_schmetterling);
			
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("Libellen")) {
				
				holder.icon.setImageResource(R.drawable.ic_lv_libelle);
			
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("Saeuger")) {
	    		
	    		holder.icon.setImageResource(R.drawable.ic_lv_maus);
			
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("Amphibien")) {
				
				holder.icon.setImageResource(R.drawable.ic_lv_amphibie);
			
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("Kaefer")) {
				
				holder.icon.setImageResource(R.drawable.ic_lv_kaefer);
			
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("InsektenSonstige")) {
				
				holder.icon.setImageResource(R.drawable.ic_lv_noicon);
				
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("TiereSonstige")) {
				
				holder.icon.setImageResource(R.drawable.ic_lv_noicon);	
				
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("Moose")) {
			
				holder.icon.setImageResource(R.drawable.ic_lv_moos);	
			
			} else if (ValueFromWichArtGroup.equalsIgnoreCase("Pilze")) {
			
				holder.icon.setImageResource(R.drawable.ic_lv_pilz);	
			
			} else {
				
				holder.icon.setImageResource(R.drawable.ic_lv_noicon);	
			
			}
			
		}
	    
		holder.icon.setTag(position);
		// Tapping the icon has the same effect as tapping the name: the pick is written with the
		// same list-change check, and the record screen opens.
		holder.icon.setOnClickListener( new View.OnClickListener() {
   	            public void onClick(View v) {
   	            	int position = (Integer) v.getTag();
					Country country = countryList.get(position);
					
					//remember the old list to clear the dependent values if the list changes
					String isOldListChoiseSet = ""; //Old Art set
	        			  db = new DatabaseHelper(getApplicationContext());
	        			  wiffmsg AktAddedMsgValues = db.GetMsgValues();
	        			  
	        			  if (AktAddedMsgValues.getartlist() != null && AktAddedMsgValues.getartlist() != "") {
	        				  isOldListChoiseSet = AktAddedMsgValues.getartlist();
	        			  }
	        			  
   	            		db = new DatabaseHelper(getApplicationContext());
			    		ContentValues values = new ContentValues();
				        values.put("artid", country.getngid());
				        values.put("art", country.getngvalue());
				        values.put("artlist", country.getartgroup());
				
					    db.UpdateMsg(values);
					    
					    if (!isOldListChoiseSet.equalsIgnoreCase(country.getartgroup())) { //list changed, clear the values that belong to the old list
					    	
					    	db = new DatabaseHelper(getApplicationContext());
				    		ContentValues valuesmore = new ContentValues();
					        valuesmore.put("artage0", "");
	  				        valuesmore.put("artageid0", "");
	  				        valuesmore.put("artgenus0", "");
	  				        valuesmore.put("artgenusid0", "");
	  				        valuesmore.put("artwhat0", "");
	  				        valuesmore.put("artwhatid0", "");
	  				        valuesmore.put("totfund0", "");
  				        		
	  				        valuesmore.put("artage1", "");
	  				        valuesmore.put("artageid1", "");
	  				        valuesmore.put("artgenus1", "");
	  				        valuesmore.put("artgenusid1", "");
	  				        valuesmore.put("artwhat1", "");
	  				        valuesmore.put("artwhatid1", "");
	  				        valuesmore.put("totfund1", "");
	  				        
	  				        valuesmore.put("artage2", "");
	  				        valuesmore.put("artageid2", "");
	  				        valuesmore.put("artgenus2", "");
	  				        valuesmore.put("artgenusid2", "");
	  				        valuesmore.put("artwhat2", "");
	  				        valuesmore.put("artwhatid2", "");
	  				        valuesmore.put("totfund2", "");
  				        		
	  				        valuesmore.put("artage3", "");
			        		valuesmore.put("artageid3", "");
			        		valuesmore.put("artgenus3", "");
			        		valuesmore.put("artgenusid3", "");
			        		valuesmore.put("artwhat3", "");
			        		valuesmore.put("artwhatid3", "");
			        		valuesmore.put("totfund3", "");
						
	  				        db.UpdateMsg(valuesmore);
	    			    }
				        Intent in = new Intent(AddBirdSpeciesActivity.this, AddBirdActivity.class);
		 				startActivity(in);
		 				finish();
	            }
	    });
		
		// Like the other row controls, the info button reads its position from its tag when
		// clicked.
		holder.btn_info.setTag(position);
		
		if (country.getartgroup() != "") {
		
			// Self-defined entries have no info to show, so their info button only shows a toast.
			if (ValueFromWichArtGroup.equalsIgnoreCase("SelfValue")) {
				
				holder.btn_info.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View view) {
		    			Toast.makeText(getApplicationContext(), "Keine Infos zu einem selbstdefinierten Eintrag vorhanden.", Toast.LENGTH_LONG).show();
		    		}
		    	});	
			
			} else {
				
				// For every other row, the info globals are cleared and GetInfoForBirdFromArtList
				// is called with the row's id before BirdInfoActivity opens.
				holder.btn_info.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View view) {
		    			int position = (Integer) view.getTag();
						Country country = countryList.get(position);
		    				
		    			//get database info to Global
		    				//clear all first then get new value
		    				Global.BirdInfoArt = "";
		    				Global.BirdInfoFamilie = "";
		    				Global.BirdInfoGattung = "";
		    				Global.BirdInfoTaxon = "";
		    				Global.BirdInfoNameD = "";
		    				Global.BirdInfoNameE = "";
		    				
		    				db = new DatabaseHelper(getApplicationContext());
		    				db.GetInfoForBirdFromArtList(country.getngid());
		    		        
		    				// This flag tells onResume, on the way back, to clear the species
		    				// globals and skip re-running the search.
		    				Global.InfoOpenedFromArtList = "true";
		    				Global.SpeciesArtForInfo = country.getngvalue();
		    				Global.SpeciesArtIDForInfo = country.getngid();
		    				Global.SpeciesArtListForInfo = country.getartgroup();
		    				Intent in = new Intent(AddBirdSpeciesActivity.this, BirdInfoActivity.class);
		    				// Request code 0 has no branch of its own in onActivityResult. A
		    				// result code of 96 from the info screen still leads to the record
		    				// screen.
		    				startActivityForResult(in, 0);
		    		}
		    	});	
				
			}
			
		}
	    
		return convertView;
	 
		}

}

}
