// Stand-in for the Google Maps library's BitmapDescriptorFactory (the real one comes with Google
// Play services). Written from the app's map screens: the default marker in a given hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static final float HUE_GREEN = 120.0f;

	private BitmapDescriptorFactory() {
	}

	// hue in degrees of the colour wheel, 0 to 360
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
