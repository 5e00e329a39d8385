// Stand-in for the Google Maps library's LatLng (the real one comes with Google Play services).
// Written from the app's map screens: a point given by latitude and longitude in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
