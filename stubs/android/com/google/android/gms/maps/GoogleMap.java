// Stand-in for the Google Maps map: holds a camera, draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 3);

    public CameraPosition getCameraPosition() { return camera; }

    public UiSettings getUiSettings() { return new UiSettings(); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        // Jumps at once and never cancels; Maps animates and may cancel.
        camera = update.position;
        handler.post(callback::onFinish);
    }
}
