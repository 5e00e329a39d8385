/*
 * Shows the location of the currently stored message on a non-interactive map and lets the user
 * choose the map type. The choice is stored in the "MAILADR" shared preferences under
 * "MAPSCHOICE". Both onCreate and initilizeMap read that preference, and spinner changes write it
 * before reloading the map. initilizeMap reads the stored message: a positive latitude centers a
 * zoomed-in view on a green marker, and any other latitude shows a fixed, wider view. Cancel and
 * back return to DayListInfoActivity.
 */
package com.mimedex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class DayListInfoMapsActivity extends FragmentActivity {

    /**
     * Reassigned by every initilizeMap call from the fragment with id map.
     */
    private GoogleMap googleMap;

    ImageButton btn_cancel;
    DatabaseHelper db;

    double latitudefrompoint, longitudefrompoint;

    /**
     * Map type selector; its entries come from the sp_mapschoice array resource.
     */
    Spinner sp_mapschoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daylistinfomapsactivity);

        // create class object
        final SharedPreferences settings = getSharedPreferences("MAILADR", 0);
        // get stored value from SharedPreferences
        String isMapsChoiceSaved = settings.getString("MAPSCHOICE", "");

        sp_mapschoice = (Spinner) findViewById(R.id.sp_mapschoice);

        ArrayAdapter<CharSequence> adapter_sp_mapschoice = ArrayAdapter.createFromResource(
                this, R.array.sp_mapschoice,
                android.R.layout.simple_spinner_item);
        adapter_sp_mapschoice
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_mapschoice.setAdapter(adapter_sp_mapschoice);

        if (isMapsChoiceSaved != null) {
            // Restores the saved choice. If the saved text is not an item of the array,
            // getPosition returns -1.
            ArrayAdapter myAdap = (ArrayAdapter) sp_mapschoice.getAdapter();
            int spinnerPosition = myAdap.getPosition(isMapsChoiceSaved);
            //set the default according to value
            sp_mapschoice.setSelection(spinnerPosition);
        }

        sp_mapschoice
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    // Counts the listener's calls. The spinner calls onItemSelected once by itself
                    // after the adapter and the restored selection are set, and that first call is
                    // skipped so it neither rewrites the preference nor reloads the map.
                    int check = 0;

                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {

                        check++;
                        if (check > 1) {
                            if (position == 0) {
                                //Empty selected
                                // save selected mapsset choice
                                SharedPreferences.Editor prefEditor = settings.edit();
                                // Position 0 is stored as an empty string, which initilizeMap
                                // treats like any unknown value and shows as the normal map type.
                                prefEditor.putString("MAPSCHOICE", "");
                                //now commit changes
                                prefEditor.commit();
                            } else {
                                //through the selected item value, the SharedPreferences value will be saved
                                // save selected mapsset choice
                                SharedPreferences.Editor prefEditor = settings.edit();
                                // The item text itself is stored, so it has to match one of the
                                // strings compared in initilizeMap ("Hybrid", "Satelitt",
                                // "Terrain") to select that type.
                                prefEditor.putString("MAPSCHOICE", parentView.getItemAtPosition(position).toString());
                                //now commit changes
                                prefEditor.commit();
                            }
                            // Called after commit, so initilizeMap reads the choice just saved
                            // from the preferences.
                            initilizeMap();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });

        btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DayListInfoMapsActivity.this,
                        DayListInfoActivity.class);
                startActivity(in);
                finish();
            }
        });

        // Only this first load is inside the try block. An exception, such as a non-numeric stored
        // coordinate, is printed and the screen stays open with an unconfigured map.
        try {
            // Loading map
            initilizeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as cancel.
        btn_cancel.performClick();

    }

    /**
     * function to load map If map is not created it will create it for you
     * */
    private void initilizeMap() {

        Float fmapzoom;

        // create class object
        SharedPreferences settings = getSharedPreferences("MAILADR", 0);

        // get stored value from SharedPreferences
        String isMapsChoiceSaved = settings.getString("MAPSCHOICE", "");

        db = new DatabaseHelper(getApplicationContext());

        // read values from db
        wiffmsg AktAddedMsgValues = db.GetMsgValues();

        // Picks the branch from the sign of the stored latitude. For example, "48.2" gives compare
        // 1 and shows the marker view, while "0", "-12.5" or a null latitude give compare 0 or
        // less and show the fixed default view.
        int compare = 0;
        if (AktAddedMsgValues.getlat() != null){
            compare = Double.compare(Double.parseDouble(AktAddedMsgValues.getlat()), 0);
        }

        if (googleMap != null) {
            fmapzoom = googleMap.getCameraPosition().zoom;
        }

        if (compare > 0){

            if (googleMap != null){
                googleMap = null;
            }
            // check if map is created successfully or not
            if (googleMap == null) {
                // The map is always fetched again from the fragment. getMap can return null, which
                // is checked below.
                SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                googleMap = fm.getMap();

                //switch location mode on
                if (googleMap != null) {
                    googleMap.setMyLocationEnabled(true);
                }

                if (googleMap == null) {
                    Toast.makeText(getApplicationContext(),
                            "Karte konnte nicht erstellt werden!",
                            Toast.LENGTH_SHORT).show();
                } else {

                    // Removes earlier markers so repeated loads from the spinner do not stack
                    // them. The longitude is parsed without a null check, so a positive latitude
                    // requires a stored numeric longitude.
                    googleMap.clear();

                    double latitude = Double.parseDouble(AktAddedMsgValues.getlat());
                    double longitude = Double.parseDouble(AktAddedMsgValues.getlon());

                    MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));
                    marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    googleMap.addMarker(marker);

                    // The map is a static preview: gestures, controls, compass and the location
                    // button are all off.
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    googleMap.getUiSettings().setCompassEnabled(false);
                    googleMap.setMyLocationEnabled(false);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    googleMap.getUiSettings().setRotateGesturesEnabled(false);

                    // The preference is compared ignoring case; any other value, including an
                    // empty one, falls back to the normal map type.
                    if (isMapsChoiceSaved.equalsIgnoreCase("Hybrid")) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    } else if (isMapsChoiceSaved.equalsIgnoreCase("Satelitt")) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    } else if (isMapsChoiceSaved.equalsIgnoreCase("Terrain")) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    } else {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }

                    // Zoom 16 with an animated camera move centers closely on the marker.
                    Float zoom = 16.0f;

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude)).zoom(zoom)
                            .build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }

        }
        else {
            // Fallback view with no marker and no clear() call, using the same static UI settings.
            googleMap = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            if (googleMap == null) {
                Toast.makeText(getApplicationContext(),
                        "Karte konnte nicht erstellt werden!",
                        Toast.LENGTH_SHORT).show();
            } else {

                double latitude = 47.407490;
                double longitude = 14.212115;

                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);

                if (isMapsChoiceSaved.equalsIgnoreCase("Hybrid")) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else if (isMapsChoiceSaved.equalsIgnoreCase("Satelitt")) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else if (isMapsChoiceSaved.equalsIgnoreCase("Terrain")) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }

                // Zoom 6 with an immediate camera move gives a wide view around the fixed center.
                Float zoom = 6.0f;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),zoom));
            }
        }

    }

    /**
     * Only delegates to the superclass; the map is not reloaded here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
