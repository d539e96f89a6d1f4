/*
 * Button that draws a three-frame sound-wave icon and cycles it while audio plays. startAnimation
 * runs a Timer that advances currentFrame every 500 ms and requests a redraw, onDraw picks the
 * arcs to draw from that frame, and stopAnimation cancels the timer and returns to the full icon.
 * animationTimer is changed only under the object's lock.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayListener;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.g;

public class AudioPlayBtn extends ColorFiltButton implements AudioPlayListener {

    private Paint paint;
    private int strokeWidth;
    private int startAngle;
    private int sweepAngle;
    private int radius;
    /**
     * Volatile because onDraw reads it on the UI thread without taking the lock that the timer
     * task holds while writing.
     */
    private volatile int currentFrame = 0;
    private int frameCount = 3;
    private Timer animationTimer;

    public AudioPlayBtn(Context context) {
        this(context, null);
    }

    public AudioPlayBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AudioPlayBtn(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeWidth = AppInitializer.appRuntime.densityUtil.toStrokeWidth(6);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(g.a(R.color.app_primary_bg_color));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);

        // The arcs span -32 to +32 degrees, a 64-degree wedge centred on the positive x-axis, so
        // they open to the right of the dot.
        this.startAngle = -32;
        this.sweepAngle = Math.abs(startAngle) * 2;

        this.radius = AppInitializer.appRuntime.densityUtil.toPixels(11);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every ring is centred at (vc, vc), half the measured height in from the left and the
        // top; for example, height 100, stroke 6 and radius 22 give a dot box of 47..53, a middle
        // arc box of 25..75 and an outer arc box of 3..97.
        int vc = getMeasuredHeight() / 2;
        int inR = strokeWidth / 2;
        int innerTop = vc - inR;
        int innerBottom = vc + inR;

        int middleR = inR + radius;
        int middleTop = vc - middleR;
        int middleBottom = vc + middleR;

        int outerR = middleR + radius;
        int outerTop = vc - outerR;
        int outerBottom = vc + outerR;

        // Frame 0 draws the dot, the middle arc and the outer arc, frame 1 only the dot, and frame
        // 2 the dot and the middle arc.
        if (this.currentFrame == 0) {
            RectF outerArc = new RectF(outerTop, outerTop, outerBottom, outerBottom);
            canvas.drawArc(outerArc, startAngle, sweepAngle, false, this.paint);
        }

        RectF innerCircle = new RectF(innerTop,innerTop,innerBottom,innerBottom);
        canvas.drawArc(innerCircle, 0,360,false, paint);


        if (this.currentFrame == 0 || this.currentFrame == 2) {
            RectF middleArc = new RectF(middleTop, middleTop, middleBottom, middleBottom);
            canvas.drawArc(middleArc, startAngle, sweepAngle, false, this.paint);
        }
    }

    @Override
    public void setAudioUrl(String audioUrl) {

    }

    @Override
    public synchronized void startAnimation() {
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
            this.animationTimer = null;
        }

        final Timer timer = new Timer();
        this.animationTimer = timer;
        // The first run fires at once, so the first frame shown after starting is 1, then 2, then
        // 0.
        this.animationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (AudioPlayBtn.this) {
                    // Timer.cancel does not stop a run already under way, so a task from a
                    // replaced or stopped timer sees a different animationTimer and leaves the
                    // frame alone.
                    if (animationTimer != timer) {
                        return;
                    }
                    currentFrame++;

                    currentFrame = currentFrame % frameCount;
                }

                // postInvalidate is used because this runs on the Timer thread, not the UI thread.
                postInvalidate();
            }
        }, new Date(), 500l);
    }

    @Override
    public synchronized void stopAnimation(ePlayAudioActionType ePlayAudioActionType) {
        this.currentFrame = 0;
        invalidate();

        if (this.animationTimer != null) {
            this.animationTimer.cancel();
            this.animationTimer = null;
        }
    }
}
