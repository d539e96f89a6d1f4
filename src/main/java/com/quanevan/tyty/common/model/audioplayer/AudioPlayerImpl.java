package com.quanevan.tyty.common.model.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The app's shared audio player: an Android MediaPlayer behind AudioPlayer.
 */
public class AudioPlayerImpl extends MediaPlayerWrapper {

    public AudioPlayerImpl(Context context) {
        super(context, new MediaPlayer());
    }
}
