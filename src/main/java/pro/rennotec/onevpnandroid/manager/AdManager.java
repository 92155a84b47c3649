/*
 * Lazily created holder of one interstitial, cached in AppManager.adManager and built against the
 * main activity current at creation. It starts loading an ad at once and again after every
 * trigger.
 */
package pro.rennotec.onevpnandroid.manager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    private final InterstitialAd interstitialAd;

    private AdManager(AppManager app) {
        this.interstitialAd = new InterstitialAd(app.getMainActivity());
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static AdManager getInstance() {
        AppManager app = AppManager.getInstance();
        // The field is null after setMainActivity, so the first call afterwards builds one against
        // the new main activity.
        if (app.adManager == null) app.adManager = new AdManager(app);
        return app.adManager;
    }

    /**
     * Shows the interstitial when one is loaded, and loads the next.
     */
    public void triggerAd() {
        if (this.interstitialAd.isLoaded()) this.interstitialAd.show();
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
