package com.bumptech.glide.request;

import com.bumptech.glide.c.b.i;

/**
 * Stand-in for the image loader's request options.
 */
public class RequestOptions {
    public RequestOptions diskCacheStrategy(i strategy) {
        return this;
    }
}
