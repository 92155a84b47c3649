/*
 * Models a Gson-deserialized location that holds its VPN servers, display data and an access
 * level. getBestVpnServer picks one server at random. startPing averages the servers' latencies on
 * a background thread, stores the result in latency and broadcasts VPN_SERVER_LATENCY_CHANGED with
 * the location's name.
 */
package pro.rennotec.onevpnandroid.object;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pro.rennotec.onevpnandroid.manager.AppManager;
import pro.rennotec.onevpnandroid.manager.UtilManager;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

public class Location {

    private String displayName;
    private String name;
    private URL icon;
    private Coordinate geo;
    /**
     * Starts at -1. startPing then sets it to an average, to 999 when the location has no servers,
     * or to -1 when the summed latencies are not positive.
     */
    private double latency = -1;
    private Localizable localizable;
    private ArrayList<VpnServer> vpnServers;
    private boolean isCachedLocation;

    @SerializedName("access")
    private Access access;

    /**
     * Intent action that both branches of startPing broadcast, carrying the location's name as an
     * extra.
     */
    public static final String VPN_SERVER_LATENCY_CHANGED = "VPN_SERVER_LATENCY_CHANGED";

    /**
     * No other class can call this constructor, but Gson, whose annotations mark this class, can
     * still use it reflectively.
     */
    private Location() {

    }

    /**
     * The pick is uniform and ignores latency: with three servers, nextInt(3) yields an index from
     * 0 to 2. Returns null when the list is null or empty.
     */
    public VpnServer getBestVpnServer() {
        VpnServer bestVpnServer = null;

        if (vpnServers != null && vpnServers.size() > 0) {
            int max = vpnServers.size();
            int random = UtilManager.getInstance().getRandomGenerator().nextInt(max);
            bestVpnServer = vpnServers.get(random);
        }

        return bestVpnServer;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Gson maps the JSON strings "public" and "restricted" to these constants, and toString gives
     * the same text back.
     */
    public enum Access {
        @SerializedName("public")
        Public("public"),
        @SerializedName("restricted")
        Restricted("restricted");

        private final String text;

        private Access(final String text) {
            this.text = text;
        }

        @Override
        public final String toString() {
            return text;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * With servers, the averaging and the broadcast run on a new single-thread executor, so
     * latency changes after this method returns. With none, latency becomes 999 and the broadcast
     * is sent on the caller's thread.
     */
    public void startPing() {
        if (getVpnServers().size() > 0) {
            ExecutorService executor = Executors.newSingleThreadExecutor();

            executor.execute(new Runnable() {
                public void run() {
                    ArrayList<Double> latencies = new ArrayList<>();
                    for (VpnServer vpnServer : getVpnServers()) {
                        latencies.add(vpnServer.getLatency());
                    }

                    int count = 0;
                    double avg = 0.0d;
                    // unreachable servers (-1) count as 999
                    for (Double value : latencies) {
                        // For example, latencies 40 and -1 give (40 + 999) / 2 = 519.5.
                        if (value == -1.0d)
                            avg += 999;
                        else
                            avg += value;
                        count++;
                    }
                    // Only a sum of zero or less reaches the else branch, for example when every
                    // server reports 0, and it yields -1.
                    if (avg > 0.0d) {
                        double location_latency = avg / count;
                        setLatency(location_latency);
                    }
                    else {
                        setLatency(-1);
                    }

                    Context context = AppManager.getInstance().getApplicationContext();
                    Intent intent = new Intent(VPN_SERVER_LATENCY_CHANGED);
                    // The extra's key comes from a string resource, so a receiver needs the same
                    // resource to read the name.
                    intent.putExtra(context.getString(R.string.location_intent_latency), getName());
                    AppManager.getInstance().sendBroadcast(intent);
                }
            });
            // shutdown lets the queued task finish and then releases the thread, and the executor
            // accepts no further tasks.
            executor.shutdown();
        }
        else {
            setLatency(999);

            Context context = AppManager.getInstance().getApplicationContext();
            Intent intent = new Intent(VPN_SERVER_LATENCY_CHANGED);
            intent.putExtra(context.getString(R.string.location_intent_latency), getName());
            AppManager.getInstance().sendBroadcast(intent);
        }
    }

    public Access getAccess() {
        return access;
    }

    public Localizable getLocalizable() {
        return localizable;
    }

    public URL getIcon() {
        return icon;
    }

    public Coordinate getGeo() {
        return geo;
    }

    public double getLatency() {
        return latency;
    }

    public void setLatency(double latency) {
        this.latency = latency;
    }

    public ArrayList<VpnServer> getVpnServers() {
        return vpnServers;
    }

    public String getLocalizedName() {
        // A null displayString falls back to displayName.
        if (localizable.displayString() != null) {
            return localizable.displayString();
        }
        return displayName;
    }

    public void setAccess(Access access) {
        this.access = access;
    }

    public void setLocalizable(Localizable localizable) {
        this.localizable = localizable;
    }

    public void setIcon(URL icon) {
        this.icon = icon;
    }

    public void setGeo(Coordinate geo) {
        this.geo = geo;
    }

    public void setVpnServers(ArrayList<VpnServer> vpnServers) {
        this.vpnServers = vpnServers;
    }

    public boolean isCachedLocation() {
        return isCachedLocation;
    }

    public void setCachedLocation(boolean cachedLocation) {
        isCachedLocation = cachedLocation;
    }
}
