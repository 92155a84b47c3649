// Stand-in for the support library's AlertDialog builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class d {
    public static class a {
        private final AlertDialog.Builder b;
        public a(Context c) { b = new AlertDialog.Builder(c); }

        public a a() {
            Context c = b.getContext();
            b.setTitle(c.getApplicationInfo().loadLabel(c.getPackageManager()));
            return this;
        }

        public a a(int message) { b.setMessage(message); return this; }
        public a b() { b.setCancelable(true); return this; }
        public a a(int text, DialogInterface.OnClickListener l) { b.setPositiveButton(text, l); return this; }
        public a a(DialogInterface.OnCancelListener l) { b.setOnCancelListener(l); return this; }
        public AlertDialog d() { return b.show(); }
    }
}
