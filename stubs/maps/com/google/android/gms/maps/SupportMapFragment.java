// Stand-in for the Google Maps library's SupportMapFragment (the real one needs Google Play
// services and a map renderer). Written from the app's map screens: a support-library Fragment
// that shows a plain view and hands out one GoogleMap for that view.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The map belongs to the view: a new view gets a new map
		map = new GoogleMap();
		return new View(getActivity());
	}

	/**
	 * The map of this fragment's view, or null while the fragment has no view yet.
	 */
	public final GoogleMap getMap() {
		return map;
	}
}
