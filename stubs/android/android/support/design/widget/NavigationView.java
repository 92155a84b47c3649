// Stand-in for the support library's NavigationView.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener { boolean onNavigationItemSelected(MenuItem item); }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context c, AttributeSet attrs) {
        super(c, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        menu = new PopupMenu(c, this).getMenu();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("menu")) {
                new MenuInflater(c).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        // Rows are built once, with title and action view only; NavigationView also shows icons
        // and headers and follows later menu changes.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            LinearLayout row = new LinearLayout(c);
            row.setPadding(32, 24, 32, 24);
            TextView title = new TextView(c);
            title.setText(item.getTitle());
            row.addView(title, new LayoutParams(0, -2, 1));
            if (item.getActionView() != null) row.addView(item.getActionView());
            row.setOnClickListener(v -> listener.onNavigationItemSelected(item));
            addView(row);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener l) { listener = l; }
    public Menu getMenu() { return menu; }
}
