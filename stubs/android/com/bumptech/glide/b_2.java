// Stand-in for Glide's bitmap request: loads the URL off the main thread, keeps it in memory.
package com.bumptech.glide;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2<T> {
    private static final Map<Object, Bitmap> memory = new ConcurrentHashMap<>();
    private final Object model;

    public b_2(d_2 request, android.content.Context a, Class<?> b, Object c) { model = c; }

    public void a(com.bumptech.glide.g.b.g<Bitmap> target) {
        Bitmap cached = memory.get(model);
        if (cached != null) {
            target.a(cached, null);
            return;
        }
        new Thread(() -> {
            try (java.io.InputStream in = new java.net.URL(model.toString()).openStream()) {
                Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                if (bitmap == null) return;
                memory.put(model, bitmap);
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> target.a(bitmap, null));
            } catch (Exception e) {
            }
        }).start();
    }
}
