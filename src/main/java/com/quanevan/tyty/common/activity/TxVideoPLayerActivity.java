/*
 * Full-screen video player started for a result, which measures how long and how often the video
 * was watched and returns both to the caller. A playback time span is open while startTimeMillis
 * is non-zero. accumulatePlayTime closes it into playedSeconds, and the player start points,
 * onResume and loop play reopen it. On finish the totals and resultCode go back through the result
 * intent, and the static launcher turns them into PlayerResultCallback calls. Only a completion
 * without a story book switches the result to RESULT_OK.
 */
package com.quanevan.tyty.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.player.PlayerResultCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.Media.PlayerEvents;
import com.quanevan.tyty.common.customView.Media.SuperPlayerView;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.tools.IntentExtras;

import solid.ren.skinlibrary.b.g;

public class TxVideoPLayerActivity extends BaseActivity {
    private SuperPlayerView playerView;
    private BVStoryBook storyBook;
    /**
     * Stays 178 unless markCompletionResult sets RESULT_OK. 178 matches no case in
     * dispatchPlayerResult, so only the stats callbacks run.
     */
    private int resultCode = 178;
    private String videoUrl;
    /**
     * One intent is reused for the whole session and handed to setResult in finish.
     */
    private Intent resultIntent = new Intent();
    /**
     * Whole seconds summed over all closed time spans.
     */
    private int playedSeconds;
    /**
     * Zero means no time span is open.
     */
    private long startTimeMillis;
    private int playTimes;
    /**
     * Records in onStop whether a span was open, so onResume can reopen it.
     */
    private boolean resumeTiming;

    /**
     * 启动一个播放器，将播放结果返回到回调中
     *
     * @param activity 宿主activity
     * @param url      播放地址
     * @param title    播放标题
     * @param callback 播放结果回调
     */
    public static void launch(BaseActivity activity, String url, String title, PlayerResultCallback callback) {
        Intent intent = new Intent(activity, TxVideoPLayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // The host's result helper routes the returned code and intent to dispatchPlayerResult.
        activity.getResultHost().startForResult(intent, (result, data) -> dispatchPlayerResult(result, data, callback));
    }

    /**
     * 分发播放器的回调
     *
     * @param resultCode 结果码
     * @param data       结果数据
     * @param callback   结果回调
     */
    private static void dispatchPlayerResult(int resultCode, Intent data, PlayerResultCallback callback) {
        // Maps RESULT_OK (-1), RESULT_CANCELED (0) and 177. Any other code triggers no status
        // callback.
        switch (resultCode) {
            case Activity.RESULT_OK:
                callback.onSuccess();
                break;
            case Activity.RESULT_CANCELED:
                callback.onCancel();
                break;
            case 177:
                callback.onFailed();
                break;
        }

        if (null != data) {
            int playDuration = data.getIntExtra("playDuration", 0);
            int playTimes = data.getIntExtra("playTimes", 0);
            // Duration is reported only when non-zero. The play count is always reported, so
            // onPlayStat can be called twice with different meanings.
            if (playDuration != 0) {
                callback.onPlayStat(playDuration);
            }

            callback.onPlayStat(playTimes);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer_tx);
        // A story book exists only when the intent carries the parameter, and it decides the
        // completion path.
        BVPhotoshowParameter photoshowParameter = IntentExtras.readParameter(this.getIntent(), BVPhotoshowParameter.class);
        if (photoshowParameter != null) {
            storyBook = (BVStoryBook) photoshowParameter.createPhotoshow();
        }
        videoUrl = getIntent().getStringExtra("url");

        initPlayerView();
    }

    /**
     * 初始化播放器，并进行相关回调的设置
     */
    private void initPlayerView() {
        String title = this.getIntent().getStringExtra("title");
        playerView = (SuperPlayerView) findView(R.id.videoplayer_view);
        playerView.setKeepScreenOn(true);
        playerView.setSeekBarEnable(true);
        playerView.play(videoUrl, title);
        playerView.setOnBackListener(new PlayerEvents.OnBackListener() {
            @Override
            public void onBack() {
                // In portrait, back switches to sensor landscape and shows the small-screen icon
                // instead of leaving.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    g.b(playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_small);
                } else {
                    finish();
                }
            }
        });

        playerView.setOnPreparedListener(new PlayerEvents.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Timing starts only once the stream is prepared and playback begins.
                if (null != playerView) {
                    startTimeMillis = System.currentTimeMillis();
                    playerView.start();
                }
            }
        });

        playerView.getLargeFullScreenBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two orientations. If neither is currently requested, the
                // click does nothing.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    g.b(playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_large);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    g.b(playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_small);
                }
            }
        });

        playerView.setOnCompletionListener(new PlayerEvents.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Each completion counts once and closes the current span. With a story book the
                // video is marked played and stars are reset, and resultCode is left unchanged.
                playTimes++;
                accumulatePlayTime();

                AppInitializer.appRuntime.taskRecorder.record(53, getActivity());
                if (null != storyBook) {
                    storyBook.setVideoPlayed(getActivity());
                    storyBook.resetGiveStar();
                } else {
                    markCompletionResult();
                }
            }
        });
    }

    /**
     * 累计播放时长
     */
    private void accumulatePlayTime() {
        // For a span started at 10000 ms and closed at 25500 ms, integer division adds 15 s.
        // Resetting to 0 keeps a second call from counting the same span twice.
        if (startTimeMillis != 0) {
            int duration = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000L);
            playedSeconds += duration;
            startTimeMillis = 0;
            resultIntent.putExtra("playDuration", playedSeconds);
        }
    }

    @Override
    protected void onStop() {
        if (playerView != null) {
            playerView.pause();
        }
        // Read before accumulatePlayTime clears startTimeMillis.
        resumeTiming = startTimeMillis != 0;
        accumulatePlayTime();

        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeTiming) {
            resumeTiming = false;
            startTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        final String actionType = data.getStringExtra("actiontype");
        if (actionType == null) {
            return;
        }

        eScoreActionType value = eScoreActionType.valueOf(actionType);
        // BackToBookView closes the player. LoopPlay rewinds to 0 and opens a new span. Any other
        // value is ignored.
        switch (value) {
            case BackToBookView:
                finish();
                break;
            case LoopPlay:
                playerView.seekTo(0);
                startTimeMillis = System.currentTimeMillis();
                playerView.start();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back listener: portrait first switches to landscape, and only a later back
        // leaves.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            g.b(playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_small);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Closes any open span so the last stretch is included. playTimes is always written, even
        // when zero.
        accumulatePlayTime();
        resultIntent.putExtra("playTimes", playTimes);

        setResult(resultCode, resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The player is released and destroyed before the base class tears down.
        if (null != playerView) {
            playerView.release();
            playerView.destroy();
        }

        super.onDestroy();
    }

    /**
     * 标记播放器播放结果
     */
    private void markCompletionResult() {
        // Writes the current total and marks success, so the caller receives RESULT_OK and
        // onSuccess.
        resultIntent.putExtra("playDuration", playedSeconds);
        resultCode = RESULT_OK;
    }
}
