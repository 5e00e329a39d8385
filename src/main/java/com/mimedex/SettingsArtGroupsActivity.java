/*
 * Lets the user pick, for each of eleven species groups, at most one of three regional scopes
 * (Vienna, Europa, World) and the list language, and keeps both in the "MAILADR" shared
 * preferences. onCreate reads the saved "True"/"False" flags, asks DatabaseHelper for one int per
 * group and region to decide which checkboxes are visible, wires listeners that make a group's
 * three boxes mutually exclusive, and then restores the saved checks. Checkbox states are written
 * back only when the home button is clicked or back is pressed, which goes through the same click
 * handler and then finishes the activity. The language spinner instead writes its two-letter code
 * to the preferences at once on each selection.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimedex.sqlite.helper.DatabaseHelper;

/**
 * All view and query state lives in fields assigned during onCreate; the anonymous listeners read
 * the checkbox fields only when they fire, so every field a listener names must be assigned before
 * that listener can first run.
 */
public class SettingsArtGroupsActivity extends Activity {

		/**
		 * Builder set up in onCreate as cancelable; dialogs built from it can be dismissed with
		 * back.
		 */
		AlertDialog.Builder alert;
		/**
		 * Home button; its click handler is the one place where checkbox states are written to
		 * preferences, and onBackPressed triggers it as well.
		 */
		ImageButton btn_home;
		/**
		 * Replaced by a new DatabaseHelper before each region query in onCreate, so after onCreate
		 * it refers to the last helper created.
		 */
		DatabaseHelper db;
		
		// Zwischenspeicher
		String isListLanguageSaved;

		//Spinner
		Spinner sp_listlanguagechoice;

		/**
		 * Each group has three CheckBox/int pairs, one per region; the int holds what
		 * getwiffartlistgroupcount returned for that group and region, and only a value of exactly
		 * 1 makes the matching box visible.
		 */
		CheckBox cb_amphibien_vienna;
		int cb_amphibien_vienna_exists;
		/**
		 * For every group the Europa box is made INVISIBLE in onCreate, whatever its _exists value
		 * is.
		 */
		CheckBox cb_amphibien_europa;
		int cb_amphibien_europa_exists;
		CheckBox cb_amphibien_world;
		int cb_amphibien_world_exists;

		/**
		 * For Kaefer, and likewise Moose, Schmetterlinge and TiereSonstige, only the World box
		 * depends on its _exists value; their Vienna and Europa boxes are always hidden.
		 */
		CheckBox cb_kaefer_vienna;
		int cb_kaefer_vienna_exists;
		CheckBox cb_kaefer_europa;
		int cb_kaefer_europa_exists;
		CheckBox cb_kaefer_world;
		int cb_kaefer_world_exists;

		/**
		 * Libellen uses the same visibility rule as Amphibien: Vienna and World follow their
		 * _exists values, Europa is always hidden.
		 */
		CheckBox cb_libellen_vienna;
		int cb_libellen_vienna_exists;
		CheckBox cb_libellen_europa;
		int cb_libellen_europa_exists;
		CheckBox cb_libellen_world;
		int cb_libellen_world_exists;

		CheckBox cb_moose_vienna;
		int cb_moose_vienna_exists;
		CheckBox cb_moose_europa;
		int cb_moose_europa_exists;
		CheckBox cb_moose_world;
		int cb_moose_world_exists;

		CheckBox cb_pflanzen_vienna;
		int cb_pflanzen_vienna_exists;
		CheckBox cb_pflanzen_europa;
		int cb_pflanzen_europa_exists;
		CheckBox cb_pflanzen_world;
		int cb_pflanzen_world_exists;

		CheckBox cb_pilze_vienna;
		int cb_pilze_vienna_exists;
		CheckBox cb_pilze_europa;
		int cb_pilze_europa_exists;
		CheckBox cb_pilze_world;
		int cb_pilze_world_exists;

		CheckBox cb_schmetterlinge_vienna;
		int cb_schmetterlinge_vienna_exists;
		CheckBox cb_schmetterlinge_europa;
		int cb_schmetterlinge_europa_exists;
		CheckBox cb_schmetterlinge_world;
		int cb_schmetterlinge_world_exists;

		CheckBox cb_insektensonstige_vienna;
		int cb_insektensonstige_vienna_exists;
		CheckBox cb_insektensonstige_europa;
		int cb_insektensonstige_europa_exists;
		CheckBox cb_insektensonstige_world;
		int cb_insektensonstige_world_exists;

		CheckBox cb_tieresonstige_vienna;
		int cb_tieresonstige_vienna_exists;
		CheckBox cb_tieresonstige_europa;
		int cb_tieresonstige_europa_exists;
		CheckBox cb_tieresonstige_world;
		int cb_tieresonstige_world_exists;

		CheckBox cb_saeuger_vienna;
		int cb_saeuger_vienna_exists;
		CheckBox cb_saeuger_europa;
		int cb_saeuger_europa_exists;
		CheckBox cb_saeuger_world;
		int cb_saeuger_world_exists;

		CheckBox cb_voegel_vienna;
		int cb_voegel_vienna_exists;
		CheckBox cb_voegel_europa;
		int cb_voegel_europa_exists;
		CheckBox cb_voegel_world;
		int cb_voegel_world_exists;

		/**
		 * Region info texts; only the Europa one is hidden in onCreate, the other two keep the
		 * visibility the layout gives them.
		 */
		TextView tv_settingsinfoVienna;
		TextView tv_settingsinfoEuropa;
		TextView tv_settingsinfoWorld;

		/**
		 * Built on the thread that constructs the activity, so messages are handled on that
		 * thread's looper; its callback consumes every message without acting on it.
		 */
		Handler handler = new Handler(new IncomingHandlerCallback());

