/*
 * Shows a read-only detail screen for the message currently stored in the database. onCreate binds
 * every view and fills the time field from the stored message date. It then calls
 * ReadValuesFromDBonStart, which copies each stored value into its field and hides rows depending
 * on the stored artid, artlist and totfund0 values. The screen has four entries numbered 0 to 3:
 * entry 0 has age, genus and what selections plus a checkbox, and entries 1 to 3 also have a count
 * and a count type. The exit button, the cancel button and the back key all return to
 * DayListInfoActivity and close this screen.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

public class DayListInfoDetailActivity extends Activity implements Runnable {

    /**
     * Database access; onCreate and ReadValuesFromDBonStart each replace it with a new
     * DatabaseHelper before reading the stored message.
     */
    DatabaseHelper db;
    AlertDialog.Builder alert;
    ImageButton btn_exit, btn_cancel;
    /**
     * Hour and minute parsed from the stored message date in onCreate, then shown as "HH:mm" in
     * selectiontime.
     */
    int hour, min;
    /**
     * Fields for the four entries, with suffix 0 to 3. Each selection has a visible text field and
     * a matching id field, and both are filled together. Entries 1 to 3 also have a count field
     * (et_anz) and a count type field (et_anzart). et_hiddenfocus, selectionanm and selectiontime
     * belong to the whole message, not to one entry.
     */
    EditText selectionage0, selectionageid0, selectiongenus0, selectiongenusid0,
            selectionwhat0, selectionwhatid0, et_anz1, et_anzart1, selectionage1, selectionageid1, selectiongenus1, selectiongenusid1,
            selectionwhat1, selectionwhatid1, et_anz2, et_anzart2, selectionage2, selectionageid2, selectiongenus2, selectiongenusid2,
            selectionwhat2, selectionwhatid2, et_anz3, et_anzart3, selectionage3, selectionageid3, selectiongenus3, selectiongenusid3,
            selectionwhat3, selectionwhatid3, et_hiddenfocus, selectionanm, selectiontime;
    /**
     * Checked only when the stored totfund0 value equals "Totfund", ignoring case.
     */
    CheckBox cb_totfund0;
    /**
     * Labels next to the count rows; tv_anz1 to tv_anz3 are hidden together with their count
     * fields.
     */
    TextView tv_anz, tv_anz1, tv_anz2, tv_anz3;
    /**
     * Row containers for entry 0, hidden when the stored artid is "0".
     */
    LinearLayout ll_age, ll_genus, ll_what;

    /**
     * Views hidden together with the count rows of entries 1 to 3.
     */
    View view1, view2, view3;

    /**
     * Handler which receives messages from the thread
     **/
    Handler handler = new Handler(new IncomingHandlerCallback());

    /**
     * Interface implementation for a Handler callback
     **/
    class IncomingHandlerCallback implements Handler.Callback {
        /**
         * Returning true tells the Handler that the message is handled, so no further handling
         * happens; messages sent by run therefore have no visible effect.
         */
        public boolean handleMessage(Message message) {

            return true;
        }

    }

    /**
     * The order of steps matters: every view must be bound before ReadValuesFromDBonStart runs at
     * the end, because that method calls setText and setVisibility on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daylistinfodetail);

        // The builder is made cancelable, so a dialog built from it can be dismissed with back or
        // an outside touch.
        alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);

        ll_age = (LinearLayout) findViewById(R.id.ll_age);
        selectionage0 = (EditText) findViewById(R.id.selectionage0);
        //prevent the softinput keyboard popup
        selectionage0.setInputType(InputType.TYPE_NULL);
        selectionage0.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectionageid0 = (EditText) findViewById(R.id.selectionageid0);
        ll_genus = (LinearLayout) findViewById(R.id.ll_genus);
        selectiongenus0 = (EditText) findViewById(R.id.selectiongenus0);
        //prevent the softinput keyboard popup
        selectiongenus0.setInputType(InputType.TYPE_NULL);
        selectiongenus0.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectiongenusid0 = (EditText) findViewById(R.id.selectiongenusid0);
        ll_what = (LinearLayout) findViewById(R.id.ll_what);
        selectionwhat0 = (EditText) findViewById(R.id.selectionwhat0);
        //prevent the softinput keyboard popup
        selectionwhat0.setInputType(InputType.TYPE_NULL);
        selectionwhat0.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectionwhatid0 = (EditText) findViewById(R.id.selectionwhatid0);
        cb_totfund0 = (CheckBox) findViewById(R.id.cb_totfund0);


        et_anz1 = (EditText) findViewById(R.id.et_anz1);
        et_anzart1 = (EditText) findViewById(R.id.et_anzart1);
        selectionage1 = (EditText) findViewById(R.id.selectionage1);
        //prevent the softinput keyboard popup
        selectionage1.setInputType(InputType.TYPE_NULL);
        selectionage1.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectionageid1 = (EditText) findViewById(R.id.selectionageid1);
        selectiongenus1 = (EditText) findViewById(R.id.selectiongenus1);
        //prevent the softinput keyboard popup
        selectiongenus1.setInputType(InputType.TYPE_NULL);
        selectiongenus1.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectiongenusid1 = (EditText) findViewById(R.id.selectiongenusid1);
        selectionwhat1 = (EditText) findViewById(R.id.selectionwhat1);
        //prevent the softinput keyboard popup
        selectionwhat1.setInputType(InputType.TYPE_NULL);
        selectionwhat1.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectionwhatid1 = (EditText) findViewById(R.id.selectionwhatid1);

        et_anz2 = (EditText) findViewById(R.id.et_anz2);
        et_anzart2 = (EditText) findViewById(R.id.et_anzart2);
        selectionage2 = (EditText) findViewById(R.id.selectionage2);
        //prevent the softinput keyboard popup
        selectionage2.setInputType(InputType.TYPE_NULL);
        selectionage2.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectionageid2 = (EditText) findViewById(R.id.selectionageid2);
        selectiongenus2 = (EditText) findViewById(R.id.selectiongenus2);
        //prevent the softinput keyboard popup
        selectiongenus2.setInputType(InputType.TYPE_NULL);
        selectiongenus2.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectiongenusid2 = (EditText) findViewById(R.id.selectiongenusid2);
        selectionwhat2 = (EditText) findViewById(R.id.selectionwhat2);
        //prevent the softinput keyboard popup
        selectionwhat2.setInputType(InputType.TYPE_NULL);
        selectionwhat2.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectionwhatid2 = (EditText) findViewById(R.id.selectionwhatid2);

        et_anz3 = (EditText) findViewById(R.id.et_anz3);
        et_anzart3 = (EditText) findViewById(R.id.et_anzart3);
        selectionage3 = (EditText) findViewById(R.id.selectionage3);
        //prevent the softinput keyboard popup
        selectionage3.setInputType(InputType.TYPE_NULL);
        selectionage3.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectionageid3 = (EditText) findViewById(R.id.selectionageid3);
        selectiongenus3 = (EditText) findViewById(R.id.selectiongenus3);
        //prevent the softinput keyboard popup
        selectiongenus3.setInputType(InputType.TYPE_NULL);
        selectiongenus3.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectiongenusid3 = (EditText) findViewById(R.id.selectiongenusid3);
        selectionwhat3 = (EditText) findViewById(R.id.selectionwhat3);
        //prevent the softinput keyboard popup
        selectionwhat3.setInputType(InputType.TYPE_NULL);
        selectionwhat3.setRawInputType(InputType.TYPE_CLASS_TEXT);
        selectionwhatid3 = (EditText) findViewById(R.id.selectionwhatid3);

        et_hiddenfocus = (EditText) findViewById(R.id.et_hiddenfocus);

        selectionanm = (EditText) findViewById(R.id.selectionanm);
        // Only this view is null-checked here. Turning off horizontal scrolling makes long remarks
        // wrap onto up to 25 lines instead of staying on one scrolling line.
        if (selectionanm != null) {
            selectionanm.setHorizontallyScrolling(false);
            selectionanm.setMaxLines(25);
        }

        btn_exit = (ImageButton) findViewById(R.id.btn_exit);
        // Exit and cancel behave the same way: both open DayListInfoActivity and finish this
        // screen, and neither writes anything back to the database.
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(DayListInfoDetailActivity.this,
                        DayListInfoActivity.class);
                startActivity(in);
                finish();

            }
        });

        btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(DayListInfoDetailActivity.this,
                        DayListInfoActivity.class);
                startActivity(in);
                finish();

            }
        });

        selectiontime = (EditText) findViewById(R.id.selectiontime);
        //prevent the softinput keyboard popup
        selectiontime.setInputType(InputType.TYPE_NULL);
        selectiontime.setRawInputType(InputType.TYPE_CLASS_TEXT);

        //read values from db
        db = new DatabaseHelper(getApplicationContext());
        // GetMsgValues is read here only for the date; ReadValuesFromDBonStart reads the message
        // again on its own.
        wiffmsg AktAddedMsgValues = db.GetMsgValues();

        if (AktAddedMsgValues.getmsgdate() != null) {
            // The date string must be at least 16 characters long, with the hour at indices 11–12
            // and the minute at 14–15. Non-digits are stripped before parsing. For example, "09"
            // and "07" give hour 9 and min 7, which is shown as "09:07". If both characters of a
            // part are non-digits, the string becomes empty and parseInt throws.
            hour = Integer.parseInt(AktAddedMsgValues.getmsgdate().substring(11, 13).replaceAll("[\\D]", ""));
            min = Integer.parseInt(AktAddedMsgValues.getmsgdate().substring(14, 16).replaceAll("[\\D]", ""));
            selectiontime.setText(new StringBuilder().append(pad(hour))
                    .append(":").append(pad(min)));
        }

        // These dividers are hidden together with the count rows in ReadValuesFromDBonStart.
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        tv_anz = (TextView) findViewById(R.id.tv_anz);
        tv_anz1 = (TextView) findViewById(R.id.tv_anz1);
        tv_anz2 = (TextView) findViewById(R.id.tv_anz2);
        tv_anz3 = (TextView) findViewById(R.id.tv_anz3);

        // Runs last, after the time field is filled and every view is bound.
        ReadValuesFromDBonStart();

    }

    //read the saved values from the database on start of this activity
    public void ReadValuesFromDBonStart() {
        //read values from db
        db = new DatabaseHelper(getApplicationContext());
        // Each selection pair is filled only when its id is non-null. A stored name whose id is
        // null therefore stays unshown, and when the id is non-null the text field takes whatever
        // the name getter returns.
        wiffmsg AktAddedMsgValues = db.GetMsgValues();

        if (AktAddedMsgValues.getartageid0() != null) {
            selectionage0.setText(AktAddedMsgValues.getartage0());
            selectionageid0.setText(AktAddedMsgValues.getartageid0());
        }

        if (AktAddedMsgValues.getartgenusid0() != null) {
            selectiongenus0.setText(AktAddedMsgValues.getartgenus0());
            selectiongenusid0.setText(AktAddedMsgValues.getartgenusid0());
        }

        if (AktAddedMsgValues.getartwhatid0() != null) {
            selectionwhat0.setText(AktAddedMsgValues.getartwhat0());
            selectionwhatid0.setText(AktAddedMsgValues.getartwhatid0());
        }

        // A null value leaves the checkbox as the layout set it. Any other non-null value unchecks
        // it.
        if (AktAddedMsgValues.gettotfund0() != null) {
            if (AktAddedMsgValues.gettotfund0().equalsIgnoreCase("Totfund")) {
                cb_totfund0.setChecked(true);
            } else {
                cb_totfund0.setChecked(false);
            }
        }

        // Count fields are filled independently of the selection pairs, so an entry can show a
        // count without a selection.
        if (AktAddedMsgValues.getanz1() != null) {
            et_anz1.setText(AktAddedMsgValues.getanz1());
        }

        if (AktAddedMsgValues.getanzart1() != null) {
            et_anzart1.setText(AktAddedMsgValues.getanzart1());
        }

        if (AktAddedMsgValues.getartageid1() != null) {
            selectionage1.setText(AktAddedMsgValues.getartage1());
            selectionageid1.setText(AktAddedMsgValues.getartageid1());
        }

        if (AktAddedMsgValues.getartgenusid1() != null) {
            selectiongenus1.setText(AktAddedMsgValues.getartgenus1());
            selectiongenusid1.setText(AktAddedMsgValues.getartgenusid1());
        }

        if (AktAddedMsgValues.getartwhatid1() != null) {
            selectionwhat1.setText(AktAddedMsgValues.getartwhat1());
            selectionwhatid1.setText(AktAddedMsgValues.getartwhatid1());
        }

        if (AktAddedMsgValues.getanz2() != null) {
            et_anz2.setText(AktAddedMsgValues.getanz2());
        }

        if (AktAddedMsgValues.getanzart2() != null) {
            et_anzart2.setText(AktAddedMsgValues.getanzart2());
        }

        if (AktAddedMsgValues.getartageid2() != null) {
            selectionage2.setText(AktAddedMsgValues.getartage2());
            selectionageid2.setText(AktAddedMsgValues.getartageid2());
        }

        if (AktAddedMsgValues.getartgenusid2() != null) {
            selectiongenus2.setText(AktAddedMsgValues.getartgenus2());
            selectiongenusid2.setText(AktAddedMsgValues.getartgenusid2());
        }

        if (AktAddedMsgValues.getartwhatid2() != null) {
            selectionwhat2.setText(AktAddedMsgValues.getartwhat2());
            selectionwhatid2.setText(AktAddedMsgValues.getartwhatid2());
        }

        if (AktAddedMsgValues.getanz3() != null) {
            et_anz3.setText(AktAddedMsgValues.getanz3());
        }

        if (AktAddedMsgValues.getanzart3() != null) {
            et_anzart3.setText(AktAddedMsgValues.getanzart3());
        }

        if (AktAddedMsgValues.getartageid3() != null) {
            selectionage3.setText(AktAddedMsgValues.getartage3());
            selectionageid3.setText(AktAddedMsgValues.getartageid3());
        }

        if (AktAddedMsgValues.getartgenusid3() != null) {
            selectiongenus3.setText(AktAddedMsgValues.getartgenus3());
            selectiongenusid3.setText(AktAddedMsgValues.getartgenusid3());
        }

        if (AktAddedMsgValues.getartwhatid3() != null) {
            selectionwhat3.setText(AktAddedMsgValues.getartwhat3());
            selectionwhatid3.setText(AktAddedMsgValues.getartwhatid3());
        }

        // selectionanm is used here without the null check that onCreate applies.
        if (AktAddedMsgValues.getartanm() != null) {
            selectionanm.setText(AktAddedMsgValues.getartanm());
        }

        // Visibility depends on artid. With "0", every selection row of all four entries and the
        // checkbox are hidden; the count rows stay unless artlist is also "Roadkill". With any
        // other non-null artid, rows are hidden only in the dead-find case below. With a null
        // artid, nothing is hidden.
        if (AktAddedMsgValues.getartid() != null) {
            if (AktAddedMsgValues.getartid().equalsIgnoreCase("0")) {
                ll_age.setVisibility(View.GONE);
                selectionage0.setVisibility(View.GONE);
                selectionageid0.setVisibility(View.GONE);

                ll_genus.setVisibility(View.GONE);
                selectiongenus0.setVisibility(View.GONE);
                selectiongenusid0.setVisibility(View.GONE);

                ll_what.setVisibility(View.GONE);
                selectionwhat0.setVisibility(View.GONE);
                selectionwhatid0.setVisibility(View.GONE);

                cb_totfund0.setVisibility(View.GONE);

                selectionage1.setVisibility(View.GONE);
                selectionageid1.setVisibility(View.GONE);
                selectiongenus1.setVisibility(View.GONE);
                selectiongenusid1.setVisibility(View.GONE);
                selectionwhat1.setVisibility(View.GONE);
                selectionwhatid1.setVisibility(View.GONE);

                selectionage2.setVisibility(View.GONE);
                selectionageid2.setVisibility(View.GONE);
                selectiongenus2.setVisibility(View.GONE);
                selectiongenusid2.setVisibility(View.GONE);
                selectionwhat2.setVisibility(View.GONE);
                selectionwhatid2.setVisibility(View.GONE);

                selectionage3.setVisibility(View.GONE);
                selectionageid3.setVisibility(View.GONE);
                selectiongenus3.setVisibility(View.GONE);
                selectiongenusid3.setVisibility(View.GONE);
                selectionwhat3.setVisibility(View.GONE);
                selectionwhatid3.setVisibility(View.GONE);

                if (AktAddedMsgValues.getartlist() != null) {
                    // With artid "0" and artlist "Roadkill", the count fields, labels and dividers
                    // of entries 1 to 3 are also hidden. The layout then shows little more than
                    // the time and the remark.
                    if (AktAddedMsgValues.getartlist().equalsIgnoreCase("Roadkill")) {
                        et_anzart1.setVisibility(View.GONE);
                        et_anzart2.setVisibility(View.GONE);
                        et_anzart3.setVisibility(View.GONE);
                        et_anz1.setVisibility(View.GONE);
                        et_anz2.setVisibility(View.GONE);
                        et_anz3.setVisibility(View.GONE);

                        tv_anz1.setVisibility(View.GONE);
                        tv_anz2.setVisibility(View.GONE);
                        tv_anz3.setVisibility(View.GONE);

                        view1.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
                        view3.setVisibility(View.GONE);
                    }
                }

            } else {

                if (AktAddedMsgValues.getartlist() != null) {
                    //a dead find only shows the first entry
                    if ((AktAddedMsgValues.getartlist().equalsIgnoreCase("Voegel")
                            || AktAddedMsgValues.getartlist().equalsIgnoreCase("Saeuger")
                            || AktAddedMsgValues.getartlist().equalsIgnoreCase("Amphibien"))) {
                        // Applies only when artlist is one of the three named lists, compared
                        // ignoring case, and totfund0 equals "Totfund". Everything belonging to
                        // entries 1 to 3 is hidden, which leaves entry 0, its checkbox and its
                        // age, genus and what rows visible.
                        if (AktAddedMsgValues.gettotfund0() != null && AktAddedMsgValues.gettotfund0().equalsIgnoreCase("Totfund")) {
                            selectionage1.setVisibility(View.GONE);
                            selectionageid1.setVisibility(View.GONE);
                            selectiongenus1.setVisibility(View.GONE);
                            selectiongenusid1.setVisibility(View.GONE);
                            selectionwhat1.setVisibility(View.GONE);
                            selectionwhatid1.setVisibility(View.GONE);

                            selectionage2.setVisibility(View.GONE);
                            selectionageid2.setVisibility(View.GONE);
                            selectiongenus2.setVisibility(View.GONE);
                            selectiongenusid2.setVisibility(View.GONE);
                            selectionwhat2.setVisibility(View.GONE);
                            selectionwhatid2.setVisibility(View.GONE);

                            selectionage3.setVisibility(View.GONE);
                            selectionageid3.setVisibility(View.GONE);
                            selectiongenus3.setVisibility(View.GONE);
                            selectiongenusid3.setVisibility(View.GONE);
                            selectionwhat3.setVisibility(View.GONE);
                            selectionwhatid3.setVisibility(View.GONE);

                            et_anzart1.setVisibility(View.GONE);
                            et_anzart2.setVisibility(View.GONE);
                            et_anzart3.setVisibility(View.GONE);
                            et_anz1.setVisibility(View.GONE);
                            et_anz2.setVisibility(View.GONE);
                            et_anz3.setVisibility(View.GONE);

                            tv_anz1.setVisibility(View.GONE);
                            tv_anz2.setVisibility(View.GONE);
                            tv_anz3.setVisibility(View.GONE);

                            view1.setVisibility(View.GONE);
                            view2.setVisibility(View.GONE);
                            view3.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

    //pads a time value to two digits
    private static String pad(int c) {
        // Left-pads with one zero below 10: 7 gives "07" and 12 gives "12". The values from
        // onCreate are never negative, since only digits are parsed.
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Sends empty message 0 to handler. The handler field is initialized while the activity is
     * constructed, so the callback runs on the main thread and consumes the message.
     */
    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Only delegates to the superclass; no view is rebound or refilled here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Goes through the exit button's listener, so the back key also opens DayListInfoActivity and
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        //to activate the exit button
        btn_exit.performClick();
    }
}
