/*
 * Stand-in for the Aliyun player view's seek bar (com.aliyun.vodplayerview.view.control.LSSeekBar): a real
 * SeekBar whose listeners get the LSSeekBar, and which reports a tap on the bar as a clicked progress.
 */
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class LSSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(LSSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(LSSeekBar seekBar);

        void onStopTrackingTouch(LSSeekBar seekBar);
    }

    public interface OnClickProgressListener {
        void onClickProgress(int progress);
    }

    private OnClickProgressListener clickProgressListener;
    private float downX;
    private boolean moved;

    public LSSeekBar(Context context) {
        super(context);
    }

    public LSSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LSSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(LSSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(LSSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(LSSeekBar.this);
            }
        });
    }

    public void setOnClickProgressListener(OnClickProgressListener listener) {
        this.clickProgressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > 10) moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && clickProgressListener != null && isEnabled()) {
                    int width = getWidth() - getPaddingLeft() - getPaddingRight();
                    if (width > 0) {
                        float x = Math.min(Math.max(event.getX() - getPaddingLeft(), 0), width);
                        clickProgressListener.onClickProgress((int) (x / width * getMax()));
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
