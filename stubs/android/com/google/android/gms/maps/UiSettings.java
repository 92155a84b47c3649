// Stand-in for Google Maps UI settings; the placeholder has no gestures.
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * Ignored here; Maps toggles gestures.
     */
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
