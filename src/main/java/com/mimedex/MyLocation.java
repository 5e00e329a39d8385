package com.mimedex;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Position of the device from the system LocationManager. getLocation asks the GPS and network
 * providers that are enabled for updates and hands the first fix to the LocationResult;
 * getLastKnownLocation gives the newest fix these providers already know.
 */
public class MyLocation {

	LocationManager lm;
	LocationResult locationResult;
	boolean gps_enabled = false;
	boolean network_enabled = false;

	public void getLocation(Context context, LocationResult result) {
		locationResult = result;
		if (lm == null) {
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Updates arrive on the looper of the calling thread
		if (gps_enabled) {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}
		if (network_enabled) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		}
	}

	// Newest of the known fixes of the providers found enabled by getLocation, or null
	public Location getLastKnownLocation() {
		Location gps_loc = null;
		Location net_loc = null;
		if (gps_enabled) {
			gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (network_enabled) {
			net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (gps_loc != null && net_loc != null) {
			if (gps_loc.getTime() >= net_loc.getTime()) {
				return gps_loc;
			} else {
				return net_loc;
			}
		}
		if (gps_loc != null) {
			return gps_loc;
		}
		return net_loc;
	}

	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// The first fix ends the updates of both providers
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
