// Stand-in for Glide's request builder.
package com.bumptech.glide;

import android.content.Context;

public class d_2 {
    public Context a;
    public Class<?> b;
    public Object c;

    d_2(Context a, Class<?> b) {
        this.a = a;
        this.b = b;
    }

    public d_2 b(Object model) {
        c = model;
        return this;
    }
}
