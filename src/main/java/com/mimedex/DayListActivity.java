/*
 * Shows the observation records of one working day in a list and lets the user add, copy, edit,
 * delete and annotate records and send them on. The working day comes from the three date strings
 * in Global. AsyncActiondisplayListView reads the rows from DatabaseHelper and installs a new
 * MyCustomAdapter, and every context-menu action addresses a row by its adapter position. State is
 * shared through static Global fields (work dates, MsgID, EditMsg, BirderSMS flags), the "MAILADR"
 * preferences and the db field, which is re-created before most uses. A Timer polls the location
 * once per second and colours the GPS button. Leaving via back or exit first uploads unsent
 * records, then opens the archive screen.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class DayListActivity extends Activity {
    /**
     * One builder shared by the message dialogs in the adapter and the async tasks. Each use sets
     * its message anew, but a title set once (for example "BirderSMS") stays on the builder for
     * later messages, because nothing clears it.
     */
    AlertDialog.Builder alert;
    ListView listView;
    /**
     * Stays null until the first list load finishes, and is replaced by a fresh adapter on every
     * reload. Handlers that call it before the first load completes would find no adapter.
     */
    MyCustomAdapter dataAdapter = null;
    /**
     * Reassigned with a new DatabaseHelper right before nearly every query or update, including
     * from the background threads of the async tasks. Code must not rely on it holding the same
     * instance between two statements that run on different threads.
     */
    DatabaseHelper db;
    ArrayList<DayList> daylistList;
    /**
     * At most one live timer is referenced here. It is created in onWindowFocusChanged and
     * cancelled before every navigation away, in onPause and onStop, and by MyTimerTask itself
     * once the location state is decided.
     */
    Timer myTimer;
    Button btn_new;
    Button btn_exit;
    Button btn_prompt;
    ImageButton btn_gps;
    /**
     * Starts hidden; AsyncActiondisplayListView shows it only when the loaded day list has at
     * least one row.
     */
    TextView tv_getbirdersmsinfo;

    /**
     * Menu item ids handed to menu.add and matched in onContextItemSelected. Their numeric values
     * only identify items; the position in the menu comes from the separate order argument of each
     * menu.add call.
     */
    private static final int INFO_MENU_ITEM = 1;
    private static final int EDIT_MENU_ITEM = 2;
    private static final int DEL_MENU_ITEM = 4;
    private static final int SHORT_MENU_ITEM = 5;
    private static final int SEND_MENU_ITEM = 6;
    private static final int SENDMAIL_MENU_ITEM = 8;
    private static final int SENDBIRDERSMS_MENU_ITEM = 9;
    private static final int DUPLICAT_MENU_ITEM = 10;
    private static final int DUPLICAT2_MENU_ITEM = 11;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or the button lookups would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daylist);

        // All three formats of the working date must be set. If any one is empty, the user is sent
        // to the archive screen, where a day is chosen, and this activity is finished.
        if (Global.DaylistWorkDateYMDPoint.equalsIgnoreCase("") || Global.DaylistWorkDateYMDMinus.equalsIgnoreCase("") || Global.DaylistWorkDateDMYPoint.equalsIgnoreCase(""))
        {
            Intent in = new Intent(this, DayListArchivActivity.class);
            startActivity(in);
            finish();
        }

        // Made cancelable once here, so every later message shown through this builder can be
        // dismissed with back as well as with its button.
        alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);
        // Starts the background load of the day's rows; onResume calls the same method again, so a
        // fresh start loads the list twice.
        displayListView();

        // Today's date in the same day.month.year layout as Global.DaylistWorkDateDMYPoint, so the
        // two strings can be compared directly to tell today's list from an older one.
        SimpleDateFormat formatDMYpoint = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String AktDayValueDMYPoint = formatDMYpoint.format(new Date());

        final String TitleForShow;

        // Both titles begin with a run of spaces, which pushes the text right in the title bar;
        // only the wording differs between today's list and a past one.
        if (AktDayValueDMYPoint.equalsIgnoreCase(Global.DaylistWorkDateDMYPoint))
        {
            TitleForShow = "               Tagesliste von Heute (" + Global.DaylistWorkDateDMYPoint + ")";
        }
        else
        {
            TitleForShow = "               Tagesliste vom " + Global.DaylistWorkDateDMYPoint;
        }

        setTitle(TitleForShow);

        //get saved settings!
        SharedPreferences settings = getSharedPreferences("MAILADR", MODE_PRIVATE);
        // Read once at creation. The click handlers capture these final values, so a preference
        // changed while this screen stays open only takes effect after the activity is created
        // again.
        final String isAktivSavedMauersegler = settings.getString("MAUERSEGLERAKTIV", "");
        final String isAktivSavedTurmfalke = settings.getString("TURMFALKEAKTIV", "");
        final String isAktivSavedDohle = settings.getString("DOHLEAKTIV", "");
        final String isAktivSavedMehlschwalbe = settings.getString("MEHLSCHWALBEAKTIV", "");
        final String isAktivSavedRauchschwalbe = settings.getString("RAUCHSCHWALBEAKTIV", "");
        final String isAktivSavedFledermaus = settings.getString("FLEDERMAUSAKTIV", "");

        btn_new = (Button) findViewById(R.id.btn_new);
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Recomputed on each click, so a screen left open past midnight compares against
                // the date at click time, not the date at creation.
                SimpleDateFormat formatDMYpoint = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                String AktDayValueDMYPoint = formatDMYpoint.format(new Date());

                if (AktDayValueDMYPoint.equalsIgnoreCase(Global.DaylistWorkDateDMYPoint))
                {
                    // The timer is stopped before switching screens so its task no longer touches
                    // this activity's button after finish().
                    if (myTimer != null) {
                        myTimer.cancel();
                    }

                    TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    db = new DatabaseHelper(getApplicationContext());
                    // Creates the new record keyed by getDeviceID. The branches below then fill
                    // species fields into it or let the next screen do so.
                    db.createNewMsg(getDeviceID(phoneManager));

                    // "s" leads straight to the species picker. "g" first tries to pre-select a
                    // species from the preferences. Any other value creates the record and then
                    // stays on this screen.
                    if (Global.WhichApp.equalsIgnoreCase("s")) {
                        Intent in = new Intent(DayListActivity.this, AddBirdSpeciesActivity.class);
                        startActivity(in);
                        finish();
                    } else if (Global.WhichApp.equalsIgnoreCase("g")) {
                        String v_whichbirdisselected = "";

                        // The first preference that equals "true" wins, in the fixed order shown.
                        // If several are active, only the earliest one in this chain is used.
                        if (isAktivSavedMauersegler.equalsIgnoreCase("true")) {
                            v_whichbirdisselected = "Mauersegler";
                        } else if (isAktivSavedTurmfalke.equalsIgnoreCase("true")) {
                            v_whichbirdisselected = "Turmfalke";
                        } else if (isAktivSavedDohle.equalsIgnoreCase("true")) {
                            v_whichbirdisselected = "Dohle";
                        } else if (isAktivSavedMehlschwalbe.equalsIgnoreCase("true")) {
                            v_whichbirdisselected = "Mehlschwalbe";
                        } else if (isAktivSavedRauchschwalbe.equalsIgnoreCase("true")) {
                            v_whichbirdisselected = "Rauchschwalbe";
                        } else if (isAktivSavedFledermaus.equalsIgnoreCase("true")) {
                            v_whichbirdisselected = "Fledermaus (unbestimmt)";
                        }

                        // No pre-selected species, so the user picks one on the building-breeder
                        // screen instead.
                        if (v_whichbirdisselected.equalsIgnoreCase("")) {
                            Intent in = new Intent(DayListActivity.this, AddBirdGebaeudebrueterActivity.class);
                            startActivity(in);
                            finish();
                        } else {
                            db = new DatabaseHelper(getApplicationContext());
                            // Looks up the chosen name within the 'Gebaeude' group to obtain its
                            // id, display value and list group.
                            ArrayList<Country> countryListCreate = db.getAllwiffartlistGebaeudeArt("(Gruppe = 'Gebaeude')", v_whichbirdisselected);

                            // Precondition: the lookup must return at least one row, because the
                            // first element is read without a size check.
                            Country country = countryListCreate.get(0);

                            db = new DatabaseHelper(getApplicationContext());

                            // Writes artid, the trimmed art name and artlist into the record, so
                            // AddBirdActivity opens with the species already set.
                            ContentValues values = new ContentValues();
                            values.put("artid", country.getngid());
                            values.put("art", country.getngvalue().trim());
                            values.put("artlist", country.getartgroup());

                            // UpdateMsg gets no record id here. It is called right after
                            // createNewMsg, and which row it changes is decided inside
                            // DatabaseHelper.
                            db.UpdateMsg(values);

                            Intent in = new Intent(DayListActivity.this, AddBirdActivity.class);
                            startActivity(in);
                            finish();
                        }
                    }
                }
                else
                {
                    // For an older day the user chooses to go on anyway, cancel, or switch to
                    // today's list. Going on runs the same creation flow as the branch above.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("Achtung");
                    builder.setMessage("Sie befinden sich in einer alten Tagesliste!\n\nEin neuer Datensatz wird für den '" + Global.DaylistWorkDateDMYPoint + "' erstellt!");
                    // Repeats the today-branch steps unchanged, so the new record belongs to the
                    // old working date held in Global rather than to today.
                    builder.setPositiveButton("Weiter", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            if (myTimer != null) {
                                myTimer.cancel();
                            }

                            TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                            db = new DatabaseHelper(getApplicationContext());
                            db.createNewMsg(getDeviceID(phoneManager));

                            if (Global.WhichApp.equalsIgnoreCase("s")) {
                                Intent in = new Intent(DayListActivity.this, AddBirdSpeciesActivity.class);
                                startActivity(in);
                                finish();
                            } else if (Global.WhichApp.equalsIgnoreCase("g")) {
                                String v_whichbirdisselected = "";

                                if (isAktivSavedMauersegler.equalsIgnoreCase("true")) {
                                    v_whichbirdisselected = "Mauersegler";
                                } else if (isAktivSavedTurmfalke.equalsIgnoreCase("true")) {
                                    v_whichbirdisselected = "Turmfalke";
                                } else if (isAktivSavedDohle.equalsIgnoreCase("true")) {
                                    v_whichbirdisselected = "Dohle";
                                } else if (isAktivSavedMehlschwalbe.equalsIgnoreCase("true")) {
                                    v_whichbirdisselected = "Mehlschwalbe";
                                } else if (isAktivSavedRauchschwalbe.equalsIgnoreCase("true")) {
                                    v_whichbirdisselected = "Rauchschwalbe";
                                } else if (isAktivSavedFledermaus.equalsIgnoreCase("true")) {
                                    v_whichbirdisselected = "Fledermaus (unbestimmt)";
                                }

                                if (v_whichbirdisselected.equalsIgnoreCase("")) {
                                    Intent in = new Intent(DayListActivity.this, AddBirdGebaeudebrueterActivity.class);
                                    startActivity(in);
                                    finish();
                                } else {
                                    db = new DatabaseHelper(getApplicationContext());
                                    ArrayList<Country> countryListCreate = db.getAllwiffartlistGebaeudeArt("(Gruppe = 'Gebaeude')", v_whichbirdisselected);

                                    Country country = countryListCreate.get(0);

                                    db = new DatabaseHelper(getApplicationContext());

                                    ContentValues values = new ContentValues();
                                    values.put("artid", country.getngid());
                                    values.put("art", country.getngvalue().trim());
                                    values.put("artlist", country.getartgroup());

                                    db.UpdateMsg(values);

                                    Intent in = new Intent(DayListActivity.this, AddBirdActivity.class);
                                    startActivity(in);
                                    finish();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Switches the working day to today and restarts this activity so the title
                    // and list are rebuilt for the new date.
                    builder.setNeutralButton("heutige Tagesliste", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // All three Global formats are set together, because onCreate
                            // redirects to the archive when any one of them is empty.
                            SimpleDateFormat formatYMDpoint = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                            String AktDayValuePoint = formatYMDpoint.format(new Date());
                            Global.DaylistWorkDateYMDPoint = AktDayValuePoint;

                            SimpleDateFormat formatYMDminus = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String AktDayValueMinus = formatYMDminus.format(new Date());
                            Global.DaylistWorkDateYMDMinus = AktDayValueMinus;

                            SimpleDateFormat formatDMYpoint = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                            String AktDayValueDMYPoint = formatDMYpoint.format(new Date());
                            Global.DaylistWorkDateDMYPoint = AktDayValueDMYPoint;

                            // Restarting this screen, rather than only reloading the list, also
                            // rebuilds the title, which is computed only in onCreate.
                            Intent in = new Intent(DayListActivity.this, DayListActivity.class);
                            startActivity(in);
                            finish();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The upload path may finish this activity, so location polling is stopped first.
                if (myTimer != null) {
                    myTimer.cancel();
                }

                // Uploads rows not yet sent and then opens the archive, or opens the archive at
                // once when nothing is pending or the device is offline.
                dataAdapter.SendAlltoWiFF();
            }
        });

        // A hidden trigger. AddShorttoSelectedRow sets its tag and calls performClick; the tag
        // tells the dialog which species entry's abbreviation to load and save.
        btn_prompt = (Button) findViewById(R.id.btn_prompt);
        btn_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                String aktkurzel = "";
                // The tag is either a plain art id or "selfvalue-" followed by the free-text name
                // of a self-entered species.
                final String checkwhichartid = (String) view.getTag();
                // The length check guards substring(0, 10), which would throw on shorter ids. For
                // example, "selfvalue-Amsel" passes and yields "Amsel"; "123" skips straight to
                // the plain-id lookup.
                if (checkwhichartid.length() >= 10)
                {
                    if (checkwhichartid.substring(0, 10).equalsIgnoreCase("selfvalue-"))
                    {
                        db = new DatabaseHelper(getApplicationContext());
                        // Self-entered species are looked up by their text, everything after the
                        // 10-character prefix, because they carry no real art id.
                        aktkurzel = db.GetKuerzelfromMsgValuesSelfValue(checkwhichartid.substring(10));
                    }
                    else
                    {
                        db = new DatabaseHelper(getApplicationContext());
                        aktkurzel = db.GetKuerzelfromMsgValues((String) view.getTag());
                    }
                }
                else
                {
                    db = new DatabaseHelper(getApplicationContext());
                    aktkurzel = db.GetKuerzelfromMsgValues((String) view.getTag());
                }

                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent because the view is handed to the dialog builder, which
                // attaches it.
                View promptView = layoutInflater.inflate(R.layout.prompt, null);
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());

                alertDialogBuilder.setView(promptView);

                final EditText input = (EditText) promptView.findViewById(R.id.userInput);
                // Pre-fills the current abbreviation so the user edits it instead of typing it
                // again.
                input.setText(aktkurzel);
                // The runnable fires about 100 ms later, after the requestFocus call below and
                // after show() at the end of this handler, so the keyboard is requested for a
                // field that already has focus.
                input.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(input, 0);
                    }
                }, 100);
                input.requestFocus();

                // Not cancelable, so the dialog can only close through one of the two buttons;
                // both hide the keyboard before closing.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Speichern",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {

                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                                        // An empty entry is stored as an empty abbreviation, which
                                        // onCreateContextMenu later treats like a missing one and
                                        // labels "add".
                                        String getkuerzelvalue = input.getText().toString();

                                        db = new DatabaseHelper(getApplicationContext());

                                        ContentValues values = new ContentValues();
                                        values.put("kuerzel", getkuerzelvalue);

                                        // The same prefix test as above picks the update method,
                                        // so the value is saved to the entry it was loaded from.
                                        if (checkwhichartid.length() >= 10)
                                        {
                                            if (checkwhichartid.substring(0, 10).equalsIgnoreCase("selfvalue-"))
                                            {
                                                db.UpdateArtListKuerzelSelfValue(values, checkwhichartid.substring(10));
                                            }
                                            else
                                            {
                                                db.UpdateArtListKuerzel(values, checkwhichartid);
                                            }
                                        }
                                        else
                                        {
                                            db.UpdateArtListKuerzel(values, checkwhichartid);
                                        }

                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton("Abbrechen",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                        dialog.cancel();
                                    }
                                });
                // create an alert dialog
                AlertDialog alertD = alertDialogBuilder.create();
                alertD.show();
            }
        });

        btn_gps = (ImageButton) findViewById(R.id.btn_gps);
        btn_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The status-bar manager is not public API, so its class and its expand method are
                // reached by reflection on the "statusbar" system service.
                Object sbservice = getSystemService("statusbar");
                Class<?> statusbarManager = null;
                try {
                    statusbarManager = Class.forName("android.app.StatusBarManager");
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
                Method showsb = null;
                // From API level 17 the method is named expandNotificationsPanel; older levels use
                // expand. Both open the notification shade, where the location settings can be
                // reached.
                if (Build.VERSION.SDK_INT >= 17) {
                    try {
                        showsb = statusbarManager.getMethod("expandNotificationsPanel");
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        showsb = statusbarManager.getMethod("expand");
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Calls the chosen method on the service object. The checked reflection
                    // exceptions are only printed, so a failure leaves the screen unchanged.
                    showsb.invoke(sbservice);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });

        tv_getbirdersmsinfo = (TextView) findViewById(R.id.tv_getbirdersmsinfo);
        // Hidden until a list load finds rows, see AsyncActiondisplayListView.
        tv_getbirdersmsinfo.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed()
    {
        // Back takes the same path as the exit button, so leaving by back also uploads pending
        // records first.
        btn_exit.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // one timer at a time: the one of the last focus change stops
        if (myTimer != null) {
            myTimer.cancel();
        }
        // Fires immediately and then every 1000 ms; MyTimerTask cancels it once it has a definite
        // result.
        myTimer = new Timer();
        MyTimerTask myTimerTask = new MyTimerTask();

        //Set timer schedule
        myTimer.scheduleAtFixedRate(myTimerTask, 0, 1000);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloads on every return to the screen, so edits made in other activities appear in the
        // list.
        displayListView();

        // Clears the edit marker that EditSelectedRow sets before opening the edit screen, so
        // returning here ends edit mode.
        Global.EditMsg = "";
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Polling stops while the screen is not in front; a later focus change starts a new timer.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // For an ArrayAdapter the item id equals the row position, so info.id can be used directly
        // as an index into the adapter's list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId())
        {
            case INFO_MENU_ITEM:
                // Each case hands the row position to the adapter method that does the work.
                // SENDMAIL ignores the row because it saves the whole day.
                dataAdapter.InfoForSelectedRow(info.id);
                break;
            case EDIT_MENU_ITEM:
                dataAdapter.EditSelectedRow(info.id);
                break;
            case DEL_MENU_ITEM:
                dataAdapter.DeleteSelectedRow(info.id);
                break;
            case SHORT_MENU_ITEM:
                dataAdapter.AddShorttoSelectedRow(info.id);
                break;
            case SEND_MENU_ITEM:
                dataAdapter.SendtoNaturGucker(info.id);
                break;
            case SENDMAIL_MENU_ITEM:
                dataAdapter.SendAlltoMail();
                break;
            case DUPLICAT_MENU_ITEM:
                dataAdapter.DuplicatSpecies(info.id);
                break;
            case DUPLICAT2_MENU_ITEM:
                dataAdapter.DuplicatTimeKoordinates(info.id);
                break;
            case SENDBIRDERSMS_MENU_ITEM:
                dataAdapter.SendtoBirderSMS(info.id);
                break;
            default:
                break;
        }

        // Always hands the item on to the superclass after acting on it.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The position of the long-pressed or tapped row, used for all three field lookups below.
        long position = info.id;

        // The selection text becomes the menu header; the id and list group decide which items
        // appear.
        String v_selectionvalue = dataAdapter.GetSelectedItemValue(position, "selection");
        String v_selectionid = dataAdapter.GetSelectedItemValue(position, "selectionid");
        String v_selectionlistvalue = dataAdapter.GetSelectedItemValue(position, "selectionlist");

        menu.setHeaderTitle(v_selectionvalue);

        // With a null species id, neither abbreviation nor BirderSMS items are offered, only the
        // basic actions.
        if (v_selectionid != null)
        {
            db = new DatabaseHelper(getApplicationContext());

            String aktkurzel;

            // Self-entered species are keyed by their text and all others by their id, the same
            // split the prompt button uses.
            if (v_selectionlistvalue.equalsIgnoreCase("SelfValue"))
            {
                aktkurzel = db.GetKuerzelfromMsgValuesSelfValue(v_selectionvalue);
            }
            else
            {
                aktkurzel = db.GetKuerzelfromMsgValues(v_selectionid);
            }

            String whichkuerzeladd = "";

            // Null or empty means no abbreviation yet, so the item reads "add"; any stored text
            // makes it "edit". For example, "AMS" gives "Kürzel bearbeiten".
            if (aktkurzel != null) {
                if (aktkurzel.equalsIgnoreCase("")) {
                    whichkuerzeladd = "add";
                } else {
                    whichkuerzeladd = "edit";
                }
            } else {
                whichkuerzeladd = "add";
            }

            // Id "0" marks a self-entered species. It gets an abbreviation item only when its list
            // group is "SelfValue", and the later items move one slot down when it does not.
            if (v_selectionid.equalsIgnoreCase("0"))
            {
                menu.add(0, INFO_MENU_ITEM, 0, "Info's");
                menu.add(0, EDIT_MENU_ITEM, 1, "Bearbeiten");
                menu.add(0, DEL_MENU_ITEM, 2, "Löschen");

                if (v_selectionlistvalue.equalsIgnoreCase("SelfValue"))
                {
                    if (whichkuerzeladd.equalsIgnoreCase("add"))
                    {
                        menu.add(0, SHORT_MENU_ITEM, 3, "Kürzel hinzufügen");
                    }
                    else
                    {
                        menu.add(0, SHORT_MENU_ITEM, 3, "Kürzel bearbeiten");
                    }

                    menu.add(0, DUPLICAT_MENU_ITEM, 4, "Kopieren: Art/Eintrag");
                    menu.add(0, DUPLICAT2_MENU_ITEM, 5, "Kopieren: GPS + Zeit");
                    menu.add(0, SEND_MENU_ITEM, 6, "Tagesliste an Naturgucker");
                    menu.add(0, SENDMAIL_MENU_ITEM, 7, "Tagesliste an E-Mail");
                }
                else
                {
                    menu.add(0, DUPLICAT_MENU_ITEM, 3, "Kopieren: Art/Eintrag");
                    menu.add(0, DUPLICAT2_MENU_ITEM, 4, "Kopieren: GPS + Zeit");
                    menu.add(0, SEND_MENU_ITEM, 5, "Tagesliste an Naturgucker");
                    menu.add(0, SENDMAIL_MENU_ITEM, 6, "Tagesliste an E-Mail");
                }
            }
            else
            {
                menu.add(0, INFO_MENU_ITEM, 0, "Info's");
                menu.add(0, EDIT_MENU_ITEM, 1, "Bearbeiten");
                menu.add(0, DEL_MENU_ITEM, 2, "Löschen");
                if (whichkuerzeladd.equalsIgnoreCase("add")) {
                    menu.add(0, SHORT_MENU_ITEM, 3, "Kürzel hinzufügen");
                } else {
                    menu.add(0, SHORT_MENU_ITEM, 3, "Kürzel bearbeiten");
                }
                menu.add(0, DUPLICAT_MENU_ITEM, 4, "Kopieren: Art/Eintrag");
                menu.add(0, DUPLICAT2_MENU_ITEM, 5, "Kopieren: GPS + Zeit");
                // The compare uses reference inequality; in practice non-empty groups reach the
                // "Voegel" test.
                if (v_selectionlistvalue != "")
                {
                    if (v_selectionlistvalue.equalsIgnoreCase("Voegel"))
                    {
                        try {
                            // get() blocks until the background check has finished, so the Global
                            // flag read on the next line is already set when the menu is built.
                            new AsyncBirderSMSListAction(this).execute(v_selectionid).get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                        // The menu reads the Global flag rather than the task's return value, and
                        // resets it to "false" afterwards so the next menu starts from a known
                        // state.
                        if (Global.DayListValueisBirderSMSValue.equalsIgnoreCase("true"))
                        {
                            menu.add(0, SENDBIRDERSMS_MENU_ITEM, 6, "Meldung an BirderSMS");
                        }

                        Global.DayListValueisBirderSMSValue = "false";
                    }
                }
                // These two items come last with orders 7 and 8, leaving order 6 free for the
                // optional BirderSMS item.
                menu.add(0, SEND_MENU_ITEM, 7, "Tagesliste an Naturgucker");
                menu.add(0, SENDMAIL_MENU_ITEM, 8, "Tagesliste an E-Mail");
            }
        }
        else
        {
            menu.add(0, INFO_MENU_ITEM, 0, "Info's");
            menu.add(0, EDIT_MENU_ITEM, 1, "Bearbeiten");
            menu.add(0, DEL_MENU_ITEM, 2, "Löschen");
            menu.add(0, DUPLICAT_MENU_ITEM, 3, "Kopieren: Art/Eintrag");
            menu.add(0, DUPLICAT2_MENU_ITEM, 4, "Kopieren: GPS + Zeit");
            menu.add(0, SEND_MENU_ITEM, 5, "Tagesliste an Naturgucker");
            menu.add(0, SENDMAIL_MENU_ITEM, 6, "Tagesliste an E-Mail");
        }
    }

    /**
     * Starts the asynchronous load and wires the list. The adapter is installed later by the
     * task's onPostExecute, not here.
     */
    private void displayListView()
    {
        new AsyncActiondisplayListView(this).execute();

        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A plain tap opens the same context menu as a long press, so every action is
                // reachable with a single tap.
                parent.showContextMenuForChild(view);
            }
        });

        // Needed so the context-menu callbacks of this activity run for long presses on the list.
        registerForContextMenu(listView);
    }

    /**
     * Builds a record id by interleaving the telephony device id in 4-character blocks with the
     * parts of the current timestamp: id[0..4) + yyyy + id[4..8) + MM + id[8..12) + dd + id[12..]
     * + HHmmss.
     */
    String getDeviceID(TelephonyManager phonyManager){

        String id = phonyManager.getDeviceId();

        SimpleDateFormat formatdateid = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String DateforID = formatdateid.format(new Date());

        // Without a device id, the 13-character fallback is used. It yields "not-" + yyyy + "avai"
        // + MM + "labl" + dd + "e" + HHmmss, which meets the 12-character minimum the substrings
        // below need.
        if (id==null){
            id = "not-available";
        }

        return id.substring(0, 4) + DateforID.substring(0, 4) +
                id.substring(4, 8) + DateforID.substring(4, 6) +
                id.substring(8, 12) + DateforID.substring(6, 8) +
                id.substring(12) + DateforID.substring(8);
    }

    public boolean isOnline() {
        // Starts false, so a missing network counts as offline.
        boolean online = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The active network is fetched again for each test; all of them must hold: it exists, is
        // available and is connected.
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected())
        {
            // A roaming connection counts as offline, so uploads and sends are not started while
            // roaming.
            if (!cm.getActiveNetworkInfo().isRoaming())
            {
                online = true;
            }
            else
            {
                online = false;
            }
        }

        return online;
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. For example, Color.BLACK (alpha
     * 255) with ratio 1.0 stays 255, and with ratio 0.5 gives Math.round(127.5) = 128.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    /**
     * Adapter for the day rows. Besides binding row views, it carries every row action of the
     * context menu. Each action takes a position into its own copy of the list and usually loads
     * the full record from the database by getrowrecordsetid.
     */
    public class MyCustomAdapter extends ArrayAdapter<DayList>
    {
        /**
         * A private copy made at construction. All position lookups in the actions use it, so it
         * must match what the list shows; a reload replaces the whole adapter rather than mutating
         * this list.
         */
        private ArrayList<DayList> daylistList;
        private ArrayList<DayList> originalList;

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<DayList> daylistList)
        {
            // The superclass gets the caller's list itself, while the fields below get their own
            // copies, so later changes to the caller's list do not reach the action lookups.
            super(context, textViewResourceId, daylistList);
            this.daylistList = new ArrayList<>();
            this.daylistList.addAll(daylistList);
            this.originalList = new ArrayList<>();
            this.originalList.addAll(daylistList);
        }

        /**
         * Prepares and opens the abbreviation dialog for the row's species by setting the hidden
         * prompt button's tag and clicking it.
         */
        public void AddShorttoSelectedRow(long id)
        {
            int _position=(int) id;

            DayList daylist = daylistList.get(_position);

            db = new DatabaseHelper(getApplicationContext());

            // The tag is taken from the stored record rather than from the row, so it uses the
            // same art and artid values the abbreviation update methods use.
            wiffmsg AktAddedMsgValues = db.GetMsgValuesforContextMenuAction(daylist.getrowrecordsetid());

            String selectedartvalue = AktAddedMsgValues.getart();
            String selectedartid = AktAddedMsgValues.getartid();

            // Art id "0" means a self-entered species, which is tagged by name with the
            // "selfvalue-" prefix the prompt handler strips again.
            if (selectedartid.equalsIgnoreCase("0")){
                btn_prompt.setTag("selfvalue-"+selectedartvalue);
            }
            else
            {
                btn_prompt.setTag(selectedartid);
            }

            // performClick runs the prompt handler synchronously, which shows the dialog.
            btn_prompt.performClick();
        }

        /**
         * Starts a new record that reuses the selected record's time of day and GPS fix, so a
         * second species seen at the same moment and place needs no new fix.
         */
        public void DuplicatTimeKoordinates(long id)
        {
            int _position=(int) id;

            DayList daylist = daylistList.get(_position);

            db = new DatabaseHelper(getApplicationContext());
            wiffmsg AktAddedMsgValues = db.GetMsgValuesforContextMenuAction(daylist.getrowrecordsetid());

            String newgpslat = AktAddedMsgValues.getlat();
            String newgpslon = AktAddedMsgValues.getlon();
            String newgpsalt = AktAddedMsgValues.getalt();
            String newgpsacc = AktAddedMsgValues.getacc();
            // Keeps msgdate from index 11 onward and passes it to createNewMsgOldTime as the time
            // of the new record; a msgdate shorter than 11 characters would throw here.
            String newtime = AktAddedMsgValues.getmsgdate().substring(11);

            TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            db = new DatabaseHelper(getApplicationContext());
            // A new record keyed by getDeviceID, carrying the copied time.
            db.createNewMsgOldTime(getDeviceID(phoneManager), newtime);

            db = new DatabaseHelper(getApplicationContext());

            ContentValues values = new ContentValues();
            values.put("lat", newgpslat);
            values.put("lon", newgpslon);
            values.put("alt", newgpsalt);
            values.put("acc", newgpsacc);

            // Copies latitude, longitude, altitude and accuracy into the record just created;
            // species and counts are then entered in AddBirdActivity.
            db.UpdateMsg(values);

            if (myTimer != null) {
                myTimer.cancel();
            }

            Intent in = new Intent(DayListActivity.this, AddBirdActivity.class);
            startActivity(in);
            finish();
        }

        /**
         * Starts a new record for the same species as the selected one (name, id and list group)
         * with a fresh timestamp, so only counts and details need entering.
         */
        public void DuplicatSpecies(long id)
        {
            int _position=(int) id;

            DayList daylist = daylistList.get(_position);

            db = new DatabaseHelper(getApplicationContext());
            wiffmsg AktAddedMsgValues = db.GetMsgValuesforContextMenuAction(daylist.getrowrecordsetid());

            String newart = AktAddedMsgValues.getart();
            String newartid = AktAddedMsgValues.getartid();
            String newartlist = AktAddedMsgValues.getartlist();

            TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            db = new DatabaseHelper(getApplicationContext());
            // Unlike DuplicatTimeKoordinates, the new record gets the current time here.
            db.createNewMsg(getDeviceID(phoneManager));

            db = new DatabaseHelper(getApplicationContext());

            ContentValues values = new ContentValues();
            values.put("art", newart);
            values.put("artid", newartid);
            values.put("artlist", newartlist);

            db.UpdateMsg(values);

            if (myTimer != null) {
                myTimer.cancel();
            }

            Intent in = new Intent(DayListActivity.this, AddBirdActivity.class);
            startActivity(in);
            finish();
        }

        /**
         * Uploads every row whose sendtowiff flag is "0", one background task per row, then opens
         * the archive. Nothing pending, or no connection, opens the archive at once.
         */
        public void SendAlltoWiFF()
        {
            int NotSentToWiff = 0;
            int AktSentToWiff = 0;

            // The first pass only counts pending rows, so each task can be told its number and the
            // total.
            for (int i = 0; i < daylistList.size(); i++)
            {
                DayList daylist = daylistList.get(i);

                if (daylist.getrowsendtowiff().equalsIgnoreCase("0"))
                {
                    NotSentToWiff++;
                }
            }

            // For example, 3 pending rows start tasks numbered 1, 2 and 3 with total 3; the task
            // numbered 3 returns "finishnow", and its onPostExecute moves on to the archive.
            if (NotSentToWiff > 0)
            {
                if(isOnline())
                {
                    for (int i = 0; i < daylistList.size(); i++)
                    {
                        DayList daylist = daylistList.get(i);

                        if (daylist.getrowsendtowiff().equalsIgnoreCase("0"))
                        {
                            AktSentToWiff++;

                            // Task arguments are the record id, this row's running number and the
                            // total, all passed as strings because the AsyncTask takes String
                            // parameters.
                            new AsyncWiFFAction().execute(daylist.getrowrecordsetid(), String.valueOf(AktSentToWiff), String.valueOf(NotSentToWiff));
                        }
                    }
                }
                else
                {
                    // Offline: pending rows stay flagged "0" and are counted again on the next
                    // exit.
                    Intent in = new Intent(DayListActivity.this, DayListArchivActivity.class);
                    startActivity(in);
                    finish();
                }
            }
            else
            {
                Intent in = new Intent(DayListActivity.this, DayListArchivActivity.class);
                startActivity(in);
                finish();
            }
        }

        /**
         * Hands the record id to the info screen through Global.MsgID and leaves this screen.
         */
        public void InfoForSelectedRow(long id)
        {
            int _position=(int) id;

            DayList daylist = daylistList.get(_position);

            Global.MsgID = daylist.getrowrecordsetid();

            Intent in = new Intent(DayListActivity.this, DayListInfoActivity.class);
            startActivity(in);
            finish();
        }

        /**
         * Sends every eligible record of the day to Naturgucker. It needs a connection, access
         * credentials confirmed as "OK" and the interface switched on. The id argument is not
         * used; the whole list is processed.
         */
        public void SendtoNaturGucker(long id)
        {
            if(isOnline())
            {
                SharedPreferences settings = getSharedPreferences("MAILADR", MODE_PRIVATE);
                final String isNaturGuckerAktivSaved = settings.getString("NATURGUCKERAKTIV", "");
                final String isNaturGuckerZugangSaved = settings.getString("NATURGUCKERZUGANG", "");

                if (isNaturGuckerZugangSaved.equalsIgnoreCase("OK"))
                {
                    if (isNaturGuckerAktivSaved.equalsIgnoreCase("true")) {

                        // These four counts feed the summary that the last background task or the
                        // empty-queue alert shows.
                        int AllPossibleDSForNaturgucker = 0;
                        int AlreadySentToNaturgucker = 0;
                        int NoKoordinatesForNaturgucker = 0;
                        int AktSentToNaturgucker = 0;
                        String NoKoordinatesForNaturguckerString = "";

                        // Only rows with a real species id count as possible; id "0" marks a
                        // self-entered species, which this service cannot take.
                        for (int i = 0; i < daylistList.size(); i++) {
                            DayList daylist = daylistList.get(i);

                            if (!daylist.getrowselectionid().equalsIgnoreCase("0"))
                            {
                                AllPossibleDSForNaturgucker++;
                            }
                        }

                        ArrayList<String> ListToSendToNaturgucker = new ArrayList<String>();

                        for (int i = 0; i < daylistList.size(); i++)
                        {
                            DayList daylist = daylistList.get(i);

                            if (!daylist.getrowselectionid().equalsIgnoreCase("0"))
                            {
                                // A sendtonaturgucker value other than "0" counts the row as
                                // already sent; rows still "0" are checked for coordinates.
                                if (daylist.getrowsendtonaturgucker().equalsIgnoreCase("0"))
                                {
                                    // Latitude and longitude must both be non-null and non-empty.
                                    // Otherwise the row is counted and listed with its time and
                                    // name for the summary.
                                    if (daylist.getrowgps() != null && daylist.getrowgpslon() != null)
                                    {
                                        if ((!daylist.getrowgps().equalsIgnoreCase("")) && (!daylist.getrowgpslon().equalsIgnoreCase("")))
                                        {
                                            AktSentToNaturgucker++;
                                            ListToSendToNaturgucker.add(daylist.getrowrecordsetid());
                                        }
                                        else
                                        {
                                            NoKoordinatesForNaturgucker++;
                                            NoKoordinatesForNaturguckerString = NoKoordinatesForNaturguckerString + "\n    ... " + daylist.getrowshowtime() + "  " + daylist.getrowselection();
                                        }
                                    }
                                    else
                                    {
                                        NoKoordinatesForNaturgucker++;
                                        NoKoordinatesForNaturguckerString = NoKoordinatesForNaturguckerString + "\n    ... " + daylist.getrowshowtime() + "  " + daylist.getrowselection();
                                    }
                                }
                                else
                                {
                                    AlreadySentToNaturgucker++;
                                }
                            }
                        }

                        // One toast and one background task per queued record; each task receives
                        // the running number x + 1 so it can tell whether it completes the total.
                        if (ListToSendToNaturgucker.size() > 0)
                        {
                            for (int x = 0; x < ListToSendToNaturgucker.size(); x++)
                            {
                                int AktNaturguckerEintragToSent = x + 1;

                                Toast.makeText(getApplicationContext(), "Übermittlung an Naturgucker (" + AktNaturguckerEintragToSent + " von " + ListToSendToNaturgucker.size() + ")", Toast.LENGTH_SHORT).show();

                                // All counters travel as strings, because the task takes String
                                // parameters. The task strips non-digits and parses them back.
                                new AsyncNaturguckerAction().execute(ListToSendToNaturgucker.get(x), String.valueOf(AllPossibleDSForNaturgucker), String.valueOf(AlreadySentToNaturgucker), String.valueOf(NoKoordinatesForNaturgucker), String.valueOf(AktNaturguckerEintragToSent), String.valueOf(NoKoordinatesForNaturguckerString));
                            }
                        }
                        else
                        {
                            // No new record to send: the summary alert shows the counts. The only
                            // difference between the two branches is singular versus plural
                            // wording when exactly one record is possible.
                            if (AllPossibleDSForNaturgucker == 1)
                            {
                                alert.setMessage("Kein neuer Eintrag zur Übermittlung an Naturgucker in der aktuellen Tagesliste vorhanden.\n\n" + AllPossibleDSForNaturgucker + "  Eintrag für Naturgucker\n\ndavon\n\n" + AlreadySentToNaturgucker + "  bereits übermittelt\n\n" + NoKoordinatesForNaturgucker + "  ohne Koordinaten" + NoKoordinatesForNaturguckerString);
                                alert.setPositiveButton("OK", null);
                                alert.show();
                            }
                            else
                            {
                                alert.setMessage("Kein neuer Eintrag zur Übermittlung an Naturgucker in der aktuellen Tagesliste vorhanden.\n\n" + AllPossibleDSForNaturgucker + "  Einträge für Naturgucker\n\ndavon\n\n" + AlreadySentToNaturgucker + "  bereits übermittelt\n\n" + NoKoordinatesForNaturgucker + "  ohne Koordinaten" + NoKoordinatesForNaturguckerString);
                                alert.setPositiveButton("OK", null);
                                alert.show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Naturgucker Schnittstelle NICHT aktiviert!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Naturgucker Schnittstellen Zugangsdaten unvollständig / fehlerhaft.", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Keine Datenverbindung vorhanden!\nSenden nicht möglich!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Prepares a single-record report for BirderSMS and opens SendDataToBirderSMSActivity,
         * choosing the "http" case when online and the "sms" case when offline. Missing
         * coordinates or an earlier send stop it with a message.
         */
        public void SendtoBirderSMS(long id)
        {
            int _position=(int) id;

            DayList daylist = daylistList.get(_position);

            String latok = "0";
            String lonok = "0";

            db = new DatabaseHelper(getApplicationContext());
            wiffmsg AktAddedMsgValues = db.GetMsgValuesforContextMenuAction(daylist.getrowrecordsetid());

            // The coordinate test reads the stored record, not the row. Both lat and lon must be
            // non-null with length above 0.
            if (AktAddedMsgValues.getlat() != null)
            {
                if (AktAddedMsgValues.getlat().length() > 0)
                {
                    latok = "1";
                }
            }

            if (AktAddedMsgValues.getlon() != null)
            {
                if (AktAddedMsgValues.getlon().length() > 0)
                {
                    lonok = "1";
                }
            }

            if (latok.equalsIgnoreCase("1") && lonok.equalsIgnoreCase("1"))
            {
                StringBuilder BuildStringForBirderSMS = new StringBuilder();

                // Strips a 4-character " !  " marker from the start of the name. For example, " !
                // Uhu" becomes "Uhu".
                if (daylist.getrowselection().startsWith(" !  "))
                {
                    BuildStringForBirderSMS.append(daylist.getrowselection().substring(4));
                }
                else
                {
                    BuildStringForBirderSMS.append(daylist.getrowselection());
                }

                BuildStringForBirderSMS.append(", ");

                // The main quantity is written as "<mengeart>: <menge>", followed by ", ".
                BuildStringForBirderSMS.append(daylist.getrowmengeart() + ": " + daylist.getrowmenge());

                BuildStringForBirderSMS.append(", ");

                // Each of the up to three detail blocks is added only when its count is non-empty,
                // with "Totfund: " in front when its totfund field equals "Totfund".
                if (daylist.getrowanz1() != null && daylist.getrowanz1().length() > 0)
                {
                    if (daylist.getrowtotfund1().equalsIgnoreCase("Totfund"))
                    {
                        BuildStringForBirderSMS.append("Totfund: " + daylist.getrowanz1() + " " + daylist.getrowanzart1() + " " + daylist.getrowselectionage1() + " " + daylist.getrowselectiongenus1() + " " + daylist.getrowselectionwhat1());
                    }
                    else
                    {
                        BuildStringForBirderSMS.append(daylist.getrowanz1() + " " + daylist.getrowanzart1() + " " + daylist.getrowselectionage1() + " " + daylist.getrowselectiongenus1() + " " + daylist.getrowselectionwhat1());
                    }

                    BuildStringForBirderSMS.append(", ");
                }

                if (daylist.getrowanz2() != null && daylist.getrowanz2().length() > 0)
                {
                    if (daylist.getrowtotfund2().equalsIgnoreCase("Totfund"))
                    {
                        BuildStringForBirderSMS.append("Totfund: " + daylist.getrowanz2() + " " + daylist.getrowanzart2() + " " + daylist.getrowselectionage2() + " " + daylist.getrowselectiongenus2() + " " + daylist.getrowselectionwhat2());
                    }
                    else
                    {
                        BuildStringForBirderSMS.append(daylist.getrowanz2() + " " + daylist.getrowanzart2() + " " + daylist.getrowselectionage2() + " " + daylist.getrowselectiongenus2() + " " + daylist.getrowselectionwhat2());
                    }

                    BuildStringForBirderSMS.append(", ");
                }

                if (daylist.getrowanz3() != null && daylist.getrowanz3().length() > 0)
                {
                    if (daylist.getrowtotfund3().equalsIgnoreCase("Totfund"))
                    {
                        BuildStringForBirderSMS.append("Totfund: " + daylist.getrowanz3() + " " + daylist.getrowanzart3() + " " + daylist.getrowselectionage3() + " " + daylist.getrowselectiongenus3() + " " + daylist.getrowselectionwhat3());
                    }
                    else
                    {
                        BuildStringForBirderSMS.append(daylist.getrowanz3() + " " + daylist.getrowanzart3() + " " + daylist.getrowselectionage3() + " " + daylist.getrowselectiongenus3() + " " + daylist.getrowselectionwhat3());
                    }

                    BuildStringForBirderSMS.append(", ");
                }

                if (daylist.getrowgps() != null && daylist.getrowgpslon() != null)
                {
                    // A map query link is added when both row coordinates are non-empty. Each
                    // coordinate is cut to at most 7 characters; for example, latitude "48.208174"
                    // becomes "48.2081" and "48.2" stays as is.
                    if (daylist.getrowgps().length() > 0 && daylist.getrowgpslon().length() > 0)
                    {
                        BuildStringForBirderSMS.append(" ");
                        BuildStringForBirderSMS.append("http://maps.google.de/maps?q=" + daylist.getrowgps().substring(0, Math.min(7, daylist.getrowgps().length())) + "," +  daylist.getrowgpslon().substring(0, Math.min(7, daylist.getrowgpslon().length())));
                        BuildStringForBirderSMS.append(" ");
                    }
                }

                // A null flag counts as "0", not yet sent. Any other value blocks a second report
                // for the same record.
                String SendOrSendNot = "";

                if (AktAddedMsgValues.getsendtobirdersms() != null)
                {
                    if (AktAddedMsgValues.getsendtobirdersms().equalsIgnoreCase("0"))
                    {
                        SendOrSendNot = "0";
                    }
                    else
                    {
                        SendOrSendNot = "1";
                    }
                }
                else
                {
                    SendOrSendNot = "0";
                }

                if (SendOrSendNot.equalsIgnoreCase("0"))
                {
                    if(isOnline())
                    {
                        SharedPreferences settingsbirdsms = getSharedPreferences("MAILADR", MODE_PRIVATE);
                        final String isBirderSMSAktivSaved = settingsbirdsms.getString("BIRDERSMSAKTIV", "");

                        // Online sending only needs the interface switched on; the recipient lists
                        // are checked only in the offline branch below.
                        if (isBirderSMSAktivSaved.equalsIgnoreCase("true"))
                        {
                            //save now
                            SharedPreferences settings = getSharedPreferences("MAILADR", MODE_PRIVATE);
                            SharedPreferences.Editor prefEditor = settings.edit();

                            if (BuildStringForBirderSMS.length() != 0)
                            {
                               // The built text is handed to SendDataToBirderSMSActivity through
                               // this preference key, together with Global.MsgID and the extra GPS
                               // text.
                               prefEditor.putString("BIRDERSMSADDBIRDTEXT", BuildStringForBirderSMS.toString());
                            }
                            else
                            {
                                prefEditor.putString("BIRDERSMSADDBIRDTEXT", "");
                            }

                            prefEditor.commit();

                            Global.sendtobirdersms_extraGPSText = daylist.getrowextraTextfromGPS();

                            if (myTimer != null) {
                                myTimer.cancel();
                            }

                            Global.MsgID = daylist.getrowrecordsetid();
                            // The "http" case tells the send screen to deliver online; the offline
                            // branch below sets "sms".
                            Global.SendBirderSMSCase = "http";

                            Intent in = new Intent(DayListActivity.this, SendDataToBirderSMSActivity.class);
                            startActivity(in);
                            finish();
                        }
                        else
                        {
                            alert.setTitle("BirderSMS");
                            alert.setMessage("Schnittstelle NICHT aktiviert!\n\nMitglieder von BirderSMS können die Schnittstelle in den Einstellungen aktivieren.\n\nKein Mitglied?\nKontaktieren Sie\nBSc. Petra Beispiel (430000000001) bzw.\nDr. iur. Hans Muster jun. (430000000002).");
                            alert.setPositiveButton("OK", null);
                            alert.show();
                        }
                    }
                    else
                    {
                        SharedPreferences settingsbirdsms = getSharedPreferences("MAILADR", MODE_PRIVATE);
                        final String isBirderSMSAktivSaved = settingsbirdsms.getString("BIRDERSMSAKTIV", "");
                        final String isBirderSMSEMail1Saved = settingsbirdsms.getString("BIRDERSMSEMAIL1", "");
                        final String isBirderSMSEMail2Saved = settingsbirdsms.getString("BIRDERSMSEMAIL2", "");
                        final String isBirderSMSEMail3Saved = settingsbirdsms.getString("BIRDERSMSEMAIL3", "");
                        final String isBirderSMSEMail4Saved = settingsbirdsms.getString("BIRDERSMSEMAIL4", "");
                        final String isBirderSMSEMail5Saved = settingsbirdsms.getString("BIRDERSMSEMAIL5", "");
                        final String isBirderSMSSMS1Saved = settingsbirdsms.getString("BIRDERSMSSMS1", "");
                        final String isBirderSMSSMS2Saved = settingsbirdsms.getString("BIRDERSMSSMS2", "");
                        final String isBirderSMSSMS3Saved = settingsbirdsms.getString("BIRDERSMSSMS3", "");
                        final String isBirderSMSSMS4Saved = settingsbirdsms.getString("BIRDERSMSSMS4", "");
                        final String isBirderSMSSMS5Saved = settingsbirdsms.getString("BIRDERSMSSMS5", "");

                        if (isBirderSMSAktivSaved.equalsIgnoreCase("true"))
                        {
                            // Offline delivery needs at least one of the ten configured e-mail or
                            // SMS recipients. The single & evaluates every test, with the same
                            // result as && here, true only when all ten are empty.
                            if (isBirderSMSEMail1Saved.length() == 0 & isBirderSMSEMail2Saved.length() == 0 & isBirderSMSEMail3Saved.length() == 0 & isBirderSMSEMail4Saved.length() == 0 & isBirderSMSEMail5Saved.length() == 0 & isBirderSMSSMS1Saved.length() == 0 & isBirderSMSSMS2Saved.length() == 0 & isBirderSMSSMS3Saved.length() == 0 & isBirderSMSSMS4Saved.length() == 0 & isBirderSMSSMS5Saved.length() == 0)
                            {
                                Toast.makeText(getApplicationContext(), "Keine SMS-Nr. bzw. E-Mail Adresse vorhanden, um die Daten an BirderSMS zu senden.", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                //save now
                                SharedPreferences settings = getSharedPreferences("MAILADR", MODE_PRIVATE);
                                SharedPreferences.Editor prefEditor = settings.edit();

                                if (BuildStringForBirderSMS.length() != 0)
                                {
                                    prefEditor.putString("BIRDERSMSADDBIRDTEXT", BuildStringForBirderSMS.toString());
                                }
                                else
                                {
                                    prefEditor.putString("BIRDERSMSADDBIRDTEXT", "");
                                }

                                prefEditor.commit();

                                Global.sendtobirdersms_extraGPSText = daylist.getrowextraTextfromGPS();

                                if (myTimer != null) {
                                    myTimer.cancel();
                                }

                                Global.MsgID = daylist.getrowrecordsetid();
                                Global.SendBirderSMSCase = "sms";

                                Intent in = new Intent(DayListActivity.this, SendDataToBirderSMSActivity.class);
                                startActivity(in);
                                finish();
                            }
                        }
                        else
                        {
                            alert.setTitle("BirderSMS");
                            alert.setMessage("Schnittstelle NICHT aktiviert!\n\nMitglieder von BirderSMS können die Schnittstelle in den Einstellungen aktivieren.\n\nKein Mitglied?\nKontaktieren Sie\nBSc. Petra Beispiel (430000000001) bzw.\nDr. iur. Hans Muster jun. (430000000002).");
                            alert.setPositiveButton("OK", null);
                            alert.show();
                        }
                    }
                }
                else
                {
                    // The record's sendtobirdersms flag is set and not "0", so no second report is
                    // prepared.
                    alert.setTitle("BirderSMS");
                    alert.setMessage("Meldung bereits gesendet.");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
            else
            {
                // Reached when the stored record lacks a latitude or a longitude; nothing is
                // prepared or sent.
                alert.setTitle("BirderSMS");
                alert.setMessage("Fehlende Koordinaten!\nMeldung wird NICHT gesendet.");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }

        public void SendAlltoMail()
        {
            // Saves the day as a text file and a KML file; the "sendmail" action then opens the
            // mail screen.
            dataAdapter.SaveAlltoFile("sendmail");
        }

        /**
         * Asks for confirmation before deleting the row's record from the database and reloading
         * the list.
         */
        public void DeleteSelectedRow(long id)
        {
            int _position=(int) id;

            DayList daylist = daylistList.get(_position);

            // Captured as final locals so the dialog's click handler, which runs later, still has
            // the name and id.
            final String RowToDel = daylist.getrowselection();
            final String MsgIDtoDel = daylist.getrowrecordsetid();

            // A row view is built only to obtain a Context for the dialog builder.
            AlertDialog.Builder builder = new AlertDialog.Builder(getView(0, null, null).getContext());

            builder.setMessage("Eintrag '" + RowToDel + "' wirklich löschen?");

            builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User clicked OK button

                    db = new DatabaseHelper(getApplicationContext());
                    // After the delete, the list is reloaded with a new adapter so the positions
                    // used by later menu actions match the table again.
                    db.deleteMsg(MsgIDtoDel);

                    displayListView();

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User cancelled the dialog

                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }

        /**
         * Opens AddBirdActivity in edit mode for the selected record, passing it through
         * Global.MsgID.
         */
        public void EditSelectedRow(long id)
        {
            if (myTimer != null) {
                myTimer.cancel();
            }

            // Set here and cleared again in onResume, so the edit screen can tell editing from
            // creating.
            Global.EditMsg = "true";

            int _position=(int) id;

            DayList daylist = daylistList.get(_position);

            Global.MsgID = daylist.getrowrecordsetid();

            db = new DatabaseHelper(getApplicationContext());

            ContentValues values = new ContentValues();
            // Sets sendtowiff to "0", the value SendAlltoWiFF counts as not yet uploaded, so an
            // edited record can be sent again.
            values.put("sendtowiff", "0");

            db.UpdateMsg(values);

            Intent in = new Intent(DayListActivity.this, AddBirdActivity.class);
            startActivity(in);
            finish();
        }

        /**
         * Returns one field of the row at the given position: "selection", "selectionlist" or
         * "selectionid", matched ignoring case. Any other name returns null.
         */
        public String GetSelectedItemValue(long position, String whichfieldvalue)
        {
            int _position=(int) position;

            DayList daylist = daylistList.get(_position);

            String returnvalue = null;

            if (whichfieldvalue.equalsIgnoreCase("selection"))
            {
                returnvalue = daylist.getrowselection();
            }

            if (whichfieldvalue.equalsIgnoreCase("selectionlist"))
            {
                returnvalue = daylist.getrowselectionlist();
            }

            if (whichfieldvalue.equalsIgnoreCase("selectionid"))
            {
                returnvalue = daylist.getrowselectionid();
            }

            return returnvalue;
        }

        /**
         * Writes the whole day list to a semicolon-separated text file and a KML placemark file in
         * a per-day folder on external storage, then either returns or opens the mail screen.
         */
        public void SaveAlltoFile(String whichendaction){

            // The file names are <YMD-minus date>_<APKSavePath> plus ".txt" or ".kml", placed in
            // the folder <APKSavePath>/<YMD-minus date> under the external storage root.
            String FILENAME = Global.DaylistWorkDateYMDMinus + "_" + Global.APKSavePath + ".txt";
            String FILENAME_KML = Global.DaylistWorkDateYMDMinus + "_" + Global.APKSavePath + ".kml";
            String DNAME = Global.APKSavePath + File.separator + Global.DaylistWorkDateYMDMinus;

            File rootPath = new File(Environment.getExternalStorageDirectory(), DNAME);
            File dataFile = new File(rootPath, FILENAME);
            // The old text file is removed before writing. Together with the kml cleanup below,
            // this makes the append-mode writes start from empty files.
            dataFile.delete();

            File dataFile_kml = new File(rootPath, FILENAME_KML);

            // Deletes every file in the day folder whose name ends in "kml", not only this day's
            // name. listFiles returns null when the folder does not exist yet, which the check
            // allows for.
            File[] Files = rootPath.listFiles();
            if (Files != null) {
                for (int j = 0; j < Files.length; j++) {

                    if (Files[j].getName().endsWith("kml")) {

                        Files[j].delete();
                    }
                }
            }

            StringBuilder sb = new StringBuilder();

            StringBuilder sbkml = new StringBuilder();

            // Each row becomes one line of 47 fields, each followed by "; ", in the order of the
            // getters below; null fields are written as the text "null".
            for (int i = 0; i < daylistList.size();i++)
            {
                DayList daylist = daylistList.get(i);

                sb.append(daylist.getrowrecordsetid() + "; ");
                sb.append(daylist.getrowdatetime() + "; ");
                sb.append(daylist.getrowselection() + "; ");
                sb.append(daylist.getrowselectionid() + "; ");
                sb.append(daylist.getrowselectionlist() + "; ");
                sb.append(daylist.getrowgps() + "; ");
                sb.append(daylist.getrowgpslon() + "; ");
                sb.append(daylist.getrowgpsalt() + "; ");
                sb.append(daylist.getrowgpsacc() + "; ");
                sb.append(daylist.getrowtotfund0() + "; ");
                sb.append(daylist.getrowmengeart() + "; ");
                sb.append(daylist.getrowmenge() + "; ");
                sb.append(daylist.getrowselectionage0() + "; ");
                sb.append(daylist.getrowselectionageid0() + "; ");
                sb.append(daylist.getrowselectiongenus0() + "; ");
                sb.append(daylist.getrowselectiongenusid0() + "; ");
                sb.append(daylist.getrowselectionwhat0() + "; ");
                sb.append(daylist.getrowselectionwhatid0() + "; ");
                sb.append(daylist.getrowtotfund1() + "; ");
                sb.append(daylist.getrowanzart1() + "; ");
                sb.append(daylist.getrowanz1() + "; ");
                sb.append(daylist.getrowselectionage1() + "; ");
                sb.append(daylist.getrowselectionageid1() + "; ");
                sb.append(daylist.getrowselectiongenus1() + "; ");
                sb.append(daylist.getrowselectiongenusid1() + "; ");
                sb.append(daylist.getrowselectionwhat1() + "; ");
                sb.append(daylist.getrowselectionwhatid1() + "; ");
                sb.append(daylist.getrowtotfund2() + "; ");
                sb.append(daylist.getrowanzart2() + "; ");
                sb.append(daylist.getrowanz2() + "; ");
                sb.append(daylist.getrowselectionage2() + "; ");
                sb.append(daylist.getrowselectionageid2() + "; ");
                sb.append(daylist.getrowselectiongenus2() + "; ");
                sb.append(daylist.getrowselectiongenusid2() + "; ");
                sb.append(daylist.getrowselectionwhat2() + "; ");
                sb.append(daylist.getrowselectionwhatid2() + "; ");
                sb.append(daylist.getrowtotfund3() + "; ");
                sb.append(daylist.getrowanzart3() + "; ");
                sb.append(daylist.getrowanz3() + "; ");
                sb.append(daylist.getrowselectionage3() + "; ");
                sb.append(daylist.getrowselectionageid3() + "; ");
                sb.append(daylist.getrowselectiongenus3() + "; ");
                sb.append(daylist.getrowselectiongenusid3() + "; ");
                sb.append(daylist.getrowselectionwhat3() + "; ");
                sb.append(daylist.getrowselectionwhatid3() + "; ");
                sb.append(daylist.getrowextraTextfromGPS() + "; ");
                sb.append(daylist.getrowartanm() + "; ");
                sb.append("\n");

                // The KML header, with a LookAt at the first row's coordinates, is written only
                // for the first row. An empty day list therefore leaves the KML text empty.
                if (i == 0) {

                    sbkml.append("<?xml version='1.0' encoding='UTF-8'?>");
                    sbkml.append("<kml xmlns='http://www.opengis.net/kml/2.2'>");
                    sbkml.append("<Document>");
                    sbkml.append("<name>WiFF vom " + Global.DaylistWorkDateDMYPoint + "</name>");
                    sbkml.append("<LookAt>");
                    sbkml.append("<longitude>" + daylist.getrowgpslon() + "</longitude><latitude>" + daylist.getrowgps() + "</latitude>");
                    sbkml.append("<range>500000</range><tilt>0</tilt><heading>0</heading>");
                    sbkml.append("</LookAt>");
                }

                sbkml.append("\n");
                sbkml.append("<Placemark>");
                sbkml.append("<name>");
                sbkml.append(daylist.getrowselection());
                sbkml.append("</name>");
                sbkml.append("<visibility>1</visibility>");
                sbkml.append("<description>");
                sbkml.append(daylist.getrowdatetime());
                sbkml.append("\n");
                sbkml.append(daylist.getrowmengeart() + ": " + daylist.getrowmenge());
                sbkml.append("\n");

                // Each of the three detail blocks is written only when its count is non-null, with
                // "Totfund: " in front when totfund equals "Totfund"; a null totfund counts as not
                // a dead find.
                if (daylist.getrowtotfund1() != null) {
                    if (daylist.getrowtotfund1().equalsIgnoreCase("Totfund")) {
                        if (daylist.getrowanz1() != null) {
                            sbkml.append("Totfund: " + daylist.getrowanz1() + " " + daylist.getrowanzart1() + " " + daylist.getrowselectionage1() + " " + daylist.getrowselectiongenus1() + " " + daylist.getrowselectionwhat1());
                        }
                    } else {
                        if (daylist.getrowanz1() != null) {
                            sbkml.append(daylist.getrowanz1() + " " + daylist.getrowanzart1() + " " + daylist.getrowselectionage1() + " " + daylist.getrowselectiongenus1() + " " + daylist.getrowselectionwhat1());
                        }
                    }
                } else {
                    if (daylist.getrowanz1() != null) {
                        sbkml.append(daylist.getrowanz1() + " " + daylist.getrowanzart1() + " " + daylist.getrowselectionage1() + " " + daylist.getrowselectiongenus1() + " " + daylist.getrowselectionwhat1());
                    }
                }

                sbkml.append("\n");

                if (daylist.getrowtotfund2() != null) {
                    if (daylist.getrowtotfund2().equalsIgnoreCase("Totfund")) {
                        if (daylist.getrowanz2() != null) {
                            sbkml.append("Totfund: " + daylist.getrowanz2() + " " + daylist.getrowanzart2() + " " + daylist.getrowselectionage2() + " " + daylist.getrowselectiongenus2() + " " + daylist.getrowselectionwhat2());
                        }
                    } else {
                        if (daylist.getrowanz2() != null) {
                            sbkml.append(daylist.getrowanz2() + " " + daylist.getrowanzart2() + " " + daylist.getrowselectionage2() + " " + daylist.getrowselectiongenus2() + " " + daylist.getrowselectionwhat2());
                        }
                    }
                } else {
                    if (daylist.getrowanz2() != null) {
                        sbkml.append(daylist.getrowanz2() + " " + daylist.getrowanzart2() + " " + daylist.getrowselectionage2() + " " + daylist.getrowselectiongenus2() + " " + daylist.getrowselectionwhat2());
                    }
                }

                sbkml.append("\n");

                if (daylist.getrowtotfund3() != null) {
                    if (daylist.getrowtotfund3().equalsIgnoreCase("Totfund")) {
                        if (daylist.getrowanz3() != null) {
                            sbkml.append("Totfund: " + daylist.getrowanz3() + " " + daylist.getrowanzart3() + " " + daylist.getrowselectionage3() + " " + daylist.getrowselectiongenus3() + " " + daylist.getrowselectionwhat3());
                        }
                    } else {
                        if (daylist.getrowanz3() != null) {
                            sbkml.append(daylist.getrowanz3() + " " + daylist.getrowanzart3() + " " + daylist.getrowselectionage3() + " " + daylist.getrowselectiongenus3() + " " + daylist.getrowselectionwhat3());
                        }
                    }
                } else {
                    if (daylist.getrowanz3() != null) {
                        sbkml.append(daylist.getrowanz3() + " " + daylist.getrowanzart3() + " " + daylist.getrowselectionage3() + " " + daylist.getrowselectiongenus3() + " " + daylist.getrowselectionwhat3());
                    }
                }

                sbkml.append("\n");

                sbkml.append(daylist.getrowextraTextfromGPS());
                sbkml.append("</description>");
                sbkml.append("<Point>");
                sbkml.append("<coordinates>");

                // KML coordinates take longitude first, then latitude, then altitude; altitude is
                // written as 0 regardless of the stored value.
                sbkml.append(daylist.getrowgpslon());
                sbkml.append(",");
                sbkml.append(daylist.getrowgps());
                sbkml.append(",0");

                sbkml.append("</coordinates>");
                sbkml.append("</Point>");
                sbkml.append("</Placemark>");

                // The closing tags follow the last placemark, so the document is closed only when
                // at least one row was written.
                if (i == daylistList.size()-1) {
                    sbkml.append("</Document>");
                    sbkml.append("</kml>");
                }
            }

            // The day folder is created only now, after the delete attempts above, which are
            // harmless when it does not exist yet.
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }

            String state = Environment.getExternalStorageState();
            // Without mounted external storage nothing is written; the user is told and taken to
            // the archive, whatever action was requested.
            if (!state.equals(Environment.MEDIA_MOUNTED))  {
                Toast.makeText(getApplicationContext(), "Card nicht verwendbar.", Toast.LENGTH_SHORT).show();

                if (myTimer != null) {
                    myTimer.cancel();
                }

                Intent in = new Intent(DayListActivity.this, DayListArchivActivity.class);
                startActivity(in);
                finish();
            }
            else
            {
                try {
                    // Opened in append mode, but the earlier deletes mean each save normally
                    // writes a fresh file. Write failures are only printed, and the "saved" toast
                    // below is still shown.
                    FileOutputStream  mOutput = new FileOutputStream(dataFile,true);
                    mOutput.write(sb.toString().getBytes());
                    mOutput.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream  mOutput_kml = new FileOutputStream(dataFile_kml,true);
                    mOutput_kml.write(sbkml.toString().getBytes());
                    mOutput_kml.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Toast.makeText(getApplicationContext(), "Daten lokal gespeichert.", Toast.LENGTH_SHORT).show();

                // Only the "sendmail" action leaves for the mail screen; other action strings stay
                // on this screen after saving.
                if (whichendaction.equalsIgnoreCase("sendmail")) {

                    if (myTimer != null) {
                        myTimer.cancel();
                    }

                    Intent in = new Intent(DayListActivity.this, SendMailActivity.class);
                    startActivity(in);
                    finish();
                }
            }
        }

        /**
         * The size of the adapter's private copy, which the action methods index into.
         */
        public int size()
        {
            return daylistList.size();
        }

        /**
         * Binds one list row, reusing a recycled view when the list offers one. Besides the text
         * fields, it picks the species-group icon, the colouring of the "NG" label and the GPS
         * icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;

            Log.v("ConvertView", String.valueOf(position));

            // Inflates a new row only when no view can be recycled, and caches all child lookups
            // in a ViewHolder stored as the view's tag, so recycled rows skip the findViewById
            // calls.
            if (convertView == null)
            {
                LayoutInflater vi = (LayoutInflater)getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.daylistdetail, null);

                holder = new ViewHolder();
                holder.rowrecordsetid = (TextView) convertView
                        .findViewById(R.id.rowrecordsetid);
                holder.rowdatetime = (TextView) convertView
                        .findViewById(R.id.rowdatetime);
                holder.rowshowtime = (TextView) convertView
                        .findViewById(R.id.rowshowtime);
                holder.rowselection = (TextView) convertView
                        .findViewById(R.id.rowselection);
                holder.rowselectionid = (TextView) convertView
                        .findViewById(R.id.rowselectionid);
                holder.rowselectionlist = (TextView) convertView
                        .findViewById(R.id.rowselectionlist);
                holder.rowgps = (TextView) convertView
                        .findViewById(R.id.rowgps);
                holder.rowgpslon = (TextView) convertView
                        .findViewById(R.id.rowgpslon);
                holder.rowgpsalt = (TextView) convertView
                        .findViewById(R.id.rowgpsalt);
                holder.rowgpsacc = (TextView) convertView
                        .findViewById(R.id.rowgpsacc);
                holder.rowtotfund0 = (TextView) convertView
                        .findViewById(R.id.rowtotfund0);
                holder.rowmengeart = (TextView) convertView
                        .findViewById(R.id.rowmengeart);
                holder.rowmenge = (TextView) convertView
                        .findViewById(R.id.rowmenge);
                holder.rowselectionage0 = (TextView) convertView
                        .findViewById(R.id.rowselectionage0);
                holder.rowselectionageid0 = (TextView) convertView
                        .findViewById(R.id.rowselectionageid0);
                holder.rowselectiongenus0 = (TextView) convertView
                        .findViewById(R.id.rowselectiongenus0);
                holder.rowselectiongenusid0 = (TextView) convertView
                        .findViewById(R.id.rowselectiongenusid0);
                holder.rowselectionwhat0 = (TextView) convertView
                        .findViewById(R.id.rowselectionwhat0);
                holder.rowselectionwhatid0 = (TextView) convertView
                        .findViewById(R.id.rowselectionwhatid0);
                holder.rowtotfund1 = (TextView) convertView
                        .findViewById(R.id.rowtotfund1);
                holder.rowanzart1 = (TextView) convertView
                        .findViewById(R.id.rowanzart1);
                holder.rowanz1 = (TextView) convertView
                        .findViewById(R.id.rowanz1);
                holder.rowselectionage1 = (TextView) convertView
                        .findViewById(R.id.rowselectionage1);
                holder.rowselectionageid1 = (TextView) convertView
                        .findViewById(R.id.rowselectionageid1);
                holder.rowselectiongenus1 = (TextView) convertView
                        .findViewById(R.id.rowselectiongenus1);
                holder.rowselectiongenusid1 = (TextView) convertView
                        .findViewById(R.id.rowselectiongenusid1);
                holder.rowselectionwhat1 = (TextView) convertView
                        .findViewById(R.id.rowselectionwhat1);
                holder.rowselectionwhatid1 = (TextView) convertView
                        .findViewById(R.id.rowselectionwhatid1);
                holder.rowtotfund2 = (TextView) convertView
                        .findViewById(R.id.rowtotfund2);
                holder.rowanzart2 = (TextView) convertView
                        .findViewById(R.id.rowanzart2);
                holder.rowanz2 = (TextView) convertView
                        .findViewById(R.id.rowanz2);
                holder.rowselectionage2 = (TextView) convertView
                        .findViewById(R.id.rowselectionage2);
                holder.rowselectionageid2 = (TextView) convertView
                        .findViewById(R.id.rowselectionageid2);
                holder.rowselectiongenus2 = (TextView) convertView
                        .findViewById(R.id.rowselectiongenus2);
                holder.rowselectiongenusid2 = (TextView) convertView
                        .findViewById(R.id.rowselectiongenusid2);
                holder.rowselectionwhat2 = (TextView) convertView
                        .findViewById(R.id.rowselectionwhat2);
                holder.rowselectionwhatid2 = (TextView) convertView
                        .findViewById(R.id.rowselectionwhatid2);
                holder.rowtotfund3 = (TextView) convertView
                        .findViewById(R.id.rowtotfund3);
                holder.rowanzart3 = (TextView) convertView
                        .findViewById(R.id.rowanzart3);
                holder.rowanz3 = (TextView) convertView
                        .findViewById(R.id.rowanz3);
                holder.rowselectionage3 = (TextView) convertView
                        .findViewById(R.id.rowselectionage3);
                holder.rowselectionageid3 = (TextView) convertView
                        .findViewById(R.id.rowselectionageid3);
                holder.rowselectiongenus3 = (TextView) convertView
                        .findViewById(R.id.rowselectiongenus3);
                holder.rowselectiongenusid3 = (TextView) convertView
                        .findViewById(R.id.rowselectiongenusid3);
                holder.rowselectionwhat3 = (TextView) convertView
                        .findViewById(R.id.rowselectionwhat3);
                holder.rowselectionwhatid3 = (TextView) convertView
                        .findViewById(R.id.rowselectionwhatid3);
                holder.rowextraTextfromGPS = (TextView) convertView
                        .findViewById(R.id.rowextraTextfromGPS);
                holder.rowartanm = (TextView) convertView
                        .findViewById(R.id.rowartanm);
                holder.rowsendtonaturgucker = (TextView) convertView
                        .findViewById(R.id.rowsendtonaturgucker);
                holder.rowsendtonaturguckerpossible = (TextView) convertView
                        .findViewById(R.id.rowsendtonaturguckerpossible);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.icon);
                holder.naturguckerinfo = (TextView) convertView
                        .findViewById(R.id.naturguckerinfo);
                holder.nogpsicon = (ImageView) convertView
                        .findViewById(R.id.nogpsicon);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries its holder, so every field below is set again to
                // drop the previous row's values.
                holder = (ViewHolder) convertView.getTag();
            }

            DayList daylist = daylistList.get(position);
            holder.rowrecordsetid.setText(daylist.getrowrecordsetid());
            holder.rowdatetime.setText(daylist.getrowdatetime());
            holder.rowshowtime.setText(daylist.getrowshowtime());
            holder.rowselection.setText(daylist.getrowselection());
            holder.rowselectionid.setText(daylist.getrowselectionid());
            holder.rowselectionlist.setText(daylist.getrowselectionlist());
            holder.rowgps.setText(daylist.getrowgps());
            holder.rowgpslon.setText(daylist.getrowgpslon());
            holder.rowgpsalt.setText(daylist.getrowgpsalt());
            holder.rowgpsacc.setText(daylist.getrowgpsacc());
            holder.rowtotfund0.setText(daylist.getrowtotfund0());
            holder.rowmengeart.setText(daylist.getrowmengeart());
            holder.rowmenge.setText(daylist.getrowmenge());
            holder.rowselectionage0.setText(daylist.getrowselectionage0());
            holder.rowselectionageid0.setText(daylist.getrowselectionageid0());
            holder.rowselectiongenus0.setText(daylist.getrowselectiongenus0());
            holder.rowselectiongenusid0.setText(daylist.getrowselectiongenusid0());
            holder.rowselectionwhat0.setText(daylist.getrowselectionwhat0());
            holder.rowselectionwhatid0.setText(daylist.getrowselectionwhatid0());
            holder.rowtotfund1.setText(daylist.getrowtotfund1());
            holder.rowanzart1.setText(daylist.getrowanzart1());
            holder.rowanz1.setText(daylist.getrowanz1());
            holder.rowselectionage1.setText(daylist.getrowselectionage1());
            holder.rowselectionageid1.setText(daylist.getrowselectionageid1());
            holder.rowselectiongenus1.setText(daylist.getrowselectiongenus1());
            holder.rowselectiongenusid1.setText(daylist.getrowselectiongenusid1());
            holder.rowselectionwhat1.setText(daylist.getrowselectionwhat1());
            holder.rowselectionwhatid1.setText(daylist.getrowselectionwhatid1());
            holder.rowtotfund2.setText(daylist.getrowtotfund2());
            holder.rowanzart2.setText(daylist.getrowanzart2());
            holder.rowanz2.setText(daylist.getrowanz2());
            holder.rowselectionage2.setText(daylist.getrowselectionage2());
            holder.rowselectionageid2.setText(daylist.getrowselectionageid2());
            holder.rowselectiongenus2.setText(daylist.getrowselectiongenus2());
            holder.rowselectiongenusid2.setText(daylist.getrowselectiongenusid2());
            holder.rowselectionwhat2.setText(daylist.getrowselectionwhat2());
            holder.rowselectionwhatid2.setText(daylist.getrowselectionwhatid2());
            holder.rowtotfund3.setText(daylist.getrowtotfund3());
            holder.rowanzart3.setText(daylist.getrowanzart3());
            holder.rowanz3.setText(daylist.getrowanz3());
            holder.rowselectionage3.setText(daylist.getrowselectionage3());
            holder.rowselectionageid3.setText(daylist.getrowselectionageid3());
            holder.rowselectiongenus3.setText(daylist.getrowselectiongenus3());
            holder.rowselectiongenusid3.setText(daylist.getrowselectiongenusid3());
            holder.rowselectionwhat3.setText(daylist.getrowselectionwhat3());
            holder.rowselectionwhatid3.setText(daylist.getrowselectionwhatid3());
            holder.rowextraTextfromGPS.setText(daylist.getrowextraTextfromGPS());
            holder.rowartanm.setText(daylist.getrowartanm());
            holder.rowsendtonaturgucker.setText(daylist.getrowsendtonaturgucker());
            // This hidden field holds the species id, which the row layout can use to tell whether
            // the entry can go to Naturgucker.
            holder.rowsendtonaturguckerpossible.setText(daylist.getrowselectionid());

            //check what icon we should add to the row
            String ValueFromWichArtGroup = daylist.getrowselectionlist();

            // Maps the list group to its icon. Null, empty and unknown groups, as well as the
            // three catch-all groups, get the no-icon drawable.
            if (ValueFromWichArtGroup != null) {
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
                    } else if (ValueFromWichArtGroup.equalsIgnoreCase("Roadkill")) {
                        holder.icon.setImageResource(R.drawable.ic_lv_noicon);
                    } else {
                        holder.icon.setImageResource(R.drawable.ic_lv_noicon);
                    }
                } else {
                    holder.icon.setImageResource(R.drawable.ic_lv_noicon);
                }
            } else {
                holder.icon.setImageResource(R.drawable.ic_lv_noicon);
            }

            SharedPreferences settings = getSharedPreferences("MAILADR", MODE_PRIVATE);
            final String isNaturGuckerAktivSaved = settings.getString("NATURGUCKERAKTIV", "");
            final String isNaturGuckerZugangSaved = settings.getString("NATURGUCKERZUGANG", "");

            // The label reads "NG" in every case. It is drawn black on black, and so not visible,
            // unless access is "OK", the interface is on and the species id is not "0".
            if (isNaturGuckerZugangSaved.equalsIgnoreCase("OK"))
            {
                if (isNaturGuckerAktivSaved.equalsIgnoreCase("true"))
                {
                    holder.naturguckerinfo.setText("NG");

                    if (daylist.getrowselectionid().equalsIgnoreCase("0"))
                    {
                        holder.naturguckerinfo.setTextColor(getColorWithAlpha(Color.BLACK, 1.0f));
                        holder.naturguckerinfo.setBackgroundColor(getColorWithAlpha(Color.BLACK, 1.0f));
                    }
                    else
                    {
                        // A visible label is grey while the record is still unsent ("0") and green
                        // once it has been sent.
                        if (daylist.getrowsendtonaturgucker().equalsIgnoreCase("0"))
                        {
                            holder.naturguckerinfo.setTextColor(Color.GRAY);
                            holder.naturguckerinfo.setBackgroundColor(getColorWithAlpha(Color.BLACK, 1.0f));
                        } else
                        {
                            holder.naturguckerinfo.setTextColor(Color.argb(255, 184, 244, 178)); // GRUEN
                            holder.naturguckerinfo.setBackgroundColor(getColorWithAlpha(Color.BLACK, 1.0f));
                        }
                    }
                }
                else
                {
                    holder.naturguckerinfo.setText("NG");
                    holder.naturguckerinfo.setText("NG");
                    holder.naturguckerinfo.setTextColor(getColorWithAlpha(Color.BLACK, 1.0f));
                    holder.naturguckerinfo.setBackgroundColor(getColorWithAlpha(Color.BLACK, 1.0f));
                }
            }
            else
            {
                holder.naturguckerinfo.setText("NG");
                holder.naturguckerinfo.setText("NG");
                holder.naturguckerinfo.setTextColor(getColorWithAlpha(Color.BLACK, 1.0f));
                holder.naturguckerinfo.setBackgroundColor(getColorWithAlpha(Color.BLACK, 1.0f));
            }

            //get gps information
            String ValueFromrowgps = daylist.getrowgps();

            // The GPS icon is green when the row has a non-empty latitude and red when it is null
            // or empty; the label background is reset to black in every case.
            if (ValueFromrowgps != null)
            {
                if (!ValueFromrowgps.equals(""))
                {
                    holder.nogpsicon.setImageResource(R.drawable.ic_gpsgreen);
                    holder.naturguckerinfo.setBackgroundColor(getColorWithAlpha(Color.BLACK, 1.0f));
                }
                else
                {
                    holder.nogpsicon.setImageResource(R.drawable.ic_gpsred);
                    holder.naturguckerinfo.setBackgroundColor(getColorWithAlpha(Color.BLACK, 1.0f));
                }
            }
            else
            {
                holder.nogpsicon.setImageResource(R.drawable.ic_gpsred);
                holder.naturguckerinfo.setBackgroundColor(getColorWithAlpha(Color.BLACK, 1.0f));
            }

            return convertView;
        }

        /**
         * Caches the child views of one row; the fields line up with the row views looked up in
         * getView.
         */
        private class ViewHolder {
            TextView rowrecordsetid;
            TextView rowdatetime;
            TextView rowshowtime;
            TextView rowselection;
            TextView rowselectionid;
            TextView rowselectionlist;
            TextView rowgps;
            TextView rowgpslon;
            TextView rowgpsalt;
            TextView rowgpsacc;
            TextView rowtotfund0;
            TextView rowmengeart;
            TextView rowmenge;
            TextView rowselectionage0;
            TextView rowselectionageid0;
            TextView rowselectiongenus0;
            TextView rowselectiongenusid0;
            TextView rowselectionwhat0;
            TextView rowselectionwhatid0;
            TextView rowtotfund1;
            TextView rowanzart1;
            TextView rowanz1;
            TextView rowselectionage1;
            TextView rowselectionageid1;
            TextView rowselectiongenus1;
            TextView rowselectiongenusid1;
            TextView rowselectionwhat1;
            TextView rowselectionwhatid1;
            TextView rowtotfund2;
            TextView rowanzart2;
            TextView rowanz2;
            TextView rowselectionage2;
            TextView rowselectionageid2;
            TextView rowselectiongenus2;
            TextView rowselectiongenusid2;
            TextView rowselectionwhat2;
            TextView rowselectionwhatid2;
            TextView rowtotfund3;
            TextView rowanzart3;
            TextView rowanz3;
            TextView rowselectionage3;
            TextView rowselectionageid3;
            TextView rowselectiongenus3;
            TextView rowselectiongenusid3;
            TextView rowselectionwhat3;
            TextView rowselectionwhatid3;
            TextView rowextraTextfromGPS;
            TextView rowartanm;
            TextView rowsendtonaturgucker;
            TextView rowsendtonaturguckerpossible;
            ImageView icon;
            TextView naturguckerinfo;
            ImageView nogpsicon;
        }
    }

    /**
     * Loads the rows of the current working day off the UI thread behind a progress dialog, then
     * builds and installs a new adapter on the UI thread.
     */
    private class AsyncActiondisplayListView extends AsyncTask<String, Void, ArrayList<DayList>> {
        public ProgressDialog dialog;
        Context context;

        public AsyncActiondisplayListView(Activity activity1) {
            this.context = activity1;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Liste wird gelesen ...");
            dialog.show();
        }

        @Override
        protected ArrayList<DayList> doInBackground(String... passing) {

            db = new DatabaseHelper(getApplicationContext());
            // Rows are selected by the year.month.day form of the working date held in Global.
            ArrayList<DayList> daylistListCreate = db.getAlldaylisttoday(Global.DaylistWorkDateYMDPoint);

            return daylistListCreate;
        }

        @Override
        protected void onPostExecute(ArrayList<DayList> result) {

            // The dialog is dismissed before the list is built, so it also closes when the result
            // is empty.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            try {
                result.isEmpty();
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), "NullPointerException", Toast.LENGTH_SHORT).show();
            }

            // A new adapter per load keeps the adapter's private row copy in step with the
            // database after every change.
            dataAdapter = new MyCustomAdapter(context, R.layout.daylistdetail,result);

            ListView listView = (ListView) findViewById(R.id.listView1);
            listView.setAdapter(dataAdapter);

            // The extra text line is shown only when the day has at least one entry.
            if (!result.isEmpty())
            {
                tv_getbirdersmsinfo.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_getbirdersmsinfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs each second from the timer, but does its work on the UI thread, because it sets the GPS
     * button colour.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            DayListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Starts a location request with a callback that does nothing; only
                    // getLastKnownLocation is read to pick the colour.
                    MyLocation myLocation = new MyLocation();
                    MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
                        @Override
                        public void gotLocation(Location location) {
                        }
                    };
                    myLocation.getLocation(getApplicationContext(), locationResult);

                    if (myLocation.getLastKnownLocation() != null) {

                        // A known location with latitude above 0 turns the button green and stops
                        // polling. A known latitude of 0 or less turns it yellow and polling goes
                        // on.
                        if (myLocation.getLastKnownLocation().getLatitude() > 0) {

                            btn_gps.setBackgroundColor(Color.argb(255, 184, 244, 178)); // GRUEN

                            if (myTimer != null) {
                                myTimer.cancel();
                            }
                        } else {
                            btn_gps.setBackgroundColor(Color.argb(255, 253, 248, 101)); // GELB
                        }
                    } else {
                        // No known location turns the button red and also stops polling; the next
                        // focus change starts it again.
                        btn_gps.setBackgroundColor(Color.argb(255, 252, 132, 122)); // ROT

                        if (myTimer != null) {
                            myTimer.cancel();
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the database whether the given species id is one reported to BirderSMS. The answer
     * arrives through Global.DayListValueisBirderSMSValue, which onCreateContextMenu reads after
     * waiting on this task.
     */
    private class AsyncBirderSMSListAction extends AsyncTask<String, Void, String> {
        public ProgressDialog dialog;
        Context context;

        public AsyncBirderSMSListAction(Activity activity1)
        {
            this.context = activity1;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(context);
            dialog.setMessage("BirderSMS Check ...");
            dialog.show();
        }

        @Override
        protected String doInBackground(final String... passing) {
            String passedCheckString = passing[0];

            // The flag is reset to "false" before the lookup, so a species the lookup does not
            // mark reads as not reportable.
            Global.DayListValueisBirderSMSValue = "false";

            db = new DatabaseHelper(getApplicationContext());
            db.getCheckIfBirderSMSBird(passedCheckString);

            // Returns the Global flag as it stands after the lookup; the caller reads the Global
            // field itself rather than this value.
            return Global.DayListValueisBirderSMSValue;
        }

        @Override
        protected void onPostExecute(String result) {

           if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Sends one record to Naturgucker as up to four GET requests and marks the record sent when
     * the result allows. The task that completes the day's total reports a summary that
     * onPostExecute shows.
     */
    private class AsyncNaturguckerAction extends AsyncTask<String, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(final String... args) {

            String wantedmsgid = args[0];
            // Non-digit characters are stripped before parsing. For example, "3" stays 3; a string
            // with no digits at all would throw NumberFormatException.
            int AllPossibleDSForNaturgucker = Integer.parseInt(args[1].replaceAll("[\\D]", ""));
            int AlreadySentToNaturgucker = Integer.parseInt(args[2].replaceAll("[\\D]", ""));
            int NoKoordinatesForNaturgucker = Integer.parseInt(args[3].replaceAll("[\\D]", ""));
            int AktSentToNaturgucker = Integer.parseInt(args[4].replaceAll("[\\D]", ""));
            String NoKoordinatesForNaturguckerString = args[5];

            URL url;
            String line;
            // Holds the last line of the last response read. With several requests, only the final
            // answer decides the outcome below.
            String NaturGuckerStream = null;
            boolean sendfailed = false;

            //get saved ng settings!
            SharedPreferences settingsng = getSharedPreferences("MAILADR", MODE_PRIVATE);
            final String v_email1 = settingsng.getString("NATURGUCKERUSER", "");
            final String v_passwort = settingsng.getString("NATURGUCKERPASSWORT", "");

            db = new DatabaseHelper(getApplicationContext());
            wiffmsg AktAddedMsgValues = db.GetMsgValuesforContextMenuAction(wantedmsgid);

            // add all data
            String v_service = "15";
            String v_datum = Global.DaylistWorkDateDMYPoint;
            String v_lat = AktAddedMsgValues.getlat();
            String v_lng = AktAddedMsgValues.getlon();
            String v_fiart = AktAddedMsgValues.getartid();
            String v_bemerkung = "";

            String v_geschaetzt;
            String v_anzahl;
            String v_fiwas;
            String v_figeschlecht;
            String v_fialter;

            // The main quantity is sent only when it is non-null and not "0"; the null check
            // inside is already ruled out by this condition.
            if (AktAddedMsgValues.getmenge() != null && !AktAddedMsgValues.getmenge().equalsIgnoreCase("0"))
            {
                // "exakt" is sent as an empty estimate value; any other quantity kind is sent as
                // given.
                if (AktAddedMsgValues.getmengeart().equalsIgnoreCase("exakt"))
                {
                    v_geschaetzt = "";
                }
                else
                {
                    v_geschaetzt = AktAddedMsgValues.getmengeart();
                }

                if (AktAddedMsgValues.getmenge() == null)
                {
                    v_anzahl = "";
                }
                else
                {
                    v_anzahl = AktAddedMsgValues.getmenge();
                }

                v_fiwas = AktAddedMsgValues.getartwhatid0();
                v_figeschlecht = AktAddedMsgValues.getartgenusid0();
                v_fialter = AktAddedMsgValues.getartageid0();

                // Credentials from the preferences, the working date, the record's coordinates and
                // species id, and this block's quantity and detail ids are sent as query
                // parameters.
                String urlstringforload = Uri.parse("https://www.naturgucker.at/mobil/").buildUpon()
                        .appendQueryParameter("modul", "beobachtungen_eintragen")
                        .appendQueryParameter("email1", v_email1)
                        .appendQueryParameter("passwort", v_passwort)
                        .appendQueryParameter("service", v_service)
                        .appendQueryParameter("datum", v_datum)
                        .appendQueryParameter("lat", v_lat)
                        .appendQueryParameter("lng", v_lng)
                        .appendQueryParameter("fiart", v_fiart)
                        .appendQueryParameter("geschaetzt", v_geschaetzt)
                        .appendQueryParameter("anzahl", v_anzahl)
                        .appendQueryParameter("fiwas", v_fiwas)
                        .appendQueryParameter("figeschlecht", v_figeschlecht)
                        .appendQueryParameter("fialter", v_fialter)
                        .appendQueryParameter("bemerkung", v_bemerkung)
                        .build().toString();

                try {

                    url = new URL(urlstringforload);

                    // Reading the whole response also completes the request; only the last line is
                    // kept.
                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                    while((line = in.readLine()) != null) {
                        NaturGuckerStream = line;
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only an IOException marks the send as failed; a malformed URL is printed but
                    // does not count as a failure.
                    sendfailed = true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // Each further detail block, like the main quantity, produces its own request only
            // when its count is non-null and not "0".
            if (AktAddedMsgValues.getanz1() != null && !AktAddedMsgValues.getanz1().equalsIgnoreCase("0"))
            {
                if (AktAddedMsgValues.getanzart1().equalsIgnoreCase("exakt"))
                {
                    v_geschaetzt = "";
                }
                else
                {
                    v_geschaetzt = AktAddedMsgValues.getanzart1();
                }

                if (AktAddedMsgValues.getanz1() == null)
                {
                    v_anzahl = "";
                }
                else
                {
                    v_anzahl = AktAddedMsgValues.getanz1();
                }

                v_fiwas = AktAddedMsgValues.getartwhatid1();
                v_figeschlecht = AktAddedMsgValues.getartgenusid1();
                v_fialter = AktAddedMsgValues.getartageid1();

                String urlstringforload1 = Uri.parse("https://www.naturgucker.at/mobil/").buildUpon()
                        .appendQueryParameter("modul", "beobachtungen_eintragen")
                        .appendQueryParameter("email1", v_email1)
                        .appendQueryParameter("passwort", v_passwort)
                        .appendQueryParameter("service", v_service)
                        .appendQueryParameter("datum", v_datum)
                        .appendQueryParameter("lat", v_lat)
                        .appendQueryParameter("lng", v_lng)
                        .appendQueryParameter("fiart", v_fiart)
                        .appendQueryParameter("geschaetzt", v_geschaetzt)
                        .appendQueryParameter("anzahl", v_anzahl)
                        .appendQueryParameter("fiwas", v_fiwas)
                        .appendQueryParameter("figeschlecht", v_figeschlecht)
                        .appendQueryParameter("fialter", v_fialter)
                        .appendQueryParameter("bemerkung", v_bemerkung)
                        .build().toString();

                try {

                    url = new URL(urlstringforload1);

                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                    while((line = in.readLine()) != null) {
                        NaturGuckerStream = line;
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    sendfailed = true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            if (AktAddedMsgValues.getanz2() != null && !AktAddedMsgValues.getanz2().equalsIgnoreCase("0"))
            {
                if (AktAddedMsgValues.getanzart2().equalsIgnoreCase("exakt"))
                {
                    v_geschaetzt = "";
                }
                else
                {
                    v_geschaetzt = AktAddedMsgValues.getanzart2();
                }

                if (AktAddedMsgValues.getanz2() == null)
                {
                    v_anzahl = "";
                }
                else
                {
                    v_anzahl = AktAddedMsgValues.getanz2();
                }

                v_fiwas = AktAddedMsgValues.getartwhatid2();
                v_figeschlecht = AktAddedMsgValues.getartgenusid2();
                v_fialter = AktAddedMsgValues.getartageid2();

                String urlstringforload2 = Uri.parse("https://www.naturgucker.at/mobil/").buildUpon()
                        .appendQueryParameter("modul", "beobachtungen_eintragen")
                        .appendQueryParameter("email1", v_email1)
                        .appendQueryParameter("passwort", v_passwort)
                        .appendQueryParameter("service", v_service)
                        .appendQueryParameter("datum", v_datum)
                        .appendQueryParameter("lat", v_lat)
                        .appendQueryParameter("lng", v_lng)
                        .appendQueryParameter("fiart", v_fiart)
                        .appendQueryParameter("geschaetzt", v_geschaetzt)
                        .appendQueryParameter("anzahl", v_anzahl)
                        .appendQueryParameter("fiwas", v_fiwas)
                        .appendQueryParameter("figeschlecht", v_figeschlecht)
                        .appendQueryParameter("fialter", v_fialter)
                        .appendQueryParameter("bemerkung", v_bemerkung)
                        .build().toString();

                try {

                    url = new URL(urlstringforload2);

                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                    while((line = in.readLine()) != null) {
                        NaturGuckerStream = line;
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    sendfailed = true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            if (AktAddedMsgValues.getanz3() != null && !AktAddedMsgValues.getanz3().equalsIgnoreCase("0"))
            {
                if (AktAddedMsgValues.getanzart3().equalsIgnoreCase("exakt"))
                {
                    v_geschaetzt = "";
                }
                else
                {
                    v_geschaetzt = AktAddedMsgValues.getanzart3();
                }

                if (AktAddedMsgValues.getanz3() == null)
                {
                    v_anzahl = "";
                }
                else
                {
                    v_anzahl = AktAddedMsgValues.getanz3();
                }

                v_fiwas = AktAddedMsgValues.getartwhatid3();
                v_figeschlecht = AktAddedMsgValues.getartgenusid3();
                v_fialter = AktAddedMsgValues.getartageid3();

                String urlstringforload3 = Uri.parse("https://www.naturgucker.at/mobil/").buildUpon()
                        .appendQueryParameter("modul", "beobachtungen_eintragen")
                        .appendQueryParameter("email1", v_email1)
                        .appendQueryParameter("passwort", v_passwort)
                        .appendQueryParameter("service", v_service)
                        .appendQueryParameter("datum", v_datum)
                        .appendQueryParameter("lat", v_lat)
                        .appendQueryParameter("lng", v_lng)
                        .appendQueryParameter("fiart", v_fiart)
                        .appendQueryParameter("geschaetzt", v_geschaetzt)
                        .appendQueryParameter("anzahl", v_anzahl)
                        .appendQueryParameter("fiwas", v_fiwas)
                        .appendQueryParameter("figeschlecht", v_figeschlecht)
                        .appendQueryParameter("fialter", v_fialter)
                        .appendQueryParameter("bemerkung", v_bemerkung)
                        .build().toString();

                try {

                    url = new URL(urlstringforload3);

                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                    while((line = in.readLine()) != null) {
                        NaturGuckerStream = line;
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    sendfailed = true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            ArrayList<String> ReturnAnzValues = new ArrayList<String>();

            if (NaturGuckerStream != null)
            {
                // The record is marked sent only when no request failed and the last response
                // differs from the exact status -1 "nutzer unbekannt" JSON answer.
                if (!sendfailed && !NaturGuckerStream.equalsIgnoreCase("{\"status\":-1,\"meldung\":\"nutzer unbekannt\"}"))
                {
                    db = new DatabaseHelper(getApplicationContext());

                    ContentValues values = new ContentValues();
                    values.put("sendtonaturgucker", 1);

                    db.UpdateMsgContextMenuAction(values, AktAddedMsgValues.getmsgid());
                }

                // The summary is produced by the task whose running number completes the total.
                // For example, 5 possible, 1 already sent and 1 without coordinates give 5 == 1 +
                // 1 + 3, so the third queued record's task returns "finishnow".
                if (AllPossibleDSForNaturgucker == AlreadySentToNaturgucker + NoKoordinatesForNaturgucker + AktSentToNaturgucker) {
                    ReturnAnzValues.add("finishnow");
                    ReturnAnzValues.add(String.valueOf(AllPossibleDSForNaturgucker));
                    ReturnAnzValues.add(String.valueOf(AlreadySentToNaturgucker));
                    ReturnAnzValues.add(String.valueOf(NoKoordinatesForNaturgucker));
                    ReturnAnzValues.add(String.valueOf(AktSentToNaturgucker));
                    ReturnAnzValues.add(NoKoordinatesForNaturguckerString);
                }
                else
                {
                    // A task that does not complete the total returns the raw last response line,
                    // which onPostExecute ignores.
                    ReturnAnzValues.add(NaturGuckerStream);
                }
            }
            else
            {
                // a record with a failed request stays unsent
                if (!sendfailed)
                {
                    // No response line was read, for example when every count was "0" and no
                    // request was made, so the record is marked as sent.
                    db = new DatabaseHelper(getApplicationContext());

                    ContentValues values = new ContentValues();
                    values.put("sendtonaturgucker", 1);

                    db.UpdateMsgContextMenuAction(values, AktAddedMsgValues.getmsgid());
                }

                if (AllPossibleDSForNaturgucker == AlreadySentToNaturgucker + NoKoordinatesForNaturgucker + AktSentToNaturgucker) {
                    ReturnAnzValues.add("finishnow");
                    ReturnAnzValues.add(String.valueOf(AllPossibleDSForNaturgucker));
                    ReturnAnzValues.add(String.valueOf(AlreadySentToNaturgucker));
                    ReturnAnzValues.add(String.valueOf(NoKoordinatesForNaturgucker));
                    ReturnAnzValues.add(String.valueOf(AktSentToNaturgucker));
                    ReturnAnzValues.add(NoKoordinatesForNaturguckerString);
                }
                else
                {
                    // An empty string, like the raw response above, means the task finished
                    // without a summary.
                    ReturnAnzValues.add("");
                }
            }

            return ReturnAnzValues;
        }

        @Override
        protected void onPostExecute(ArrayList<String> returnstring) {

            // Only a "finishnow" list carries the counts, at index 1 total, 2 already sent, 3
            // without coordinates, 4 sent now and 5 the list of entries without coordinates.
            if((returnstring != null) && returnstring.get(0).equalsIgnoreCase("finishnow"))
            {
                int SumNowSentToNaturgucker = Integer.parseInt(returnstring.get(4).replaceAll("[\\D]", ""));
                int SumSentToNaturgucker = Integer.parseInt(returnstring.get(1).replaceAll("[\\D]", ""));

                // Wording follows the numbers. More than one sent now gives plural throughout; one
                // sent of a larger total gives singular then plural; otherwise both are singular.
                // For example, 1 sent of 4 uses "Eintrag" and "Einträge".
                if (SumNowSentToNaturgucker > 1)
                {
                    alert.setMessage(returnstring.get(4) + "  Einträge an Naturgucker übermittelt." + "\n\n" + returnstring.get(2) + "  bereits früher übermittelt" + "\n\n" + returnstring.get(3) + "  ohne Koordinaten" + returnstring.get(5) + "\n\n" + returnstring.get(1) + "  Einträge insgesamt in der aktuellen Tagesliste für Naturgucker");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
                else if (SumSentToNaturgucker > 1)
                {
                    alert.setMessage(returnstring.get(4) + "  Eintrag an Naturgucker übermittelt." + "\n\n" + returnstring.get(2) + "  bereits früher übermittelt" + "\n\n" + returnstring.get(3) + "  ohne Koordinaten" + returnstring.get(5) + "\n\n" + returnstring.get(1) + "  Einträge insgesamt in der aktuellen Tagesliste für Naturgucker");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
                else
                {
                    alert.setMessage(returnstring.get(4) + "  Eintrag an Naturgucker übermittelt." + "\n\n" + returnstring.get(2) + "  bereits früher übermittelt" + "\n\n" + returnstring.get(3) + "  ohne Koordinaten" + returnstring.get(5) + "\n\n" + returnstring.get(1) + "  Eintrag insgesamt in der aktuellen Tagesliste für Naturgucker");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

                // Reloads the list so the new sent state shows in the row labels.
                displayListView();
            }
        }
    }

    /**
     * Uploads one stored record with all its fields to the WiFF upload endpoint. The task whose
     * running number equals the total finishes this screen and opens the archive.
     */
    private class AsyncWiFFAction extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(final String... args) {

            String wantedmsgid = args[0];
            // akt is this record's running number and last is the number of records pending, both
            // sent as digit strings by SendAlltoWiFF.
            int akt = Integer.parseInt(args[1].replaceAll("[\\D]", ""));
            int last = Integer.parseInt(args[2].replaceAll("[\\D]", ""));

            URL url;
            String line;
            // Stays null unless the server sends at least one line; null means the record is not
            // marked as uploaded.
            String ViennaStream = null;

            //get saved settings!
            SharedPreferences settingsng = getSharedPreferences("MAILADR", MODE_PRIVATE);
            // The account used for the upload comes from the VIENNAUSER and VIENNAPASSWORT
            // preferences.
            final String v_email = settingsng.getString("VIENNAUSER", "");
            final String v_passwort = settingsng.getString("VIENNAPASSWORT", "");

            db = new DatabaseHelper(getApplicationContext());
            // The full record is read again from the database, so the upload carries stored
            // values, not the row's display text.
            wiffmsg AktAddedMsgValues = db.GetMsgValuesforContextMenuAction(wantedmsgid);

            // add all data
            String v_msgid = AktAddedMsgValues.getmsgid();
            String v_msgdate = AktAddedMsgValues.getmsgdate();
            String v_art = AktAddedMsgValues.getart();
            String v_artid = AktAddedMsgValues.getartid();
            String v_artlist = AktAddedMsgValues.getartlist();
            String v_whichapp = AktAddedMsgValues.getwhichapp();
            String v_lat = AktAddedMsgValues.getlat();
            String v_lon = AktAddedMsgValues.getlon();
            String v_alt = AktAddedMsgValues.getalt();
            String v_acc = AktAddedMsgValues.getacc();
            String v_totfund0 = AktAddedMsgValues.gettotfund0();
            String v_mengeart = AktAddedMsgValues.getmengeart();
            String v_menge = AktAddedMsgValues.getmenge();
            String v_artage0 = AktAddedMsgValues.getartage0();
            String v_artageid0 = AktAddedMsgValues.getartageid0();
            String v_artgenus0 = AktAddedMsgValues.getartgenus0();
            String v_artgenusid0 = AktAddedMsgValues.getartgenusid0();
            String v_artwhat0 = AktAddedMsgValues.getartwhat0();
            String v_artwhatid0 = AktAddedMsgValues.getartwhatid0();
            String v_artanm0 = AktAddedMsgValues.getartanm0();
            String v_totfund1 = AktAddedMsgValues.gettotfund1();
            String v_anzart1 = AktAddedMsgValues.getanzart1();
            String v_anz1 = AktAddedMsgValues.getanz1();
            String v_artage1 = AktAddedMsgValues.getartage1();
            String v_artageid1 = AktAddedMsgValues.getartageid1();
            String v_artgenus1 = AktAddedMsgValues.getartgenus1();
            String v_artgenusid1 = AktAddedMsgValues.getartgenusid1();
            String v_artwhat1 = AktAddedMsgValues.getartwhat1();
            String v_artwhatid1 = AktAddedMsgValues.getartwhatid1();
            String v_artanm1 = AktAddedMsgValues.getartanm1();
            String v_totfund2 = AktAddedMsgValues.gettotfund2();
            String v_anzart2 = AktAddedMsgValues.getanzart2();
            String v_anz2 = AktAddedMsgValues.getanz2();
            String v_artage2 = AktAddedMsgValues.getartage2();
            String v_artageid2 = AktAddedMsgValues.getartageid2();
            String v_artgenus2 = AktAddedMsgValues.getartgenus2();
            String v_artgenusid2 = AktAddedMsgValues.getartgenusid2();
            String v_artwhat2 = AktAddedMsgValues.getartwhat2();
            String v_artwhatid2 = AktAddedMsgValues.getartwhatid2();
            String v_artanm2 = AktAddedMsgValues.getartanm2();
            String v_totfund3 = AktAddedMsgValues.gettotfund3();
            String v_anzart3 = AktAddedMsgValues.getanzart3();
            String v_anz3 = AktAddedMsgValues.getanz3();
            String v_artage3 = AktAddedMsgValues.getartage3();
            String v_artageid3 = AktAddedMsgValues.getartageid3();
            String v_artgenus3 = AktAddedMsgValues.getartgenus3();
            String v_artgenusid3 = AktAddedMsgValues.getartgenusid3();
            String v_artwhat3 = AktAddedMsgValues.getartwhat3();
            String v_artwhatid3 = AktAddedMsgValues.getartwhatid3();
            String v_artanm3 = AktAddedMsgValues.getartanm3();
            String v_artanm = AktAddedMsgValues.getartanm();
            String v_sendtobirdersms = AktAddedMsgValues.getsendtobirdersms();
            String v_sendtonaturgucker = AktAddedMsgValues.getsendtonaturgucker();
            String v_sendtowiff = AktAddedMsgValues.getsendtowiff();
            String v_extragps = AktAddedMsgValues.getextragps();

            // Every field of the record becomes a query parameter of one GET request, named as in
            // the record's getters.
            String urlstringforload = Uri.parse("https://wiff-upload.example/MimeDex/WiFF/saveWiFFdb.php").buildUpon()
                    .appendQueryParameter("email", v_email)
                    .appendQueryParameter("passwort", v_passwort)
                    .appendQueryParameter("msgid", v_msgid)
                    .appendQueryParameter("msgdate", v_msgdate)
                    .appendQueryParameter("art", v_art)
                    .appendQueryParameter("artid", v_artid)
                    .appendQueryParameter("artlist", v_artlist)
                    .appendQueryParameter("whichapp", v_whichapp)
                    .appendQueryParameter("lat", v_lat)
                    .appendQueryParameter("lon", v_lon)
                    .appendQueryParameter("alt", v_alt)
                    .appendQueryParameter("acc", v_acc)
                    .appendQueryParameter("totfund0", v_totfund0)
                    .appendQueryParameter("mengeart", v_mengeart)
                    .appendQueryParameter("menge", v_menge)
                    .appendQueryParameter("artage0", v_artage0)
                    .appendQueryParameter("artageid0", v_artageid0)
                    .appendQueryParameter("artgenus0", v_artgenus0)
                    .appendQueryParameter("artgenusid0", v_artgenusid0)
                    .appendQueryParameter("artwhat0", v_artwhat0)
                    .appendQueryParameter("artwhatid0", v_artwhatid0)
                    .appendQueryParameter("artanm0", v_artanm0)
                    .appendQueryParameter("totfund1", v_totfund1)
                    .appendQueryParameter("anzart1", v_anzart1)
                    .appendQueryParameter("anz1", v_anz1)
                    .appendQueryParameter("artage1", v_artage1)
                    .appendQueryParameter("artageid1", v_artageid1)
                    .appendQueryParameter("artgenus1", v_artgenus1)
                    .appendQueryParameter("artgenusid1", v_artgenusid1)
                    .appendQueryParameter("artwhat1", v_artwhat1)
                    .appendQueryParameter("artwhatid1", v_artwhatid1)
                    .appendQueryParameter("artanm1", v_artanm1)
                    .appendQueryParameter("totfund2", v_totfund2)
                    .appendQueryParameter("anzart2", v_anzart2)
                    .appendQueryParameter("anz2", v_anz2)
                    .appendQueryParameter("artage2", v_artage2)
                    .appendQueryParameter("artageid2", v_artageid2)
                    .appendQueryParameter("artgenus2", v_artgenus2)
                    .appendQueryParameter("artgenusid2", v_artgenusid2)
                    .appendQueryParameter("artwhat2", v_artwhat2)
                    .appendQueryParameter("artwhatid2", v_artwhatid2)
                    .appendQueryParameter("artanm2", v_artanm2)
                    .appendQueryParameter("totfund3", v_totfund3)
                    .appendQueryParameter("anzart3", v_anzart3)
                    .appendQueryParameter("anz3", v_anz3)
                    .appendQueryParameter("artage3", v_artage3)
                    .appendQueryParameter("artageid3", v_artageid3)
                    .appendQueryParameter("artgenus3", v_artgenus3)
                    .appendQueryParameter("artgenusid3", v_artgenusid3)
                    .appendQueryParameter("artwhat3", v_artwhat3)
                    .appendQueryParameter("artwhatid3", v_artwhatid3)
                    .appendQueryParameter("artanm3", v_artanm3)
                    .appendQueryParameter("artanm", v_artanm)
                    .appendQueryParameter("sendtobirdersms", v_sendtobirdersms)
                    .appendQueryParameter("sendtonaturgucker", v_sendtonaturgucker)
                    .appendQueryParameter("sendtowiff", v_sendtowiff)
                    .appendQueryParameter("extragps", v_extragps)
                    .build().toString();

            try {

                url = new URL(urlstringforload);

                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                // Only the last line of the answer is kept, and any non-null line counts as
                // success.
                while((line = in.readLine()) != null) {
                    ViennaStream = line;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // marked as sent only when the server answered; else it is sent again next time
            if (ViennaStream != null)
            {
                db = new DatabaseHelper(getApplicationContext());

                ContentValues values = new ContentValues();
                values.put("sendtowiff", 1);

                db.UpdateMsgContextMenuAction(values, wantedmsgid);
            }

            // The last-numbered task always reports "finishnow", even when its own upload failed,
            // so leaving the screen never waits on a failure.
            if (akt == last)
            {
                ViennaStream = "finishnow";
            }

            return ViennaStream;
        }

        @Override
        protected void onPostExecute(String returnstring) {

            // Only the finishing task moves on to the archive; the other tasks end without
            // touching the UI.
            if((returnstring != null) && (returnstring.equalsIgnoreCase("finishnow")))
            {
                Intent in = new Intent(DayListActivity.this, DayListArchivActivity.class);
                startActivity(in);
                finish();
            }
        }
    }
}
