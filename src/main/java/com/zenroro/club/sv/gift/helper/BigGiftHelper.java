package com.zenroro.club.sv.gift.helper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.a.f;
import com.bumptech.glide.request.b.d_2;
import com.zenroro.club.sv.common.config.ServerConfig;

/**
 * The big gift that the server promotes: its image is fetched at start, so the gift shows at once
 * when it is sent.
 */
public class BigGiftHelper {
    private static Object giftImage;

    public static void show(Context context, Integer giftId) {
        if (giftId == null) {
            return;
        }
        Glide.with(context).a(ServerConfig.getGiftUrl(giftId)).a(new f() {
            @Override
            public void onResourceReady(Object resource, d_2 transition) {
                giftImage = resource;
            }
        });
    }
}
