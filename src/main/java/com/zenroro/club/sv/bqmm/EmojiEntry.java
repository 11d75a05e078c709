/*
 * A fixed pairing, set once in the constructor, of an emoji code with the drawable resource that
 * draws it.
 */
package com.zenroro.club.sv.bqmm;

/**
 * An emoji code and the drawable that shows it.
 */
public class EmojiEntry {
    private final int code;
    private final int resId;

    public EmojiEntry(int code, int resId) {
        this.code = code;
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
