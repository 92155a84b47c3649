// Stand-in for Glide's entry point.
package com.bumptech.glide;

public class g_2 {
    public static j a(android.content.Context context) { return new j(context); }
}
