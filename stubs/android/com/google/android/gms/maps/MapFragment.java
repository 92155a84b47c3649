// Stand-in for the Google Maps fragment: a plain placeholder view, no tiles.
package com.google.android.gms.maps;

import android.view.View;

public class MapFragment extends android.app.Fragment {
    private final GoogleMap map = new GoogleMap();
    /**
     * Holds one waiting callback, which a later call replaces; Maps runs every one.
     */
    private OnMapReadyCallback pending;

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle state) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFCFD8DC);
        if (pending != null) post(pending);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) post(callback);
        else pending = callback;
    }

    private void post(OnMapReadyCallback callback) {
        pending = null;
        map.handler.post(() -> callback.onMapReady(map));
    }
}
