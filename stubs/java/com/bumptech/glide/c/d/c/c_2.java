package com.bumptech.glide.c.d.c;

/**
 * Stand-in for the image loader's cross-fade transition; the stand-in shows images at once.
 */
public class c_2 {
    public static c_2 c() {
        return new c_2();
    }
}
