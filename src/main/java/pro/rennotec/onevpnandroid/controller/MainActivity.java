/*
 * Drives the main screen of a VPN client: a connect toggle mirrored by a switch in the side
 * drawer, a header that swaps between info, loading and rating panels, two ripple animations, and
 * a gesture-locked map that pans to the server location or to one derived from fetched IP details.
 * VPN state reaches the screen as broadcasts caught by a receiver registered in onCreate.
 * onVpnStateChanged maps each state to one of four UI codes, and updateConnectionUi redraws the
 * screen for that code. The map arrives asynchronously, so onMapReady replays the current state
 * once it exists. Camera pans and ripple visibility are coordinated through the shared
 * cameraAnimating flag.
 */
package pro.rennotec.onevpnandroid.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.skyfishjy.library.RippleBackground;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.logic.VpnStateService;

import pro.rennotec.onevpnandroid.callback.GetIPAddressHandler;
import pro.rennotec.onevpnandroid.manager.AdManager;
import pro.rennotec.onevpnandroid.manager.AppManager;
import pro.rennotec.onevpnandroid.manager.StaticManager;
import pro.rennotec.onevpnandroid.manager.UtilManager;
import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.rennotec.onevpnandroid.object.Coordinate;
import pro.rennotec.onevpnandroid.object.Location;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

