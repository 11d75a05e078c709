/*
 * Loads two parallel resource arrays, one of integer codes and one of drawable ids, into a lookup
 * map and an ordered list. It also provides a ReplacementSpan that draws the matching drawable
 * inline in text. init must run before any span is built or any code is looked up, because the
 * span reads the static map, Resources and density that init fills. The span takes its size from
 * the drawable's bounds and draws the drawable shifted up from the line bottom.
 */
package com.zenroro.club.sv.bqmm;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.zenroro.club.sv.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiManager {

    /**
     * Keyed by emoji code; if a code appears twice in the array, this map keeps the last entry
     * while the list keeps both.
     */
    private static Map<Integer, EmojiEntry> emojiMap;
    private static List<EmojiEntry> emojiList;
    private static Resources resources;
    private static float density;

    public static void init(Context context) {
        emojiMap = new HashMap<>();
        emojiList = new ArrayList<>();
        resources = context.getResources();
        int[] emojiCode = resources.getIntArray(R.array.emoji_code);
        TypedArray emojiRes = resources.obtainTypedArray(R.array.emoji_res);
        // Lengths that differ would pair codes with the wrong drawables, so init fails; the
        // TypedArray is recycled before the throw.
        if (emojiCode.length != emojiRes.length()) {
            emojiRes.recycle();
            throw new RuntimeException("Emoji resource init fail.");
        }
        // Pairs each emoji code with the drawable resource at the same index.
        for (int i = 0; i < emojiCode.length; i++) {
            // getResourceId yields -1 when the slot holds no resource reference.
            EmojiEntry value = new EmojiEntry(emojiCode[i], emojiRes.getResourceId(i, -1));
            emojiMap.put(emojiCode[i], value);
            emojiList.add(value);
        }
        emojiRes.recycle();

        // Display density in pixels per dp; draw uses it to raise the emoji by one dp.
        density = context.getResources().getDisplayMetrics().density;
        Log.d("SystemUtils", "density:" + density);
    }

    public static class EmojiSpan extends ReplacementSpan {
        /**
         * Returns null for codes not in the map; otherwise each call asks Resources for the
         * drawable again.
         */
        public static Drawable getEmojiDrawable(int code) {
            if (emojiMap.containsKey(code)) {
                return resources.getDrawable(emojiMap.get(code).getResId());
            }
            return null;
        }

        private WeakReference<Drawable> cachedDrawable;

        Drawable drawable;

        public EmojiSpan(int code) {
            drawable = getEmojiDrawable(code);
            // Bounds are set to the intrinsic size so that getSize and draw can read width and
            // height from getBounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
            Drawable drawable = getCachedDrawable();
            Rect bounds = drawable.getBounds();
            // Reports the emoji as rising entirely above the baseline: ascent and top become minus
            // its height, and descent and bottom become zero. For example, a drawable 48 px tall
            // gives an ascent of -48.
            if (metrics != null) {
                metrics.ascent = -bounds.bottom;
                metrics.descent = 0;

                metrics.top = metrics.ascent;
                metrics.bottom = 0;
            }

            // The width taken in the line is the right bound, which is the intrinsic width.
            return bounds.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getCachedDrawable();
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            // Puts the drawable's bottom on the line bottom, raised by density pixels; for
            // example, bottom 100, height 48 and density 2 give transY 50.
            int transY = (int) (bottom - b.getBounds().bottom - density);
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        // Reuses the drawable while it is still reachable through the weak reference.
        private Drawable getCachedDrawable() {
            WeakReference<Drawable> wr = cachedDrawable;
            Drawable d = null;

            if (wr != null) {
                d = wr.get();
            }

            if (d == null) {
                d = getDrawable();

                cachedDrawable = new WeakReference<Drawable>(d);
            }

            return d;
        }
    }
}
