/*
 * A started-only service: onBind returns null, so clients cannot bind to it.
 */
package com.zenroro.club.sv.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service in which the push SDK keeps its connection; it is handed to PushManager.
 */
public class GetuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
