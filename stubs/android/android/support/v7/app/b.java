// Stand-in for the support library's ActionBarDrawerToggle.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

public class b implements DrawerLayout.Listener {
    public static class Icon {
        private final Toolbar t;
        Icon(Toolbar t) { this.t = t; }
        public boolean c() { return t.getNavigationIcon() != null; }
        public void a(Drawable icon, int description) {
            t.setNavigationIcon(icon);
            t.setNavigationContentDescription(description);
        }
    }

    public final Icon a;
    public final DrawerLayout b;
    public final GradientDrawable c_3 = new GradientDrawable();
    public boolean d = true;
    public int e, f;
    public boolean h;

    public b(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        a = new Icon(toolbar);
        b = drawer;
        c_3.setColor(Color.GRAY);
        c_3.setSize(48, 48);
        toolbar.setNavigationOnClickListener(v -> { if (drawer.b()) drawer.a(); else drawer.c(); });
    }

    public void b(float open) { c_3.setAlpha(255 - (int) (128 * open)); }
    @Override public void onDrawerChanged(boolean open) { b(open ? 1f : 0f); }
}
