/*
 * Builds the audio bar in code rather than from a layout: a play image, the played time, a seek
 * bar and the total time in one vertically centred row. Callers drive it from outside, reaching
 * the play button and seek bar through getters and pushing times and progress in; both time labels
 * start at 00:00.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanevan.tyty.inst.R;

/**
 * The audio bar of a whiteboard page: play button, played time, progress and total time.
 */
public class WhiteBoardSeekbar extends LinearLayout {
    private final ImageView playBtn;
    private final TextView startTime;
    private final SeekBar seekBar;
    private final TextView totalTime;

    public WhiteBoardSeekbar(Context context) {
        this(context, null);
    }

    public WhiteBoardSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int timeColor = ContextCompat.getColor(context, R.color.live_toolbar_text); // the toolbar's light text
        playBtn = new ImageView(context);
        addView(playBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        startTime = new TextView(context);
        startTime.setText("00:00");
        startTime.setTextColor(timeColor);
        addView(startTime);
        seekBar = new SeekBar(context);
        // Zero width with weight 1 gives the seek bar all the width left after the button and both
        // labels.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTime = new TextView(context);
        totalTime.setText("00:00");
        totalTime.setTextColor(timeColor);
        addView(totalTime);
    }

    public ImageView getmPlayBtn() {
        return playBtn;
    }

    public SeekBar getSeekbar() {
        return seekBar;
    }

    public void setStartTime(String time) {
        startTime.setText(time);
    }

    public void setTotalTime(String time) {
        totalTime.setText(time);
    }

    /**
     * Max is set before progress because SeekBar clamps progress to its current max: starting from
     * max 100, setSeekbar(150, 200) done in the other order would store 100, not 150.
     */
    public void setSeekbar(int progress, int max) {
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }

    public int getCurrentProgress() {
        return seekBar.getProgress();
    }

    public int getMax() {
        return seekBar.getMax();
    }
}
