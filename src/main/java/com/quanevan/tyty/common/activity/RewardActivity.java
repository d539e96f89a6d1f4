/*
 * Plays a reward celebration: flower or star images fall down the screen for about five seconds,
 * then a confirmation dialog appears or the activity closes. Intent extras choose first-time or
 * repeat wording, star or flower images, whether a dialog follows, and whether to skip the
 * animation. A java.util.Timer fires roughly every 40 ms on a background thread and posts to the
 * main-thread handler, which adds and animates one image. A second timer task ends the show after
 * 5000 ms. Event 93 is posted on the app event bus with false when the dialog shows and true when
 * the screen closes.
 */
package com.quanevan.tyty.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.g;

public class RewardActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; the defaults there are first time true, dialog true,
     * star false, day limit false and no-animation false.
     */
    public static String isFirstTimeKey = "kIsFirstTime";
    public static String showDialogKey = "kShowDialog";
    public static String showStarKey = "kShowStar";
    public static String exceedDayLimitKey = "kExceedDayLimit";
    public static String hasNoAnimationKey = "kHasNoAnimation";


    private RelativeLayout mainView;
    private RelativeLayout dialogView;
    private boolean isFirstTime;
    private boolean exceedDayLimit;
    private TextView infoText;
    private boolean showStar;
    private boolean showDialog;
    private boolean noAnimation;
    private ColorFiltButton confirmButton;
    /**
     * Pixel size of the default display; it bounds the random left margins, the sideways drift and
     * the fall distance.
     */
    private int screenWidth, screenHeight;

    /**
     * Shared by the main thread and the timer thread, so it is cleared only through the
     * synchronized cancelTimer.
     */
    private Timer timer;

    private boolean isResumed = true;

    /**
     * Guards onStart so the animation starts once per instance and not again when the activity
     * comes back from the background.
     */
    private boolean rewardStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        // restore the orientation passed in by the caller, if any
        int requestedOrientation = getIntent().getIntExtra("kInitRequestedOrientation", -1);
        if (requestedOrientation != -1){
            setRequestedOrientation(requestedOrientation);
        }

        mainView = findViewById(R.id.reward_view_main);
        dialogView = findViewById(R.id.reward_view_dialog);
        infoText = findViewById(R.id.reward_info_tv);
        confirmButton = findViewById(R.id.reward_view_confirm);
        confirmButton.setTypeface(ViewUtils.defaultTypeface);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Closing by button posts true on event 93, the same as the no-dialog finish path.
                AppInitializer.appRuntime.eventBus.post(93, true);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        isFirstTime = getIntent().getBooleanExtra(isFirstTimeKey, true);
        exceedDayLimit = getIntent().getBooleanExtra(exceedDayLimitKey, false);
        showStar = getIntent().getBooleanExtra(showStarKey, false);
        showDialog = getIntent().getBooleanExtra(showDialogKey, true);
        noAnimation = getIntent().getBooleanExtra(hasNoAnimationKey, false);

        // On the first time, the number 10 is formatted into the message and "10" is passed to
        // HighlightText as the text to highlight. Later visits choose between the day-limit
        // message and the standard one.
        if (isFirstTime) {
            SpannableString spannableString = HighlightText.highlight(String.format(g.c(R.string.description_gxnhddxhh_s), 10).toString(), String.valueOf(10), g.a(R.color.ls_color_red));
            infoText.setText(spannableString);
        } else {
            if (exceedDayLimit) {
                infoText.setText(g.c(R.string.description_jrhhydsx));
            } else {
                infoText.setText(g.c(R.string.description_bzpnyjhdghh));
            }
        }

        // Tapping anywhere on the main view ends the animation early, the same way the 5000 ms
        // task does.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogOrFinish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (rewardStarted) {
            return;
        }
        rewardStarted = true;

        // With no animation the dialog is shown at once, whatever showDialog holds, and event 93
        // gets false.
        if(!noAnimation) {
            startRewardAnimation();
        }else {
            dialogView.setVisibility(View.VISIBLE);
            AppInitializer.appRuntime.eventBus.post(93, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * Synchronized because both the timer thread (through showDialogOrFinish) and the main thread
     * call it; nulling the field makes repeated calls harmless.
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startRewardAnimation() {
        // Clears any earlier timer so two image loops cannot run at once.
        cancelTimer();

        timer = new Timer();

        TimerTask generateFlowerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; views are created only inside the runnable posted to
                // the main-thread handler. A null context stops the timer instead.
                if (context != null) {
                    AppInitializer.appRuntime.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                ImageView flowerImageView = new ImageView(context);
                                flowerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Width and height are equal, picked from 30 to 150 scaled units
                                // inclusive; the left margin places the image anywhere from 0 to
                                // screenWidth.
                                int width = randomInt(AppInitializer.appRuntime.screenAdapter.scale(30), AppInitializer.appRuntime.screenAdapter.scale(150));
                                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, width);
                                rl.setMargins(randomInt(0, screenWidth), 0, 0, 0);
                                flowerImageView.setLayoutParams(rl);
                                flowerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                                g.a(flowerImageView, showStar ? R.drawable.ls_star : R.drawable.ls_flower);

                                mainView.addView(flowerImageView);

                                animateView(flowerImageView);

                            } else {
                                cancelTimer();
                            }
                        }
                    });

                } else {
                    cancelTimer();
                }
            }
        };

        // Fixed delay of 40 ms starting now, so roughly 125 images are spawned in the 5000 ms
        // before the finish task cancels the timer.
        timer.schedule(generateFlowerTask, new Date(), 40);

        TimerTask finish = new TimerTask() {
            @Override
            public void run() {
                showDialogOrFinish();
            }
        };
        // Fires on the timer thread; showDialogOrFinish posts the dialog change to the main
        // handler.
        timer.schedule(finish, 5000);

        AppInitializer.appRuntime.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The sound starts 40 ms after scheduling, about when the first image appears.
                AppInitializer.uiHelper.playRewardSound();
            }
        }, 40);
    }

    private void showDialogOrFinish() {
        // Stops spawning first, so no new images arrive after the dialog shows or while the
        // activity finishes.
        cancelTimer();
        if (showDialog) {
            AppInitializer.appRuntime.handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogView.setVisibility(View.VISIBLE);
                    AppInitializer.appRuntime.eventBus.post(93, false);
                }
            });
        } else {
            finish();
            AppInitializer.appRuntime.eventBus.post(93, true);
        }
    }

    private void animateView(ImageView imageView) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        // Picks a sign (0 gives -1, 1 gives +1) and a size up to screenWidth, so the image drifts
        // left or right by up to one screen width; sign 0 with size 300 gives to = -300.
        int to = (randomInt(0, 1) == 0 ? -1 : 1) * randomInt(0, screenWidth);
        // Moves from (1, 1) to (to, screenHeight plus the view height) in absolute pixels relative
        // to the view's own position, so the image ends past the bottom edge.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 1, Animation.ABSOLUTE, to,
                Animation.ABSOLUTE, 1, Animation.ABSOLUTE, screenHeight + imageView.getHeight());
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        // Each image falls for 1 to 5 seconds, so images spawned late are still falling when the
        // finish task runs at 5000 ms.
        animationSet.setDuration(randomInt(1000, 5000));
        imageView.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is deferred to a later message on the current thread's looper instead of
                // running inside the animation callback; each image is removed when its own
                // animation ends.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mainView.removeView(imageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Inclusive at both ends: nextInt(max - min + 1) gives 0 to max - min, which is then shifted
     * by min, so randomInt(0, 1) returns 0 or 1. A new Random is built on each call.
     */
    private int randomInt(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }
}