	    /**
	     * Steps run in a fixed order: read preferences, query the database, then per group look up
	     * the boxes, attach listeners, set visibility and restore checks, and last wire the home
	     * button and spinner. Listeners must be attached before the restore, because the restore
	     * relies on them to keep at most one box per group checked.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Every id looked up below must exist in this layout; findViewById returns null for a
	        // missing id and the next method call on it would throw.
	        setContentView(R.layout.settingsartgroups);

	        //Meldung
	        alert = new AlertDialog.Builder(this);
	        alert.setCancelable(true);

	        // The same SharedPreferences object is captured by the home-click and spinner
	        // listeners for writing. Checkbox keys follow the pattern group + "AKTIV" + region,
	        // e.g. "PILZEAKTIVWORLD"; a key that was never written returns the default "", which
	        // the restore below treats as unchecked.
	        SharedPreferences settings = getSharedPreferences("MAILADR", MODE_PRIVATE);
	        String isAktivSavedAmphibienVienna = settings.getString("AMPHIBIENAKTIVVIENNA", "");
	        String isAktivSavedAmphibienEuropa = settings.getString("AMPHIBIENAKTIVEUROPA", "");
	        String isAktivSavedAmphibienWorld = settings.getString("AMPHIBIENAKTIVWORLD", "");
	        String isAktivSavedKaeferVienna = settings.getString("KAEFERAKTIVVIENNA", "");
	        String isAktivSavedKaeferEuropa = settings.getString("KAEFERAKTIVEUROPA", "");
	        String isAktivSavedKaeferWorld = settings.getString("KAEFERAKTIVWORLD", "");
	        String isAktivSavedLibellenVienna = settings.getString("LIBELLENAKTIVVIENNA", "");
	        String isAktivSavedLibellenEuropa = settings.getString("LIBELLENAKTIVEUROPA", "");
	        String isAktivSavedLibellenWorld = settings.getString("LIBELLENAKTIVWORLD", "");
	        String isAktivSavedMooseVienna = settings.getString("MOOSEAKTIVVIENNA", "");
	        String isAktivSavedMooseEuropa = settings.getString("MOOSEAKTIVEUROPA", "");
	        String isAktivSavedMooseWorld = settings.getString("MOOSEAKTIVWORLD", "");
	        String isAktivSavedPflanzenVienna = settings.getString("PFLANZENAKTIVVIENNA", "");
	        String isAktivSavedPflanzenEuropa = settings.getString("PFLANZENAKTIVEUROPA", "");
	        String isAktivSavedPflanzenWorld = settings.getString("PFLANZENAKTIVWORLD", "");
	        String isAktivSavedPilzeVienna = settings.getString("PILZEAKTIVVIENNA", "");
	        String isAktivSavedPilzeEuropa = settings.getString("PILZEAKTIVEUROPA", "");
	        String isAktivSavedPilzeWorld = settings.getString("PILZEAKTIVWORLD", "");
	        String isAktivSavedSchmetterlingeVienna = settings.getString("SCHMETTERLINGEAKTIVVIENNA", "");
	        String isAktivSavedSchmetterlingeEuropa = settings.getString("SCHMETTERLINGEAKTIVEUROPA", "");
	        String isAktivSavedSchmetterlingeWorld = settings.getString("SCHMETTERLINGEAKTIVWORLD", "");
	        String isAktivSavedInsektenSonstigeVienna = settings.getString("INSEKTENSONSTIGEAKTIVVIENNA", "");
	        String isAktivSavedInsektenSonstigeEuropa = settings.getString("INSEKTENSONSTIGEAKTIVEUROPA", "");
	        String isAktivSavedInsektenSonstigeWorld = settings.getString("INSEKTENSONSTIGEAKTIVWORLD", "");
	        String isAktivSavedTiereSonstigeVienna = settings.getString("TIERESONSTIGEAKTIVVIENNA", "");
	        String isAktivSavedTiereSonstigeEuropa = settings.getString("TIERESONSTIGEAKTIVEUROPA", "");
	        String isAktivSavedTiereSonstigeWorld = settings.getString("TIERESONSTIGEAKTIVWORLD", "");
	        String isAktivSavedSaeugerVienna = settings.getString("SAEUGERAKTIVVIENNA", "");
	        String isAktivSavedSaeugerEuropa  = settings.getString("SAEUGERAKTIVEUROPA", "");
	        String isAktivSavedSaeugerWorld = settings.getString("SAEUGERAKTIVWORLD", "");
	        String isAktivSavedVoegelVienna = settings.getString("VOEGELAKTIVVIENNA", "");
	        String isAktivSavedVoegelEuropa = settings.getString("VOEGELAKTIVEUROPA", "");
	        String isAktivSavedVoegelWorld = settings.getString("VOEGELAKTIVWORLD", "");
	        
	        // Listensprache aus SharedPrefs laden
	        isListLanguageSaved = settings.getString("LISTLANGUAGE", "");
	        
	        db = new DatabaseHelper(getApplicationContext());
	        // getwiffartlistgroupcount is given a condition string that pairs one Gruppe value
	        // with one of the GruppeVienna, GruppeEuropa or GruppeWorld flags; the group text in
	        // quotes must match the stored Gruppe value exactly, e.g. 'InsektenSonstige'.
	        cb_amphibien_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Amphibien' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_amphibien_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Amphibien' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        // For example the condition Gruppe = 'Amphibien' AND GruppeWorld = 1 fills
	        // cb_amphibien_world_exists, and only a returned 1 later makes cb_amphibien_world
	        // visible.
	        cb_amphibien_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Amphibien' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_kaefer_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Kaefer' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_kaefer_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Kaefer' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_kaefer_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Kaefer' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_libellen_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Libellen' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_libellen_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Libellen' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_libellen_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Libellen' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_moose_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Moose' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_moose_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Moose' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_moose_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Moose' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_pflanzen_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Pflanzen' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_pflanzen_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Pflanzen' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_pflanzen_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Pflanzen' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_pilze_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Pilze' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_pilze_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Pilze' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_pilze_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Pilze' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_schmetterlinge_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Schmetterlinge' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_schmetterlinge_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Schmetterlinge' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_schmetterlinge_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Schmetterlinge' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_insektensonstige_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'InsektenSonstige' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_insektensonstige_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'InsektenSonstige' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_insektensonstige_world_exists = db.getwiffartlistgroupcount("Gruppe = 'InsektenSonstige' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_tieresonstige_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'TiereSonstige' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_tieresonstige_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'TiereSonstige' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_tieresonstige_world_exists = db.getwiffartlistgroupcount("Gruppe = 'TiereSonstige' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_saeuger_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Saeuger' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_saeuger_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Saeuger' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_saeuger_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Saeuger' AND GruppeWorld = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_voegel_vienna_exists = db.getwiffartlistgroupcount("Gruppe = 'Voegel' AND GruppeVienna = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_voegel_europa_exists = db.getwiffartlistgroupcount("Gruppe = 'Voegel' AND GruppeEuropa = 1");

	        db = new DatabaseHelper(getApplicationContext());
	        cb_voegel_world_exists = db.getwiffartlistgroupcount("Gruppe = 'Voegel' AND GruppeWorld = 1");

	        // #############################
	        // ### eigentlicher Anfang   ###
	        // #############################	        
	        cb_amphibien_vienna = (CheckBox) findViewById(R.id.cb_amphibien_vienna);
	    	// Checking Vienna clears Europa and World of this group; unchecking it does nothing,
	    	// so all three may end up unchecked. The listener names cb_amphibien_europa and
	    	// cb_amphibien_world, which are assigned a few lines below; this works because it
	    	// first fires during the restore, after all three lookups.
	    	cb_amphibien_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	// setChecked(false) fires the sibling's own listener with isChecked false,
	    	        	// which does nothing, so clearing never cascades back into a loop.
	    	        	cb_amphibien_europa.setChecked(false);
	    	        	cb_amphibien_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_amphibien_europa = (CheckBox) findViewById(R.id.cb_amphibien_europa);
	    	// Mirror of the Vienna listener: checking Europa clears the other two boxes of the
	    	// group.
	    	cb_amphibien_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_amphibien_vienna.setChecked(false);
	    	        	cb_amphibien_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_amphibien_world = (CheckBox) findViewById(R.id.cb_amphibien_world);
	    	// Checking World clears Vienna and Europa, completing the rule that at most one region
	    	// per group is checked.
	    	cb_amphibien_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_amphibien_vienna.setChecked(false);
	    	        	cb_amphibien_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // eigentliche Aufteilung ist abhaengig von tatsaechlich vorhandenen Daten
	    	// exists = 1 -> VISIBLE, sonst INVISIBLE
	        if (cb_amphibien_vienna_exists == 1) {
	        	// Only a result of exactly 1 shows the box; 0, or any other value such as 2, hides
	        	// it.
	        	cb_amphibien_vienna.setVisibility(View.VISIBLE);
	        }
	        else {
	        	// INVISIBLE keeps the box's space in the layout, unlike GONE, so the hidden box
	        	// still takes up its place in the row.
	        	cb_amphibien_vienna.setVisibility(View.INVISIBLE);
	        }
	        // Europa is hidden here regardless of cb_amphibien_europa_exists.
	        cb_amphibien_europa.setVisibility(View.INVISIBLE);
	        if (cb_amphibien_world_exists == 1) {
		        cb_amphibien_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_amphibien_world.setVisibility(View.INVISIBLE);
	        }
	        // The restore uses setChecked, which fires the listeners above. With Vienna "True" and
	        // World "True" saved, Vienna is checked first, then checking World clears it, leaving
	        // only World; in the order Vienna, Europa, World the last saved "True" wins.
	        if (isAktivSavedAmphibienVienna.equalsIgnoreCase("True")) {
	        	cb_amphibien_vienna.setChecked(true);
	        }
	        else {
	        	// Any value other than "True" in any letter case, including the "" default for a
	        	// missing key, leaves the box unchecked; "TRUE" or "true" would check it.
	        	cb_amphibien_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedAmphibienEuropa.equalsIgnoreCase("True")) {
	        	cb_amphibien_europa.setChecked(true);
	        }
	        else {
	        	cb_amphibien_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedAmphibienWorld.equalsIgnoreCase("True")) {
	        	cb_amphibien_world.setChecked(true);
	        }
	        else {
	        	cb_amphibien_world.setChecked(false);	        	
	        }
	        //####
	        cb_kaefer_vienna = (CheckBox) findViewById(R.id.cb_kaefer_vienna);
	    	// Kaefer boxes get the same exclusive listeners as Amphibien, even though only the
	    	// World box can be visible for this group.
	    	cb_kaefer_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_kaefer_europa.setChecked(false);
	    	        	cb_kaefer_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_kaefer_europa = (CheckBox) findViewById(R.id.cb_kaefer_europa);
	    	cb_kaefer_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_kaefer_vienna.setChecked(false);
	    	        	cb_kaefer_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_kaefer_world = (CheckBox) findViewById(R.id.cb_kaefer_world);
	    	cb_kaefer_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_kaefer_vienna.setChecked(false);
	    	        	cb_kaefer_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // Kaefer Vienna and Europa are hidden whatever cb_kaefer_vienna_exists and
	        // cb_kaefer_europa_exists hold; only World depends on its query.
	        cb_kaefer_vienna.setVisibility(View.INVISIBLE);
	        cb_kaefer_europa.setVisibility(View.INVISIBLE);
	        if (cb_kaefer_world_exists == 1) {
		        cb_kaefer_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_kaefer_world.setVisibility(View.INVISIBLE);
	        }
	        // Hidden boxes still take their saved state, and the home click saves them again from
	        // isChecked, which does not depend on visibility; checking the visible World box
	        // clears them through its listener.
	        if (isAktivSavedKaeferVienna.equalsIgnoreCase("True")) {
	        	cb_kaefer_vienna.setChecked(true);
	        }
	        else {
	        	cb_kaefer_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedKaeferEuropa.equalsIgnoreCase("True")) {
	        	cb_kaefer_europa.setChecked(true);
	        }
	        else {
	        	cb_kaefer_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedKaeferWorld.equalsIgnoreCase("True")) {
	        	cb_kaefer_world.setChecked(true);
	        }
	        else {
	        	cb_kaefer_world.setChecked(false);	        	
	        }
	        //####
	        cb_libellen_vienna = (CheckBox) findViewById(R.id.cb_libellen_vienna);
	    	// Libellen listeners: checking one of the three boxes clears the other two.
	    	cb_libellen_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_libellen_europa.setChecked(false);
	    	        	cb_libellen_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_libellen_europa = (CheckBox) findViewById(R.id.cb_libellen_europa);
	    	cb_libellen_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_libellen_vienna.setChecked(false);
	    	        	cb_libellen_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_libellen_world = (CheckBox) findViewById(R.id.cb_libellen_world);
	    	cb_libellen_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_libellen_vienna.setChecked(false);
	    	        	cb_libellen_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // Vienna follows its query result here, unlike the always-hidden Kaefer Vienna box
	        // above.
	        if (cb_libellen_vienna_exists == 1) {
		        cb_libellen_vienna.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_libellen_vienna.setVisibility(View.INVISIBLE);
	        }
	        cb_libellen_europa.setVisibility(View.INVISIBLE);
	        if (cb_libellen_world_exists == 1) {
		        cb_libellen_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_libellen_world.setVisibility(View.INVISIBLE);
	        }
	        // If only LIBELLENAKTIVEUROPA is "True", Europa ends up checked while invisible; the
	        // user cannot uncheck it directly, but checking a visible Vienna or World box clears
	        // it through the listener.
	        if (isAktivSavedLibellenVienna.equalsIgnoreCase("True")) {
	        	cb_libellen_vienna.setChecked(true);
	        }
	        else {
	        	cb_libellen_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedLibellenEuropa.equalsIgnoreCase("True")) {
	        	cb_libellen_europa.setChecked(true);
	        }
	        else {
	        	cb_libellen_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedLibellenWorld.equalsIgnoreCase("True")) {
	        	cb_libellen_world.setChecked(true);
	        }
	        else {
	        	cb_libellen_world.setChecked(false);	        	
	        }
	        //####
	        cb_moose_vienna = (CheckBox) findViewById(R.id.cb_moose_vienna);
	    	// Moose listeners keep at most one of the three boxes checked, the same rule as every
	    	// other group.
	    	cb_moose_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_moose_europa.setChecked(false);
	    	        	cb_moose_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_moose_europa = (CheckBox) findViewById(R.id.cb_moose_europa);
	    	cb_moose_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_moose_vienna.setChecked(false);
	    	        	cb_moose_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_moose_world = (CheckBox) findViewById(R.id.cb_moose_world);
	    	cb_moose_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_moose_vienna.setChecked(false);
	    	        	cb_moose_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // If cb_moose_world_exists is not 1, all three Moose boxes are hidden and nothing in
	        // this screen can change their restored states.
	        cb_moose_vienna.setVisibility(View.INVISIBLE);
	        cb_moose_europa.setVisibility(View.INVISIBLE);
	        if (cb_moose_world_exists == 1) {
		        cb_moose_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_moose_world.setVisibility(View.INVISIBLE);
	        }
	        // Restored in the same Vienna, Europa, World order, so when several Moose flags are
	        // "True" the latest one in that order stays checked.
	        if (isAktivSavedMooseVienna.equalsIgnoreCase("True")) {
	        	cb_moose_vienna.setChecked(true);
	        }
	        else {
	        	cb_moose_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedMooseEuropa.equalsIgnoreCase("True")) {
	        	cb_moose_europa.setChecked(true);
	        }
	        else {
	        	cb_moose_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedMooseWorld.equalsIgnoreCase("True")) {
	        	cb_moose_world.setChecked(true);
	        }
	        else {
	        	cb_moose_world.setChecked(false);	        	
	        }
	        //####
	        cb_pflanzen_vienna = (CheckBox) findViewById(R.id.cb_pflanzen_vienna);
	    	// Pflanzen listeners: checking a box clears the two others of this group only; other
	    	// groups are unaffected.
	    	cb_pflanzen_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_pflanzen_europa.setChecked(false);
	    	        	cb_pflanzen_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_pflanzen_europa = (CheckBox) findViewById(R.id.cb_pflanzen_europa);
	    	cb_pflanzen_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_pflanzen_vienna.setChecked(false);
	    	        	cb_pflanzen_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_pflanzen_world = (CheckBox) findViewById(R.id.cb_pflanzen_world);
	    	cb_pflanzen_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_pflanzen_vienna.setChecked(false);
	    	        	cb_pflanzen_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // Pflanzen Vienna is shown only when its query returned exactly 1.
	        if (cb_pflanzen_vienna_exists == 1) {
		        cb_pflanzen_vienna.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_pflanzen_vienna.setVisibility(View.INVISIBLE);
	        }
	        cb_pflanzen_europa.setVisibility(View.INVISIBLE);
	        if (cb_pflanzen_world_exists == 1) {
		        cb_pflanzen_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_pflanzen_world.setVisibility(View.INVISIBLE);
	        }
	        // Saved flags are applied after visibility is set, so the restore and its listener
	        // side effects run the same way for hidden and visible boxes.
	        if (isAktivSavedPflanzenVienna.equalsIgnoreCase("True")) {
	        	cb_pflanzen_vienna.setChecked(true);
	        }
	        else {
	        	cb_pflanzen_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedPflanzenEuropa.equalsIgnoreCase("True")) {
	        	cb_pflanzen_europa.setChecked(true);
	        }
	        else {
	        	cb_pflanzen_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedPflanzenWorld.equalsIgnoreCase("True")) {
	        	cb_pflanzen_world.setChecked(true);
	        }
	        else {
	        	cb_pflanzen_world.setChecked(false);	        	
	        }
	        //####
	        cb_pilze_vienna = (CheckBox) findViewById(R.id.cb_pilze_vienna);
	    	// Pilze listeners follow the same exclusive pattern as the groups above.
	    	cb_pilze_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_pilze_europa.setChecked(false);
	    	        	cb_pilze_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_pilze_europa = (CheckBox) findViewById(R.id.cb_pilze_europa);
	    	cb_pilze_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_pilze_vienna.setChecked(false);
	    	        	cb_pilze_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_pilze_world = (CheckBox) findViewById(R.id.cb_pilze_world);
	    	cb_pilze_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_pilze_vienna.setChecked(false);
	    	        	cb_pilze_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // Same layout rule as Amphibien: Vienna and World depend on their _exists values,
	        // Europa is always hidden.
	        if (cb_pilze_vienna_exists == 1) {
		        cb_pilze_vienna.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_pilze_vienna.setVisibility(View.INVISIBLE);
	        }
	        cb_pilze_europa.setVisibility(View.INVISIBLE);
	        if (cb_pilze_world_exists == 1) {
		        cb_pilze_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_pilze_world.setVisibility(View.INVISIBLE);
	        }
	        // With PILZEAKTIVVIENNA "True" and PILZEAKTIVEUROPA "True", Vienna is checked, then
	        // Europa's check clears it, so the hidden Europa box is the one left checked.
	        if (isAktivSavedPilzeVienna.equalsIgnoreCase("True")) {
	        	cb_pilze_vienna.setChecked(true);
	        }
	        else {
	        	cb_pilze_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedPilzeEuropa.equalsIgnoreCase("True")) {
	        	cb_pilze_europa.setChecked(true);
	        }
	        else {
	        	cb_pilze_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedPilzeWorld.equalsIgnoreCase("True")) {
	        	cb_pilze_world.setChecked(true);
	        }
	        else {
	        	cb_pilze_world.setChecked(false);	        	
	        }
	        //####
	        cb_schmetterlinge_vienna = (CheckBox) findViewById(R.id.cb_schmetterlinge_vienna);
	    	// Schmetterlinge listeners: checking any of the three boxes clears the other two.
	    	cb_schmetterlinge_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_schmetterlinge_europa.setChecked(false);
	    	        	cb_schmetterlinge_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_schmetterlinge_europa = (CheckBox) findViewById(R.id.cb_schmetterlinge_europa);
	    	cb_schmetterlinge_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_schmetterlinge_vienna.setChecked(false);
	    	        	cb_schmetterlinge_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_schmetterlinge_world = (CheckBox) findViewById(R.id.cb_schmetterlinge_world);
	    	cb_schmetterlinge_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_schmetterlinge_vienna.setChecked(false);
	    	        	cb_schmetterlinge_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // As for Kaefer and Moose, only the Schmetterlinge World box can become visible.
	        cb_schmetterlinge_vienna.setVisibility(View.INVISIBLE);
	        cb_schmetterlinge_europa.setVisibility(View.INVISIBLE);
	        if (cb_schmetterlinge_world_exists == 1) {
		        cb_schmetterlinge_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_schmetterlinge_world.setVisibility(View.INVISIBLE);
	        }
	        // A restored check on a hidden Schmetterlinge box stays in place until the visible
	        // World box is checked, which clears it.
	        if (isAktivSavedSchmetterlingeVienna.equalsIgnoreCase("True")) {
	        	cb_schmetterlinge_vienna.setChecked(true);
	        }
	        else {
	        	cb_schmetterlinge_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedSchmetterlingeEuropa.equalsIgnoreCase("True")) {
	        	cb_schmetterlinge_europa.setChecked(true);
	        }
	        else {
	        	cb_schmetterlinge_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedSchmetterlingeWorld.equalsIgnoreCase("True")) {
	        	cb_schmetterlinge_world.setChecked(true);
	        }
	        else {
	        	cb_schmetterlinge_world.setChecked(false);	        	
	        }
	        //####
	        cb_insektensonstige_vienna = (CheckBox) findViewById(R.id.cb_insektensonstige_vienna);
	    	// InsektenSonstige listeners: at most one of the three boxes stays checked.
	    	cb_insektensonstige_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_insektensonstige_europa.setChecked(false);
	    	        	cb_insektensonstige_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_insektensonstige_europa = (CheckBox) findViewById(R.id.cb_insektensonstige_europa);
	    	cb_insektensonstige_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_insektensonstige_vienna.setChecked(false);
	    	        	cb_insektensonstige_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_insektensonstige_world = (CheckBox) findViewById(R.id.cb_insektensonstige_world);
	    	cb_insektensonstige_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_insektensonstige_vienna.setChecked(false);
	    	        	cb_insektensonstige_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // InsektenSonstige Vienna is shown only for a result of exactly 1 from its query.
	        if (cb_insektensonstige_vienna_exists == 1) {
		        cb_insektensonstige_vienna.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_insektensonstige_vienna.setVisibility(View.INVISIBLE);
	        }
	        cb_insektensonstige_europa.setVisibility(View.INVISIBLE);
	        if (cb_insektensonstige_world_exists == 1) {
		        cb_insektensonstige_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_insektensonstige_world.setVisibility(View.INVISIBLE);
	        }
	        // Missing keys (first start) give "", so all three InsektenSonstige boxes start
	        // unchecked.
	        if (isAktivSavedInsektenSonstigeVienna.equalsIgnoreCase("True")) {
	        	cb_insektensonstige_vienna.setChecked(true);
	        }
	        else {
	        	cb_insektensonstige_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedInsektenSonstigeEuropa.equalsIgnoreCase("True")) {
	        	cb_insektensonstige_europa.setChecked(true);
	        }
	        else {
	        	cb_insektensonstige_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedInsektenSonstigeWorld.equalsIgnoreCase("True")) {
	        	cb_insektensonstige_world.setChecked(true);
	        }
	        else {
	        	cb_insektensonstige_world.setChecked(false);	        	
	        }
	        //####
	        cb_tieresonstige_vienna = (CheckBox) findViewById(R.id.cb_tieresonstige_vienna);
	    	// TiereSonstige listeners: checking a box clears its two siblings.
	    	cb_tieresonstige_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_tieresonstige_europa.setChecked(false);
	    	        	cb_tieresonstige_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_tieresonstige_europa = (CheckBox) findViewById(R.id.cb_tieresonstige_europa);
	    	cb_tieresonstige_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_tieresonstige_vienna.setChecked(false);
	    	        	cb_tieresonstige_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_tieresonstige_world = (CheckBox) findViewById(R.id.cb_tieresonstige_world);
	    	cb_tieresonstige_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_tieresonstige_vienna.setChecked(false);
	    	        	cb_tieresonstige_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // TiereSonstige Vienna and Europa are always hidden; only World may be shown.
	        cb_tieresonstige_vienna.setVisibility(View.INVISIBLE);
	        cb_tieresonstige_europa.setVisibility(View.INVISIBLE);
	        if (cb_tieresonstige_world_exists == 1) {
		        cb_tieresonstige_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_tieresonstige_world.setVisibility(View.INVISIBLE);
	        }
	        // Saved TiereSonstige flags are restored even for the hidden boxes and are written
	        // back unchanged unless a World check clears them.
	        if (isAktivSavedTiereSonstigeVienna.equalsIgnoreCase("True")) {
	        	cb_tieresonstige_vienna.setChecked(true);
	        }
	        else {
	        	cb_tieresonstige_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedTiereSonstigeEuropa.equalsIgnoreCase("True")) {
	        	cb_tieresonstige_europa.setChecked(true);
	        }
	        else {
	        	cb_tieresonstige_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedTiereSonstigeWorld.equalsIgnoreCase("True")) {
	        	cb_tieresonstige_world.setChecked(true);
	        }
	        else {
	        	cb_tieresonstige_world.setChecked(false);	        	
	        }
	        //####
	        cb_saeuger_vienna = (CheckBox) findViewById(R.id.cb_saeuger_vienna);
	    	// Saeuger listeners: checking one box clears the other two.
	    	cb_saeuger_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_saeuger_europa.setChecked(false);
	    	        	cb_saeuger_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_saeuger_europa = (CheckBox) findViewById(R.id.cb_saeuger_europa);
	    	cb_saeuger_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_saeuger_vienna.setChecked(false);
	    	        	cb_saeuger_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_saeuger_world = (CheckBox) findViewById(R.id.cb_saeuger_world);
	    	cb_saeuger_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_saeuger_vienna.setChecked(false);
	    	        	cb_saeuger_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // Saeuger Vienna visibility depends on its query result, like Amphibien.
	        if (cb_saeuger_vienna_exists == 1) {
		        cb_saeuger_vienna.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_saeuger_vienna.setVisibility(View.INVISIBLE);
	        }
	        cb_saeuger_europa.setVisibility(View.INVISIBLE);
	        if (cb_saeuger_world_exists == 1) {
		        cb_saeuger_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_saeuger_world.setVisibility(View.INVISIBLE);
	        }
	        // Restore order Vienna, Europa, World; a saved "True" on a later box clears any
	        // earlier checked one through the listeners.
	        if (isAktivSavedSaeugerVienna.equalsIgnoreCase("True")) {
	        	cb_saeuger_vienna.setChecked(true);
	        }
	        else {
	        	cb_saeuger_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedSaeugerEuropa.equalsIgnoreCase("True")) {
	        	cb_saeuger_europa.setChecked(true);
	        }
	        else {
	        	cb_saeuger_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedSaeugerWorld.equalsIgnoreCase("True")) {
	        	cb_saeuger_world.setChecked(true);
	        }
	        else {
	        	cb_saeuger_world.setChecked(false);	        	
	        }
	        //####
	        cb_voegel_vienna = (CheckBox) findViewById(R.id.cb_voegel_vienna);
	    	// Voegel listeners, the last of the eleven groups, with the same exclusive rule.
	    	cb_voegel_vienna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_voegel_europa.setChecked(false);
	    	        	cb_voegel_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_voegel_europa = (CheckBox) findViewById(R.id.cb_voegel_europa);
	    	cb_voegel_europa.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_voegel_vienna.setChecked(false);
	    	        	cb_voegel_world.setChecked(false);
	    	        }
	    	    }
	    	});
	        cb_voegel_world = (CheckBox) findViewById(R.id.cb_voegel_world);
	    	cb_voegel_world.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	        if (isChecked) {
	    	        	cb_voegel_vienna.setChecked(false);
	    	        	cb_voegel_europa.setChecked(false);
	    	        }
	    	    }
	    	});
	        // Voegel Vienna is shown only when its query returned exactly 1.
	        if (cb_voegel_vienna_exists == 1) {
		        cb_voegel_vienna.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_voegel_vienna.setVisibility(View.INVISIBLE);
	        }
	        cb_voegel_europa.setVisibility(View.INVISIBLE);
	        if (cb_voegel_world_exists == 1) {
		        cb_voegel_world.setVisibility(View.VISIBLE);
	        }
	        else {
	        	cb_voegel_world.setVisibility(View.INVISIBLE);
	        }
	        // After this block every checkbox field is assigned, so all listeners can safely refer
	        // to their siblings from now on.
	        if (isAktivSavedVoegelVienna.equalsIgnoreCase("True")) {
	        	cb_voegel_vienna.setChecked(true);
	        }
	        else {
	        	cb_voegel_vienna.setChecked(false);	        	
	        }
	        if (isAktivSavedVoegelEuropa.equalsIgnoreCase("True")) {
	        	cb_voegel_europa.setChecked(true);
	        }
	        else {
	        	cb_voegel_europa.setChecked(false);	        	
	        }
	        if (isAktivSavedVoegelWorld.equalsIgnoreCase("True")) {
	        	cb_voegel_world.setChecked(true);
	        }
	        else {
	        	cb_voegel_world.setChecked(false);	        	
	        }
        
	        
	        // The Vienna and World info texts keep the visibility given by the layout.
	        tv_settingsinfoVienna = (TextView) findViewById(R.id.tv_settingsinfoVienna);
	        tv_settingsinfoEuropa = (TextView) findViewById(R.id.tv_settingsinfoEuropa);
	        // The Europa info text is hidden, matching the Europa boxes hidden in every group.
	        tv_settingsinfoEuropa.setVisibility(View.INVISIBLE);
	        tv_settingsinfoWorld = (TextView) findViewById(R.id.tv_settingsinfoWorld);

	        
	        // Zurueck zur Home Activiy Button
	        btn_home = (ImageButton) findViewById(R.id.btn_home);
	        // Clicking home saves all checkbox states and closes the screen; onBackPressed reuses
	        // this same path.
	        btn_home.setOnClickListener(new View.OnClickListener() {
	      	  // Created once, when the listener object is built, and reused on every click; the
	      	  // captured settings local is the same object read at the start of onCreate.
	      	  SharedPreferences.Editor prefEditor = settings.edit();

	      	  // Writes all 33 keys (eleven groups times three regions) on each click, so after the
	      	  // first save no checkbox key is left missing.
	      	  public void onClick(View v) {
	      		  // Ermittle die Checkboxenstatus
		      		if (cb_amphibien_vienna.isChecked()) {
		      			// Each box is written as the literal "True" or "False", hidden ones
		      			// included, matching the case-insensitive "True" check used by the
		      			// restore.
		      			prefEditor.putString("AMPHIBIENAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("AMPHIBIENAKTIVVIENNA", "False");		 	        	  
		      		}
		      		if (cb_amphibien_europa.isChecked()) {
	      			prefEditor.putString("AMPHIBIENAKTIVEUROPA", "True");
		      		}
		      		else {
	      			prefEditor.putString("AMPHIBIENAKTIVEUROPA", "False");			 	        	  
		      		}
	      			if (cb_amphibien_world.isChecked()) {
	      				prefEditor.putString("AMPHIBIENAKTIVWORLD", "True");
		      		}
		      		else {
		      			prefEditor.putString("AMPHIBIENAKTIVWORLD", "False");			 	        	  
	      			}
	      			if (cb_kaefer_vienna.isChecked()) {
	      				prefEditor.putString("KAEFERAKTIVVIENNA", "True");
		      		}
	      			else {
	      				prefEditor.putString("KAEFERAKTIVVIENNA", "False");			 	        	  
	      			}
	      			if (cb_kaefer_europa.isChecked()) {
	      				prefEditor.putString("KAEFERAKTIVEUROPA", "True");
		      		}
	      			else {
	      				prefEditor.putString("KAEFERAKTIVEUROPA", "False");			 	        	  
	      			}
	      			if (cb_kaefer_world.isChecked()) {
	      				prefEditor.putString("KAEFERAKTIVWORLD", "True");
		      		}
	      			else {
	      				prefEditor.putString("KAEFERAKTIVWORLD", "False");			 	        	  
	      			}
	      			if (cb_libellen_vienna.isChecked()) {
		      			prefEditor.putString("LIBELLENAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("LIBELLENAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_libellen_europa.isChecked()) {
	      				prefEditor.putString("LIBELLENAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("LIBELLENAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_libellen_world.isChecked()) {
	      				prefEditor.putString("LIBELLENAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("LIBELLENAKTIVWORLD", "False");			 	        	  
		      		}
		      		if (cb_moose_vienna.isChecked()) {
		      			prefEditor.putString("MOOSEAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("MOOSEAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_moose_europa.isChecked()) {
	      				prefEditor.putString("MOOSEAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("MOOSEAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_moose_world.isChecked()) {
	      				prefEditor.putString("MOOSEAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("MOOSEAKTIVWORLD", "False");			 	        	  
		      		}
		      		if (cb_pflanzen_vienna.isChecked()) {
		      			prefEditor.putString("PFLANZENAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("PFLANZENAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_pflanzen_europa.isChecked()) {
	      				prefEditor.putString("PFLANZENAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("PFLANZENAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_pflanzen_world.isChecked()) {
	      				prefEditor.putString("PFLANZENAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("PFLANZENAKTIVWORLD", "False");			 	        	  
		      		}
		      		if (cb_pilze_vienna.isChecked()) {
		      			prefEditor.putString("PILZEAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("PILZEAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_pilze_europa.isChecked()) {
	      				prefEditor.putString("PILZEAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("PILZEAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_pilze_world.isChecked()) {
	      				prefEditor.putString("PILZEAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("PILZEAKTIVWORLD", "False");			 	        	  
		      		}
		      		if (cb_schmetterlinge_vienna.isChecked()) {
		      			prefEditor.putString("SCHMETTERLINGEAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("SCHMETTERLINGEAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_schmetterlinge_europa.isChecked()) {
	      				prefEditor.putString("SCHMETTERLINGEAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("SCHMETTERLINGEAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_schmetterlinge_world.isChecked()) {
	      				prefEditor.putString("SCHMETTERLINGEAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("SCHMETTERLINGEAKTIVWORLD", "False");			 	        	  
		      		}
		      		if (cb_insektensonstige_vienna.isChecked()) {
		      			prefEditor.putString("INSEKTENSONSTIGEAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("INSEKTENSONSTIGEAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_insektensonstige_europa.isChecked()) {
	      				prefEditor.putString("INSEKTENSONSTIGEAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("INSEKTENSONSTIGEAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_insektensonstige_world.isChecked()) {
	      				prefEditor.putString("INSEKTENSONSTIGEAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("INSEKTENSONSTIGEAKTIVWORLD", "False");			 	        	  
		      		}
		      		if (cb_tieresonstige_vienna.isChecked()) {
		      			prefEditor.putString("TIERESONSTIGEAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("TIERESONSTIGEAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_tieresonstige_europa.isChecked()) {
	      				prefEditor.putString("TIERESONSTIGEAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("TIERESONSTIGEAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_tieresonstige_world.isChecked()) {
	      				prefEditor.putString("TIERESONSTIGEAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("TIERESONSTIGEAKTIVWORLD", "False");			 	        	  
		      		}
		      		if (cb_saeuger_vienna.isChecked()) {
		      			prefEditor.putString("SAEUGERAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("SAEUGERAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_saeuger_europa.isChecked()) {
	      				prefEditor.putString("SAEUGERAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("SAEUGERAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_saeuger_world.isChecked()) {
	      				prefEditor.putString("SAEUGERAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("SAEUGERAKTIVWORLD", "False");			 	        	  
		      		}
		      		if (cb_voegel_vienna.isChecked()) {
		      			prefEditor.putString("VOEGELAKTIVVIENNA", "True");
		      		}
		      		else {
		      			prefEditor.putString("VOEGELAKTIVVIENNA", "False");			 	        	  
		      		}
		      		if (cb_voegel_europa.isChecked()) {
	      				prefEditor.putString("VOEGELAKTIVEUROPA", "True");
		      		}
		      		else {
	      				prefEditor.putString("VOEGELAKTIVEUROPA", "False");			 	        	  
		      		}
		      		if (cb_voegel_world.isChecked()) {
	      				prefEditor.putString("VOEGELAKTIVWORLD", "True");
		      		}
		      		else {
	      				prefEditor.putString("VOEGELAKTIVWORLD", "False");			 	        	  
		      		}
	      			// commit writes synchronously and returns whether the write succeeded; the
	      			// activity finishes whatever it returns.
	      			prefEditor.commit();
	      		  // finish closes this activity and returns to the one below it in the back stack.
	      		  finish();
	      
	      	  }
	        });

	    	// Spinner Anfang
	        sp_listlanguagechoice = (Spinner) findViewById(R.id.sp_listlanguagechoice);
	        // Spinner items come from the R.array.sp_listlanguagechoice resource; the labels
	        // matched below ("Deutsch", "Englisch", "Taxonomy", "ALLE") must equal its entries for
	        // the preselection to work.
	        ArrayAdapter<CharSequence> adapter_sp_listlanguagechoice = ArrayAdapter.createFromResource(this, R.array.sp_listlanguagechoice,
	                android.R.layout.simple_spinner_item);
	        // Separate layouts for the closed spinner and its drop-down list, both standard
	        // platform layouts.
	        adapter_sp_listlanguagechoice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        sp_listlanguagechoice.setAdapter(adapter_sp_listlanguagechoice);
	        // Spinner Ende
	        String ListLanguagetoShow;
	        // Stored codes map to labels: "de" to Deutsch, "en" to Englisch, "ta" to Taxonomy,
	        // "al" to ALLE, compared case-insensitively, so "EN" also gives Englisch; anything
	        // else, including "" when the key was never saved, falls back to Deutsch.
	        if(isListLanguageSaved != null) {
	        	if(isListLanguageSaved.equalsIgnoreCase("de")) {
	        		ListLanguagetoShow = "Deutsch";
	        	}
	        	else if(isListLanguageSaved.equalsIgnoreCase("en")) {
	        		ListLanguagetoShow = "Englisch";
	        	}
	        	else if(isListLanguageSaved.equalsIgnoreCase("ta")) {
	        		ListLanguagetoShow = "Taxonomy";
	        	}
	        	else if(isListLanguageSaved.equalsIgnoreCase("al")) {
	        		ListLanguagetoShow = "ALLE";
	        	}
	        	else {
	        		ListLanguagetoShow = "Deutsch";
	        	}
	        }
	        // Wenn Shared Preferences leer sind -> Default auf deutsch setzen 
	        else {
	        	ListLanguagetoShow = "Deutsch";
	        }
	        // The cast relies on the adapter set just above. getPosition uses equals, so the label
	        // must match the resource text exactly, case included, unlike the case-insensitive
	        // code checks before it.
	        @SuppressWarnings("unchecked")
			ArrayAdapter<String> myAdap = (ArrayAdapter<String>) sp_listlanguagechoice.getAdapter(); 
	        // getPosition returns -1 when the label is not among the adapter's items.
	        int spinnerPosition = myAdap.getPosition(ListLanguagetoShow);
	        //set the default according to value
	        sp_listlanguagechoice.setSelection(spinnerPosition);
	        
	        // Each reported selection is saved at once, separately from the home button, so the
	        // chosen language is kept even though it is not part of the checkbox save.
	        sp_listlanguagechoice.setOnItemSelectedListener(new OnItemSelectedListener() {
	            int check = 0;

	            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		        	// Inverse of the mapping above: the selected label is turned back into its
		        	// code, e.g. "Taxonomy" becomes "ta"; an unknown label is stored as "de".
		        	String v_selectedlanguage = parentView.getItemAtPosition(position).toString();
		        	String v_savelanguagestring;
		        	if(v_selectedlanguage.equalsIgnoreCase("Deutsch")) {
		        		v_savelanguagestring = "de";
		        	}
		        	else if(v_selectedlanguage.equalsIgnoreCase("Englisch")) {
		        		v_savelanguagestring = "en";
		        	}
		        	else if(v_selectedlanguage.equalsIgnoreCase("Taxonomy")) {
		        		v_savelanguagestring = "ta";
		        	}
		        	else if(v_selectedlanguage.equalsIgnoreCase("ALLE")) {
		        		v_savelanguagestring = "al";
		        	}
		        	else {
		        		v_savelanguagestring = "de";
		        	}
		        	// Shared Preferences oeffnen
		        	SharedPreferences.Editor prefEditor;
		        	// A fresh editor is taken for each selection and committed right away,
		        	// independent of the editor held by the home-button listener.
		        	prefEditor = settings.edit();

		        	prefEditor.putString("LISTLANGUAGE", v_savelanguagestring);
		        	
		        	// Overwrites only LISTLANGUAGE; the checkbox keys are left as they are.
		        	prefEditor.commit();
	            }
	            // When nothing is selected the stored language code is left unchanged.
	            public void onNothingSelected(AdapterView<?> parentView) {
	                // Do nothing.
	            }
	        });

	    	// Spinner Ende

	    }

	      /**
	       * Back is routed through the home click, so checkbox states are saved and finish is
	       * called there instead of in super.onBackPressed.
	       */
	      public void onBackPressed() {
	    	  btn_home.performClick();
	      }

	      /**
	       * Sends an empty message with what = 0 to handler, which IncomingHandlerCallback
	       * consumes.
	       */
	      public void run() {
	        handler.sendEmptyMessage(0);
	      }

	    /**
	     * Only delegates to the superclass; no state is refreshed when the screen comes back.
	     */
	    protected void onResume() {
	      super.onResume();
	    }
	    
	    /**
	     * Callback for handler: returning true marks each message as handled, so Handler's own
	     * handleMessage is not called, and the message content is not read.
	     */
	    class IncomingHandlerCallback implements Handler.Callback {
	        public boolean handleMessage(Message message) {

	          return true;
	        }
	      }

}
