/*
 * Singleton of helpers. It turns IP look-up JSON into a map and reads its coordinates and display
 * line, and keeps a shared Random. It also records in the app's preferences whether the user went
 * to the store page, and logs connection events. Context and preferences come from the AppManager
 * singleton, so these methods need the application created.
 */
package pro.rennotec.onevpnandroid.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import pro.rennotec.onevpnandroid.object.Coordinate;

public class UtilManager {

    private static String logTag = "UtilManager";
    private static final String PREFERENCE_USER_RATED = "user_rated";
    private static final UtilManager instance = new UtilManager();

    private final Random randomGenerator = new Random();

    public static UtilManager getInstance() {
        return instance;
    }

    public Random getRandomGenerator() {
        return randomGenerator;
    }

    /**
     * Copies only the top-level keys; nested objects and arrays stay org.json values, and a JSON
     * null keeps the JSONObject.NULL sentinel rather than becoming null.
     */
    public Map<String, Object> dictionaryWithJsonObject(JSONObject json) {
        Map<String, Object> dictionary = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dictionary.put(key, json.opt(key));
        }
        return dictionary;
    }

    /**
     * The position of an IP look-up's details.
     */
    public Coordinate getGeoInfo(Map ipDetails) {
        // Both keys must hold numbers: a missing key throws NullPointerException and a string
        // value throws ClassCastException.
        return new Coordinate(((Number) ipDetails.get("lat")).doubleValue(), ((Number) ipDetails.get("lon")).doubleValue());
    }

    public String getConnectionIPDetailsString(Map ipDetails) {
        if (ipDetails == null) return "Your IP address is not known yet";
        return "Your IP at:  " + ipDetails.get("query") + "  " + ipDetails.get("city") + ", " + ipDetails.get("country");
    }

    public boolean isUserRated() {
        return getPreferences().getBoolean(PREFERENCE_USER_RATED, false);
    }

    /**
     * Opens the app's store page, in the store app or else in the browser, and records that the
     * user has rated.
     */
    public void openGooglePlay() {
        Context context = AppManager.getInstance();
        String query = "details?id=" + context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Used only when no app handles market: links.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        getPreferences().edit().putBoolean(PREFERENCE_USER_RATED, true).apply();
    }

    public void logConnectToVPNServerEvent(String locationName) {
        Log.i(logTag, "Connect to VPN server: " + locationName);
    }

    private SharedPreferences getPreferences() {
        return AppManager.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE);
    }
}
