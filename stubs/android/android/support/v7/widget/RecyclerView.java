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
        private RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
        public final void notifyDataSetChanged() { if (view != null) view.setAdapter(this); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public ViewHolder(View itemView) { this.itemView = itemView; }
    }

    public abstract static class LayoutManager { }

    private final LinearLayout rows;

    public RecyclerView(Context c, AttributeSet a) {
        super(c, a);
        rows = new LinearLayout(c);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setLayoutManager(LayoutManager m) { }

    /**
     * Creates and binds a fresh holder for every item, also on each notifyDataSetChanged;
     * RecyclerView binds only visible rows and reuses holders.
     */
    public void setAdapter(Adapter a) {
        a.view = this;
        rows.removeAllViews();
        for (int i = 0; i < a.getItemCount(); i++) {
            ViewHolder holder = a.onCreateViewHolder(rows, 0);
            a.onBindViewHolder(holder, i);
            rows.addView(holder.itemView);
        }
    }
}
