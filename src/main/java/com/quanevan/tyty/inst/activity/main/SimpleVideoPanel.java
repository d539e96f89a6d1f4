/*
 * Inflates a video layout into the given container and drives an AliPlayerView in one of two
 * presentations chosen by showBackButton. With the back button, the bottom bar with play times and
 * seek bar is shown as well. Without it, a skip button appears that stays disabled until a
 * countdown runs out; the countdown starts when the video is prepared. Button clicks and
 * completion go to the ControlListener, if one is set. setPreparedListener must be called for the
 * duration, the seek bar range and the countdown to be set, since only its wrapper does that.
 */
package com.quanevan.tyty.inst.activity.main;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.view.control.LSSeekBar;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.common.UiHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.step.AliPlayerView;
import com.quanevan.tyty.inst.ui.opw.ui.step.TimeFormatter;
import com.zhy.autolayout.AutoLinearLayout;

public class SimpleVideoPanel {

    private final BaseActivity activity;
    private       ViewGroup    container;
    private       boolean      showBackButton;

    private AliPlayerView player;
    private TextView      playedTimeText;
    private TextView      totalTimeText;
    private LSSeekBar     seekBar;

    /**
     * Player duration, in the same units as the seek bar progress; it stays 0 until the wrapped
     * prepared listener runs.
     */
    private int              duration;
    private int              skipSeconds   = 3;
    /**
     * Seconds left before skipping is allowed, starting at skipSeconds (3) and counting down to 0.
     */
    private int              skipCountdown = skipSeconds;
    private CountDownTimer   skipTimer;
    private ControlListener  controlListener;
    /**
     * Whether playback was running when a drag began, so playback resumes only in that case.
     */
    private boolean          resumeAfterDrag;

    private final UiHelper uiHelper = new UiHelper();

    public SimpleVideoPanel(BaseActivity activity, boolean showBackButton, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        this.showBackButton = showBackButton;
        initViews();
    }

    private void initViews() {
        // Passing the container as root attaches the inflated layout to it and returns the
        // container, so the ids below are looked up inside it.
        View root = activity.getLayoutInflater().inflate(R.layout.main_simple_video_view_layout, container);
        player = root.findViewById(R.id.video_player);
        ColorFiltImageView backView = root.findViewById(R.id.main_simple_video_back);
        backView.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(this::onBackClicked);
        AutoLinearLayout detailLayout = root.findViewById(R.id.main_simple_video_detail);
        // The detail link is hidden when AppInitializer reports code purchase as forbidden.
        detailLayout.setVisibility(AppInitializer.isCodePurchaseForbidden() ? View.GONE : View.VISIBLE);
        detailLayout.setOnClickListener(this::onDetailClicked);
        final ColorFiltButton skipButton = root.findViewById(R.id.main_simple_video_skip);
        // With skipCountdown 3 the label shows the skip text, two spaces and "3s"; the second
        // argument is followed by a literal s.
        skipButton.setText(String.format("%1$s  %2$ss", solid.ren.skinlibrary.b.g.c(R.string.button_skip), skipCountdown));
        skipButton.setOnClickListener(this::onSkipClicked);
        skipButton.setEnabled(false);
        player.setOnCompletionListener(this::onVideoCompleted);

        skipButton.setVisibility(showBackButton ? View.GONE : View.VISIBLE);
        // The skip button is enabled once the countdown has run out.
        skipTimer = new CountDownTimer(skipSeconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // The guard keeps the count from going below 0; once it reaches 0 the label drops
                // the seconds.
                if (skipCountdown > 0) {
                    skipCountdown -= 1;
                    if (skipCountdown > 0) {
                        skipButton.setText(String.format("%1$s  %2$ss", solid.ren.skinlibrary.b.g.c(R.string.button_skip), skipCountdown));
                    } else {
                        skipButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_skip));
                    }
                }
            }

            @Override
            public void onFinish() {
                skipButton.setEnabled(true);
            }
        };
        AutoLinearLayout controlLayout = root.findViewById(R.id.main_simple_video_bottom_bar);
        controlLayout.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        playedTimeText = root.findViewById(R.id.main_simple_video_played_time);
        totalTimeText = root.findViewById(R.id.main_simple_video_total_time);
        seekBar = root.findViewById(R.id.main_simple_video_seekbar);
        seekBar.setOnClickProgressListener(new LSSeekBar.OnClickProgressListener() {
            @Override
            public void onClickProgress(int progress) {
                // When playback is paused, the bar and the played time are set to the tapped
                // position directly. While it is playing, the label shows the player's current
                // position and the bar is left to onSeekProgress.
                player.seekTo(progress);
                if (!player.isPlaying()) {
                    seekBar.setProgress(progress);
                    playedTimeText.setText(TimeFormatter.formatTime(progress));
                } else {
                    playedTimeText.setText(TimeFormatter.formatTime((int) player.getCurrentPosition()));
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new LSSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(LSSeekBar seekBar, int progress, boolean fromUser) {
                playedTimeText.setText(TimeFormatter.formatTime(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(LSSeekBar seekBar) {
                // Pausing during the drag means onStopTrackingTouch seeks only once, to the
                // released position, and resumes only if playback was running before.
                resumeAfterDrag = player.isPlaying();
                player.pause();
            }

            @Override
            public void onStopTrackingTouch(LSSeekBar seekBar) {
                player.seekTo(seekBar.getProgress());
                playedTimeText.setText(TimeFormatter.formatTime(seekBar.getProgress()));
                if (resumeAfterDrag) {
                    resumeAfterDrag = false;
                    player.start();
                }
            }
        });
        player.setOnSeekCallabck(this::onSeekProgress);
    }

    private void onBackClicked(View v) {
        if (controlListener != null) {
            controlListener.onBackClicked();
        }
    }

    private void onDetailClicked(View v) {
        if (controlListener != null) {
            controlListener.onDetailClicked();
        }
    }

    private void onSkipClicked(View v) {
        if (controlListener != null) {
            controlListener.onSkipClicked();
        }
    }

    private void onVideoCompleted() {
        // Moves the bar to its end before notifying the listener; duration is 0 if no prepared
        // listener has run.
        seekBar.setProgress(duration);
        if (controlListener != null) {
            controlListener.onVideoCompleted();
        }
    }

    private void onSeekProgress(int progress, int time) {
        // The bar follows the player's reported progress, while the label shows its current
        // position.
        seekBar.setProgress(progress);
        playedTimeText.setText(TimeFormatter.formatTime((int) player.getCurrentPosition()));
    }

    public void setVideoUrl(String videoUrl) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        player.setLocalSource(urlSource);
    }

    public void startPlayer() {
        player.start();
    }

    public void pausePlayer() {
        player.pause();
    }

    public void stopPlayer() {
        player.stop();
    }

    public void setPreparedListener(final IPlayer.OnPreparedListener preparedListener) {
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Fills in duration, the bar's maximum and the total time before calling the
                // caller's listener. The skip countdown starts only in the presentation without a
                // back button.
                duration = (int) player.getDuration();
                seekBar.setMax(duration);
                totalTimeText.setText(TimeFormatter.formatTime(duration));
                if (!showBackButton) {
                    skipTimer.start();
                }
                preparedListener.onPrepared();
            }
        });
    }

    public void releasePlayer() {
        // Stops playback before releasing the player.
        stopPlayer();
        player.release();
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Callbacks for the panel's buttons and for playback completion; each one is skipped while no
     * listener is set.
     */
    interface ControlListener {
        void onBackClicked();

        void onSkipClicked();

        void onDetailClicked();

        void onVideoCompleted();
    }
}
