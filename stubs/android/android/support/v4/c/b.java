// Stand-in for the support library's ContextCompat: only the calls this app makes.
package android.support.v4.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class b {
    public static Drawable a(Context c, int id) { return c.getDrawable(id); }
    public static int c(Context c, int id) { return c.getColor(id); }
}
