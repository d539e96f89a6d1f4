package com.quanevan.tyty.common.customView.Media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A video player view: the video with a bar holding back, title, seek bar and full-screen button.
 */
public class SuperPlayerView extends FrameLayout {
    private final VideoView videoView;
    private final TextView titleView;
    private final SeekBar seekBar;
    private final ImageView backButton;
    private final ImageView fullScreenButton;
    private PlayerEvents.OnBackListener backListener;
    private PlayerEvents.OnPreparedListener preparedListener;
    private PlayerEvents.OnCompletionListener completionListener;
    /** Moves the seek bar with the playback, from prepared until release. */
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(videoView.getCurrentPosition());
            postDelayed(this, 500);
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setContentDescription("back");
        backButton.setOnClickListener(v -> {
            if (backListener != null) backListener.onBack();
        });
        titleView = new TextView(context);
        seekBar = new SeekBar(context);
        fullScreenButton = new ImageView(context);
        fullScreenButton.setContentDescription("全屏");
        bar.addView(backButton, new LinearLayout.LayoutParams(48, 48));
        bar.addView(titleView);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(fullScreenButton, new LinearLayout.LayoutParams(48, 48));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        videoView.setOnPreparedListener(mp -> {
            seekBar.setMax(videoView.getDuration());
            removeCallbacks(progressUpdate);
            post(progressUpdate);
            if (preparedListener != null) preparedListener.onPrepared();
        });
        videoView.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
        });
    }

    /**
     * Loads the video; it starts when prepared (the prepared listener starts it).
     */
    public void play(String url, String title) {
        titleView.setText(title);
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void release() {
        removeCallbacks(progressUpdate);
        videoView.stopPlayback();
    }

    public void destroy() {
        removeAllViews();
    }

    public void setSeekBarEnable(boolean enable) {
        seekBar.setEnabled(enable);
    }

    public ImageView getLargeFullScreenBtn() {
        return fullScreenButton;
    }

    public void setOnBackListener(PlayerEvents.OnBackListener listener) {
        this.backListener = listener;
    }

    public void setOnPreparedListener(PlayerEvents.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(PlayerEvents.OnCompletionListener listener) {
        this.completionListener = listener;
    }
}
