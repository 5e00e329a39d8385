// Stand-in for the Google Maps library's CameraUpdateFactory (the real one needs Google Play
// services). Written from the app's map screens: builds the camera updates they pass to the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(new CameraPosition.Builder().target(latLng).zoom(zoom).build());
	}
}
