/*
 * Fetches a gift's image with Glide and keeps it in a static field.
 */
package com.zenroro.club.sv.gift.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenroro.club.sv.common.config.ServerConfig;

/**
 * The big gift that the server promotes: its image is fetched at start, so the gift shows at once
 * when it is sent.
 */
public class BigGiftHelper {
    private static Drawable giftImage;

    public static void show(Context context, Integer giftId) {
        // A null id means there is no gift to fetch, so nothing is requested.
        if (giftId == null) {
            return;
        }
        Glide.with(context).load(ServerConfig.getGiftUrl(giftId)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The image arrives asynchronously. Until then giftImage keeps its previous value,
                // null at first, and each later load replaces it.
                giftImage = resource;
            }
        });
    }
}
