package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK: it keeps the services that the app hands to it and connects to no
 * push server.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private Class<?> pushService;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
        // The class is only stored, unlike the SDK, whose initialize starts the push service it is
        // given.
        this.pushService = pushService;
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        this.intentService = intentService;
    }
}
