// Stand-in for Glide's request manager.
package com.bumptech.glide;

import android.content.Context;

public class j {
    private final Context context;

    j(Context context) { this.context = context; }

    public d_2 a(Class<?> modelClass) { return new d_2(context, modelClass); }
}
