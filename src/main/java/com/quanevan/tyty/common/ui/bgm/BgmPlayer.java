/*
 * Loops one music file on a single MediaPlayer. init must run before play, which does nothing
 * while the path is empty or the file is missing. The player is built once and reused, and release
 * frees it so the next play builds a new one.
 */
package com.quanevan.tyty.common.ui.bgm;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

/**
 * Plays the background music of the main page in a loop: the file that BgmLocalVar names, when
 * there is one.
 */
public class BgmPlayer {

    private final Context context;
    private MediaPlayer player;
    private String musicPath;

    public BgmPlayer(Context context) {
        this.context = context;
    }

    public void init() {
        musicPath = new BgmLocalVar(context).musicPath;
    }

    public void play() {
        if (TextUtils.isEmpty(musicPath) || !new File(musicPath).exists()) {
            return;
        }
        try {
            // Later calls reuse the prepared player and only start it again.
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(musicPath);
                player.setLooping(true);
                player.prepare();
            }
            player.start();
        } catch (Exception e) {
            // Any failure while setting up or starting frees the player, so the next play tries
            // again from the beginning.
            release();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
