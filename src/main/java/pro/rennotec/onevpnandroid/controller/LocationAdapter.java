/*
 * RecyclerView adapter over the locations list, which the owning screen fills and then notifies;
 * taps are passed on by row position to selectListener. The constructor registers a receiver for
 * Location.VPN_SERVER_LATENCY_CHANGED, so any latency update redraws every row rather than only
 * the changed one.
 */
package pro.rennotec.onevpnandroid.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pro.rennotec.onevpnandroid.object.Location;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

/**
 * One row per location: its flag, name and latency. The rows are rebuilt whenever a location
 * reports a new latency.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    /**
     * Implemented by the owning screen; it receives the adapter position of the tapped row.
     */
    interface LocationSelectListener {
        void onLocationSelected(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final Context context;
    /**
     * The adapter reads this list directly, so changes show only after a notify call or a latency
     * broadcast.
     */
    ArrayList<Location> locations = new ArrayList<>();
    LocationSelectListener selectListener;

    LocationAdapter(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                LocationAdapter.this.notifyDataSetChanged();
            }
        }, new IntentFilter(Location.VPN_SERVER_LATENCY_CHANGED));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it twice.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Location location = this.locations.get(position);
        ((TextView) holder.itemView.findViewById(R.id.location_name)).setText(location.getLocalizedName());
        // -1 means not measured yet.
        ((TextView) holder.itemView.findViewById(R.id.location_latency)).setText(location.getLatency() == -1 ? "…" : Math.round(location.getLatency()) + " ms");
        // Glide loads the flag asynchronously from the icon's string form into the row's image
        // view.
        Glide.with(this.context).load(location.getIcon().toString()).into((ImageView) holder.itemView.findViewById(R.id.location_flag));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // selectListener must be set before any row is tapped, or this click throws a
                // NullPointerException.
                selectListener.onLocationSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.locations.size();
    }
}
