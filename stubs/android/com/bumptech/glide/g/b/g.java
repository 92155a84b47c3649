// Stand-in for Glide's simple target.
package com.bumptech.glide.g.b;

public abstract class g<Z> {
    public abstract void a(Z resource, com.bumptech.glide.g.a.c animation);
}
