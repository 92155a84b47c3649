/*
 * Outcome handed to a LocationsCallback; getAllLocations pairs Failed with null locations.
 */
package pro.rennotec.onevpnandroid.callback;

public enum LoadStatus {
    Loaded,
    Failed
}
