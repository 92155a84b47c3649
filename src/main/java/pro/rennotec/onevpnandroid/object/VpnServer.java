/*
 * Server entry holding only an address, which has no setter; getLatency times a blocking
 * reachability check limited to one second.
 */
package pro.rennotec.onevpnandroid.object;

import java.io.IOException;
import java.net.InetAddress;

public class VpnServer {

    private static final int PING_TIMEOUT_MS = 1000;

    private String address;

    public String getAddress() {
        return address;
    }

    /**
     * Measures on the calling thread how long the address takes to answer, in ms. Returns -1 when
     * it does not answer in time or is not a valid address.
     */
    public double getLatency() {
        try {
            long start = System.nanoTime();
            if (InetAddress.getByName(address).isReachable(PING_TIMEOUT_MS)) {
                // Elapsed nanoseconds divided by 1,000,000 give ms, for example 23,500,000 ns
                // gives 23.5; resolving the name counts toward the time.
                return (System.nanoTime() - start) / 1000000.0d;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
