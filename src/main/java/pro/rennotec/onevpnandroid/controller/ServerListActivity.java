/*
 * Shows the VPN locations from VpnManager in a pull-to-refresh list and makes the tapped location
 * current before closing. loadLocations runs once in onCreate and again on each pull. Its callback
 * swaps in the new list and hands that same list to the adapter, and the adapter's selection
 * callback indexes into it by position. A banner ad is loaded in onCreate.
 */
package pro.rennotec.onevpnandroid.controller;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import pro.rennotec.onevpnandroid.callback.LoadStatus;
import pro.rennotec.onevpnandroid.callback.LocationsCallback;
import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.rennotec.onevpnandroid.object.Location;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

public class ServerListActivity extends BaseActivity {

    private static String logTag = "ServerListActivity";

    /**
     * The adapter holds the same list object, so a selected position indexes the row the user saw.
     */
    private ArrayList<Location> locations;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LocationAdapter adapter;

    /**
     * A null result leaves the old list and the refresh indicator as they are. Otherwise the new
     * list replaces the old one in both this activity and the adapter, and the refresh indicator
     * stops.
     */
    private void loadLocations() {
        VpnManager.getInstance().getAllLocations(new LocationsCallback<Location>() {
            @Override
            public final void onResult(ArrayList<Location> locations, LoadStatus loadStatus) {
                if (locations == null) return;
                ServerListActivity.this.locations = locations;
                adapter.locations = ServerListActivity.this.locations;
                adapter.notifyDataSetChanged();
                ServerListActivity.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    // Override

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_server_list);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);
        this.refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLocations();
            }
        });

        this.recyclerView = (RecyclerView) this.refreshLayout.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));

        this.adapter = new LocationAdapter(this);
        final ServerListActivity activity = this;
        // Sets the current location only when none exists or the names differ, so locations with
        // equal names count as the same. For example, tapping the current location just closes the
        // screen without calling setCurrentLocation.
        this.adapter.selectListener = new LocationAdapter.LocationSelectListener() {
            @Override
            public final void onLocationSelected(int position) {
                Location curLocation = VpnManager.getInstance().getCurrentLocation();
                Location selectedLocation = ServerListActivity.this.locations.get(position);
                if (curLocation == null || (!curLocation.getName().equals(selectedLocation.getName()))) {
                    VpnManager.getInstance().setCurrentLocation(selectedLocation);
                }
                activity.finish();
            }
        };
        this.recyclerView.setAdapter(this.adapter);
        // Initial load; later reloads come from the swipe listener.
        this.loadLocations();

        AdView mAdView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
