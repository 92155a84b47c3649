// Stand-in for Glide's transition type.
package com.bumptech.glide.g.a;

public interface c {
}
