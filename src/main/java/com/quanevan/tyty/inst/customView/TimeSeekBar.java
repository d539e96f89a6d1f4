/*
 * A horizontal playback bar inflated from a layout holding a play button, start and total time
 * labels and a SeekBar. The constructor hides the play button and applies skin drawables to the
 * seek bar. Callers push the position through setSeekbar and the time strings through setStartTime
 * and setTotalTime, and seek events go straight to the caller's listener. OnSeekBarChangeAdapter
 * lets a caller override only the callbacks it needs.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public class TimeSeekBar extends AutoLinearLayout {

    private TextView startTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private ColorFiltImageView playButton;

    public TimeSeekBar(Context context) {
        this(context, null);
    }

    public TimeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Attaches the inflated children directly to this layout, so the findViewById calls below
        // search them.
        LayoutInflater.from(context).inflate(R.layout.layout_time_seekbar, this);
        playButton = (ColorFiltImageView) findViewById(R.id.play_btn);
        // Hidden by default. setPlayButtonStatus does nothing while the button is hidden, so make
        // it visible first.
        playButton.setVisibility(GONE);

        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        totalTimeText = (TextView) findViewById(R.id.total_time_tv);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        seekBar.setProgressDrawable(solid.ren.skinlibrary.b.g.b(R.drawable.page_turning_point_seekbar_style));
        seekBar.setProgress(0);
        // Keeps the screen on while the seek bar is shown in a window.
        seekBar.setKeepScreenOn(true);
        seekBar.setThumb(solid.ren.skinlibrary.b.g.b(R.drawable.bar_read_music));
    }

    public TextView getStartTimeTv() {
        return startTimeText;
    }

    public TextView getTotalTimeTv() {
        return totalTimeText;
    }

    public SeekBar getSeekbar() {
        return seekBar;
    }

    public void setStartTime(String time) {
        startTimeText.setText(time);
    }

    public void setTotalTime(String time) {
        totalTimeText.setText(time);
    }

    public void setSeekbar(int progress, int totalTime) {
        seekBar.setMax(totalTime);
        // Progress is capped at the maximum: progress 130 with a total of 120 sets 120.
        seekBar.setProgress(progress > totalTime ? totalTime : progress);
    }

    public void setSeekbarHeight(int height) {
        // Replaces the seek bar's layout params with full width and a scaled height, so any
        // margins set earlier are lost.
        AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppInitializer.appRuntime.densityUtil.scaleHeight(height));
        layoutParams.height = AppInitializer.appRuntime.densityUtil.scaleHeight(height);
        seekBar.setLayoutParams(layoutParams);
    }

    public void setPlayButtonVisible(int visible) {
        playButton.setVisibility(visible);
    }

    public void setPlayButtonStatus(boolean play) {
        if (playButton.getVisibility() == VISIBLE)
            solid.ren.skinlibrary.b.g.a(playButton, play ? R.drawable.progress_bar_icon_suspended : R.drawable.progress_bar_icon_play);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setPlayButtonOnClickListener(OnClickListener listener) {
        playButton.setOnClickListener(listener);
    }

    /**
     * Empty implementations of all three callbacks, so subclasses override only the ones they
     * need.
     */
    public static abstract class OnSeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

}
