package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.c.d.c.c_2;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.a.f;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the image loader, under the short names that the app calls: with(context).a(url)
 * names the image, a(options) and a(transition) are taken as they come, a(target) loads the URL
 * on a background thread and hands the decoded Drawable to the target on the main thread. A load
 * that fails hands nothing.
 */
public class Glide {
    private final Context context;
    private String url;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide a(String url) {
        this.url = url;
        return this;
    }

    public Glide a(RequestOptions options) {
        return this;
    }

    public Glide a(c_2 transition) {
        return this;
    }

    public void a(final f target) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
                    if (bitmap == null) {
                        return;
                    }
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onResourceReady(drawable, null);
                        }
                    });
                } catch (Exception ignored) {
                    // A failed load leaves the target as it is.
                }
            }
        }).start();
    }
}
