// Stand-in for the support library's ContextCompat: only the calls this app makes.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context c, int id) { return c.getDrawable(id); }
    /**
     * No API-level fallback here, unlike ContextCompat.
     */
    public static int getColor(Context c, int id) { return c.getColor(id); }
}
