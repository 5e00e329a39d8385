// Stand-in for the Google Maps library's BitmapDescriptor (the real one comes with Google Play
// services). Written from the app's map screens: the look of a marker, here the hue of the default
// marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
