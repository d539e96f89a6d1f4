package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlaylist;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.MusicCourseActivity;

import solid.ren.skinlibrary.b.g;

/**
 * Keeps the app's music player and the screen that shows it, so that other screens can add music to
 * the playing list.
 */
public class MediaHelper {
    private static MediaHelper bound;

    private AudioPlaylist player;
    private Activity activity;

    public void bind(AudioPlaylist player, Activity activity) {
        this.player = player;
        this.activity = activity;
        bound = this;
    }

    /**
     * The music player of the screen that was bound last, or null.
     */
    public static AudioPlaylist getBoundPlayer() {
        return bound != null ? bound.player : null;
    }

    /**
     * Opens the music library to add music to the playing list.
     */
    public void openAddMusic() {
        if (activity instanceof BaseActivity) {
            MusicCourseActivity.start((BaseActivity) activity, new String[]{g.c(R.string.title_school_common_music)}, true);
        }
    }

    public void release() {
        player = null;
        activity = null;
        if (bound == this) bound = null;
    }

    public AudioPlaylist getPlayer() {
        return player;
    }

    public Activity getActivity() {
        return activity;
    }
}
