// Stand-in for the support library's FragmentActivity: Glide's API names it, the app uses none.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
