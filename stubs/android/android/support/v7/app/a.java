// Stand-in for the support library's ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) { this.bar = bar; }
    public void a(boolean up) { bar.setDisplayHomeAsUpEnabled(up); }
    public void a() { bar.setDisplayShowHomeEnabled(true); }
}
