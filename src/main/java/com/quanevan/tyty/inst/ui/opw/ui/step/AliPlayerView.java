/*
 * Plays a url on a MediaPlayer drawn on a child SurfaceView: setLocalSource resets and prepares
 * asynchronously, the prepared callback raises the flag every playback call checks, and start
 * posts a half-second tick that reports the position while playing. Release marks the view so
 * start and the surface callbacks leave the player alone.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

import java.io.IOException;

/**
 * A video view: plays a video from its url on a surface, reports when it is prepared and when it
 * ends, and the play position while playing.
 */
public class AliPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    public interface OnSeekCallback {
        void onSeek(int progress, int time);
    }

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnCompletionListener completionListener;
    private OnSeekCallback seekCallback;
    /**
     * Set only by the player's prepared callback and cleared on a new source or stop, so calls
     * made before preparation finishes are ignored.
     */
    private boolean prepared;
    private boolean released;

    public AliPlayerView(Context context) {
        this(context, null);
    }

    public AliPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
        });
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnSeekCallabck(OnSeekCallback callback) {
        this.seekCallback = callback;
    }

    /**
     * Opens the video of the source; a source that cannot be opened leaves the view unprepared.
     */
    public void setLocalSource(UrlSource source) {
        try {
            prepared = false;
            // Resetting first lets a player that already holds a source take a new one; the
            // prepared flag was cleared before this, so the old video cannot be controlled
            // meanwhile.
            player.reset();
            player.setDataSource(source.getUri());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad url or a player in the wrong state leaves prepared false, so start, seek and
            // pause do nothing until another source opens.
            prepared = false;
        }
    }

    public void start() {
        if (prepared && !released) {
            player.start();
            // Removing the pending tick first keeps repeated starts from running two ticks at
            // once.
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public void stop() {
        if (prepared) {
            player.stop();
            // After stop the player must be prepared again, so the flag drops and a later start is
            // ignored until a new source is set.
            prepared = false;
        }
        handler.removeCallbacks(progressTick);
    }

    public void seekTo(int ms) {
        if (prepared) player.seekTo(ms);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void release() {
        released = true;
        handler.removeCallbacks(progressTick);
        player.release();
    }

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // The tick stops rescheduling itself once playback pauses, ends or the view is
            // stopped, and start posts it again. Both callback arguments carry the position in
            // milliseconds, for example 12500 at 12.5 s.
            if (isPlaying()) {
                if (seekCallback != null) {
                    int position = (int) getCurrentPosition();
                    seekCallback.onSeek(position, position);
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!released) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!released) player.setDisplay(null);
    }
}
