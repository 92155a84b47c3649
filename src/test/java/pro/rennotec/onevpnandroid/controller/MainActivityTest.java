/*
 * Robolectric UI tests of the main screen against the stub backend. They cover the launch state,
 * connecting and disconnecting, state broadcasts, a refused permission and a location without
 * servers. They also cover drawer navigation, the flag icons and the rating flow. Most tests start
 * from AppTest.launchMain and use waitFor wherever results come from background fetches or posted
 * work.
 */
package pro.rennotec.onevpnandroid.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.view.Gravity;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.logic.VpnStateService.State;

import pro.rennotec.onevpnandroid.manager.UtilManager;
import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsDisconnectedScreenWithHighlightedWarningAndBanner() throws Exception {
        MainActivity activity = launchMain();
        assertEquals("Disconnected", text(activity, R.id.connection_status_label));
        assertFalse(checked(activity, R.id.toggleButton));
        assertEquals("Your IP address is not known yet", text(activity, R.id.header_status_subtitle));
        Spanned title = (Spanned) ((TextView) activity.findViewById(R.id.header_status_title)).getText();
        // Only the first ForegroundColorSpan is checked; its start and end offsets cut the
        // highlighted words out of the title.
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("not protected", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        assertEquals(activity.getColor(R.color.colorBad), span.getForegroundColor());
        assertEquals("Ad", text(activity, R.id.adView));
    }

    @Test
    public void connectShowsServerRatingRippleMapAndInterstitial() throws Exception {
        // connect already waited for "Connected"; the ripple and map updates may come later, hence
        // the extra waits.
        MainActivity activity = connect(launchMain());
        waitFor(() -> activity.findViewById(R.id.ripple_view).getVisibility() == View.VISIBLE);
        // The subtitle pairs the chosen server's address with the location name from the stub
        // backend.
        assertEquals(VpnManager.getInstance().getCurrentVpnServer().getAddress() + "  Germany", text(activity, R.id.header_status_subtitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_rating).getVisibility());
        assertTrue(checked(activity, R.id.menu_switch));
        float[] latitude = new float[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> latitude[0] = (float) map.getCameraPosition().target.latitude);
        waitFor(() -> latitude[0] == 52.52f);
        // The latest dialog is expected to be the interstitial shown on connect.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void disconnectShowsTheLookedUpAddress() throws Exception {
        MainActivity activity = connect(launchMain());
        // A second click on the toggle while connected disconnects.
        activity.findViewById(R.id.toggleButton).performClick();
        // The subtitle switches to the address from the stub IP look-up once that fetch returns.
        waitFor(() -> text(activity, R.id.header_status_subtitle).equals("Your dynamic IP at:  127.0.0.1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ripple_view_bad).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_info).getVisibility());
        assertEquals("Disconnected", text(activity, R.id.connection_status_label));
        assertFalse(checked(activity, R.id.menu_switch));
    }

    @Test
    public void connectingStateShowsProgressButNotOnADestroyedScreen() throws Exception {
        // A screen created and then destroyed must ignore the later state broadcast, so its label
        // stays at the launch value.
        MainActivity destroyed = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        MainActivity activity = launchMain();
        // sendState fakes VpnManager's broadcast, so no VPN is started.
        sendState(activity, State.CONNECTING);
        assertEquals("Disconnected", text(destroyed, R.id.connection_status_label));
        assertEquals("Connecting…", text(activity, R.id.connection_status_label));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connection_progress).getVisibility());
        assertTrue(checked(activity, R.id.toggleButton));
    }

    @Test
    public void refusedPermissionOrLocationWithoutServersConnectsNothing() throws Exception {
        MainActivity activity = launchMain();
        activity.findViewById(R.id.toggleButton).performClick();
        // RESULT_CANCELED makes VpnManager rebroadcast the unchanged state, which unchecks the
        // toggle.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> !checked(activity, R.id.toggleButton));

        // The third loaded location is expected to have no servers, so connectTo finds no best
        // server and only rebroadcasts.
        VpnManager.getInstance().setCurrentLocation(loadLocations().get(2));
        // A null prepare result means the permission is already granted, so the click goes
        // straight to startVpn.
        ShadowVpnService.setPrepareResult(null);
        activity.findViewById(R.id.toggleButton).performClick();
        waitFor(() -> !checked(activity, R.id.toggleButton));
        // The state service was never asked to connect, so it stays DISABLED.
        assertEquals(State.DISABLED, VpnManager.getInstance().getVpnState());
        assertEquals("Disconnected", text(activity, R.id.connection_status_label));
    }

    @Test
    public void drawerOpensFromToolbarClosesOnBackAndItsRowsAndSwitchWork() throws Exception {
        MainActivity activity = launchMain();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        // The navigation button is an unnamed ImageButton child of the toolbar, so every
        // ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.nav_view);
        String[] started = {ServerListActivity.class.getName(), FeedbackActivity.class.getName(), "market://details?id=" + activity.getPackageName(), AboutActivity.class.getName()};
        // Rows 1 to 4 of nav_view must open, in order, the server list, feedback, the store page
        // and about; the store row is compared by its URI, the others by class.
        for (int row = 1; row <= 4; row++) {
            rows.getChildAt(row).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(started[row - 1], row == 3 ? intent.getDataString() : intent.getComponent().getClassName());
        }
        // The drawer switch starts the same permission request as the toggle and checks the
        // toggle.
        activity.findViewById(R.id.menu_switch).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(checked(activity, R.id.toggleButton));
    }

    @Test
    public void currentLocationFlagShowsInToolbarAndDrawer() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The location changes before the options menu is inflated.
        VpnManager.getInstance().setCurrentLocation(loadLocations().get(0));
        // The flags must appear even though the location change was broadcast before the menu
        // existed.
        MainActivity activity = controller.start().resume().visible().get();
        ImageView actionFlag = (ImageView) activity.findViewById(R.id.toolbar).findViewById(R.id.menu_flag_view);
        ImageView navFlag = (ImageView) activity.findViewById(R.id.nav_view).findViewById(R.id.menu_flag_view);
        // Glide loads the flags asynchronously, so the test waits for both drawables.
        waitFor(() -> actionFlag.getDrawable() != null && navFlag.getDrawable() != null);
    }

    @Test
    public void ratingFromFourOffersTheStoreBelowOffersFeedbackAndCancelShowsInfo() throws Exception {
        MainActivity activity = launchMain();
        RatingBar ratingBar = (RatingBar) activity.findViewById(R.id.ratingBar);
        // Setting the rating from code fires the rating listener, which opens the dialog; 4 takes
        // the store branch.
        ratingBar.setRating(4f);
        assertEquals(activity.getString(R.string.rating_alert_review_content), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickPositive();
        // Accepting the store offer goes through UtilManager.openGooglePlay, which also records
        // the user as rated.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(UtilManager.getInstance().isUserRated());

        // 3.5 is below 4, so the same positive button now opens FeedbackActivity.
        ratingBar.setRating(3.5f);
        clickPositive();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the rating-only header shown, cancelling a low rating's dialog must bring back the
        // info panel.
        activity.showHeaderPanel(MainActivity.HEADER_PANEL_ONLY_RATING);
        ratingBar.setRating(1f);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        waitFor(() -> activity.findViewById(R.id.header_info).getVisibility() == View.VISIBLE);
    }

    private static void clickPositive() {
        // The main looper is idled so work posted by the click runs before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
