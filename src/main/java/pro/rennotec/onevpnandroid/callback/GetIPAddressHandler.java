/*
 * Callback for every StaticManager.getString fetch, the locations list included, not only the IP
 * look-up.
 */
package pro.rennotec.onevpnandroid.callback;

/**
 * Receives the body of a backend request on the main thread, or null when the request failed.
 */
public interface GetIPAddressHandler {
    void onResult(String jsonString);
}
