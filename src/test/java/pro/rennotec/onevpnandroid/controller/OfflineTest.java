/*
 * Runs the main screen with an empty startBackend and checks that, after a DISCONNECTING state, it
 * settles in the idle look: fallback subtitle, a Connect label, hidden progress, visible header
 * info and the toggle off.
 */
package pro.rennotec.onevpnandroid.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.strongswan.android.logic.VpnStateService.State;

import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

/** Without the backend: each test class runs in its own JVM. */
public class OfflineTest extends AppTest {

    @Override
    public void startBackend() {
    }

    @Test
    public void failedLookUpShowsTheFallbackText() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sendState(activity, State.DISCONNECTING);
        // The other checks run only once this text shows, so they see the settled screen.
        waitFor(() -> text(activity, R.id.header_status_subtitle).equals("For sure your IP address is hidden"));
        assertEquals("Connect", text(activity, R.id.connection_status_label));
        assertEquals(View.GONE, activity.findViewById(R.id.connection_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_info).getVisibility());
        assertFalse(checked(activity, R.id.toggleButton));
    }
}
