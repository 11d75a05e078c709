/*
 * Opens a clicked banner's URL through the system's ACTION_VIEW handling.
 */
package com.zenroro.club.sv.common.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.common.utils.AppLogger;

import java.lang.ref.WeakReference;

public class BannerRouter {
    /**
     * Opens the banner's link; a banner without one only shows.
     */
    public static void handleBannerClick(WeakReference<Context> contextRef, Banner banner, int position) {
        // The weak reference lets the caller's context be collected; if it has been cleared, the
        // click is only logged.
        Context context = contextRef.get();
        // Logging comes before the checks, so every click appears in the log, with or without a
        // link.
        AppLogger.getInstance().info("banner " + position + ": " + banner.getUrl());
        if (context == null || TextUtils.isEmpty(banner.getUrl())) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getUrl())));
    }
}
