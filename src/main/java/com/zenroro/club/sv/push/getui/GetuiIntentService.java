/*
 * Handles each delivered intent on the IntentService worker thread, one at a time, and only logs
 * it.
 */
package com.zenroro.club.sv.push.getui;

import android.app.IntentService;
import android.content.Intent;

import com.zenroro.club.sv.common.utils.AppLogger;

/**
 * Receives what the push SDK delivers; it is handed to PushManager.
 */
public class GetuiIntentService extends IntentService {
    public GetuiIntentService() {
        // The name passed to super names that worker thread.
        super("GetuiIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.getInstance().info("push: " + intent);
    }
}
