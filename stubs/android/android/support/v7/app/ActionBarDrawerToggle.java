// Stand-in for the support library's ActionBarDrawerToggle.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

public class ActionBarDrawerToggle implements DrawerLayout.Listener {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final GradientDrawable slider = new GradientDrawable();

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        slider.setColor(Color.GRAY);
        slider.setSize(48, 48);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);
            else drawer.openDrawer(Gravity.START);
        });
    }

    public void syncState() {
        onDrawerChanged(drawer.isDrawerOpen(Gravity.START));
        toolbar.setNavigationIcon(slider);
    }

    /**
     * Only dims a gray square; the library morphs a hamburger icon into an arrow.
     */
    @Override public void onDrawerChanged(boolean open) { slider.setAlpha(open ? 127 : 255); }
}
