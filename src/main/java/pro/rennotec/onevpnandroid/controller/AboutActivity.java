/*
 * Screen that fills one text view from a format string with the app's name and the installed
 * version name, read from the package manager; its up arrow closes it through BaseActivity.
 */
package pro.rennotec.onevpnandroid.controller;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String version;
        try {
            // The running app's own package is always installed, so NameNotFoundException is
            // turned into an unchecked exception rather than handled.
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ((TextView) this.findViewById(R.id.about_text)).setText(this.getString(R.string.about_text, this.getString(R.string.app_name), version));
    }
}
