/*
 * Plays one audio source through a MediaPlayerWrapper that is built on the first call needing it
 * (play, seek, getDuration or a source change), and reports position and status to the
 * PlayerCallback and start, stop and completion to the MultiAudioPlayer given to setPlayer. While
 * the status is Playing, a main-thread ticker sends the position every 200 ms. Pausing or stopping
 * changes the status, so the ticker ends at its next run. An empty source, or one that fails to
 * prepare, counts as finished, so the callback hears onCompleted. A new path given to
 * setSourceAndSpeed releases the old player and, if it was playing, plays the new one.
 */
package com.quanevan.tyty.common.model.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.app.AppGlobals;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/**
 * Plays one audio file (or url) through the app's AudioPlayer, reporting its state and position
 * to a PlayerCallback while it plays, and start, stop and end to an optional MultiAudioPlayer.
 * The file is opened on first play; a file that cannot be opened ends at once.
 */
public class SingleAudioPlayer implements PlaybackControl {
    private static final int TICK_MILLIS = 200;

    private String url;
    private final PlayerCallback callback;
    private final int startPosition;
    private float speed = 1;
    private AudioPlayer player;
    private MultiAudioPlayer timeListener;
    private ePlayerStatus status = ePlayerStatus.Stop;
    private boolean readMode;
    private boolean muted;
    /**
     * The handler uses the main looper, so the ticker's status reports run on the main thread
     * whichever thread started playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The ticker posts itself again only while Playing, so after a pause or stop the chain
            // ends at the next tick.
            if (status == ePlayerStatus.Playing) {
                notifyStatus();
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public SingleAudioPlayer(String url, PlayerCallback callback, int startPosition, float speed) {
        this.url = url;
        this.callback = callback;
        this.startPosition = startPosition;
        this.speed = speed;
    }

    /**
     * bufferSize: how far ahead (ms) a remote file is read; the local player reads it whole.
     */
    public SingleAudioPlayer(String url, PlayerCallback callback, int bufferSize) {
        this(url, callback, 0, 1);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void setPlayer(MultiAudioPlayer multiPlayer) {
        this.timeListener = multiPlayer;
    }

    /**
     * Returns at once if a player exists. Otherwise it prepares a new MediaPlayer synchronously;
     * on failure that MediaPlayer is released and player stays null, so the next call tries again.
     */
    private boolean ensurePlayer() {
        if (player != null) {
            return true;
        }
        if (url == null || url.isEmpty()) {
            return false;
        }
        Context context = AppGlobals.Providers.AppContextProvider.get();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // prepare() blocks the calling thread until the source is ready, which for a remote
            // url includes the network.
            mediaPlayer.prepare();
        } catch (Exception e) {
            mediaPlayer.release();
            return false;
        }
        player = new MediaPlayerWrapper(context, mediaPlayer);
        player.setOnCompletionListener(p -> onFinished());
        // Mute and start position are applied to each newly built player, so setMuted before the
        // first play still holds, and a player rebuilt after release starts again at
        // startPosition.
        if (muted) {
            player.setVolume(0, 0);
        }
        if (startPosition > 0) {
            player.seekTo(startPosition);
        }
        return true;
    }

    /** Plays from where it stands (the start, or where it was paused). */
    public void play() {
        // A second play while playing sends no second onPlay and starts no second ticker.
        if (status == ePlayerStatus.Playing) {
            return;
        }
        if (!ensurePlayer()) {
            // An unplayable source reports completion instead of failing, so a listener waiting
            // for the end can move on.
            onFinished();
            return;
        }
        // At speed 1 the source is never set again here; another speed re-opens the source only
        // when the player's speed differs.
        if (speed != 1 && player.getSpeed() != speed) {
            // The speed is set with the source, which opens the file again: the position is kept.
            int position = getPosition();
            player.setSourceAndSpeed(speed, url);
            player.seekTo(position);
        }
        player.start();
        setStatus(ePlayerStatus.Playing);
        if (timeListener != null) {
            timeListener.onPlay();
        }
        // Removing before posting keeps one ticker chain even if play is called after a pause.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_MILLIS);
    }

    public void pause() {
        if (player != null && status == ePlayerStatus.Playing) {
            player.pause();
            setStatus(ePlayerStatus.Pause);
        }
    }

    public void stop() {
        handler.removeCallbacks(ticker);
        // Stop rewinds to 0 but keeps the prepared player, so the next play starts from the
        // beginning without opening the file again.
        if (player != null && status != ePlayerStatus.Stop) {
            player.pause();
            player.seekTo(0);
        }
        if (status != ePlayerStatus.Stop) {
            setStatus(ePlayerStatus.Stop);
            if (timeListener != null) {
                timeListener.onStop();
            }
        }
    }

    /**
     * Release notifies neither the callback nor the MultiAudioPlayer; it sets the status directly.
     */
    public void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        status = ePlayerStatus.Stop;
    }

    private void onFinished() {
        handler.removeCallbacks(ticker);
        setStatus(ePlayerStatus.Stop);
        if (timeListener != null) {
            timeListener.onComplete();
        }
        if (callback != null) {
            callback.onCompleted();
        }
    }

    private void setStatus(ePlayerStatus newStatus) {
        status = newStatus;
        notifyStatus();
    }

    private void notifyStatus() {
        if (callback != null) {
            callback.onStatusChanged(getPosition(), status);
        }
    }

    public void seek(int position) {
        if (ensurePlayer()) {
            // Negative positions become 0; seeking may first open the source.
            player.seekTo(Math.max(0, position));
        }
    }

    /** Plays from offset (ms) into the file. */
    public void playFrom(int offset) {
        seek(offset);
        play();
    }

    public int getPosition() {
        return player != null ? Math.max(0, player.getCurrentPosition()) : 0;
    }

    public int getDuration() {
        return ensurePlayer() ? player.getDuration() : 0;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0 : 1, muted ? 0 : 1);
        }
    }

    /** In read mode the reader speaks; the audio waits for the reader rather than going on. */
    public void enterReadMode() {
        readMode = true;
    }

    public void exitReadMode() {
        readMode = false;
    }

    public boolean isReadMode() {
        return readMode;
    }

    /** Plays url at speed, keeping the position. */
    public void setSpeed(float speed, String url) {
        int position = getPosition();
        setSourceAndSpeed(speed, url);
        seek(position);
    }

    public void setSourceAndSpeed(float speed, String path) {
        this.speed = speed;
        boolean wasPlaying = false;
        // The same path changes only the speed. A new path releases the old player and plays again
        // if it was playing, e.g. playing a.mp3 then setSourceAndSpeed(1.5, "b.mp3") releases,
        // prepares b.mp3, sets 1.5 and calls play.
        if (path != null && !path.equals(url)) {
            wasPlaying = status == ePlayerStatus.Playing;
            release();
            url = path;
        }
        if (ensurePlayer()) {
            player.setSourceAndSpeed(speed, url);
        }
        if (wasPlaying) {
            play();
        }
    }

    @Override
    public boolean isPlaying() {
        return status == ePlayerStatus.Playing;
    }

    @Override
    public void seekTo(int position) {
        seek(position);
    }

    @Override
    public ePlayerStatus getStatus() {
        return status;
    }

    @Override
    public int getCurrentPosition() {
        return getPosition();
    }

    @Override
    public void pause2() {
        pause();
    }

    @Override
    public void stop2() {
        // Releasing after stop means the next play opens the source again.
        stop();
        release();
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void setProgress(int progress) {
        seek(progress);
    }

    @Override
    public void reset() {
        stop();
    }
}
