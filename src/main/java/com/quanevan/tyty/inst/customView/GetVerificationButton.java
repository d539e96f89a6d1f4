/*
 * A text button for requesting a verification code, with a one-second countdown driven by a
 * Handler. beginCountdown posts the first tick. Each tick lowers the remaining seconds, shows
 * them, disables clicks and reposts itself; at zero the original prompt and clickability return.
 * stopCountdown and detaching from the window drop pending ticks, and reattaching resumes a
 * countdown that was still running.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.g;

public class GetVerificationButton extends AppCompatTextView
{
    public interface OnFinishListener
    {
        void onFinished();
    }

    /**
     * Created with the constructing thread's looper, normally the main thread, so tick touches the
     * view on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left; tick lowers it before any other check.
     */
    private int countdownSeconds;
    /**
     * Set true by tick once the count is under way; beginCountdown returns early while it is true,
     * so a running countdown is not restarted.
     */
    private boolean counting;
    private boolean cancelled;
    private Runnable countdownTask = new Runnable()
    {
        @Override
        public void run()
        {
            tick();
        }
    };
    private Runnable resetTask = new Runnable()
    {
        @Override
        public void run()
        {
            reset();
        }
    };

    public GetVerificationButton(Context context) {
        this(context, null);
    }

    public GetVerificationButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public GetVerificationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init()
    {
        // The text colour depends on whether a logged-in session exists when the view is built,
        // and it is not updated later.
        setTypeface(ViewUtils.defaultTypeface);
        if(AppInitializer.userSession!=null&&AppInitializer.userSession.isLoggedIn())
        setTextColor(g.a(R.color.ls_color_theme));
        else  setTextColor(g.a(R.color.ls_color_login_verify_code));
        setGravity(Gravity.CENTER);
        setText(g.c(R.string.description_hqyzm));
    }

    public void startCountdown(int seconds, OnFinishListener listener)
    {
        beginCountdown(seconds);
        if (!counting) {
            listener.onFinished();
        }
    }

    public void beginCountdown(int seconds)
    {
        if(counting){
            return;
        }
        cancelled = false;
        this.countdownSeconds = seconds;
        handler.post(countdownTask);
    }

    /**
     * Decrements first, so beginCountdown(60) shows 59 on the first tick and one less each second
     * after, down to 1; the tick that reaches 0 restores the clickable prompt. A start of 0 or
     * less matches neither branch and changes nothing.
     */
    public  void tick()
    {
        countdownSeconds--;
        if(cancelled){
            return;
        }
        if (countdownSeconds > 0) {
            setText(String.format(g.c(R.string.description_mhcxhq_enq_s), countdownSeconds));
            setClickable(false);
            counting = true;
            // Removing before reposting keeps at most one tick pending.
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask,1000);
        } else if (countdownSeconds == 0) {
            counting = false;
            setClickable(true);
            setText(g.c(R.string.description_hqyzm));
            setAlpha(1.0f);
        }
    }

    /**
     * Shows the retry prompt instead of the initial one; it leaves any pending tick in place.
     */
    public void reset()
    {
        counting = false;
        setAlpha(1.0f);
        setText(g.c(R.string.description_cxhqyzm));
        setClickable(true);
    }

    /**
     * Cancels pending ticks and restores the initial prompt, so a new countdown can start at once.
     */
    public void stopCountdown()
    {
        counting = false;
        setAlpha(1.0f);
        setText(g.c(R.string.description_hqyzm));
        setClickable(true);

        if(handler!=null){
            handler.removeCallbacks(countdownTask);
            handler.removeCallbacks(resetTask);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Detaching removes pending ticks, so an unfinished countdown resumes one second after
        // reattaching; time spent detached is not counted.
        if(counting && handler!=null){
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask,1000);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if(handler!=null){
            handler.removeCallbacks(countdownTask);
            handler.removeCallbacks(resetTask);
        }
    }

}
