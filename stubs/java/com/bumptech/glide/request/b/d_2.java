package com.bumptech.glide.request.b;

/**
 * Stand-in for the image loader's transition; the stand-in hands none.
 */
public interface d_2<R> {
}
