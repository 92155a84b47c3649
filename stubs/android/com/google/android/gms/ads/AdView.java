// Stand-in for the Google Ads banner: placeholder text, no fetch.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends android.widget.TextView {
    public AdView(Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public void loadAd(AdRequest request) { setText("Ad"); }
}
