// Stand-in for the Google Maps library's GoogleMap (the real one needs Google Play services and a
// map renderer). Written from the app's map screens: it keeps the map type, the camera position,
// the markers, the my-location flag, the UI settings and the click and long-click listeners, and
// draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
	private final List<Marker> markers = new ArrayList<Marker>();
	private boolean myLocationEnabled = false;
	private final UiSettings uiSettings = new UiSettings();
	private OnMapClickListener onMapClickListener;
	private OnMapLongClickListener onMapLongClickListener;

	// Only SupportMapFragment creates maps
	GoogleMap() {
	}

	public final void setMapType(int type) {
		mapType = type;
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public final void moveCamera(CameraUpdate update) {
		cameraPosition = update.cameraPosition;
	}

	// Nothing is drawn, so the camera is at its end position at once
	public final void animateCamera(CameraUpdate update) {
		cameraPosition = update.cameraPosition;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	// Removes all markers
	public final void clear() {
		markers.clear();
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}
}
