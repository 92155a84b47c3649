/*
 * Application subclass that exposes itself as a static singleton from onCreate on. It keeps the
 * main activity and the lazily created VpnManager and AdManager, whose getInstance methods fill
 * the package-visible fields.
 */
package pro.rennotec.onevpnandroid.manager;

import android.app.Application;

import pro.rennotec.onevpnandroid.controller.MainActivity;

/**
 * The application. It holds the managers that keep state, so they live as long as it does.
 */
public class AppManager extends Application {

    private static AppManager instance;

    private MainActivity mainActivity;
    VpnManager vpnManager;
    AdManager adManager;

    public static AppManager getInstance() {
        // Null before onCreate runs, so the managers must not be reached earlier.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // The interstitial shows on the main screen, so a new one gets its own.
        this.adManager = null;
    }
}
