// Stand-in for the support library's DrawerLayout: one start drawer.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public interface Listener { void onDrawerChanged(boolean open); }

    private View drawer;
    private Listener listener;

    public DrawerLayout(Context c, AttributeSet a) { super(c, a); }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == Gravity.START) drawer = getChildAt(i);
        }
        drawer.setVisibility(GONE);
    }

    public void setDrawerListener(Listener l) { listener = l; }
    /**
     * Gravity is ignored and the drawer just toggles visibility; DrawerLayout slides the matching
     * drawer and reports progress.
     */
    public boolean isDrawerOpen(int gravity) { return drawer.getVisibility() == VISIBLE; }
    public void closeDrawer(int gravity) { show(false); }
    public void openDrawer(int gravity) { show(true); }

    private void show(boolean open) {
        if (open == isDrawerOpen(Gravity.START)) return;
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (listener != null) listener.onDrawerChanged(open);
    }
}
