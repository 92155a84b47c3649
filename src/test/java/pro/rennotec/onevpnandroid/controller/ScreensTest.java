/*
 * Drives the server list, feedback and about screens under Robolectric, and checks Location's ping
 * averaging directly. launchList and row read from the list's first child, the vertical layout
 * holding one view per location, after waiting for three rows. The chosen location lives in the
 * VpnManager singleton, so it carries across list launches. Refreshes are detected by row 0
 * becoming a new view, since a rebuild replaces every row.
 */
package pro.rennotec.onevpnandroid.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.rennotec.onevpnandroid.object.Location;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

public class ScreensTest extends AppTest {

    private static ViewGroup launchList() throws InterruptedException {
        ServerListActivity activity = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recycler_view);
        // Child 0 is the row layout inside the scrolling list, so three children means all three
        // served locations are bound.
        waitFor(() -> ((ViewGroup) list.getChildAt(0)).getChildCount() == 3);
        return list;
    }

    private static View row(ViewGroup list, int row) {
        return ((ViewGroup) list.getChildAt(0)).getChildAt(row);
    }

    @Test
    public void serverListShowsLocationsRefreshesOnPullAndPicksOne() throws Exception {
        ViewGroup list = launchList();
        ServerListActivity activity = (ServerListActivity) list.getContext();
        assertEquals("Germany", text(row(list, 0), R.id.location_name));
        // The flag arrives asynchronously, so a drawable is awaited rather than asserted.
        waitFor(() -> ((ImageView) row(list, 0).findViewById(R.id.location_flag)).getDrawable() != null);
        // Ad is the text that the ad stub's loadAd sets.
        assertEquals("Ad", text(activity, R.id.adView));

        View firstRow = row(list, 0);
        View refreshLayout = activity.findViewById(R.id.swipe_refresh_layout);
        // A DOWN at y=10 then a MOVE at y=600 is a 590-pixel pull, past 64 dp times the density,
        // which triggers the refresh.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 600, 0));
        waitFor(() -> row(list, 0) != firstRow);

        row(list, 1).performClick();
        Location picked = VpnManager.getInstance().getCurrentLocation();
        assertEquals("us", picked.getName());
        assertTrue(activity.isFinishing());
        // Picking the current location again keeps it as it is.
        row(launchList(), 1).performClick();
        // assertSame checks identity, so a repeat pick must not replace the stored object, not
        // even with an equal one.
        assertSame(picked, VpnManager.getInstance().getCurrentLocation());

        ServerListActivity closed = (ServerListActivity) launchList().getContext();
        shadowOf(closed).clickMenuItem(android.R.id.home);
        assertTrue(closed.isFinishing());
    }

    @Test
    public void serverListRowsShowEachLocationsMeasuredLatency() throws Exception {
        ViewGroup list = launchList();
        waitFor(() -> text(row(list, 0), R.id.location_latency).matches("\\d+ ms"));
        // The number before the space is parsed: "12 ms" gives 12.
        assertTrue(Integer.parseInt(text(row(list, 0), R.id.location_latency).split(" ")[0]) < 999);
        assertEquals("999 ms", text(row(list, 2), R.id.location_latency));
        // A later measurement rebuilds the rows.
        View firstRow = row(list, 0);
        // Sending the latency-changed action directly must make the list rebuild.
        list.getContext().sendBroadcast(new Intent(Location.VPN_SERVER_LATENCY_CHANGED));
        waitFor(() -> row(list, 0) != firstRow);
    }

    @Test
    public void pingAveragesUnreachableServersAs999AndNoServersGive999() throws Exception {
        // The leniently parsed JSON gives two servers, and the unclosed bracket makes the second
        // address unresolvable.
        Location location = new Gson().fromJson("{'vpnServers': [{'address': '127.0.0.1'}, {'address': '[unreachable'}]}", Location.class);
        location.startPing();
        waitFor(() -> location.getLatency() != -1);
        // With 999 for the unreachable server and t ms for localhost, the mean is (999 + t) / 2,
        // which for t from 0 to under 999 lies in [499.5, 999).
        assertTrue(location.getLatency() >= 499.5 && location.getLatency() < 999);

        Location empty = new Gson().fromJson("{'vpnServers': []}", Location.class);
        empty.startPing();
        // Asserted without waiting: with no servers, the 999 is in place as soon as startPing
        // returns.
        assertEquals(999, empty.getLatency(), 0);
        assertNull(empty.getBestVpnServer());
    }

    @Test
    public void feedbackRefusesAnEmptyMessageAndMailsAWrittenOne() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText message = (EditText) activity.findViewById(R.id.feedback_message);
        activity.findViewById(R.id.feedback_send).performClick();
        assertNotNull(message.getError());
        assertFalse(activity.isFinishing());

        message.setText("Works well");
        activity.findViewById(R.id.feedback_send).performClick();
        // The started intent is a chooser, and the mail intent sits in its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersionAndUpCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("VPN\nVersion 1.0", text(activity, R.id.about_text));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
