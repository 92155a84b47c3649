// Stand-in for strongSwan's VPN state service: a plain state holder, no tunnel.
package org.strongswan.android.logic;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService {
    public enum State { DISABLED, CONNECTING, CONNECTED, DISCONNECTING }

    public interface VpnStateListener {
        void stateChanged();
    }

    private final List<VpnStateListener> listeners = new ArrayList<>();
    private State state = State.DISABLED;

    public State getState() { return state; }

    public void registerListener(VpnStateListener listener) { listeners.add(listener); }

    /**
     * The gateway is ignored, and CONNECTED follows CONNECTING with no network step in between.
     */
    public void connect(String gateway) { post(State.CONNECTING, State.CONNECTED); }

    public void disconnect() { post(State.DISCONNECTING, State.DISABLED); }

    private void post(State... steps) {
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        for (State next : steps) {
            handler.post(() -> {
                state = next;
                for (VpnStateListener listener : listeners) listener.stateChanged();
            });
        }
    }
}
