/*
 * Shows the species details held in the Global.BirdInfo fields and lets the user open a Wikipedia
 * page, leave, or take the species into the current message. Text fields are filled in onCreate
 * from those globals; the exit and take buttons both clear them, then either finish back to the
 * calling list or start DayListActivity, depending on whether Global.InfoOpenedFromArtList is
 * "true". The take button is only visible in the list case, where it writes the chosen art, artid
 * and artlist into the message database and clears the per-slot detail fields when the list name
 * changed. isOnline gates the browser launch.
 */
package com.mimedex;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

public class BirdInfoActivity extends Activity implements Runnable{

    /**
     * Created with the default constructor, the handler is tied to the thread that builds the
     * activity; each message it gets is handled by IncomingHandlerCallback.
     */
    Handler handler = new Handler(new IncomingHandlerCallback()); 
	TextView		tv_selection;
	EditText		et_taxon, et_deutsch, et_englisch, et_wiki;
	ImageButton		btn_exit, btn_showwiki; 
	Button			btn_takeart;	
	
	
	DatabaseHelper	db;	
		
    @Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
		setContentView(R.layout.birdinfo);
				
		tv_selection = (TextView) findViewById(R.id.tv_selection);
		et_taxon = (EditText) findViewById(R.id.et_taxon);
		et_deutsch = (EditText) findViewById(R.id.et_deutsch);
		et_englisch = (EditText) findViewById(R.id.et_englisch);
		et_wiki = (EditText) findViewById(R.id.et_wiki);
		// wenn auf Suchen geklickt wird -> wie button zu sonstigem melden:
		et_wiki.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Only the keyboard's search action hides the soft keyboard and triggers the same
		        // path as the wiki button; returning false leaves the event unconsumed for any
		        // other handling.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	// Tastatur in jedem Fall verbergen bei Enter!
		        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		        	// auch wikipedia Anzeige aufrufen:		  
		            btn_showwiki.performClick();
		        }
		        return false;
		    }
		});	
		
		if (!Global.BirdInfoArt.equalsIgnoreCase("")) {
			tv_selection.setText(Global.BirdInfoArt, null);			
		} 		
		if (!Global.BirdInfoFamilie.equalsIgnoreCase("")) {
			// The wiki link is built only when a family is set: the German Wikipedia article base
			// plus genus, a space and taxon, so genus "Parus" and taxon "major" give the base
			// followed by "Parus major", space included. The field stays editable, and the wiki
			// button opens whatever text it then holds.
			et_taxon.setText(Global.BirdInfoFamilie + " " + Global.BirdInfoGattung + " " + Global.BirdInfoTaxon, TextView.BufferType.EDITABLE);
			String AktTaxon = "http://de.wikipedia.org/wiki/" + Global.BirdInfoGattung + " " + Global.BirdInfoTaxon;		
			et_wiki.setText(AktTaxon, TextView.BufferType.EDITABLE);
		}
		if (!Global.BirdInfoNameD.equalsIgnoreCase("")) {
			et_deutsch.setText(Global.BirdInfoNameD, TextView.BufferType.EDITABLE);				
		}
		if (!Global.BirdInfoNameE.equalsIgnoreCase("")) {
			et_englisch.setText(Global.BirdInfoNameE, TextView.BufferType.EDITABLE);				
		}
		
				
		// xml-Items zuordnen:
		btn_exit = (ImageButton) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				
				// Globale Variablen löschen:
				Global.BirdInfoArt		= "";
				Global.BirdInfoFamilie	= "";
				Global.BirdInfoGattung	= "";
				Global.BirdInfoTaxon	= "";
				Global.BirdInfoNameD	= "";
				Global.BirdInfoNameE	= "";
											
				
				// Coming from the species list, finishing returns there; otherwise the species
				// globals are also cleared and DayListActivity is started before finishing.
				if (Global.InfoOpenedFromArtList.equalsIgnoreCase("true")) {
					// Activity beenden:
					finish();
				} else {
					// Globale Variablen:
					Global.InfoOpenedFromArtList = "";
					Global.SpeciesArtForInfo			= "";
					Global.SpeciesArtIDForInfo			= "";
					Global.SpeciesArtListForInfo		= "";
					
					// zuück zum day-data-input-activity
					Intent in = new Intent(BirdInfoActivity.this, DayListActivity.class);
					startActivity(in);
					
					// Activity beenden:
					finish();					
				}
			}
		});
		
		// xml-Items zuordnen:
		btn_takeart = (Button) findViewById(R.id.btn_takeart);
		// Onclick-Listener setzen:
		btn_takeart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
												
				// Globale Variablen löschen:
				Global.BirdInfoArt		= "";
				Global.BirdInfoFamilie	= "";
				Global.BirdInfoGattung	= "";
				Global.BirdInfoTaxon	= "";
				Global.BirdInfoNameD	= "";
				Global.BirdInfoNameE	= "";
											
				
				// This branch can only run when the button is visible, which the check at the end
				// of onCreate ties to the same "true" flag.
				if (Global.InfoOpenedFromArtList.equalsIgnoreCase("true")) {
					// Artauswahl kommt vom ARTLIST:
										
					// Daten-Löschen wenn neue Artliste genutzt wird (=der AktuelleDatenbankeintrag Listen-Name nicht gleich dem vorher ausgewählten ist):
					String	v_listchoise_old			= "";		
					String v_listchoise_new				= Global.SpeciesArtListForInfo;
					
					// - Dem anfangs message-dummy gefüllten struktur die Werte zuordnen
					db = new DatabaseHelper(getApplicationContext());
					// The old list name stays empty unless the message already stores a non-empty
					// artlist, so a first choice always counts as a list change.
					wiffmsg AktAddedMsgValues = db.GetMsgValues();		
					if (AktAddedMsgValues.getartlist() != null) {
						if (! AktAddedMsgValues.getartlist().equals("")) {
							v_listchoise_old		   = AktAddedMsgValues.getartlist();
						}
					}
					
					// - Message-Datenbank updaten Information zur Artauswahl:
					db = new DatabaseHelper(getApplicationContext());
					ContentValues values = new ContentValues();

					values.put("artid",				Global.SpeciesArtIDForInfo); 
					values.put("art",				Global.SpeciesArtForInfo);
					values.put("artlist",			Global.SpeciesArtListForInfo);	
					// The new species, its id and its list are written before the comparison
					// below, so they are stored whether or not the list changed.
					db.UpdateMsg(values);							
										
					// Wenn eine neue Liste gewählt wurde - reset des AktuelleDatenbankeintrag / displatstyles:
					
					// - Message-Datenbank updaten wenn sich die Liste vom vorher gewählten unterscheidet:
					if (!v_listchoise_old.equalsIgnoreCase(v_listchoise_new)) {
						db = new DatabaseHelper(getApplicationContext());
						ContentValues valuesmore = new ContentValues();
						// Wenn neue Liste gewählt wirde - die alten Werte aus der Mesage-Datebank entfernen:
						valuesmore.put("artage0",		"");
						valuesmore.put("artageid0",		"");
						valuesmore.put("artgenus0",		"");
						valuesmore.put("artgenusid0",	"");				
						valuesmore.put("artwhat0",		"");
						valuesmore.put("artwhatid0",	"");
						valuesmore.put("totfund0", 		"");

						valuesmore.put("artage1",		"");
						valuesmore.put("artageid1",		"");
						valuesmore.put("artgenus1",		"");
						valuesmore.put("artgenusid1",	"");				
						valuesmore.put("artwhat1",		"");
						valuesmore.put("artwhatid1",	"");
						valuesmore.put("totfund1", 		"");

						valuesmore.put("artage2",		"");
						valuesmore.put("artageid2",		"");
						valuesmore.put("artgenus2",		"");
						valuesmore.put("artgenusid2",	"");				
						valuesmore.put("artwhat2",		"");
						valuesmore.put("artwhatid2",	"");
						valuesmore.put("totfund2", 		"");

						valuesmore.put("artage3",		"");
						valuesmore.put("artageid3",		"");
						valuesmore.put("artgenus3",		"");
						valuesmore.put("artgenusid3",	"");				
						valuesmore.put("artwhat3",		"");
						valuesmore.put("artwhatid3",	"");
						valuesmore.put("totfund3", 		"");
						db.UpdateMsg(valuesmore);		
					}
					
					// Globale Variablen:
					Global.SpeciesArtForInfo			= "";
					Global.SpeciesArtIDForInfo			= "";
					Global.SpeciesArtListForInfo		= "";					
			        // Sonstige Meldung:
					Global.InfoOpenedFromArtList = "";					
					// Act zurück wieder zum artlist-activity
					BirdInfoActivity.this.setResult(96);					
					// Activity beenden:
					finish();
					
				} else {
					
					// Sonstige Meldung:
					Global.InfoOpenedFromArtList = "";
					
					// zuück zum day-data-input-activity
					Intent in = new Intent(BirdInfoActivity.this, DayListActivity.class);
					startActivity(in);
					
					// Activity beenden:
					finish();					
				}

			}
		});
				
		
		// xml-Items zuordnen:
		btn_showwiki = (ImageButton) findViewById(R.id.btn_showwiki);
		// Onclick-Listener setzen:
		btn_showwiki.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				// Internet Verfügbar?
				if (isOnline()) {  
					// Wiki-File aufrufen
					String AktWikiLink = et_wiki.getText().toString();			    	
					Uri uriUrl = Uri.parse(AktWikiLink);
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);	
					startActivity(launchBrowser);
				} else {
					// No Internet-Connection is available...
					String text = "Keine Datenverbindung vorhanden!\nAnzeige nicht möglich!";
			        int duration = Toast.LENGTH_SHORT;
			        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
			        toast.show();  			    
				}  
			}
		});
		
				
		// take-Button ausblenden wenn nicht von der ArtListe gekommen:
		if (!Global.InfoOpenedFromArtList.equalsIgnoreCase("true")) {
			// Hidden for every other value of the flag, including empty.
			btn_takeart.setVisibility(View.GONE);			
		}
	}
    
    @Override
	public void onBackPressed() {
		// Back follows the exit button's path, so the globals are cleared the same way.
		btn_exit.performClick();
	}
	
	
    @Override
    public void run() {
        // Sends message 0 to the handler; the callback returns true for it, marking it handled.
        handler.sendEmptyMessage(0);
    }

    
    class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			return true;
		}
	}
    
    /**
     * Returns true only when an active network exists and is available, connected and not roaming;
     * roaming counts as offline, so the wiki page is not opened then. Each check calls
     * getActiveNetworkInfo again.
     */
    public boolean isOnline() {  
        boolean onlineStateOther = false;  
  
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);  
  
        // State of the active network connection  
        if (cm.getActiveNetworkInfo() != null) {  
            if (cm.getActiveNetworkInfo().isAvailable()) {  
                if (cm.getActiveNetworkInfo().isConnected()) {  
                    if (cm.getActiveNetworkInfo().isRoaming()) {  
                        // Roaming  
                        onlineStateOther = false;  
                    } else {  
                        // NOT roaming  
                        onlineStateOther = true;  
                    }  
                } else {  
                    onlineStateOther = false;  
                }  
            } else {  
                onlineStateOther = false;  
            }  
        } else {  
            onlineStateOther = false;  
        }  
  
        return onlineStateOther;  
    }  
}
