/*
 * Application-wide singleton that links the strongSwan state service to the screens. connectVpn
 * asks for the VPN permission or starts at once, and startVpn picks the current location, loading
 * the list when there is none. connectTo hands the best server's address to the service, and every
 * state change goes out as a broadcast carrying the state. The permission answer comes back
 * through the broadcast the constructor's receiver handles.
 */
package pro.rennotec.onevpnandroid.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.strongswan.android.logic.VpnStateService;

import pro.rennotec.onevpnandroid.callback.GetIPAddressHandler;
import pro.rennotec.onevpnandroid.callback.LoadStatus;
import pro.rennotec.onevpnandroid.callback.LocationsCallback;
import pro.rennotec.onevpnandroid.object.Location;
import pro.rennotec.onevpnandroid.object.VpnServer;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

/**
 * Keeps the VPN service, the current location and its server, and broadcasts their changes.
 */
public class VpnManager implements VpnStateService.VpnStateListener {

    /**
     * Broadcast actions are matched by string value; AppTest sends the state action itself, so
     * renaming one breaks its listeners.
     */
    private static final String EVENT_VPN_CONNECTOR_PREPARE_VPN = "VPN_CONNECTOR_PREPARE_VPN";
    private static final String EVENT_VPN_MANAGER_CONNECTION_STATE_CHANGED = "VPN_MANAGER_CONNECTION_STATE_CHANGED";
    private static final String EVENT_VPN_MANAGER_CURRENT_LOCATION_DID_CHANGED = "VPN_MANAGER_CURRENT_LOCATION_DID_CHANGED";

    private final AppManager app;
    private final VpnStateService vpnStateService = new VpnStateService();
    private Location currentLocation;
    private VpnServer currentVpnServer;

    private VpnManager(AppManager app) {
        this.app = app;
        this.vpnStateService.registerListener(this);
        // MainActivity passes on the answer to the VPN permission request.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // A missing extra counts as RESULT_CANCELED, so only an explicit RESULT_OK starts
                // the VPN; any other answer rebroadcasts the unchanged state so the screen can
                // reset its toggle.
                int resultCode = intent.getIntExtra(context.getString(R.string.vpn_connector_intent_result), Activity.RESULT_CANCELED);
                if (resultCode == Activity.RESULT_OK) startVpn();
                else stateChanged();
            }
        }, new IntentFilter(EVENT_VPN_CONNECTOR_PREPARE_VPN));
    }

    public static VpnManager getInstance() {
        AppManager app = AppManager.getInstance();
        // Created on first use and kept in AppManager, so its listener and receiver are registered
        // once per application process.
        if (app.vpnManager == null) app.vpnManager = new VpnManager(app);
        return app.vpnManager;
    }

    public VpnStateService.State getVpnState() {
        return this.vpnStateService.getState();
    }

    public Location getCurrentLocation() {
        return this.currentLocation;
    }

    public void setCurrentLocation(Location location) {
        this.currentLocation = location;
        // The broadcast carries no data; receivers read the new location back through
        // getCurrentLocation.
        this.app.sendBroadcast(new Intent(EVENT_VPN_MANAGER_CURRENT_LOCATION_DID_CHANGED));
    }

    public VpnServer getCurrentVpnServer() {
        return this.currentVpnServer;
    }

    /**
     * Loads the locations and starts their pings; null and Failed when that fails.
     */
    public void getAllLocations(final LocationsCallback<Location> callback) {
        StaticManager.getInstance().getString(this.app.getString(R.string.url_locations), new GetIPAddressHandler() {
            @Override
            public void onResult(String jsonString) {
                ArrayList<Location> locations = null;
                try {
                    // Gson returns null for a null or empty body, so a failed request reaches the
                    // same Failed branch as a parse error.
                    locations = new Gson().fromJson(jsonString, new TypeToken<ArrayList<Location>>() {}.getType());
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (locations == null) {
                    callback.onResult(null, LoadStatus.Failed);
                    return;
                }
                // startPing runs on each freshly parsed location before the caller sees the list.
                for (Location location : locations) location.startPing();
                callback.onResult(locations, LoadStatus.Loaded);
            }
        });
    }

    /**
     * Asks for the VPN permission first when needed; the answer comes back to the receiver.
     */
    public void connectVpn() {
        Intent intent = VpnService.prepare(this.app);
        // The main activity must be set here; the answer reaches startVpn only through the
        // broadcast the constructor listens for.
        if (intent != null) this.app.getMainActivity().startActivityForResult(intent, 0);
        else this.startVpn();
    }

    public void disconnectVpn() {
        this.vpnStateService.disconnect();
    }

    /**
     * Without a current location the first loaded one becomes current.
     */
    private void startVpn() {
        if (this.currentLocation != null) this.connectTo(this.currentLocation);
        else this.getAllLocations(new LocationsCallback<Location>() {
            @Override
            public void onResult(ArrayList<Location> locations, LoadStatus loadStatus) {
                // With an empty or failed list, connectTo gets the old value, still null unless
                // set meanwhile, and only rebroadcasts the state.
                if (locations != null && !locations.isEmpty()) setCurrentLocation(locations.get(0));
                connectTo(currentLocation);
            }
        });
    }

    /**
     * A location without servers connects nothing; the screen gets the unchanged state.
     */
    private void connectTo(Location location) {
        VpnServer server = location == null ? null : location.getBestVpnServer();
        if (server == null) {
            this.stateChanged();
            return;
        }
        // Set before connect is called, so it names the server for the whole attempt;
        // disconnectVpn leaves it set.
        this.currentVpnServer = server;
        this.vpnStateService.connect(server.getAddress());
    }

    @Override
    public void stateChanged() {
        Intent intent = new Intent(EVENT_VPN_MANAGER_CONNECTION_STATE_CHANGED);
        // The enum state goes in as a Serializable extra under a key from resources, which the
        // screens and tests read back.
        intent.putExtra(this.app.getString(R.string.vpn_manager_intent_vpn_state), this.vpnStateService.getState());
        this.app.sendBroadcast(intent);
    }
}
