/*
 * Generic callback through which VpnManager.getAllLocations delivers the parsed list together with
 * its LoadStatus.
 */
package pro.rennotec.onevpnandroid.callback;

import java.util.ArrayList;

/**
 * Receives the loaded locations on the main thread; they are null when loading failed.
 */
public interface LocationsCallback<T> {
    void onResult(ArrayList<T> locations, LoadStatus loadStatus);
}
