// Stand-in for the support library's Fragment: Glide's API names it, the app uses none.
package android.support.v4.app;

public class Fragment {
}