public class MainActivity
        extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

    /**
     * Reports how a pan started by animateCameraTo ended. For each pan actually started, one of
     * the two methods runs, after cameraAnimating has already been cleared.
     */
    interface CameraCallback {
        void onAnimationFinished();
        void onAnimationCancelled();
    }

    // Connection UI states
    private static final int CONNECTION_STATUS_DISCONNECTED = 101;
    private static final int CONNECTION_STATUS_CONNECTED = 102;
    private static final int CONNECTION_STATUS_CONNECTING = 103;
    private static final int CONNECTION_STATUS_DISCONNECTING = 104;

    // Header panels
    static final int HEADER_PANEL_ONLY_INFO = 201;
    /**
     * The header panel codes are package-visible so that RatingChangeListener can pass
     * HEADER_PANEL_ONLY_INFO to showHeaderPanel.
     */
    static final int HEADER_PANEL_ONLY_LOADING = 202;
    static final int HEADER_PANEL_ONLY_RATING = 203;

    /**
     * The activity result for this request code is not handled here; onActivityResult turns it
     * into a broadcast.
     */
    private static final int REQUEST_VPN_PREPARED = 0;

    /**
     * These intent actions are used to send the prepare result and to receive state and location
     * changes, so senders and receivers must use the same strings.
     */
    private static final String EVENT_VPN_CONNECTOR_PREPARE_VPN = "VPN_CONNECTOR_PREPARE_VPN";
    private static final String EVENT_VPN_MANAGER_CONNECTION_STATE_CHANGED = "VPN_MANAGER_CONNECTION_STATE_CHANGED";
    private static final String EVENT_VPN_MANAGER_CURRENT_LOCATION_DID_CHANGED = "VPN_MANAGER_CURRENT_LOCATION_DID_CHANGED";

    // Static
    private static String logTag = "MainActivity";
    /**
     * This field is static, so it outlives this activity instance and is shared with any other
     * instance. It is null until onMapReady, and animateCameraTo does nothing while it is null.
     */
    private static GoogleMap googleMap;

    // Header View
    private ViewGroup headerInfoView;
    private ViewGroup headerLoadingView;
    private ViewGroup headerRatingView;

    /**
     * Two overlaid ripples: rippleView gives the connected look and rippleViewBad the unprotected
     * one. setRippleAnimating shows at most one of them.
     */
    private RippleBackground rippleView;
    private RippleBackground rippleViewBad;

    /**
     * The home toggle and the drawer switch are kept in step: both click handlers and every case
     * of updateConnectionUi set the two together.
     */
    private ToggleButton connectToggle;
    private SwitchCompat navSwitch;
    /**
     * actionFlagView stays null until onCreateOptionsMenu runs, while navFlagView is assigned in
     * onCreate.
     */
    private ImageView actionFlagView;
    private ImageView navFlagView;
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver receiver;

    private TextView statusLabel;
    private ProgressBar progressBar;
    /**
     * True from the start of a camera pan until it finishes or is cancelled. While true it refuses
     * overlapping pans and keeps the ripples hidden.
     */
    private boolean cameraAnimating;
    /**
     * Raw map of IP details from the last successful look-up in the disconnecting case. It is null
     * until then, and while null that case skips its map pan.
     */
    Map ipDetails;

    /**
     * Pans to the given point and keeps the current zoom. It returns without calling back when the
     * map is not ready or a pan is already running, so a second call made during a pan is dropped
     * and its callback never runs.
     */
    final void animateCameraTo(double lat, double lng, final CameraCallback callback) {
        if (googleMap == null) return;
        if (cameraAnimating) return;
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), googleMap.getCameraPosition().zoom);
        // Set before animateCamera is called, so any call made while this pan runs is refused
        // until onCancel or onFinish clears the flag.
        cameraAnimating = true;
        googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
            @Override
            public final void onCancel() {
                // Cleared before the callback runs, so that setRippleAnimating, when called from
                // the callback, does not hide the ripples again.
                cameraAnimating = false;
                if (callback != null) callback.onAnimationCancelled();
            }

            @Override
            public final void onFinish() {
                cameraAnimating = false;
                if (callback != null) callback.onAnimationFinished();
            }
        });
    }

    /**
     * Redraws the connection area for one status code. Each case sets the label, toggle, drawer
     * switch, progress bar and header panel itself, so the result does not depend on the previous
     * code. Some cases also pan the map or start an IP look-up. An unknown code changes nothing.
     */
    private void updateConnectionUi(int status) {
        switch(status) {
            case CONNECTION_STATUS_DISCONNECTED:
                this.statusLabel.setText(R.string.connect);
                this.connectToggle.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.home_switch));
                this.connectToggle.setChecked(false);
                this.navSwitch.setChecked(false);
                this.progressBar.setVisibility(View.GONE);
                this.showHeaderPanel(HEADER_PANEL_ONLY_INFO);
                this.setRippleAnimating(false, false);
                // The look-up is asynchronous, so the subtitle is filled in later. A null result
                // shows a fixed message; a reply is read for its "query" field. A parse error only
                // prints a stack trace and leaves the subtitle unchanged.
                StaticManager.getInstance().getIPAddress(new GetIPAddressHandler() {
                    @Override
                    public void onResult(String jsonString) {
                        if (jsonString == null) {
                            setStatusHeader(false, "For sure your IP address is hidden");
                        } else {
                            try {
                                JSONObject json = new JSONObject(jsonString);
                                String addr = json.getString("query");
                                setStatusHeader(false, "Your dynamic IP at:  " + addr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case CONNECTION_STATUS_CONNECTED:
                this.statusLabel.setText(R.string.connected);
                this.connectToggle.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.home_switch_connected));
                this.connectToggle.setChecked(true);
                this.navSwitch.setChecked(true);
                this.progressBar.setVisibility(View.GONE);
                // Requires VpnManager to have a current location and a current server here,
                // because both are dereferenced directly.
                Location curLocation = VpnManager.getInstance().getCurrentLocation();
                this.setStatusHeader(true,
                        VpnManager.getInstance().getCurrentVpnServer().getAddress() + "  " +
                        curLocation.getDisplayName());
                // Users who have not rated yet see the rating panel instead of the info panel. The
                // rating panel hides the status header that was just written.
                if (UtilManager.getInstance().isUserRated()) this.showHeaderPanel(HEADER_PANEL_ONLY_INFO);
                else this.showHeaderPanel(HEADER_PANEL_ONLY_RATING);

                // Ripples start only in the callback, after the pan ends, because
                // setRippleAnimating keeps them hidden while cameraAnimating is set.
                this.animateCameraTo(curLocation.getGeo().getLat(), curLocation.getGeo().getLng(), new CameraCallback() {
                    @Override
                    public final void onAnimationFinished() {
                        // The pan is asynchronous, so the VPN state is read again before the ad is
                        // triggered. If the tunnel is no longer CONNECTED when the pan finishes,
                        // no ad is shown.
                        setRippleAnimating(true, true);
                        // Show AD
                        if (VpnManager.getInstance().getVpnState() == VpnStateService.State.CONNECTED) AdManager.getInstance().triggerAd();
                    }

                    @Override
                    public final void onAnimationCancelled() {
                        // A cancelled pan still starts the connected ripple but never triggers the
                        // ad.
                        setRippleAnimating(true, true);
                    }
                });
                // Runs every time this case runs, including the replay from onMapReady.
                UtilManager.getInstance().logConnectToVPNServerEvent(curLocation.getDisplayName());
                break;
            case CONNECTION_STATUS_CONNECTING:
                this.statusLabel.setText(R.string.connecting);
                this.connectToggle.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.home_switch_connected));
                this.connectToggle.setChecked(true);
                this.navSwitch.setChecked(true);
                this.progressBar.setVisibility(View.VISIBLE);
                this.showHeaderPanel(HEADER_PANEL_ONLY_LOADING);
                this.setRippleAnimating(false, false);
                break;
            // Reached for the DISABLED state. It shows the unprotected look using the IP details
            // from an earlier look-up, then starts a new look-up whose result is used the next
            // time this case runs.
            case CONNECTION_STATUS_DISCONNECTING:
                this.statusLabel.setText(R.string.disconnected);
                this.connectToggle.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.home_switch));
                this.connectToggle.setChecked(false);
                this.navSwitch.setChecked(false);
                this.progressBar.setVisibility(View.GONE);
                this.showHeaderPanel(HEADER_PANEL_ONLY_INFO);

                // ipDetails here is whatever an earlier look-up left; the look-up started below
                // only affects later calls. With null details the subtitle depends on
                // getConnectionIPDetailsString.
                this.setStatusHeader(false, UtilManager.getInstance().getConnectionIPDetailsString(this.ipDetails));
                // Hides both ripples now. The unprotected ripple appears when the pan ends, and
                // stays hidden if no pan starts because ipDetails is null.
                this.setRippleAnimating(false, true);
                if (this.ipDetails != null) {
                    Coordinate coordinate = UtilManager.getInstance().getGeoInfo(this.ipDetails);
                    this.animateCameraTo(coordinate.getLat(), coordinate.getLng(), new CameraCallback() {
                        @Override
                        public final void onAnimationFinished() {
                            setRippleAnimating(true, false);
                        }

                        @Override
                        public final void onAnimationCancelled() {
                            setRippleAnimating(true, false);
                        }
                    });
                }
                // Refreshes ipDetails in the background; it does not redraw the header.
                StaticManager.getInstance().getIPAddress(new GetIPAddressHandler() {
                    @Override
                    public void onResult(String jsonString) {
                        // A failed look-up keeps the previous details.
                        if (jsonString == null) return;
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            ipDetails = UtilManager.getInstance().dictionaryWithJsonObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Maps a VpnStateService state to a UI code. CONNECTED, CONNECTING and DISABLED each have
     * their own code; every other state, such as DISCONNECTING, falls to the plain disconnected
     * UI.
     */
    private void onVpnStateChanged(VpnStateService.State state) {
        switch(state) {
            case CONNECTED:
                this.updateConnectionUi(CONNECTION_STATUS_CONNECTED);
                break;
            case CONNECTING:
                this.updateConnectionUi(CONNECTION_STATUS_CONNECTING);
                break;
            case DISABLED:
                this.updateConnectionUi(CONNECTION_STATUS_DISCONNECTING);
                break;
            default:
                this.updateConnectionUi(CONNECTION_STATUS_DISCONNECTED);
        }
    }

    /**
     * Clears both flag views first, so an old flag never shows while a new one loads, and a null
     * location leaves them blank. It returns early until both views exist, which is only after
     * onCreateOptionsMenu.
     */
    private void loadLocationIcon(Location location) {
        if (this.actionFlagView == null || this.navFlagView == null) return;
        this.actionFlagView.setImageDrawable(null);
        this.navFlagView.setImageDrawable(null);
        if (location == null) return;
        String iconUrl = location.getIcon().toString();
        // Load the icon as a bitmap
        Glide.with(this).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            // One drawable, built from the decoded bitmap, is shared by both flag views.
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), bitmap);
                actionFlagView.setImageDrawable(iconDrawable);
                navFlagView.setImageDrawable(iconDrawable);
            }
        });
    }

    /**
     * Writes the info panel: the icon, title text and highlight colour are chosen by
     * connectionStatus, and the subtitle is set as given. It updates headerInfoView even while
     * another panel is the one showing.
     */
    private void setStatusHeader(boolean connectionStatus, String subTitle) {
        ImageView statusIcon = (ImageView) this.headerInfoView.findViewById(R.id.header_status_icon);
        TextView statusTitle = (TextView) this.headerInfoView.findViewById(R.id.header_status_title);
        TextView statusSubTitle = (TextView) this.headerInfoView.findViewById(R.id.header_status_subtitle);

        statusIcon.setImageDrawable(ContextCompat.getDrawable(this, connectionStatus ?
                R.drawable.home_check : R.drawable.home_warning));
        int stringId = connectionStatus ? R.string.connect_message : R.string.disconnect_message;
        int stringHighlightId = connectionStatus ? R.string.connect_message_highlight: R.string.disconnect_message_highlight;
        int colorId = connectionStatus ? R.color.colorGood : R.color.colorBad;

        String str = this.getResources().getString(stringId);
        String strHighlight = this.getResources().getString(stringHighlightId);
        // The highlight string must occur inside the message, because its index bounds the
        // coloured span. Example: a 5-character highlight found at index 8 gives an end of 13, so
        // characters 8 to 12 are coloured.
        int spanStartIndex = str.indexOf(strHighlight);
        int spanEndIndex = spanStartIndex + strHighlight.length();
        SpannableString spannable = new SpannableString(str);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getApplicationContext(), colorId)), spanStartIndex, spanEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        statusTitle.setText(spannable);

        statusSubTitle.setText(subTitle);
    }

    /**
     * Stops and hides both ripples, then starts at most one: the good one when connectionStatus is
     * true, the bad one otherwise, and none when animated is false.
     */
    private void setRippleAnimating(boolean animated, boolean connectionStatus) {
        this.rippleView.setVisibility(View.GONE);
        this.rippleView.stopRippleAnimation();
        this.rippleViewBad.setVisibility(View.GONE);
        this.rippleViewBad.stopRippleAnimation();

        if (animated) {
            if (connectionStatus) {
                this.rippleView.setVisibility(View.VISIBLE);
                this.rippleView.startRippleAnimation();
            } else {
                this.rippleViewBad.setVisibility(View.VISIBLE);
                this.rippleViewBad.startRippleAnimation();
            }
        }
        // A pan in progress hides whichever ripple was just started. That ripple keeps animating
        // while hidden until a camera callback calls this method again after the flag clears.
        if (this.cameraAnimating) {
            this.rippleView.setVisibility(View.GONE);
            this.rippleViewBad.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three panels, then shows only the one that matches the code; any other code leaves
     * all three hidden.
     */
    final void showHeaderPanel(int panel) {
        this.headerInfoView.setVisibility(View.GONE);
        this.headerLoadingView.setVisibility(View.GONE);
        this.headerRatingView.setVisibility(View.GONE);
        switch(panel) {
            case HEADER_PANEL_ONLY_INFO:
                this.headerInfoView.setVisibility(View.VISIBLE);
                break;
            case HEADER_PANEL_ONLY_LOADING:
                this.headerLoadingView.setVisibility(View.VISIBLE);
                break;
            case HEADER_PANEL_ONLY_RATING:
                this.headerRatingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    // Overrides

    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Returning false for the connect item leaves it unselected and skips closing the drawer;
        // the switch inside that item does the connecting.
        if (id == R.id.nav_connect) {
            return false;
        } else if (id == R.id.nav_choose_server) {
            Intent intent = new Intent(this, ServerListActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.nav_feedback) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.nav_review) {
            UtilManager.getInstance().openGooglePlay();
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            this.startActivity(intent);
        }

        // Every other item, including ids not listed above, closes the drawer and is reported as
        // selected.
        DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * A result for REQUEST_VPN_PREPARED is rebroadcast with the prepare action, with the result
     * code stored under the vpn_connector_intent_result key, so a receiver for that action learns
     * the outcome. Other request codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case REQUEST_VPN_PREPARED:
                Intent intent = new Intent(EVENT_VPN_CONNECTOR_PREPARE_VPN);
                intent.putExtra(this.getString(R.string.vpn_connector_intent_result), resultCode);
                this.sendBroadcast(intent);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it reach the
        // default behaviour.
        DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Wires views and listeners before registering the broadcast receiver, so a broadcast finds
     * every field it uses already set, except actionFlagView, which loadLocationIcon checks. The
     * connection UI is not drawn here; it first appears when onMapReady replays the current state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        this.setSupportActionBar(toolbar);
        AppManager.getInstance().setMainActivity(this);

        DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) this.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        MapFragment mapFragment = (MapFragment) this.getFragmentManager().findFragmentById(R.id.map);
        // The map is delivered later, to onMapReady; until then animateCameraTo does nothing.
        mapFragment.getMapAsync(this);

        this.headerInfoView = (ViewGroup) this.findViewById(R.id.header_info);
        this.headerLoadingView = (ViewGroup) this.findViewById(R.id.header_loading);
        // The rating bar's listener receives this activity twice, once as the dialog context and
        // once as the target for panel changes.
        this.headerRatingView = (ViewGroup) this.findViewById(R.id.header_rating);
        ((RatingBar) this.headerRatingView.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingChangeListener(this, this));

        this.rippleView = (RippleBackground) this.findViewById(R.id.ripple_view);
        this.rippleViewBad = (RippleBackground) this.findViewById(R.id.ripple_view_bad);
        this.connectToggle = (ToggleButton) this.findViewById(R.id.toggleButton);
        // By the time the click handler runs, the tap has already flipped the toggle, so isChecked
        // is the new state. The handler syncs the drawer switch and asks VpnManager to connect or
        // disconnect. The label, progress bar and panels change only when the resulting state
        // broadcast arrives.
        this.connectToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                boolean isChecked = ((ToggleButton)v).isChecked();
                connectToggle.setChecked(isChecked);
                navSwitch.setChecked(isChecked);
                if (isChecked) VpnManager.getInstance().connectVpn();
                else VpnManager.getInstance().disconnectVpn();
            }
        });

        Menu sideMenu = navigationView.getMenu();
        View menuMain = sideMenu.findItem(R.id.nav_connect).getActionView();
        this.navSwitch = (SwitchCompat) menuMain.findViewById(R.id.menu_switch);
        // Same as the toggle handler, and it also closes the drawer, because this switch sits in
        // the drawer menu.
        this.navSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                boolean isChecked = ((SwitchCompat) v).isChecked();
                connectToggle.setChecked(isChecked);
                navSwitch.setChecked(isChecked);
                if (isChecked) VpnManager.getInstance().connectVpn();
                else VpnManager.getInstance().disconnectVpn();
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
            }
        });
        // navFlagView lives in the choose-server item's action view; loadLocationIcon supplies its
        // image.
        View menuChooseServer = sideMenu.findItem(R.id.nav_choose_server).getActionView();
        this.navFlagView = (ImageView) menuChooseServer.findViewById(R.id.menu_flag_view);

        this.statusLabel = (TextView)this.findViewById(R.id.connection_status_label);
        this.progressBar = (ProgressBar)this.findViewById(R.id.connection_progress);

        AdView mAdView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EVENT_VPN_MANAGER_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(EVENT_VPN_MANAGER_CURRENT_LOCATION_DID_CHANGED);
        // Registered last, after every view it touches has been assigned; onDestroy unregisters
        // it.
        this.registerReceiver(this.receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(EVENT_VPN_MANAGER_CONNECTION_STATE_CHANGED)) {
                    // The state arrives as a Serializable extra keyed by a string resource, so the
                    // sender must use the same key.
                    VpnStateService.State state = (VpnStateService.State)intent.getSerializableExtra(getString(R.string.vpn_manager_intent_vpn_state));
                    MainActivity.this.onVpnStateChanged(state);
                } else if (intent.getAction().equals(EVENT_VPN_MANAGER_CURRENT_LOCATION_DID_CHANGED)) {
                    // A location change only refreshes the flags; the connection UI is left as it
                    // is.
                    MainActivity.this.loadLocationIcon(VpnManager.getInstance().getCurrentLocation());
                }
            }
        }, intentFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // actionFlagView exists only once the options menu is built, so the icon is loaded here as
        // well, covering any location change that arrived earlier.
        MenuItem menuItem = menu.findItem(R.id.action_current_server);
        RelativeLayout flagLayout = (RelativeLayout)menuItem.getActionView().findViewById(R.id.flag_layout);
        flagLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ServerListActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        this.actionFlagView = (ImageView)menuItem.getActionView().findViewById(R.id.menu_flag_view);
        this.loadLocationIcon(VpnManager.getInstance().getCurrentLocation());
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        this.unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored in the static field; the parameter has the same name, so the field is qualified
        // with the class name.
        MainActivity.googleMap = googleMap;
        // With gestures off, the camera moves only through animateCameraTo.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        // Replays the current VPN state now that pans can run, which draws the connection UI for
        // the first time.
        this.onVpnStateChanged(VpnManager.getInstance().getVpnState());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The flag layout's own click listener opens the same screen; this branch covers selecting
        // the menu item itself.
        if (id == R.id.action_current_server) {
            Intent intent = new Intent(this, ServerListActivity.class);
            this.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
