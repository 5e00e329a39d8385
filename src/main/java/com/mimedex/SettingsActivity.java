/*
 * Builds the settings screen: it reads string flags from the "MAILADR" shared preferences, shows
 * the access mode and the on/off state of three data interfaces as colored labels, and wires every
 * image button either to another screen or to an info dialog. The VIENNAAKTIV flag is stored as
 * "True" before the labels are filled, so that label reads "aktiv" once the check has run. The
 * three interface buttons and the home button close this screen after starting the next one, while
 * the four list-setting buttons leave it on the back stack. All info dialogs come from one shared
 * AlertDialog.Builder, and onResume runs onCreate again so that returning here re-reads the flags.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class SettingsActivity extends Activity {

	/**
	 * Shows "Registrierter Zugang" only when VIENNAZUGANG is "OK", and "Anonymer Zugang"
	 * otherwise.
	 */
	TextView tv_regcheck;
	TextView tv_getviennadataactiv;
	TextView tv_getnaturguckerdataactiv;
	TextView tv_getbirdersmsdataactiv;
	
	ImageButton btn_getviennadata;
	ImageButton btn_getbirdersmsdata;
	ImageButton btn_getnaturguckerdata;
	ImageButton btn_artlistsetting;
	ImageButton btn_artlistselfsetting;
	ImageButton btn_kuerzel;
	ImageButton btn_home;
	ImageButton btn_whichapp;
	ImageButton btn_getviennadatainfo;
	ImageButton btn_getbirdersmsdatainfo;
	ImageButton btn_getnaturguckerdatainfo;
	ImageButton btn_settinginfo;
	ImageButton btn_settingselfinfo;
	ImageButton btn_settingkuerzelinfo;
	ImageButton btn_settingwhichappinfo;
		
	
	/**
	 * Shared by all seven info buttons; each click overwrites title, message and positive button
	 * before show() builds a new dialog, so no text from an earlier click carries over.
	 */
	AlertDialog.Builder alert;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
      //Definiere ALERT
        alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);
               
        //init preferences data type: SharedPreferences
        String PREFS_NAME = "MAILADR";
        // Mode 0 is MODE_PRIVATE. Every key is read as a string with "" as default, so a missing
        // key fails each equalsIgnoreCase test below and its label shows the inactive or anonymous
        // state.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        
        String listlanguage = settings.getString("LISTLANGUAGE", "");
        String isNaturGuckerAktivSaved = settings.getString("NATURGUCKERAKTIV","");
        String isBirderSMSAktivSaved = settings.getString("BIRDERSMSAKTIV","");
        String isViennaAktivSaved = settings.getString("VIENNAAKTIV","");
        String isViennaZugang = settings.getString("VIENNAZUGANG","");
                
        // Any value other than "True" in some letter case, for example "" on first launch, is
        // replaced both in storage and in the local variable. Updating the local copy lets the
        // label below use the new value without reading the preferences again; commit() writes
        // synchronously and its result is ignored.
        if (!isViennaAktivSaved.equalsIgnoreCase("True"))
		{
        	isViennaAktivSaved = "True";
			SharedPreferences.Editor prefEditor = settings.edit();
			prefEditor.putString("VIENNAAKTIV", "True");
			prefEditor.commit();
		}
      
        tv_regcheck = (TextView) findViewById(R.id.tv_regcheck);
        // Default text, replaced only when VIENNAZUGANG equals "OK" ignoring case, so "ok" or "Ok"
        // also count as registered access.
        tv_regcheck.setText(">> Anonymer Zugang <<",null);
        if (isViennaZugang.equalsIgnoreCase("OK"))
        {
        	tv_regcheck.setText(">> Registrierter Zugang <<",null);
        }
                        
        tv_getviennadataactiv = (TextView) findViewById(R.id.tv_getviennadataactiv);
        // The color shows the access mode: green when VIENNAZUGANG is "OK", yellow for anonymous
        // access with the interface still marked active.
        if (isViennaAktivSaved.equalsIgnoreCase("True"))
		{
        	tv_getviennadataactiv.setText("aktiv");
        	if (isViennaZugang.equalsIgnoreCase("OK"))
			{
        		tv_getviennadataactiv.setTextColor(Color.GREEN);
			}
        	else
        	{
        		tv_getviennadataactiv.setTextColor(Color.YELLOW);
        	}
		}
        else
        {
        	tv_getviennadataactiv.setText("inaktiv");
        	tv_getviennadataactiv.setTextColor(Color.RED);
        }
              
        tv_getnaturguckerdataactiv = (TextView) findViewById(R.id.tv_getnaturguckerdataactiv);
        // Only the word "True" in any letter case turns this on; any other stored value, such as
        // "yes" or "1", shows a red "inaktiv".
        if (isNaturGuckerAktivSaved.equalsIgnoreCase("True"))
		{
        	tv_getnaturguckerdataactiv.setText("aktiv");
			tv_getnaturguckerdataactiv.setTextColor(Color.GREEN);
		}
        else
        {
        	tv_getnaturguckerdataactiv.setText("inaktiv");
        	tv_getnaturguckerdataactiv.setTextColor(Color.RED);
        }
                        
        tv_getbirdersmsdataactiv = (TextView) findViewById(R.id.tv_getbirdersmsdataactiv);
        // Same rule as above: "True" ignoring case gives green "aktiv", anything else red
        // "inaktiv".
        if (isBirderSMSAktivSaved.equalsIgnoreCase("True"))
		{
        	tv_getbirdersmsdataactiv.setText("aktiv");
        	tv_getbirdersmsdataactiv.setTextColor(Color.GREEN);
		}
        else
        {
        	tv_getbirdersmsdataactiv.setText("inaktiv");
        	tv_getbirdersmsdataactiv.setTextColor(Color.RED);
        }
                        
        // The three interface screens replace this one: finish() removes it after startActivity,
        // so it is not left on the back stack behind them.
        btn_getviennadata = (ImageButton) findViewById(R.id.btn_getviennadata);
        btn_getviennadata.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	Intent in=new Intent(SettingsActivity.this,GetViennaDataActivity.class);
                startActivity(in);
                finish();
            }
        });
        
        btn_getbirdersmsdata = (ImageButton) findViewById(R.id.btn_getbirdersmsdata);
        btn_getbirdersmsdata.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	Intent in=new Intent(SettingsActivity.this,GetBirderSMSDataActivity.class);
                startActivity(in);
                finish();
            }
        });

        btn_getnaturguckerdata = (ImageButton) findViewById(R.id.btn_getnaturguckerdata);
        btn_getnaturguckerdata.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	Intent in=new Intent(SettingsActivity.this,GetNaturGuckerDataActivity.class);
                startActivity(in);
                finish();
            }
        });
                        
        // The four list-setting screens are started without finish(), so pressing back there
        // returns here, and onResume then rebuilds the screen with the current flags.
        btn_artlistsetting = (ImageButton) findViewById(R.id.btn_setting);
        btn_artlistsetting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	Intent in=new Intent(SettingsActivity.this,SettingsArtGroupsActivity.class);
                startActivity(in);
                
            }
        });
        
        btn_artlistselfsetting = (ImageButton) findViewById(R.id.btn_settingself);
        btn_artlistselfsetting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	Intent in=new Intent(SettingsActivity.this,SettingsArtGroupsSelfActivity.class);
                startActivity(in);
                
            }
        });
        
        btn_kuerzel = (ImageButton) findViewById(R.id.btn_settingkuerzel);
        btn_kuerzel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	Intent in=new Intent(SettingsActivity.this,SettingsKuerzelActivity.class);
                startActivity(in);
                
            }
        });

        btn_whichapp = (ImageButton) findViewById(R.id.btn_settingwhichapp);
        btn_whichapp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	Intent in=new Intent(SettingsActivity.this,SettingsWhichAppActivity.class);
                startActivity(in);
                
            }
        });

        // The back key reaches this listener as well through onBackPressed, so both ways open
        // MainActivity and close this screen.
        btn_home = (ImageButton) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	Intent in=new Intent(SettingsActivity.this,MainActivity.class);
                startActivity(in);
                finish();
            }
        });
        
        btn_getbirdersmsdatainfo = (ImageButton) findViewById(R.id.btn_getbirdersmsdatainfo);
        btn_getbirdersmsdatainfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				//Anzeige einer Nachricht in einem ALERT
            	alert.setTitle("Info");
                alert.setMessage("Sind Sie Mitglied bei BirderSMS haben Sie die Möglichkeit bei Eingabe von Raritäten direkt eine Meldung an BirderSMS abzusetzen.\n\nDie Zugriffsdaten erfahren Sie auf tech@birdersms.com");
                // A null listener leaves only the default behavior, so pressing OK just dismisses
                // the dialog.
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        });
        
        btn_getnaturguckerdatainfo = (ImageButton) findViewById(R.id.btn_getnaturguckerdatainfo);
        btn_getnaturguckerdatainfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				//Anzeige einer Nachricht in einem ALERT
            	alert.setTitle("Info");
                alert.setMessage("Sind Sie Mitglied bei NaturGucker haben Sie die Möglichkeit Ihre Arten an NaturGucker zu senden.\n\nZur Aktivierung der Schnittstelle benötigen Sie Ihre Zugangsdaten zu NaturGucker.");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        });
        
        btn_getviennadatainfo = (ImageButton) findViewById(R.id.btn_getviennadatainfo);
        btn_getviennadatainfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				//Anzeige einer Nachricht in einem ALERT
            	alert.setTitle("Info");
                alert.setMessage("Sind Sie Mitglied der Wiener Flora & Fauna haben Sie hier die Möglichkeit diese Schnittstelle als registrierter Benutzer zu aktivieren und Ihre Sichtungen werden als registrierter Benutzer an die Wiener Flora & Fauna Datenbank weitergeleitet.\n\nSind Sie nicht registriert, werden Ihre Sichtungen als anonymer Benutzer an die Wiener Flora & Fauna Datenbank weitergeleitet.");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        });
        
        btn_settinginfo = (ImageButton) findViewById(R.id.btn_settinginfo);
        btn_settinginfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				//Anzeige einer Nachricht in einem ALERT
            	alert.setTitle("Info");
                alert.setMessage("Hier können Sie die Sprache der Artlisten einstellen und Ihre bevorzugten Artlisten wählen.\n\nz.B. Vögel, Schmetterlinge, ...");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        });
        
        btn_settingselfinfo = (ImageButton) findViewById(R.id.btn_settingselfinfo);
        btn_settingselfinfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				//Anzeige einer Nachricht in einem ALERT
            	alert.setTitle("Info");
                alert.setMessage("Hier können Sie, von Ihnen, selbst definierte Einträge bearbeiten bzw. löschen.\n\nSie können selbst definierte Einträge beim Anlegen eines neuen Tageslisteneintrags definieren.");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        });
        
        btn_settingkuerzelinfo = (ImageButton) findViewById(R.id.btn_settingkuerzelinfo);
        btn_settingkuerzelinfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				//Anzeige einer Nachricht in einem ALERT
            	alert.setTitle("Info");
                alert.setMessage("Hier können Sie, von Ihnen, definierte Kürzel bearbeiten bzw. löschen.\n\nSie können jedem Eintrag ein Kürzel über das Menü in den Tageslisten hinzufügen.");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        });

        btn_settingwhichappinfo = (ImageButton) findViewById(R.id.btn_settingwhichappinfo);
        btn_settingwhichappinfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				//Anzeige einer Nachricht in einem ALERT
            	alert.setTitle("Info");
                alert.setMessage("Hier können Sie die Art der APP Verwendung einstellen.\n\nStandardkartierung bzw. Gebäudebrüterkatierung von Mauersegler, Turmfalke, Dohle, Mehlschwalbe, Rauchschwalbe und Fledermaus.");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        });
                                                        
	}
	 
	@Override
	public void onBackPressed() { btn_home.performClick();}
	
	
	/**
	 * Built when the activity object is created; run() posts message 0, which the callback below
	 * consumes by returning true without any further action.
	 */
	Handler handler = new Handler(new IncomingHandlerCallback());
    public void run() {
    	handler.sendEmptyMessage(0); 
    }
    
    /**This handler function is called when a message is received*/
    class IncomingHandlerCallback implements Handler.Callback
    {
        @Override
        public boolean handleMessage(Message message)
        {
                       
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called for it.
            return true;
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Calling onCreate again re-reads the preferences, sets the layout anew and attaches fresh
		// listeners, so flags changed on another screen show when this one comes back. Because
		// onResume also follows the first onCreate, the setup runs twice on a fresh start.
		onCreate(null);
	}
	
}
