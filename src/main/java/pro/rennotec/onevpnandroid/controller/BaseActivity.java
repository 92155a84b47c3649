/*
 * Base activity whose only behaviour is that the toolbar's home item finishes the current screen;
 * every other menu item falls through to the default handling.
 */
package pro.rennotec.onevpnandroid.controller;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens. The up arrow of a screen's toolbar closes it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
