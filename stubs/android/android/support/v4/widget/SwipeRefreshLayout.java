// Stand-in for the support library's SwipeRefreshLayout.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener { void onRefresh(); }

    private final ProgressBar spinner = new ProgressBar(getContext());
    private OnRefreshListener listener;
    private float startY;

    public SwipeRefreshLayout(Context c, AttributeSet a) { super(c, a); }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL));
    }

    // A scrolling list blocks onInterceptTouchEvent.
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = e.getY();
        } else if (e.getY() - startY > 64 * getResources().getDisplayMetrics().density
                && !getChildAt(0).canScrollVertically(-1) && spinner.getVisibility() != VISIBLE) {
            // Refreshes mid-drag once past 64 dp; SwipeRefreshLayout waits for the finger to lift.
            startY = Float.MAX_VALUE;
            setRefreshing(true);
            listener.onRefresh();
            return true;
        }
        return super.dispatchTouchEvent(e);
    }

    public void setOnRefreshListener(OnRefreshListener l) { listener = l; }
    public void setRefreshing(boolean on) { spinner.setVisibility(on ? VISIBLE : GONE); }

    public void setColorSchemeColors(int... colors) {
        // Only the first color tints the spinner; SwipeRefreshLayout cycles through them all.
        spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }
}
