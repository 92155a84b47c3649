// Stand-in for Glide's bitmap request: loads the URL off the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;

public class b_2<T> {
    private final Object model;

    public b_2(d_2 request, android.content.Context a, Class<?> b, Object c) { model = c; }

    public void a(com.bumptech.glide.g.b.g<Bitmap> target) {
        new Thread(() -> {
            try (java.io.InputStream in = new java.net.URL(model.toString()).openStream()) {
                Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                if (bitmap != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> target.a(bitmap, null));
            } catch (Exception e) {
            }
        }).start();
    }
}
