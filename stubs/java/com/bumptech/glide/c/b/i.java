package com.bumptech.glide.c.b;

/**
 * Stand-in for the image loader's disk cache strategy; the stand-in caches nothing.
 */
public class i {
    public static final i d = new i();
}
