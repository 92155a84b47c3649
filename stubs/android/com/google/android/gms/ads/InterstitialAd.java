// Stand-in for the Google Ads interstitial: a placeholder dialog, no fetch.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) { this.context = context; }

    /**
     * Ready at once; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest request) { loaded = true; }

    public boolean isLoaded() { return loaded; }

    public void show() {
        TextView text = new TextView(context);
        text.setText("Ad");
        android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.setContentView(text);
        dialog.show();
        loaded = false;
    }
}
