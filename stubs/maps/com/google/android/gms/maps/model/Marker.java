// Stand-in for the Google Maps library's Marker (the real one needs Google Play services). Written
// from the app's map screens: a marker on a map, taken from the MarkerOptions it was added with.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	// Made by GoogleMap.addMarker
	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}
}
