/*
 * Adapts an Android MediaPlayer to AudioPlayer and keeps a Wi-Fi lock in step with playback. Most
 * calls go through runSafely, so exceptions from the player are swallowed instead of reaching the
 * caller. The lock is created lazily in the prepared callback when a context is present. It is
 * acquired on prepare and start, and released on pause, stop, completion and release. create()
 * returns a wrapper around a player already prepared from the path, and registered listeners
 * receive this wrapper rather than the raw MediaPlayer.
 */
package com.quanevan.tyty.common.model.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

public class MediaPlayerWrapper implements AudioPlayer {

    static final String TAG = MediaPlayerWrapper.class.getSimpleName();

    /**
     * Null until the first prepared callback with a non-null context; every use checks for null,
     * and the isHeld() checks stop the lock from being acquired twice in a row.
     */
    private WifiManager.WifiLock wifiLock;
    private MediaPlayer player;
    private Context context;

    public MediaPlayerWrapper(Context context, MediaPlayer player) {
        this.context = context;
        this.player = player;
    }

    /**
     * Uses the music stream, holds a partial wake lock so the CPU keeps running during playback,
     * and prepares synchronously before wrapping. If setting the source or preparing throws
     * IOException, the native player is released before the exception is rethrown, so the
     * half-built player does not keep its resources.
     */
    public static AudioPlayer create(Context context, String path) throws IOException {

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            throw e;
        }

        return new MediaPlayerWrapper(context, mediaPlayer);
    }

    /**
     * Releases the Wi-Fi lock first; later calls reach a released MediaPlayer, and those wrapped
     * in runSafely then fail silently.
     */
    @Override
    public void release() {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mediaplayer.release");
                if (null != wifiLock && wifiLock.isHeld()) {
                    wifiLock.release();
                }
                player.release();
            }
        });
    }

    /**
     * Playback starts before the lock is taken, so if start() throws, the runnable ends before
     * acquiring and no lock is left held.
     */
    @Override
    public void start() {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mediaplayer.start");
                player.start();

                if (null != wifiLock && !wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
            }
        });
    }

    /**
     * Releases the lock after pausing; start() takes it again on resume.
     */
    @Override
    public void pause() {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mMediaPlayer.pause");
                player.pause();

                if (null != wifiLock && wifiLock.isHeld()) {
                    wifiLock.release();
                }
            }
        });
    }

    /**
     * Once stopped, the MediaPlayer needs a new prepare, as setSourceAndSpeed performs, before
     * start() can play again.
     */
    @Override
    public void stop() {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mMediaPlayer.stop");
                if (null != wifiLock && wifiLock.isHeld()) {
                    wifiLock.release();
                }
                player.stop();
            }
        });
    }

    /**
     * Not wrapped in runSafely, so any exception from the player reaches the caller.
     */
    @Override
    public int getDuration() {
        return player.getDuration();
    }

    /**
     * Returns -1 instead of throwing when the player cannot report a position, so callers must
     * treat a negative value as unknown.
     */
    @Override
    public int getCurrentPosition() {
        try {
            Log.i(TAG, "mMediaPlayer.getCurrentPosition");
            return player.getCurrentPosition();
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * From API 26, SEEK_CLOSEST lands on the exact position even between sync frames; older
     * versions use the one-argument seekTo.
     */
    @Override
    public void seekTo(final int position) {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mMediaPlayer.seekTo");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    player.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                } else {
                    player.seekTo(position);
                }
            }
        });
    }

    @Override
    public void setVolume(final float left, final float right) {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mMediaPlayer.setVolume");
                player.setVolume(left, right);
            }
        });
    }

    /**
     * Discards any Exception from the action without logging, so a failed call looks the same to
     * the caller as a successful one; Errors still propagate.
     */
    public void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
        }
    }


    /**
     * reset() returns the player to idle so setDataSource is accepted, and prepare() blocks until
     * the new source is ready; only then is the speed set. Below API 23 neither source nor speed
     * changes. Failures are logged here and never reach runSafely.
     */
    @Override
    public void setSourceAndSpeed(final float speed, final String path) {
        runSafely(new Runnable() {
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        player.reset();
                        player.setDataSource(path);
                        player.prepare();
                        PlaybackParams videoParams = player.getPlaybackParams();
                        player.setPlaybackParams(videoParams.setSpeed(speed));
                    }
                } catch (Exception e) {
                    Log.i("dbg", e.getMessage() + "Cc");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Falls back to 1 below API 23 or when the playback params cannot be read.
     */
    @Override
    public float getSpeed() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return player.getPlaybackParams().getSpeed();
            }
        } catch (Exception e) {
            Log.i("dbg", e.getMessage() + "Cc");
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * On each prepare the lock is created on first use and acquired before the listener runs.
     * Without a context no lock is made, and the listener still runs.
     */
    @Override
    public void setOnPreparedListener(final PreparedListener listener) {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mMediaPlayer.setOnPreparedListener");
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (null != context && null == wifiLock) {
                            wifiLock = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                                    .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
                        }

                        if (null != wifiLock && !wifiLock.isHeld()) {
                            wifiLock.acquire();
                        }

                        listener.onPrepared(MediaPlayerWrapper.this);
                    }
                });
            }
        });
    }

    /**
     * The lock is released before the listener runs, so it is not held while playback sits at the
     * end.
     */
    @Override
    public void setOnCompletionListener(final CompletionListener listener) {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mMediaPlayer.setOnCompletionListener");
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (null != wifiLock && wifiLock.isHeld()) {
                            wifiLock.release();
                        }

                        listener.onCompletion(MediaPlayerWrapper.this);
                    }
                });
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final SeekCompleteListener listener) {
        runSafely(new Runnable() {
            public void run() {
                Log.i(TAG, "mMediaPlayer.setOnSeekCompleteListener");
                player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        listener.onSeekComplete(MediaPlayerWrapper.this);
                    }
                });
            }
        });
    }
}
