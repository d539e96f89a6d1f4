/*
 * Stand-in for Tencent TRTC's TXAudioEffectManager (com.tencent.liteav.audio): plays a music file or URL
 * with Android's MediaPlayer and reports start (0, or -1 when it cannot be played), progress every half
 * second and completion to the observer set for the music's id.
 */
package com.tencent.liteav.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, MediaPlayer> players = new HashMap<>();

    public TXAudioEffectManager(Context context) {
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) observers.remove(id);
        else observers.put(id, observer);
    }

    /**
     * Ignores loopCount, publish, isShortFile and endTimeMS: the music plays once, from
     * startTimeMS to its end and only on this device, whereas the TRTC SDK repeats it as loopCount
     * asks, stops at endTimeMS and can publish it to the room.
     */
    public boolean startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        int id = param.id;
        MediaPlayer player = new MediaPlayer();
        players.put(id, player);
        try {
            player.setDataSource(param.path);
            player.setOnPreparedListener(mp -> {
                if (param.startTimeMS > 0) mp.seekTo((int) param.startTimeMS);
                mp.start();
                TXMusicPlayObserver o = observers.get(id);
                if (o != null) o.onStart(id, 0);
                tick(id, mp);
            });
            player.setOnCompletionListener(mp -> finish(id, mp, 0));
            player.setOnErrorListener((mp, what, extra) -> {
                finish(id, mp, -1);
                return true;
            });
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            players.remove(id);
            player.release();
            TXMusicPlayObserver o = observers.get(id);
            if (o != null) new Handler(Looper.getMainLooper()).post(() -> o.onStart(id, -1));
            return false;
        }
    }

    private void tick(int id, MediaPlayer player) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (players.get(id) != player) return;
            try {
                if (player.isPlaying()) {
                    TXMusicPlayObserver o = observers.get(id);
                    if (o != null) o.onPlayProgress(id, player.getCurrentPosition(), player.getDuration());
                }
            } catch (IllegalStateException ignored) {
                return;
            }
            tick(id, player);
        }, 500);
    }

    private void finish(int id, MediaPlayer player, int code) {
        if (players.get(id) != player) return;
        players.remove(id);
        player.release();
        TXMusicPlayObserver o = observers.get(id);
        if (o != null) o.onComplete(id, code);
    }

    public void pausePlayMusic(int id) {
        MediaPlayer player = players.get(id);
        if (player != null && player.isPlaying()) player.pause();
    }

    public void resumePlayMusic(int id) {
        MediaPlayer player = players.get(id);
        if (player != null && !player.isPlaying()) player.start();
    }

    public void seekMusicToPosInMS(int id, int pts) {
        MediaPlayer player = players.get(id);
        if (player != null) player.seekTo(pts);
    }

    public void stopPlayMusic(int id) {
        MediaPlayer player = players.remove(id);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
        }
    }

    public long getMusicDurationInMS(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            return -1;
        } finally {
            player.release();
        }
    }

    /** Stops every music. */
    public void stopAll() {
        for (Integer id : players.keySet().toArray(new Integer[0])) stopPlayMusic(id);
    }
}
