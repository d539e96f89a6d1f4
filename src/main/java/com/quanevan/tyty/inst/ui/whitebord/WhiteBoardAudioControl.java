/*
 * Drives the audio track that goes with a paged whiteboard document and keeps a seek bar, time
 * label, play button and the shown page in step with it. load stores the track data and starts
 * playback. A SINGLE track is one file, and the page is worked out from elapsed time. A MULTIPLE
 * track plays one file per page and uses a countdown timer for pages whose path is null. Player
 * callbacks and timer ticks all feed syncToTime and updateProgress, which read the shared
 * playerStatus, currentPageIndex and blockPoints, so each seek, toggle or page jump depends on the
 * state earlier calls left.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.b.a.i;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.WhiteBoardSeekbar;
import com.quanevan.tyty.inst.ui.live.helper.TrtcManager;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;

import java.io.File;

public class WhiteBoardAudioControl extends WhiteBoardBaseControl {

    private CountDownTimer progressTimer;
    /**
     * Null until playback starts; togglePlay does nothing while it is null, and updateProgress
     * uses its value to choose how the seek bar and label move.
     */
    private ePlayerStatus playerStatus;
    /**
     * Read as page end times in milliseconds on the whole track's time line: with {3000, 7000,
     * 12000}, page 0 spans 0–3000, page 1 spans 3000–7000 and page 2 spans 7000–12000.
     */
    private int[] blockPoints;
    private TRTCCloud.BGMNotify bgmNotify;
    AudioInfo.AudioType audioType;
    private PageChangeListener pageListener;
    private AudioInfo audioInfo;
    public WhiteBoardSeekbar seekBar;
    public TrtcManager audioPlayer;
    /**
     * Set by a seek during playback so that progress callbacks are dropped for a short window
     * after lastSeekTime, which keeps the seek bar from flickering back.
     */
    private boolean skipFrame = false;
    private long lastSeekTime;
    private boolean visible;

    /**
     * While locked, playback progress stops moving the seek bar, but the time label and play
     * button still update.
     */
    public void setProgressLocked(boolean progressLocked) {
        this.progressLocked = progressLocked;
    }

    private boolean progressLocked = false;

    public interface PageChangeListener {
        void onPageChanged(int pageId);
    }

    /**
     * seekBar and audioPlayer must be assigned first, because this writes the duration to the seek
     * bar and starts playback at once. The page index is reset to 0 before either play path runs,
     * and an audio type other than SINGLE or MULTIPLE starts nothing.
     */
    public void load(AudioInfo audioInfo, TRTCCloud.BGMNotify bgmNotify, PageChangeListener pageListener) {
        this.currentPageIndex = 0;
        this.pageListener = pageListener;
        this.audioType = audioInfo.getAudioType();
        this.blockPoints = audioInfo.getBlockPoints();
        this.audioInfo = audioInfo;
        this.bgmNotify = bgmNotify;
        seekBar.setTotalTime(DateChecker.formatTime(audioInfo.getDuration()));
        seekBar.setSeekbar(0, audioInfo.getDuration());

        if (!TextUtils.isEmpty(audioInfo.getFilePath())) {
        i.a("audioInfo:" + audioInfo + ", duration" + IntentExtras.getAudioDuration(audioInfo.getFilePath()) + ", file exists：" + new File(audioInfo.getFilePath()).exists());
    } else {
        i.a("audioInfo:" + audioInfo);
    }

        if (audioInfo.getAudioType() == AudioInfo.AudioType.SINGLE) {
            playSingle();
        } else if (audioInfo.getAudioType() == AudioInfo.AudioType.MULTIPLE) {
            playSegment();
        }
    }


    /**
     * Plays the file for currentPageIndex, reports progress on the whole-track time line, and
     * chains to the next page until the last page or a start code of -1. It cancels any leftover
     * timer first so that two pages never drive progress at the same time.
     */
    private void playSegment() {
        cancelTimer();
        if (audioInfo == null) return;
        // A page without its own audio is driven by a countdown timer instead
        if (audioInfo.getAudioPaths().get(currentPageIndex) == null) {
            // A timer page counts down its own share of the track, e.g. 5000 ms for page 2 with
            // the points above.
            int pageDuration = getCurrentPageDuration();
            createPageTimer(pageDuration);
            resumeTimer();
            return;
        }
        playerStatus = ePlayerStatus.Playing;
        audioPlayer.startBgMusic(audioInfo.getAudioPaths().get(currentPageIndex), new TXAudioEffectManager.TXMusicPlayObserver() {
            @Override
            public void onStart(int id, int code) {
                i.a("onBGMStart: " + code);
                if (bgmNotify != null) {
                    bgmNotify.onBGMStart(code);
                }
                if (code == -1) {
                    playerStatus = ePlayerStatus.Stop;
                    updateProgress(code);
                }
            }

            @Override
            public void onPlayProgress(int id, long curPtsMS, long durationMS) {
                i.a("onBGMProgress: " + curPtsMS);
                if (bgmNotify != null) {
                    // Positions in a segment are relative to that page's file, so they are shifted
                    // by the previous page's end: page 1 at 500 ms reports 3500.
                    bgmNotify.onBGMProgress(toAbsoluteTime(currentPageIndex, curPtsMS), audioInfo.getDuration());
                }
                if (skipFrame == false) {
                    syncToTime((int) toAbsoluteTime(currentPageIndex, curPtsMS));
                } else {
                    // The window lasts 50 ms here, and the callback that closes it is still
                    // dropped.
                    if (System.currentTimeMillis() - lastSeekTime > 50) {
                        skipFrame = false;
                    }
                    Log.e("WBPageAudioControl", "onBGMProgress: 过滤一帧，防止seekbar滑动闪烁");
                }
            }

            @Override
            public void onComplete(int id, int code) {
                i.a("onBGMComplete: " + code);
                if (bgmNotify != null) {
                    bgmNotify.onBGMComplete(code);
                }
                // blockPoints.length - 1 is the last page, so the chain stops there.
                if (code == -1 || (currentPageIndex >= blockPoints.length - 1)) {
                    playerStatus = ePlayerStatus.Stop;
                    updateProgress(code);
                } else {
                    // The listener hears about the new page before that page's audio starts.
                    currentPageIndex++;
                    if (pageListener != null) {
                        pageListener.onPageChanged(currentPageIndex);
                    }
                    playSegment();
                }
            }
        });
    }


    /**
     * Index 0 gives blockPoints[0]; index 2 gives 12000 - 7000 = 5000; an index past the last
     * point gives 0. A negative index is clamped to 0 as a side effect.
     */
    private int getCurrentPageDuration() {
        int pageDuration;
        if (currentPageIndex <= 0) {
            currentPageIndex = 0;
            pageDuration = blockPoints[0];
        } else if (currentPageIndex > blockPoints.length - 1) {
            pageDuration = 0;
        } else {
            pageDuration = blockPoints[currentPageIndex] - blockPoints[currentPageIndex - 1];
        }
        return pageDuration;
    }

    private void createPageTimer(long pageDuration) {
        cancelTimer();
        // Ticks every 100 ms. The time into the page is measured against the page's full duration:
        // for a 5000 ms page 2 with 4200 ms left, that is 800 ms, reported as 7800.
        progressTimer = new CountDownTimer(pageDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                long millise = getCurrentPageDuration() - millisUntilFinished;
                Log.e("WBPageAudioControl", "totalTimer:" + pageDuration + "millisUntilFinished:" + millisUntilFinished);
                bgmNotify.onBGMProgress(toAbsoluteTime(currentPageIndex, millise), audioInfo.getDuration());
                syncToTime((int) toAbsoluteTime(currentPageIndex, millise));
            }

            @Override
            public void onFinish() {
                // Mirrors onComplete: it moves to the next page, or on the last page finishes with
                // code 0.
                if (currentPageIndex < blockPoints.length - 1) {
                    currentPageIndex++;
                    if (pageListener != null) {
                        pageListener.onPageChanged(currentPageIndex);
                    }
                    playSegment();
                } else {
                    bgmNotify.onBGMComplete(0);
                    playerStatus = ePlayerStatus.Stop;
                    updateProgress(0);
                }
            }
        };
    }

    //开启倒计时
    private void resumeTimer() {
        // Stops background music so that sound from a previous page does not overlap a timer page.
        // Calling cancel and then start restarts the countdown from its full length.
        if (progressTimer != null) {
            audioPlayer.stopBgMusic();
            progressTimer.cancel();
            progressTimer.start();
            playerStatus = ePlayerStatus.Playing;
        }
    }

    /**
     * Rebuilds the timer from the seek bar position to the page's end, e.g. page end 7000 and
     * progress 5200 give 1800 ms. It is needed after a pause, because pause throws the timer away.
     */
    private void restartTimerAtPage() {

        Log.e("WBPageAudioControl", "blockPoint[currentPage]: " + blockPoints[currentPageIndex] + "" +
                "whiteBoardSeekbar.getCurrentProgress():" + seekBar.getCurrentProgress());
        createPageTimer(blockPoints[currentPageIndex] - seekBar.getCurrentProgress());
        resumeTimer();
    }

    //关闭并清空倒计时
    private void cancelTimer() {
        // Nulling the reference makes resumeTimer do nothing until a new timer is created.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * toAbsoluteTime(2, 1000) = 7000 + 1000 = 8000; page 0 has no offset.
     */
    private long toAbsoluteTime(int pageIndex, long ptsMS) {
        int time = 0;
        if (pageIndex != 0) {
            time += blockPoints[pageIndex - 1];
        }
        time += ptsMS;
        return time;
    }


    /**
     * Only shows or hides the seek bar; playback is left running.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (seekBar != null)
            seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVisibilityChanged(boolean newVisible) {
        super.onVisibilityChanged(newVisible);
        // Hiding the view releases playback entirely.
        if (!newVisible) release();
    }

    /**
     * Positions from the single file are already absolute, so the page follows through syncToTime.
     * onStart resets the page to 0.
     */
    private void playSingle() {
        if (audioInfo == null) return;
        playerStatus = ePlayerStatus.Playing;
        audioPlayer.startBgMusic(audioInfo.getFilePath(), new TXAudioEffectManager.TXMusicPlayObserver() {
            @Override
            public void onStart(int id, int code) {
                i.a("onBGMStart: " + code);
                if (bgmNotify != null) {
                    bgmNotify.onBGMStart(code);
                }
                currentPageIndex = 0;
                if (code == -1) {
                    playerStatus = ePlayerStatus.Stop;
                    updateProgress(code);
                }
            }

            @Override
            public void onPlayProgress(int id, long curPtsMS, long durationMS) {
                if (bgmNotify != null) {
                    bgmNotify.onBGMProgress(curPtsMS, durationMS);
                }
                i.a("onBGMProgress: " + curPtsMS + "currentPage:" + currentPageIndex + "getcurrentPageNum" + getPageIndexAtTime((int) curPtsMS));
                if (skipFrame == false) {

                    syncToTime((int) curPtsMS);
                } else {
                    // This window is 100 ms, twice the segment mode's window.
                    if (System.currentTimeMillis() - lastSeekTime > 100) {
                        skipFrame = false;
                    }
                    Log.e("WBPageAudioControl", "onBGMProgress: 过滤一帧，防止seekbar滑动闪烁");
                }
            }

            @Override
            public void onComplete(int id, int code) {
                i.a("onBGMComplete: " + code);
                if (bgmNotify != null) {
                    bgmNotify.onBGMComplete(code);
                }
                // Any completion code ends in Stop.
                playerStatus = ePlayerStatus.Stop;
                updateProgress(code);
            }
        });

    }

    /**
     * For SINGLE, the page is recomputed from the time and the listener is told on every call,
     * even when the page has not changed. In MULTIPLE mode, the segment chain moves the pages
     * instead.
     */
    public void syncToTime(int currentPos) {
        if (audioType == AudioInfo.AudioType.SINGLE) {
            currentPageIndex = getPageIndexAtTime(currentPos);
            if (pageListener != null) pageListener.onPageChanged(currentPageIndex);
        }
        updateProgress(currentPos);
    }

    /**
     * Playing pauses. Pause resumes the audio or rebuilds the timer. Stop replays from the start
     * if the bar is at its end, and otherwise resumes from the bar's position.
     */
    public void togglePlay() {
        if (playerStatus == ePlayerStatus.Playing) {
            pause();
            return;
        }
        if (playerStatus == ePlayerStatus.Pause) {
            // A timer page has no player to resume, and pause has discarded its timer.
            if (audioType == AudioInfo.AudioType.MULTIPLE && audioInfo.getAudioPaths().get(currentPageIndex) == null) {
                restartTimerAtPage();
            } else {
                audioPlayer.resumeBgMusic();
            }
            playerStatus = ePlayerStatus.Playing;
            seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice_diabled);
            return;
        }
        if (playerStatus == ePlayerStatus.Stop) {
            playerStatus = ePlayerStatus.Playing;
            if (seekBar.getCurrentProgress() == seekBar.getMax()) {
                if (pageListener != null && currentPageIndex != 0) {
                    pageListener.onPageChanged(0);
                }
                currentPageIndex = 0;
                if (audioType == AudioInfo.AudioType.SINGLE) {
                    playSingle();
                } else playSegment();
            } else {
                // Forcing Stop makes seekToTime start the track through playFromPosition, seek,
                // and leave it in Pause, which is then resumed. On a timer page the status stays
                // Stop, so the freshly built timer is started instead.
                playerStatus = ePlayerStatus.Stop;
                seekToTime(seekBar.getCurrentProgress());
                if (playerStatus == ePlayerStatus.Pause) {
                    audioPlayer.resumeBgMusic();
                } else {
                    resumeTimer();
                }
                playerStatus = ePlayerStatus.Playing;
            }
            seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice_diabled);
        }
    }

    public void pause() {
        // Ignored unless load has run and something is playing.
        if (audioInfo == null || audioType == null || audioPlayer == null || playerStatus == ePlayerStatus.Pause ||
                playerStatus == ePlayerStatus.Stop) {
            return;
        }
        // On a timer page the timer is discarded rather than paused; togglePlay rebuilds it from
        // the seek bar position.
        if (audioType == AudioInfo.AudioType.MULTIPLE && audioInfo.getAudioPaths().get(currentPageIndex) == null) {
            cancelTimer();
        } else
            audioPlayer.pauseBgMusic();
        playerStatus = ePlayerStatus.Pause;
        seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice);


    }

    /**
     * Starts 1000 ms below zero so that the first update, at 0, passes the one-second check.
     */
    private int lastDisplayTime = -1000;

    private void updateStartTime(int startTime, boolean immed) {
        // The label redraws only when the time has moved at least 1000 ms from the last value
        // shown, unless immed is set: after 4000, 4600 is skipped and 5000 is shown.
        if (Math.abs(startTime - lastDisplayTime) >= 1000 || immed) {
            lastDisplayTime = startTime;

            seekBar.setStartTime(DateChecker.formatTime(startTime));
        }
    }

    /**
     * Stop ignores curPtsMS, pins the bar to its maximum and redraws the label at once. Pause also
     * redraws at once. Playing throttles the label to once per second.
     */
    public void updateProgress(int curPtsMS) {

        Log.e("WBPageAudioControl", "updatePagesProgress: " + curPtsMS + playerStatus);
        if (playerStatus == ePlayerStatus.Playing) {
            setSeekbarProgress(curPtsMS);
            updateStartTime(curPtsMS, false);
            seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice_diabled);
        } else if (playerStatus == ePlayerStatus.Stop) {
            setSeekbarProgress(seekBar.getSeekbar().getMax());
            updateStartTime(seekBar.getSeekbar().getMax(), true);
            seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice);
        } else if (playerStatus == ePlayerStatus.Pause) {
            setSeekbarProgress(curPtsMS);
            updateStartTime(curPtsMS, true);
            seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice);
        }

    }

    private void setSeekbarProgress(int val) {
        if (!progressLocked) {
            seekBar.getSeekbar().setProgress(val);
        }
    }

    /**
     * Index into blockPoints and the audio paths. Player callbacks, the timer and the public calls
     * all read and move it.
     */
    int currentPageIndex = 0;

    /**
     * Moves playback to an absolute time, switching pages first if the time falls on another page,
     * and returns that page index. Seeking exactly to the maximum stops both player and timer and
     * shows the end.
     */
    public int seekToTime(int time) {
        Log.e("WBPageAudioControl", "playBySeekTimeAtPage: " + time + "getMax" + seekBar.getMax());

        int prevPage = currentPageIndex;
        if (getPageIndexAtTime(time) != prevPage) {
            currentPageIndex = getPageIndexAtTime(time);
            if (pageListener != null)
                pageListener.onPageChanged(currentPageIndex);
        }
        int startTime = 0;

        if (time == seekBar.getMax()) {
            playerStatus = ePlayerStatus.Stop;
            updateProgress(time);
            audioPlayer.pauseBgMusic();
            cancelTimer();
        } else {
            if (audioType == AudioInfo.AudioType.SINGLE) {

                playFromPosition(time);

            } else if (audioType == AudioInfo.AudioType.MULTIPLE) {
                if (audioInfo.getAudioPaths().get(currentPageIndex) != null) {
                    // playSegment sets Playing, so the earlier status is restored and
                    // playFromPosition can decide whether to leave the track paused.
                    ePlayerStatus status = playerStatus;
                    if (getPageIndexAtTime(time) != prevPage) {
                        playSegment();
                    }
                    playerStatus = status;
                    // The seek is made relative to the page's file: time 5000 on page 1 gives
                    // startTime 3000 and a seek to 2000. The last branch clamps an index that is
                    // past the last block point.
                    if (currentPageIndex <= 0) {
                        startTime = 0;
                    } else if (currentPageIndex < blockPoints.length) {
                        startTime = blockPoints[currentPageIndex - 1];
                    } else {
                        currentPageIndex = blockPoints.length - 1;
                        startTime = time;
                    }
                    playFromPosition(time - startTime);
                } else {
                    // Remaining time is page end minus time, e.g. 7000 - 5000 = 2000. The timer
                    // only starts if playback was already running.
                    createPageTimer(blockPoints[currentPageIndex] - time);
                    if (playerStatus == ePlayerStatus.Playing) {
                        resumeTimer();
                    }
                }
            }
        }
        seekBar.setStartTime(DateChecker.formatTime(time));
        return getPageIndexAtTime(time);


    }

    /**
     * Counts the block points strictly below the time, so a boundary belongs to the earlier page:
     * 3000 gives 0, 3001 gives 1, and any time past the last point gives blockPoints.length.
     */
    private int getPageIndexAtTime(int time) {
        int rs = 0;
        for (int i = 0; i < blockPoints.length; i++) {
            if (time > blockPoints[i])
                rs++;
        }
        return rs;
    }

    /**
     * Out-of-range pages, whose start time is -1, are ignored. In MULTIPLE mode when not playing,
     * the segment is started and then paused at once, so the page is set without sound. When
     * playing, the listener is told here because playSegment does not announce its starting page.
     */
    public void playPage(int pageIndex) {
        if (audioType == AudioInfo.AudioType.SINGLE) {
            if (getPageStartTime(pageIndex) != -1) {
                currentPageIndex = pageIndex;
                playFromPosition(getPageStartTime(pageIndex));
                updateProgress(getPageStartTime(pageIndex));
            }
        } else if (audioType == AudioInfo.AudioType.MULTIPLE) {
            if (getPageStartTime(pageIndex) != -1) {
                currentPageIndex = pageIndex;
                if (playerStatus != ePlayerStatus.Playing) {
                    playSegment();
                    cancelTimer();
                    audioPlayer.pauseBgMusic();
                    playerStatus = ePlayerStatus.Pause;
                    updateProgress(getPageStartTime(pageIndex));
                } else {
                    if (pageListener != null)
                        pageListener.onPageChanged(currentPageIndex);
                    playSegment();
                }
            }
        }
    }

    public boolean isPlaying() {
        return playerStatus == ePlayerStatus.Playing;
    }

    /**
     * startTime is measured within the file being played. From Stop, the track is started, Stop is
     * restored, and it is sought and paused, ending in Pause. From Pause it stays paused at the
     * new spot. While Playing, it seeks and opens the skipFrame window.
     */
    private void playFromPosition(int startTime) {
        Log.e("WBPageAudioControl", "setBgmPosition: " + startTime + playerStatus);


        if (playerStatus == ePlayerStatus.Stop) {
            if (audioType == AudioInfo.AudioType.SINGLE) {
                playSingle();
            } else if (audioType == AudioInfo.AudioType.MULTIPLE) {
                playSegment();
            }
            playerStatus = ePlayerStatus.Stop;
        }
        audioPlayer.seekBgMusic(startTime);
        if (playerStatus == ePlayerStatus.Stop || playerStatus == ePlayerStatus.Pause) {
            audioPlayer.pauseBgMusic();
            playerStatus = ePlayerStatus.Pause;
        }else {
            skipFrame = true;
            lastSeekTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns the previous page's end, or 0 for page 0. With three points, page 2 gives 7000,
     * while page 3 or a negative index gives -1.
     */
    public int getPageStartTime(int pageIndex) {

        int currentPageTime = -1;

        if (pageIndex == 0) {
            currentPageTime = 0;
        } else {

            if (pageIndex >= 0 && pageIndex <= blockPoints.length - 1) {
                currentPageTime = blockPoints[pageIndex - 1];
                Log.e("WBPageAudioControl", pageIndex + "getCurrentPageTime: " + blockPoints[pageIndex - 1]);
            }
        }
        return currentPageTime;
    }

    public void updatePlayButton(ePlayerStatus ePlayerStatus) {
        // Stop and Pause show the same icon.
        if (ePlayerStatus == null || seekBar == null) return;
        switch (ePlayerStatus) {
            case Playing:
                seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice_diabled);
                break;
            case Pause:
                seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice);
                break;
            case Stop:
                seekBar.getmPlayBtn().setImageResource(R.drawable.icon_textbook_voice);
                break;
        }
    }

    /**
     * Exceptions from stopping are swallowed so that the timer cancel and the reset still run. A
     * null audioType makes pause return early, and seekToTime and syncToTime take no type branch
     * until the next load.
     */
    private void release() {
        try {
            audioPlayer.stopBgMusic();
        } catch (Exception e) {
        }
        cancelTimer();
        if (audioType != null) {
            audioType = null;
        }
        playerStatus = ePlayerStatus.Stop;
        reset();
    }

    /**
     * Zeroes the position and the label and hides the seek bar, but keeps its maximum.
     */
    public void reset() {
        visible = false;
        if (seekBar != null) {
            seekBar.setSeekbar(0, seekBar.getMax());
            seekBar.setStartTime("00:00");
            seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
