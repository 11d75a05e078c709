package com.bumptech.glide.request.a;

import com.bumptech.glide.request.b.d_2;

/**
 * Stand-in for the image loader's simple target: it receives the loaded image.
 */
public abstract class f {
    public abstract void onResourceReady(Object resource, d_2 transition);
}
