/*
 * One shared holder of a MediaPlayer.
 */
package com.zenroro.club.sv.newlike.manager;

import android.media.MediaPlayer;

/**
 * Plays the voice introductions of the recommend list; release stops and frees the player.
 */
public class NewLikeManager {
    private static final NewLikeManager instance = new NewLikeManager();
    private MediaPlayer player;

    public static NewLikeManager getInstance() {
        return instance;
    }

    public void release() {
        if (player != null) {
            player.release();
            // The field is cleared after release, so a second call does nothing and a new player
            // must be created before playing again.
            player = null;
        }
    }
}
