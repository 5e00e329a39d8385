/*
 * Shows the stored details of the message being entered and lets the user move to its detail, map
 * or list screen. Each load reads the current values through DatabaseHelper.GetMsgValues and fills
 * the species, quantity, GPS and road-kill fields from them. Pictures are found in the day folder
 * on external storage: ReadSDCard gives the Gallery full paths, and ReadSDCardBez gives the file
 * names that the context menu uses to open an image. onCreate fills the road-kill answers once,
 * while onResume reloads GPS, quantity and species each time the screen returns.
 */
package com.mimedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DayListInfoActivity extends Activity implements Runnable {
	Button btn_detail;
	Button btn_googlemaps;
	private static final int SHOW_MENU_ITEM = 1;
	EditText selection;
	EditText selectionid;
	EditText selectionlist;
	EditText et_gps;
	EditText et_gpslon;
	EditText et_gpsalt;
	EditText et_gpsacc;
	EditText et_menge;
	EditText et_mengeart;
	
	TextView tv_gps;
	TextView tv_gps1;
	TextView tv_gpslon;
	TextView tv_gpslon1;
	
	ImageButton btn_sendtobirdersms;

	/**
	 * One builder is reused for every alert, so each show must set title, message and button again
	 * or it keeps the ones set last.
	 */
	AlertDialog.Builder alert;

	Gallery g;

	ProgressDialog progressDialog;
	String info;

	Handler handler = new Handler(new IncomingHandlerCallback());

	Thread thread;
	
	TextView tv_spezroadsure0;
	EditText et_spezroadsure0;
	TextView tv_spezroadhowoften0;
	EditText et_spezroadhowoften0;
	TextView tv_spezroadhownow0;
	EditText et_spezroadhownow0;
	LinearLayout ll_spezroad0;
	LinearLayout ll_spezroad1;
	LinearLayout ll_spezroad2;
	LinearLayout ll_spezroad3;
	View vw_line0;

	@Override
	public void onBackPressed() {
		// Back goes the same way as the send button: it starts DayListActivity and finishes this
		// one.
		btn_sendtobirdersms.performClick();
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daylistinfo);
		
		alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);
		
		// gps auch hier
		et_gps = (EditText)findViewById(R.id.et_gps);
		et_gpslon = (EditText)findViewById(R.id.et_gpslon);
		et_gpsalt = (EditText)findViewById(R.id.et_gpsalt);
		et_gpsacc = (EditText)findViewById(R.id.et_gpsacc);
		tv_gps1 = (TextView)findViewById(R.id.tv_gps1);
		tv_gpslon1 = (TextView)findViewById(R.id.tv_gpslon1);	
		tv_gps = (TextView)findViewById(R.id.tv_gps);
		tv_gpslon = (TextView)findViewById(R.id.tv_gpslon);
		
		// Variable ermitteln
		// SQLite Database Helper 
		int IsRoadkillValue=0;
		// Each loading method builds a new DatabaseHelper into db. IsRoadkillValue becomes 1 only
		// when artlist equals "Roadkill", ignoring case; a null artlist leaves it 0.
		db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues= db.GetMsgValues();
		if(AktAddedMsgValues.getartlist()!=null) {
			if(AktAddedMsgValues.getartlist().equalsIgnoreCase("Roadkill")) {
				IsRoadkillValue=1;
			}
		}
	
		selection = (EditText)findViewById(R.id.selection);
		selectionid = (EditText)findViewById(R.id.selectionid);
		selectionlist = (EditText)findViewById(R.id.selectionlist);
		et_menge = (EditText)findViewById(R.id.et_menge);
		et_mengeart = (EditText)findViewById(R.id.et_mengeart);
		if(IsRoadkillValue==1) {
			// INVISIBLE keeps the quantity type field's space in the layout; only its view is
			// hidden.
			et_mengeart.setVisibility(View.INVISIBLE);
		}
		
		btn_detail = (Button)findViewById(R.id.btn_detail);
		btn_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty or blank species text, such as "   ", only shows the alert; any other text
				// opens the detail screen.
				if(selection.getText().toString().trim().length()==0){
					alert.setTitle("Keine Art angegeben!");
					alert.setMessage(null);
					alert.setPositiveButton("OK", null);
					alert.show();
				} else {
					Intent in = new Intent(DayListInfoActivity.this, DayListInfoDetailActivity.class);
					startActivity(in);
					// This screen is closed, so coming back starts a new instance and runs
					// onCreate again.
					finish();
				}
			}
		});
		btn_googlemaps = (Button)findViewById(R.id.btn_googlemaps);
		btn_googlemaps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(DayListInfoActivity.this, DayListInfoMapsActivity.class);
				startActivity(in);
				finish();
			}
		});
		
		btn_sendtobirdersms = (ImageButton)findViewById(R.id.btn_sendtobirdersms);
		btn_sendtobirdersms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inback = new Intent(DayListInfoActivity.this, DayListActivity.class);
				startActivity(inback);
				finish();
			}
		});
		
		// ImageList
		g = (Gallery) findViewById( R.id.gallery1 );
        // Paths and names come from two separate listings of the same folder with the same filter.
        // Gallery position k matches mImageBez1[k] only while both listings return the same files
        // in the same order.
        g.setAdapter( new ImageAdapter( this, ReadSDCard() ) );
        mImageBez1=ReadSDCardBez();

        // A long press on a picture opens the menu built in onCreateContextMenu.
        registerForContextMenu(g);
		
    	tv_spezroadsure0 = (TextView)findViewById(R.id.tv_spezroadsure0);
    	et_spezroadsure0 = (EditText)findViewById(R.id.et_spezroadsure0);
    	tv_spezroadhowoften0 = (TextView)findViewById(R.id.tv_spezroadhowoften0);
    	et_spezroadhowoften0 = (EditText)findViewById(R.id.et_spezroadhowoften0);
    	tv_spezroadhownow0 = (TextView)findViewById(R.id.tv_spezroadhownow0);
    	et_spezroadhownow0 = (EditText)findViewById(R.id.et_spezroadhownow0);
    	ll_spezroad0 = (LinearLayout)findViewById(R.id.ll_spezroad0);
    	ll_spezroad1 = (LinearLayout)findViewById(R.id.ll_spezroad1);
    	ll_spezroad2 = (LinearLayout)findViewById(R.id.ll_spezroad2);
    	ll_spezroad3 = (LinearLayout)findViewById(R.id.ll_spezroad3);
    	vw_line0 = findViewById(R.id.vw_line0);
    	
		// DB Values einlesen
		ReadValuesFromDBonStart();	
	}

	String[] mImageBez1;
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    // info.id comes from ImageAdapter.getItemId, which returns the position, so k indexes
	    // mImageBez1 directly.
	    int k = (int) info.id;
	    String dateibez=mImageBez1[k];

	    switch (item.getItemId()) {
	        case SHOW_MENU_ITEM:
				// The folder is rebuilt from the current Global values, not kept from the listing,
				// so a changed work date or save path looks for the name in another folder.
				String APKBackupPath = Global.APKSavePath + File.separator + Global.DaylistWorkDateYMDMinus;
	        	File rootPath = new File(Environment.getExternalStorageDirectory(), APKBackupPath);
	        	File dataFile = new File(rootPath,dateibez);
	        	Uri path = Uri.fromFile(dataFile);
	        	Intent ImageOpenintent = new Intent(Intent.ACTION_VIEW);
	        	ImageOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	ImageOpenintent.setDataAndType(path, "image/*");
	        	try {
	        		startActivity(ImageOpenintent);
	            }
	            catch (ActivityNotFoundException e) {
	            	
	            }
	    }
	    return super.onContextItemSelected(item);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    // The single item's id is SHOW_MENU_ITEM (1), which is the id onContextItemSelected
	    // switches on.
	    menu.add(0, SHOW_MENU_ITEM, 0, "Anzeigen");
	}
	// ImageList
	static List<String> ReadSDCard()
	{
		// Collects the full paths of files in the day folder on external storage whose names start
		// with Global.MsgID and end in ".jpeg" or ".jpg". The prefix test is case-sensitive and
		// plain: with MsgID "12", both "12_a.jpg" and "123_b.jpg" match, while "12_c.JPG" does
		// not.
		List<String> tFileList = new ArrayList<String>();
		String APKBackupPath = Global.APKSavePath + File.separator + Global.DaylistWorkDateYMDMinus;
		File f = new File(Environment.getExternalStorageDirectory(), APKBackupPath);
		if (!f.exists()) 
		{
			// Creates the day folder on first use so listFiles reads an existing directory; without
			// one, listFiles gives null and no picture is listed.
			f.mkdirs();
		}
		File[] files=f.listFiles();
		for(int i=0; files != null && i < files.length; i++)
		{
		  File file = files[i];
		  if ((file.getName()).startsWith(Global.MsgID)){
			  if(((file.getName()).endsWith(".jpeg")) || ((file.getName()).endsWith(".jpg"))){
				  tFileList.add(file.getPath());
			  }
		  }
		}
		return tFileList;

	}
	private String[] ReadSDCardBez()
	{
		List<String> tFileList = new ArrayList<String>();
		String APKBackupPath = Global.APKSavePath + File.separator + Global.DaylistWorkDateYMDMinus;
		File f = new File(Environment.getExternalStorageDirectory(), APKBackupPath);
		if (!f.exists()) 
		{
			f.mkdirs();
		}
		File[] files=f.listFiles();
		for(int i=0; files != null && i < files.length; i++)
		{
		  File file = files[i];
		  if ((file.getName()).startsWith(Global.MsgID)){
			  if(((file.getName()).endsWith(".jpeg")) || ((file.getName()).endsWith(".jpg"))){
				  tFileList.add(file.getName());
			  }
		  }
		}
		// Same filter as ReadSDCard but keeps only the names, in listing order.
		String[] mImageBez1 = tFileList.toArray(new String[tFileList.size()]);
		return mImageBez1;
	}
	/**
	 * Serves one thumbnail per path, identified by position; every getView opens and decodes its
	 * file again into a new ImageView.
	 */
	public static class ImageAdapter extends BaseAdapter {
        private List<String> FileList;
        private Context mContext;

        public ImageAdapter( Context c, List<String> fList )  {
                mContext = c;
                FileList = fList;
        }

        @Override
        public int getCount() {
                return FileList.size();
        }

        @Override
        public Object getItem(int position) {
                // The item is the boxed position, not the path.
                return position;
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
        	ImageView imageView = new ImageView( mContext );
        	imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        	// Get bitmap dimensions
        	FileInputStream fis = null;
            try {
				// If opening fails, fis stays null and the NullPointerException catch around close
				// absorbs it.
				fis = new FileInputStream(FileList.get( position ).toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
            
        	BitmapFactory.Options o = new BitmapFactory.Options();
        	// Only the width and height are read into o, with no pixel memory used; the stream is
        	// then used up, so it is closed and opened again for the real decode.
        	o.inJustDecodeBounds = true;
        	BitmapFactory.decodeStream(fis, null, o); 
        	try {
        	fis.close();
            } catch (NullPointerException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }

        	// Downsample by powers of two down to roughly thumbnail size
        	int scale = 1;
        	int size_of_image = 70;
        	// The scale doubles while both sides halved would stay at least 70. For 1000x800:
        	// 500/400 gives 2, 250/200 gives 4, 125/100 gives 8, and 62 stops the loop, so the
        	// image decodes at 125x100. If the bounds were not read, the sizes are not positive
        	// and scale stays 1.
        	while (o.outWidth / scale / 2 >= size_of_image && o.outHeight / scale / 2 >= size_of_image) {
        	   scale *= 2;
        	}
			try {
				fis = new FileInputStream(FileList.get( position ).toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
            
        	BitmapFactory.Options o2 = new BitmapFactory.Options();
        	// With a sample size of scale, every scale-th pixel is kept in each direction, which
        	// cuts memory by about scale squared.
        	o2.inSampleSize = scale;
        	Bitmap snapshot = BitmapFactory.decodeStream(fis, null, o2);  
        	imageView.setImageBitmap(snapshot);
        	try {
        	fis.close();
            } catch (NullPointerException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }

            return imageView;
        }

	}
    /**
     * Returns null for any argument; it does not override Context's obtainStyledAttributes
     * variants, which take arrays.
     */
    public TypedArray obtainStyledAttributes(int theme) {
            return null;
    }

	@Override
	public void run() {
		// Sends an empty message with what 0. The handler was created on the thread that built the
		// activity, and its callback accepts the message without doing anything.
		handler.sendEmptyMessage(0);
	}

	class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			return true;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// SQLite Database Helper 
		db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues= db.GetMsgValues();
		// Without a latitude, only the tv_gps and tv_gpslon labels are cleared; the edit fields
		// and the tv_gps1 and tv_gpslon1 values keep their earlier text.
		if (!(AktAddedMsgValues.getlat() != null && !"".equals(AktAddedMsgValues.getlat()))) {
			tv_gps.setText("");
			tv_gpslon.setText("");
		} else {
			// Coordinates are cut to at most their first 8 characters; a shorter one is shown whole.
			if(AktAddedMsgValues.getlat()!=null) { et_gps.setText(AktAddedMsgValues.getlat().substring(0, Math.min(8, AktAddedMsgValues.getlat().length()))); }
			if(AktAddedMsgValues.getlon()!=null) { et_gpslon.setText(AktAddedMsgValues.getlon().substring(0, Math.min(8, AktAddedMsgValues.getlon().length()))); }
			if(AktAddedMsgValues.getalt()!=null) {et_gpsalt.setText(AktAddedMsgValues.getalt());}
			if(AktAddedMsgValues.getacc()!=null) {et_gpsacc.setText(AktAddedMsgValues.getacc());}
			if(AktAddedMsgValues.getlat()!=null) {tv_gps.setText("Lat.:");tv_gps1.setText(AktAddedMsgValues.getlat().substring(0, Math.min(8, AktAddedMsgValues.getlat().length())));}
			if(AktAddedMsgValues.getlon()!=null) {tv_gpslon.setText("Lon.:");tv_gpslon1.setText(AktAddedMsgValues.getlon().substring(0, Math.min(8, AktAddedMsgValues.getlon().length())));}
		}
		// Set without a null check; a null value shows as empty text in the field.
		et_mengeart.setText(AktAddedMsgValues.getmengeart());
		et_menge.setText(AktAddedMsgValues.getmenge());
		// The species name, id and list are filled only when the species id is non-empty;
		// otherwise all three are cleared together.
		if (AktAddedMsgValues.getartid() != null && !"".equals(AktAddedMsgValues.getartid())) {
			selection.setText(AktAddedMsgValues.getart());
			selectionid.setText(AktAddedMsgValues.getartid());
			selectionlist.setText(AktAddedMsgValues.getartlist());
		} else {
			selection.setText("");
			selectionid.setText("");
			selectionlist.setText(""); 
		}
		// Visibility is worked out again from a fresh read, so a species chosen on another screen
		// is shown correctly on return.
		WhichFieldsShouldBeShown();

		
         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides any soft keyboard that focusing an edit field may have opened.
            imm.hideSoftInputFromWindow(et_menge.getWindowToken(), 0);
	}
	
	public boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    // Writable only when mounted read-write.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
	public boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    // Readable when mounted either read-write or read-only.
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// DB (SQLite)
	DatabaseHelper db;
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Online requires an active network that is available and connected; a roaming connection
	    // counts as offline.
	    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
	    	// Gibt es Daten-Roaming..?
	    	if(cm.getActiveNetworkInfo().isRoaming()) {
	    		return false;
	    	} else {
	    		return true;
	    	}
	    }
	    return false;
	}
	
	/**
	 * Runs only from onCreate, so these road-kill answers are not reloaded on resume. A stored "1"
	 * shows "Ja", any other non-null value shows "Nein", and null leaves the field unchanged.
	 */
	public void ReadValuesFromDBonStart(){
		// SQLite Database Helper 
		db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues= db.GetMsgValues();
		// Spezifische Angaben zur Artgruppe
		if(AktAddedMsgValues.getspezroadsure0()!=null) {
			String AktSavedspezroadsure0Value;
			if(AktAddedMsgValues.getspezroadsure0().equalsIgnoreCase("1")) {
				AktSavedspezroadsure0Value="Ja";
			} else {
				AktSavedspezroadsure0Value="Nein";
			}
			et_spezroadsure0.setText(AktSavedspezroadsure0Value);
		}
		if(AktAddedMsgValues.getspezroadhowoften0()!=null) {
			et_spezroadhowoften0.setText(AktAddedMsgValues.getspezroadhowoften0());
		}
		if(AktAddedMsgValues.getspezroadhownow0()!=null) {
			et_spezroadhownow0.setText(AktAddedMsgValues.getspezroadhownow0());
		}
		// Also called from onResume, which uses the newer species values.
		WhichFieldsShouldBeShown();

	}
	// Welche Felder sollen gezeigt werden
	public void WhichFieldsShouldBeShown() {
		// SQLite Database Helper 
			db = new DatabaseHelper(getApplicationContext());
			wiffmsg AktAddedMsgValues= db.GetMsgValues();
			// All road-kill rows are hidden first. They are shown only when the species id is "0"
			// and the list is "Roadkill", ignoring case. Id "15" in the Roadkill list keeps them
			// hidden, even though onCreate still hides the quantity type field for that list.
			vw_line0.setVisibility(View.GONE);
			ll_spezroad0.setVisibility(View.GONE);
			ll_spezroad1.setVisibility(View.GONE);
			ll_spezroad2.setVisibility(View.GONE);
			ll_spezroad3.setVisibility(View.GONE);
			if(AktAddedMsgValues.getartid()!=null && AktAddedMsgValues.getartid().equalsIgnoreCase("0") && AktAddedMsgValues.getartlist()!=null && AktAddedMsgValues.getartlist().equalsIgnoreCase("Roadkill")) {
				vw_line0.setVisibility(View.VISIBLE);
				ll_spezroad0.setVisibility(View.VISIBLE);
				ll_spezroad1.setVisibility(View.VISIBLE);
				ll_spezroad2.setVisibility(View.VISIBLE);
				ll_spezroad3.setVisibility(View.VISIBLE);
			}
	}
	public void ResetGlobalVars() {
		// Sets the six bird detail globals, names and ids alike, to empty strings.
		Global.BirdDetailage0 = "";
		Global.BirdDetailageid0 = "";
		Global.BirdDetailgenus0 = "";
		Global.BirdDetailgenusid0 = "";
		Global.BirdDetailwhat0 = "";
		Global.BirdDetailwhatid0 = "";
	}

}
