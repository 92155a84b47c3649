// Stand-in for a Google Maps camera update.
package com.google.android.gms.maps;

public class CameraUpdate {
    com.google.android.gms.maps.model.CameraPosition position;
}
