/*
 * Lets the user mark a point on a map and stores it as the location of the message entry that
 * DatabaseHelper.GetMsgValues returns, then goes back to AddBirdActivity. onCreate sets up a
 * map-type spinner, whose choice is kept under "MAPSCHOICE" in the "MAILADR" preferences, and the
 * take-over and cancel buttons. initilizeMap reads that preference and the stored entry each time
 * it draws the map. The fields latitudefrompoint and longitudefrompoint hold the marked point,
 * shared by the map tap handlers, the take-over button and Back. A point counts as marked only
 * when both values are above 0. Taking over or deleting the point sets Global.addbirdreloadmap to
 * "yes" before AddBirdActivity is started.
 */
package com.mimedex;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mimedex.sqlite.helper.DatabaseHelper;
import com.mimedex.sqlite.model.wiffmsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddBirdMapsActivity extends FragmentActivity {
	
	 Button btn_takelatlon;
	 ImageButton btn_cancel;
	 /**
	  * Marked point. Map taps set it, a long press resets it to 0, and initilizeMap seeds it from
	  * the stored entry while both are still exactly 0. The button and Back treat it as marked
	  * only when both values are greater than 0.
	  */
	 double latitudefrompoint, longitudefrompoint;
	 Spinner sp_mapschoice;
	 
	 DatabaseHelper db;
	 /**
	  * Set in initilizeMap from the fragment R.id.map and read by the tap handlers, which clear
	  * and redraw its markers.
	  */
	 private GoogleMap googleMap;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.addbirdmapsactivity);
	
		 // The default "" stands for no saved choice, and initilizeMap turns it into the normal
		 // map type.
		 final SharedPreferences settings = getSharedPreferences("MAILADR",0);
		 final String isMapsChoiceSaved = settings.getString("MAPSCHOICE",""); 

		 sp_mapschoice = (Spinner) findViewById(R.id.sp_mapschoice);
	     //Create an adapter that will return a view for each item in the adapter
		 final ArrayAdapter<CharSequence> adapter_sp_mapschoice = ArrayAdapter.createFromResource(this, R.array.sp_mapschoice, android.R.layout.simple_spinner_item);
		 adapter_sp_mapschoice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 // Assign adapter to Spinner
		 sp_mapschoice.setAdapter(adapter_sp_mapschoice);
		 
		 // Selects the spinner item whose text equals the saved choice, so the spinner shows the
		 // type that initilizeMap applies.
		 if (isMapsChoiceSaved != null) {
			 ArrayAdapter myAdap = (ArrayAdapter) sp_mapschoice.getAdapter(); //cast to an ArrayAdapter
			 int spinnerPosition = myAdap.getPosition(isMapsChoiceSaved);
			 //set the default according to value
			 sp_mapschoice.setSelection(spinnerPosition);
		} 	
		
		// Only calls after the first one are acted on, since the first one comes from setting up
		// the spinner. Position 0 stores "", which matches no named type and so gives the normal
		// map; any other item stores its text.
		sp_mapschoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			// Skips the selection event fired while the spinner is set up
			int check = 0;
			
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				check = check + 1;
				if (check > 1) {
					if (position == 0) {
						// Kartenauswahl zurücksetzen
						SharedPreferences.Editor prefEditor = settings.edit();
						prefEditor.putString("MAPSCHOICE", "");
						prefEditor.commit();
					} else {
						// Kartenauswahl speichern
						SharedPreferences.Editor prefEditor = settings.edit();
						prefEditor.putString("MAPSCHOICE", parentView.getItemAtPosition(position).toString());
						prefEditor.commit();	
					}
					// Redraws with the choice just committed, since initilizeMap reads it back
					// from the preferences; commit must come first.
					initilizeMap();
				}
			}
	        
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {	        	
			}
	    });
		
		// ***** SET OnClickListener for btn_takelatlon
		btn_takelatlon = (Button) findViewById(R.id.btn_takelatlon);
		btn_takelatlon.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View view) {
	    		// Needs both coordinates above 0, which is the same test Back and initilizeMap use
	    		// to tell whether a point is marked.
	    		if (latitudefrompoint > 0 &&  longitudefrompoint > 0) {  					
	    			// Each coordinate is cut to at most 7 characters, so 48.1234567 shows as
	    			// "48.1234". Math.min keeps substring within shorter strings such as "1.5".
	    			Toast.makeText(getApplicationContext(), "Koordinatenübernahme\nLat: " + String.valueOf(latitudefrompoint).substring(0, Math.min(7, String.valueOf(latitudefrompoint).length())) + ", Lon: " + String.valueOf(longitudefrompoint).substring(0, Math.min(7, String.valueOf(longitudefrompoint).length())),Toast.LENGTH_SHORT).show();
	    			// SQLITE Update Entry
					db = new DatabaseHelper(getApplicationContext());
					ContentValues values = new ContentValues();
					// Coordinates are stored as text. Altitude and accuracy are set to empty
					// strings, since a point picked on the map gives neither; the stored point
					// taken over unchanged keeps them.
					wiffmsg AktAddedMsgValues = db.GetMsgValues();
					// Stored as text through String.valueOf, so 48.5 becomes "48.5". The
					// comparison below uses the same form.
					values.put("lat", String.valueOf(latitudefrompoint));
					values.put("lon", String.valueOf(longitudefrompoint));
					if (!(String.valueOf(latitudefrompoint).equals(AktAddedMsgValues.getlat()) && String.valueOf(longitudefrompoint).equals(AktAddedMsgValues.getlon()))) {
						values.put("alt", "");
						values.put("acc", "");
					}
					// The flag is set only after the update. The delete path in onBackPressed sets
					// it in the same way.
					db.UpdateMsg(values);	
	    			Global.addbirdreloadmap = "yes";
	    			// Take-over starts a new AddBirdActivity and then finishes this screen, as
	    			// cancel does.
	    			Intent in = new Intent(AddBirdMapsActivity.this, AddBirdActivity.class);
	    			startActivity(in);
	    			finish();
	    		} else {
	    			Toast.makeText(getApplicationContext(), "KEINE Position auf der Karte markiert!\nTippen Sie auf die Karte um eine Position zu markieren!",Toast.LENGTH_SHORT).show();
	    		}
	    	}
		});
	
		// ***** SET OnClickListener for btn_cancel
		btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	Intent in = new Intent(AddBirdMapsActivity.this, AddBirdActivity.class);
		    	startActivity(in);
		    	finish();
		    }
		});
	
		try {
			initilizeMap();
		} catch (Exception e) {
		     e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// With a marked point, Back takes it over. Otherwise it asks about deleting only if the
		// stored latitude is present and above 0, and in every other case it acts like cancel.
		if (latitudefrompoint > 0 &&  longitudefrompoint > 0) {  
			// Übernimm die Auswahl auf der Karte (== click to btn_takelatlon)
			btn_takelatlon.performClick();
		} else {
			// SQLITE ReadDefaultEntry WiffMsg
			db = new DatabaseHelper(getApplicationContext());
			wiffmsg AktAddedMsgValues = db.GetMsgValues();
			// A null latitude goes straight to cancel. A stored value of 0 or below also skips the
			// dialog.
			if (AktAddedMsgValues.getlat()  != null) { if (Double.compare(Double.parseDouble(AktAddedMsgValues.getlat()), 0.0) >0) {
				// LAT vorhanden
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setMessage("Sollen die gespeicherten Koordinaten gelöscht werden?");
	            builder.setPositiveButton("Ja", 
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss(); 
	                		// ************ Run Delete
		                    db = new DatabaseHelper(getApplicationContext());
		  					ContentValues values = new ContentValues();
		  					// Yes writes NULL to all four location columns. The next GetMsgValues
		  					// then gives a null latitude, so the map opens without a marker.
		  					values.putNull("lat");
		  					values.putNull("lon");
		  					values.putNull("alt");
		  					values.putNull("acc");
		  					db.UpdateMsg(values);	
		  					Global.addbirdreloadmap = "yes";
			    			Intent in = new Intent(AddBirdMapsActivity.this, AddBirdActivity.class);
			    			startActivity(in);
			    			finish();   
	                    }
	                });                        
	            builder.setNegativeButton("Nein", 
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        // No keeps the stored coordinates and leaves the screen as cancel
	                        // does.
	                        dialog.dismiss();   
	                        // Simulate: perform onclick Back-Button
	                        btn_cancel.performClick();
	                    }
	                });                        
	            AlertDialog alert = builder.create();
	            alert.show();
			} else {
				// Simulate: perform onclick Back-Button
				btn_cancel.performClick();
			}} else {
				// Simulate: perform onclick Back-Button
				btn_cancel.performClick();
			}
		}
	}

	/**
	 * Builds the map for the current state and is called from onCreate and after each spinner
	 * change. If the stored latitude is above 0, it centres on the stored point at zoom 16 and
	 * seeds the marked point from it. Otherwise it centres on fixed coordinates at zoom 6 with no
	 * marker. Both branches set the same controls, map type and tap handlers, and the last step
	 * sets the button's visibility.
	 */
	private void initilizeMap() {
		// Read map choice
		SharedPreferences settings = getSharedPreferences("MAILADR",0);
		final String isMapsChoiceSaved = settings.getString("MAPSCHOICE",""); 

		// SQLITE ReadDefaultEntry WiffMsg
		db = new DatabaseHelper(getApplicationContext());
		wiffmsg AktAddedMsgValues = db.GetMsgValues();
		
		// Keep the current zoom level of an existing map
		float AktZoomLevel = 0;  
		if (googleMap != null) {
			CameraPosition mCameraPosition = googleMap.getCameraPosition();
			AktZoomLevel = mCameraPosition.zoom;
		}
		
		// Wenn in der Datenbank noch keine Koordinaten gespeichert wurden dann wird der normale Kartenaufbau ohne Marker durchgeführt
		if (AktAddedMsgValues.getlat()  != null && Double.compare(Double.parseDouble(AktAddedMsgValues.getlat()), 0.0) >0) {
			// Zeichne Karte mit selektiertem Eintrag (falls möglich)
			if (googleMap != null){
				// Dropping the reference makes the block below fetch the map from the fragment
				// again on every call.
				googleMap = null ;
		    }
	    	// check if map is created successfully or not
	        if (googleMap == null) {
	            SupportMapFragment fm = (SupportMapFragment)   getSupportFragmentManager().findFragmentById(R.id.map);                
	            // getMap gives null when the map cannot be created, and then only a toast is
	            // shown.
	            googleMap = fm.getMap();
	            if (googleMap == null) {
	            	Toast.makeText(getApplicationContext(), "Karte konnte nicht erstellt werden!", Toast.LENGTH_SHORT).show();
	            } else {	
	            	double latitude = 0;
	            	double longitude = 0;
	        		latitude = Double.parseDouble(AktAddedMsgValues.getlat());
	            	longitude = Double.parseDouble(AktAddedMsgValues.getlon());
	            	// The stored point seeds the marked point, so the take-over button is shown
	            	// and Back takes it over unchanged. A point already marked, tapped or
	            	// stored, stays with its marker when the map type changes.
	            	if (latitudefrompoint == 0 && longitudefrompoint == 0) {
		            	latitudefrompoint = Double.parseDouble(AktAddedMsgValues.getlat());
		            	longitudefrompoint = Double.parseDouble(AktAddedMsgValues.getlon());
		            	// GET TIMESTAMP AND DATE FOR TITLE
		            	SimpleDateFormat timeFormatdate = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		                String v_snippet = ("Latitude: " + latitude + ", Longitude: " + longitude);
		                // The title joins Global.DaylistWorkDateYMDPoint with the current time as
		                // HH:mm:ss, such as "... 14:05:09". The snippet repeats the stored
		                // coordinates.
		                String v_title = (Global.DaylistWorkDateYMDPoint + " " + timeFormatdate.format(new Date())); 
		                MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).snippet(v_snippet).title(v_title);    
		                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
		                googleMap.addMarker(marker);     
	            	}
					googleMap.getUiSettings().setAllGesturesEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.setMyLocationEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true);
					googleMap.getUiSettings().setRotateGesturesEnabled(true);
					// Matches the saved spinner text ignoring case. Any other text, including "",
					// gives the normal type.
					if (isMapsChoiceSaved.equalsIgnoreCase("Hybrid")) {
						googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					} else if (isMapsChoiceSaved.equalsIgnoreCase("Satelitt")) {
						googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					} else if (isMapsChoiceSaved.equalsIgnoreCase("Terrain")) {
						googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
					} else {
						googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					}
					// 16 applies when no earlier zoom was read, such as on the first draw.
					if (!(AktZoomLevel > 0)) {
						AktZoomLevel = 16;
					}
					CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(AktZoomLevel).build(); 
				    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));   // ANIMATE TO POSITION
	                // A tap removes every marker, including the seeded stored one, and adds a
	                // single marker at the tapped point. It stores the point as marked and shows
	                // the take-over button.
	                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
	          		    @Override
	          		    public void onMapClick(LatLng point) {
	          	        	googleMap.clear();

	          	   			latitudefrompoint = point.latitude;
	          	    		longitudefrompoint = point.longitude;
	          			    MarkerOptions markerOptions = new MarkerOptions(); 
	          			    markerOptions.position(point);
	          			    markerOptions.title("Position");
	          			    markerOptions.snippet("Latitude: " + point.latitude + ", Longitude: " + point.longitude);
	                    	markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
	          			    googleMap.addMarker(markerOptions);
	          			    btn_takelatlon.setVisibility(View.VISIBLE);
	          		    }
	                });  
	                // A long press removes the markers and resets the point to 0, so the button
	                // hides and Back falls back to the delete-or-cancel path.
	                googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {							
	   					@Override
	   					public void onMapLongClick(LatLng point) {
	   			        	googleMap.clear();
	   			        	// Leere Punktdaten
	   			   			latitudefrompoint = 0;
	   			    		longitudefrompoint = 0;
	   			    		// Verstecke btn_takelatlon
	   			    		btn_takelatlon.setVisibility(View.INVISIBLE);
	   					}
	   				});
	            }					
	        }	            
		} else {
			// Zeichne Karte OHNE selektiertem Eintrag (immer)
	        googleMap = ((SupportMapFragment) getSupportFragmentManager() .findFragmentById(R.id.map)).getMap();
	        if (googleMap == null) {
	            Toast.makeText(getApplicationContext(), "Karte konnte nicht erstellt werden!", Toast.LENGTH_SHORT).show();
	        } else {	
	        	// Fixed starting centre used when the entry has no stored latitude above 0.
	        	double latitude = 47.407490;
	        	double longitude = 14.212115;
	        	googleMap.getUiSettings().setAllGesturesEnabled(true);
	        	googleMap.getUiSettings().setZoomControlsEnabled(true);
	        	googleMap.getUiSettings().setCompassEnabled(true);
	        	googleMap.setMyLocationEnabled(true);
	        	googleMap.getUiSettings().setMyLocationButtonEnabled(true);
	        	googleMap.getUiSettings().setRotateGesturesEnabled(true);
	        	if (isMapsChoiceSaved.equalsIgnoreCase("Hybrid")) {
	        		googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	        	} else if (isMapsChoiceSaved.equalsIgnoreCase("Satelitt")) {
	        		googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	        	} else if (isMapsChoiceSaved.equalsIgnoreCase("Terrain")) {
	        		googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
	        	} else {
	            	googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	        	}
	        	if (!(AktZoomLevel > 0)) {
	        		// 6 applies when no earlier zoom was read.
	        		AktZoomLevel = 6;
	        	}
	            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(AktZoomLevel).build(); 
	            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));   // ANIMATE TO POSITION
	 	        // Same tap handling as the stored-point branch: one marker at the tapped point,
	 	        // the point stored, and the button shown.
	 	        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
	 	        	@Override
	 	  			public void onMapClick(LatLng point) {
	 	        		googleMap.clear();
	 	        		latitudefrompoint = point.latitude;
	 	  			    longitudefrompoint = point.longitude;
	 			        	
	 	  				MarkerOptions markerOptions = new MarkerOptions(); 
	 	  				markerOptions.position(point);
	 	  				markerOptions.title("Position");
	 	  				markerOptions.snippet("Latitude: " + point.latitude + ", Longitude: " + point.longitude);
	                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
	 	  				googleMap.addMarker(markerOptions);
	 	  				
	 	  				btn_takelatlon.setVisibility(View.VISIBLE);
	 	  			}
	 	        });  
	 	        
	 	        // Same long-press handling as the stored-point branch: markers removed, point
	 	        // reset to 0, button hidden.
	 	        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {							
					@Override
					public void onMapLongClick(LatLng point) {
			        	googleMap.clear();
			        	// Leere Punktdaten
			   			latitudefrompoint = 0;
			    		longitudefrompoint = 0;
			    		// Verstecke btn_takelatlon
			    		btn_takelatlon.setVisibility(View.INVISIBLE);
					}
				});
				
	        } // Map EXISTING
	    }
	    // Set visible/invisible				
	    if (latitudefrompoint > 0 &&  longitudefrompoint > 0) {  
	    	 // Runs for both branches. After seeding, the stored point keeps the button visible,
	    	 // and a tapped point left over from before a type change does too.
	    	 btn_takelatlon.setVisibility(View.VISIBLE);
	    } else {
	    	btn_takelatlon.setVisibility(View.INVISIBLE);
	    }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
