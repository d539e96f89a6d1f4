/*
 * Wraps one MediaPlayer for a single audio source and forwards its events to an AudioPlayListener.
 * setAudioPath releases any earlier player and prepares the new one synchronously. The prepared
 * flag then gates play, stop, seek and the position queries. While audio plays, a runnable on the
 * main-thread handler reports the position as m:ss every 500 ms. It stops rescheduling once
 * playback ends, and pause, stop, completion and release also remove it.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays one audio file (a path or URL) and reports to its listener: the progress every half
 * second while playing, play, pause and stop actions, and completion.
 */
public class AudioPlayHelper {

    private final AudioPlayListener listener;
    /**
     * Bound to the main looper, so progress reaches the listener on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String audioPath;
    private boolean prepared;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // When nothing is playing the runnable does not post itself again, so the tick chain
            // ends on its own.
            if (isPlaying()) {
                listener.onProgress(format(getCurrentPosition()));
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioPlayHelper(AudioPlayListener listener, String audioPath) {
        this.listener = listener;
        setAudioPath(audioPath);
    }

    /**
     * Another file: the current one stops.
     */
    public void setAudioPath(String audioPath) {
        release();
        this.audioPath = audioPath;
        if (audioPath == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(audioPath);
            // prepare blocks until the source is ready. A failure leaves prepared false, so play,
            // stop and seek do nothing for this path and the position queries return 0.
            player.prepare();
            prepared = true;
        } catch (IOException | RuntimeException e) {
            prepared = false;
        }
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(ticker);
            listener.onPlayComplete();
            listener.stopAnimation(ePlayAudioActionType.complete);
        });
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void play() {
        if (!prepared) {
            return;
        }
        player.start();
        listener.onPlayAction(ePlayAudioActionType.play);
        listener.startAnimation();
        handler.post(ticker);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            handler.removeCallbacks(ticker);
            listener.onPlayAction(ePlayAudioActionType.pause);
            listener.stopAnimation(ePlayAudioActionType.pause);
        }
    }

    public void stop() {
        if (prepared) {
            player.pause();
            // Rewinding after the pause makes the next play start from the beginning.
            player.seekTo(0);
            handler.removeCallbacks(ticker);
            listener.onPlayAction(ePlayAudioActionType.stop);
            listener.stopAnimation(ePlayAudioActionType.stop);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * Milliseconds.
     */
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /**
     * Per cent played.
     */
    public int getProgress() {
        int duration = getDuration();
        // Integer per cent: 30000 ms played of 120000 ms gives 25; a zero or unknown duration
        // gives 0.
        return duration <= 0 ? 0 : getCurrentPosition() * 100 / duration;
    }

    /**
     * Moves to position (ms); play starts playing from there.
     */
    public void seekTo(int position, int duration, boolean play) {
        if (!prepared) {
            return;
        }
        // Clamped to 0..duration: position 12000 with duration 10000 seeks to 10000, and -500
        // seeks to 0.
        player.seekTo(Math.max(0, Math.min(position, duration)));
        if (play) {
            play();
        }
    }

    public void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private static String format(int millis) {
        // Whole seconds, truncated: 125400 ms becomes 125 s, shown as 2:05.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
