/*
 * Sets up process-wide state at start: the static instance, the server hosts and the emoji data.
 */
package com.zenroro.club.sv;

import android.app.Application;

import com.zenroro.club.sv.bqmm.EmojiManager;
import com.zenroro.club.sv.common.config.ServerConfig;

public class LoveClubApplication extends Application {
    private static LoveClubApplication instance;

    public static LoveClubApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the calls below, so getInstance already returns this object while
        // they run.
        instance = this;
        // Saved hosts first, so the app talks to them until the fetched config replaces them.
        ServerConfig.loadServerConfig(this);
        ServerConfig.fetchServerConfig();
        EmojiManager.init(this);
    }
}
