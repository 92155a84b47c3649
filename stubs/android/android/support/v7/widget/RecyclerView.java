// Stand-in for the support library's RecyclerView: a plain scrolling list.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    public abstract static class Adapter<VH extends ViewHolder> {
        public final Notifier d = new Notifier();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
    }

    public static class Notifier {
        private RecyclerView view;
        public void a() { if (view != null) view.setAdapter(view.adapter); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public ViewHolder(View itemView) { this.itemView = itemView; }
    }

    public abstract static class LayoutManager { }

    private final LinearLayout rows;
    private Adapter adapter;

    public RecyclerView(Context c, AttributeSet a) {
        super(c, a);
        rows = new LinearLayout(c);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setLayoutManager(LayoutManager m) { }

    public void setAdapter(Adapter a) {
        adapter = a;
        a.d.view = this;
        rows.removeAllViews();
        for (int i = 0; i < a.getItemCount(); i++) {
            ViewHolder holder = a.onCreateViewHolder(rows, 0);
            a.onBindViewHolder(holder, i);
            rows.addView(holder.itemView);
        }
    }
}
