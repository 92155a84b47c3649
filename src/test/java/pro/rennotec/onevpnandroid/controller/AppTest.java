/*
 * Base of the UI tests: before each test it resets Glide and starts the in-JVM backend. Its
 * helpers launch MainActivity, drive the toggle through the permission dialog, fake VPN state
 * broadcasts and read views. waitFor is the synchronization point: it alternates idling the main
 * looper with short sleeps, so results posted from StaticManager's worker threads get delivered.
 */
package pro.rennotec.onevpnandroid.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.strongswan.android.logic.VpnStateService;

import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.rennotec.onevpnandroid.object.Location;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

/** Runs the app under Robolectric against the backend of stubs/backend, started in this JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Each test is a new app process, so Glide starts afresh: a load left over from the test
     * before would never finish.
     */
    @Before
    public void resetGlide() throws Exception {
        // tearDown is not public, so it is reached by reflection.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Before
    public void startBackend() throws Exception {
        try {
            // The backend class is looked up by name in the default package at run time; any
            // exception thrown by its main is ignored.
            Class.forName("Backend").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } catch (InvocationTargetException alreadyListening) {
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms, roughly five seconds, before the final assertion
        // fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static MainActivity launchMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ipDetails is read as a field, so this helper must stay in the controller package.
        waitFor(() -> activity.ipDetails != null);
        return activity;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    static void sendState(Activity activity, VpnStateService.State state) {
        // Uses the same action string and extra key as VpnManager.stateChanged, so the screen
        // reacts as to a real state change without touching the VPN service.
        activity.sendBroadcast(new Intent("VPN_MANAGER_CONNECTION_STATE_CHANGED").putExtra(activity.getString(R.string.vpn_manager_intent_vpn_state), state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ArrayList<Location> loadLocations() throws InterruptedException {
        ArrayList<ArrayList<Location>> result = new ArrayList<>();
        VpnManager.getInstance().getAllLocations((locations, loadStatus) -> result.add(locations));
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    static MainActivity connect(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.toggleButton).performClick();
        // Answers the VPN permission request with RESULT_OK, which VpnManager's receiver turns
        // into startVpn.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> text(activity, R.id.connection_status_label).equals("Connected"));
        return activity;
    }
}
