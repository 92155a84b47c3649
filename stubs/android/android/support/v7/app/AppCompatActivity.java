// Stand-in for the support library's AppCompatActivity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar t) { setActionBar(t); }
    /**
     * Framework ActionBar, not AppCompat's own.
     */
    public android.app.ActionBar getSupportActionBar() { return getActionBar(); }
}
