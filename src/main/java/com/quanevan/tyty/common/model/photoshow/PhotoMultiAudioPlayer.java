/*
 * Plays an ordered list of pages as one continuous show. A page with an audio URL is played by a
 * SingleAudioPlayer built for that URL, and a page without one is timed by a java.util.Timer that
 * counts its set duration down in 100 ms steps. When that countdown runs out it posts getTitle()
 * on the main handler, which moves to the next page when autoNext is set or calls finishAll()
 * after the last page. Status reports from the page player enter through onStatusChanged and are
 * passed on with times turned into a position across all pages. Seeking takes two steps:
 * seekToTime or locatePageByTime set currentIndex and pageOffset, and then playFromOffset or
 * startSchedule start from that offset.
 */
package com.quanevan.tyty.common.model.photoshow;

import android.text.TextUtils;
import android.util.Log;

import com.quanevan.common.Utils.callback.PlayingCallback;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.audioplayer.AudioStatusListener;
import com.quanevan.tyty.common.model.audioplayer.MultiAudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.PlaybackControl;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.common.model.audioplayer.SingleAudioPlayer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.listener.DefaultPhotoPageListener;
import com.quanevan.tyty.common.tools.IntentExtras;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoMultiAudioPlayer implements PlaybackControl, PlayerCallback, PhotoPlayer {
    static final String logTag = IntentExtras.getTag(PhotoMultiAudioPlayer.class);

    /**
     * Mode last applied by setPlayMode; it starts as Listen, so switching to Listen first does
     * nothing.
     */
    private ePhotoShowPlayMode playMode = ePhotoShowPlayMode.Listen;
    /**
     * Read-mode flag applied to every SingleAudioPlayer that createCurrentPagePlayer builds; only
     * setPlayMode changes it.
     */
    private boolean readMode = false;
    /**
     * Page whose player was last paused or stopped, or -1 when there is none. resume() continues
     * the existing player only when this equals currentIndex; otherwise it restarts the page
     * through playPage.
     */
    private int stopIndex = -1;
    /**
     * When false, notifyProgressCallback suppresses the begin and end signal to progressCallback.
     */
    private boolean notifyEnabled = true;
    /**
     * Set by finishAll after the last page ends, so its finish callbacks fire only once; while it
     * is true, updateStatus ignores reports. Cleared by playPage, resume, playFromOffset,
     * pauseWithReset(true) and setFinishedAll.
     */
    private volatile boolean finishedAll = false;
    /**
     * Read and written under this object's monitor; while it is true, onStatusChanged drops
     * incoming status reports.
     */
    private boolean updating;
    /**
     * Only returned by isLoop; no code here reads it to repeat the pages.
     */
    public boolean loop = false;

    private PhotoPageListener pageListener;
    /**
     * Handed to each new SingleAudioPlayer in createCurrentPagePlayer; a player that already
     * exists when setPlayer is called does not receive it.
     */
    private MultiAudioPlayer timeListener;
    private PlayerCallback playerListener;
    private AudioStatusListener statusListener;
    /**
     * When false, onStatusChanged ignores every status report.
     */
    private boolean playEnabled = true;

    private List<AgcAudioItem> items = new ArrayList<>();
    /**
     * Index of the current page, shared by the audio and timer paths; resume, playPage and
     * playFromOffset fall back to 0 when it is out of range.
     */
    private int currentIndex = 0;
    /**
     * True while a timer countdown runs; the tick task cancels the timer as soon as it sees false.
     */
    private volatile boolean isPlaying;
    /**
     * Milliseconds left on a page without audio. Each timer tick takes 100 off it, and
     * startSchedule reloads the full page duration only when 100 or less is left, so a countdown
     * that was paused resumes from its remainder.
     */
    private volatile int tempTime;
    /**
     * Countdown timer for the current page without audio. Each startSchedule replaces it and
     * cancelTimer sets it to null, and either change makes the ticks of the old timer return at
     * once.
     */
    private Timer timer;
    /**
     * When true, a finished page moves on to the next one; setItems turns it off.
     */
    private boolean autoNext;
    /**
     * When true, pages without audio are skipped and overall time counts audio lengths only;
     * setItems turns it off.
     */
    private boolean canValid;
    /**
     * Player for the current page's audio, or null on a page without audio or after release.
     */
    private SingleAudioPlayer currentPlayer;
    /**
     * Media length per page, filled by computeDurations and used by locatePageByTime and
     * getElapsedDuration; unlike getDurationInPage, it never uses a page's own set duration.
     */
    private int[] durations;
    private int totalDuration = 0;
    private int accumulatedDuration = 0;
    private PlayingCallback progressCallback;
    private int playTime;
    /**
     * Milliseconds into the current page where the next start begins. It is written by seekToTime
     * and locatePageByTime, used by playFromOffset and startSchedule, and zeroed by startSchedule
     * and by every non-stop status report in updateStatus.
     */
    private int pageOffset;
    private float speed;
    /**
     * Buffer size for each SingleAudioPlayer; a value of 0 is replaced by 100 when a player is
     * built.
     */
    private final int bufferSize;

    /**
     * The default page listener is set before setItems, so pageListener is never null, and
     * setPageListener keeps it that way by replacing null with a new default.
     */
    public PhotoMultiAudioPlayer(List<AgcAudioItem> items, int bufferSize){
        this.bufferSize = bufferSize;
        this.pageListener = new DefaultPhotoPageListener();
        setItems(items);
    }
    /**
     * Empties the previous list object itself before replacing it, so a list handed in earlier is
     * cleared for its owner too, unless the same list is passed again. It also releases any player
     * and timer and returns to page 0.
     */
    public void setItems(List<AgcAudioItem> pages) {
        if (this.items != null && this.items != pages) {
            this.items.clear();
            this.items = null;
        }
        this.items = pages;
        this.isPlaying = false;
        this.tempTime = 0;
        this.updating = false;
        this.currentIndex = 0;
        clearPlayback();

        this.autoNext = false;
        this.canValid = false;
        if (pages != null) {
            computeDurations(pages);
        }
    }
    /**
     * Durations are read here, and totalDuration is rebuilt from them. Called from setItems, which
     * the constructor calls too.
     */
    private void computeDurations(List<AgcAudioItem> items) {
        // Example: audio lengths of 3000 and 5000 ms give durations {3000, 5000} and totalDuration
        // 8000. Lengths are read only here, so they change only when setItems runs again.
        totalDuration = 0;
        durations = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            AgcAudioItem item = items.get(i);
            durations[i] = IntentExtras.getMediaDuration(item.audioUrl);
            totalDuration += durations[i];
        }
    }

    /**
     * Sum of the durations array, so a page's own set duration never counts here, unlike
     * getMultiTotalDuration.
     */
    public int getTotalDuration() {
        return totalDuration;
    }

    public int getElapsedDuration(boolean excludeCurrent) {
        // Sums durations from page 0 through end and also keeps the sum in accumulatedDuration.
        // Example: durations {3000, 5000, 4000} at currentIndex 2 give 8000 with excludeCurrent
        // and 12000 without; at currentIndex 0 with excludeCurrent, end is -1 and the sum is 0.
        accumulatedDuration = 0;
        int end = excludeCurrent ? currentIndex - 1 : currentIndex;
        for (int i = 0; i <= end; i++) {
            accumulatedDuration += durations[i];
        }
        return accumulatedDuration;
    }

    @Override
    public void setPlayer(MultiAudioPlayer player) {
        this.timeListener = player;
    }

    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }

    @Override
    public void setProgressCallback(PlayingCallback callback) {
        this.progressCallback = callback;
    }

    @Override
    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    @Override
    public boolean isAutoNext() {
        return autoNext;
    }

    public void setCanValid(boolean canValid) {
        this.canValid = canValid;
    }

    public boolean isCanValid() {
        return canValid;
    }

    public void setUpdating(boolean isUpdating) {
        // Uses the same monitor as the countdown task and cancelTimer, so a flag change never
        // interleaves with a timer tick.
        synchronized (this) {
            this.updating = isUpdating;
        }
    }

    public boolean isUpdating() {
        synchronized (this) {
            return this.updating;
        }
    }

    /**
     * Called with true when playback starts and with false on pause, stop and finish.
     */
    public void notifyProgressCallback(boolean begin) {
        if (progressCallback != null && this.notifyEnabled) {
            progressCallback.onPlayingChanged(begin);
        }
    }
    @Override
    public void setPageListener(PhotoPageListener listener) {
        if (listener == null)
            this.pageListener = new DefaultPhotoPageListener();
        else
            this.pageListener = listener;
    }

    @Override
    public void setPlayerListener(PlayerCallback playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void setStatusListener(AudioStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onStatusChanged(int playTimeAtPage, ePlayerStatus status) {
        // Entry point for status reports; this object is passed as the callback to each
        // SingleAudioPlayer it builds. Reports are dropped while play is disabled, or while
        // resume() clears finishedAll under the updating flag.
        if (!playEnabled) {
            return;
        }
        if (isUpdating()) {
            return;
        }
        // Any exception from forwarding is printed and swallowed, so it never reaches the caller
        // of onStatusChanged.
        try {
            updateStatus(playTimeAtPage, status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateStatus(int playTimeAtPage, ePlayerStatus status) {
        Log.i("PlayerMultiStatus", "--updateStatus--" + playTimeAtPage + "--" + status + "--" + currentIndex);
        this.playTime = playTimeAtPage;
        // Reports are ignored when the index is out of range or all pages have finished, and Stop
        // reports are never passed on.
        if (currentIndex >= 0 && currentIndex < items.size() && !this.finishedAll) {
            if (status != ePlayerStatus.Stop) {
                if (this.statusListener != null) {
                    // A report from the audio path clears the countdown state, setting tempTime
                    // and pageOffset to 0, so an offset set by seekToTime must be used before the
                    // next report arrives.
                    tempTime = 0;
                    pageOffset = 0;
                    // With canValid, earlier pages count by audio length only; otherwise they
                    // count by page duration, timed pages included. Example: page 0 with 3000 ms
                    // of audio, page 1 with no audio and 2000 ms, and 500 ms into page 2 gives
                    // 3500 with canValid and 5500 without.
                    int atMultiPage = isCanValid()?getTimeAtMultiPage(playTimeAtPage):getPageTimeAtMulti(playTimeAtPage);
                    int multiTotalDuration = isCanValid()?getTotalAudioDuration():getMultiTotalDuration();
                    Log.i("PlayerMultiStatus", "-----------1-------------updateStatus--------");
                    Log.i("PlayerMultiStatus", "==PhotoMultiAudioPlayer==playTimeAtPage==>" + playTimeAtPage + "--AtMultiPage-->" + atMultiPage);
                    Log.i("PlayerMultiStatus", "==PhotoMultiAudioPlayer==ePlayerStatus--" + status + "--canValid--" + isCanValid());
                    Log.i("PlayerMultiStatus", "==PhotoMultiAudioPlayer==>currentIndex-->" + currentIndex + "----" + multiTotalDuration);
                    Log.i("PlayerMultiStatus", "---------------------------updateStatus------");
                    this.statusListener.onStatusUpdate(playTimeAtPage, atMultiPage, multiTotalDuration, status, isCanValid());
                }
                PhotoPageListener photoPageListener = this.pageListener;
                if (photoPageListener != null) {
                    photoPageListener.onPageProgress(currentIndex);
                }

                PlayerCallback playerCallback = this.playerListener;
                if (playerCallback != null) {
                    playerCallback.onStatusChanged(playTimeAtPage, status);
                }
            }
        }
    }

    @Override
    public ePlayerStatus getStatus() {
        // Without a player, as on a page without audio, this reports Stop even while a countdown
        // runs.
        return currentPlayer != null ? currentPlayer.getStatus(): ePlayerStatus.Stop;
    }

    @Override
    public boolean isPlaying() {
        // Returns finishedAll, which is true only after finishAll has run and before playback
        // starts again.
        return finishedAll;
    }
    public void setFinishedAll(boolean filish){
        this.finishedAll = filish;
    }
    @Override
    public String getTitle() {
        // Handles the end of the current page; the countdown posts this on the main handler when a
        // page without audio runs out. It always returns null.
        Log.i(logTag, "--onFinishPlayItem--mPlayFinishAll--" + this.finishedAll + "--currentIndex--" + currentIndex);
        if (this.pageListener != null) {
            this.pageListener.onPageFinished(currentIndex);
        }

        // With an empty list the last index is -1, so neither branch runs and only onPageFinished
        // is called.
        if (currentIndex == items.size() - 1) {
            finishAll();
        } else if (currentIndex < items.size() - 1) {
                if (autoNext) {
                    currentIndex++;
                    playPage(currentIndex);
                } else {
                    // stop2 records stopIndex and resetStopIndex clears it again, so a later
                    // resume() goes through playPage and plays the current page again from its
                    // start.
                    releasePlayer();
                    stop2();  //如果不自动播放，则停止播放多媒体，并释放播放器，但不重置页面，这样可以恢复播放时从原位置恢复。
                    resetStopIndex();

                    PlayerCallback playerCallback = this.playerListener;
                    if (playerCallback != null) {
                        playerCallback.getTitle();
                    }
                }
        }
        return null;
    }

    @Override
    public void onCompleted() {
        PlayerCallback playerCallback = this.playerListener;
        if (playerCallback != null) {
            playerCallback.onCompleted();
        }
    }

    @Override
    public void seekInCurrentPage(int seekTime) {
        Log.i(logTag, "--seekToInCurrentPageTime--" + seekTime + "--currentIndex--" + currentIndex);
        // Nothing happens without a player, so a seek on a page without audio is ignored.
        if (currentPlayer == null) return;

        // An index past the end is clamped to the last page; with an empty list it becomes -1 and
        // the seek is skipped.
        if (currentIndex >= items.size()) {
            currentIndex = items.size() - 1;
        }
        if (currentIndex >= 0) {
            Log.i("seekToInCurrentPageTime", "--seekTime--" + seekTime);
            currentPlayer.seek(seekTime);
        }
    }

    @Override
    public boolean seekToPage(int pageIndex) {
        // An out-of-range index returns false and changes nothing; an index in range gets a
        // prepared page, but playback is never started here.
        if (pageIndex < 0 || pageIndex >= this.items.size()) return false;
        Log.v(logTag, String.format("seekToPage %d", pageIndex));
        this.currentIndex = pageIndex;
        if (hasAudioOnPage(pageIndex)) {
            currentPlayer = createCurrentPagePlayer();
        } else {
            // 查找下一个有音频的页面
            if (this.isCanValid()){
                this.currentIndex = seekValidAudioPage(currentIndex);
                // Releasing first makes createCurrentPagePlayer build a new player even when the
                // found page has the same URL as the old one.
                releasePlayer();
                currentPlayer = createCurrentPagePlayer();
            }

        }
        return true;
    }

    @Override
    public void playPage(int pageIndex) {
        resetStopIndex();
        // An out-of-range index falls back to page 0 instead of being rejected.
        if (pageIndex < 0 || pageIndex >= this.items.size()) {
            pageIndex = 0;
        }

        notifyProgressCallback(true);
        // Clearing finishedAll lets updateStatus forward reports again and lets finishAll fire its
        // callbacks at the next finish.
        this.finishedAll = false;
        Log.v(logTag, String.format("playPage %d", pageIndex));
        this.currentIndex = pageIndex;
        if (hasAudioOnPage(pageIndex)) {
            currentPlayer = createCurrentPagePlayer();
            currentPlayer.play();
        } else {
            // With canValid, pages without audio are skipped. seekValidAudioPage returns the last
            // index when no later page has audio, and that recursion then reaches finishAll().
            if (this.isCanValid()){
                // 查找下一个有音频的页面
                if (currentIndex == items.size() - 1) {
                    finishAll();
                    return;
                } else {
                    int page = seekValidAudioPage(currentIndex);
                    playPage(page);
                }
            }else {
                // The timer is canceled and tempTime zeroed so that startSchedule loads this
                // page's full duration instead of continuing an earlier remainder.
                this.cancelTimer();
                this.tempTime = 0;
                startSchedule();
            }
        }
        // Reached on every path except the finishAll return, and also after a recursive playPage
        // returns.
        this.pageListener.onPageStarted(currentIndex);
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Reuses the existing player when it already holds the current page's URL, and leaves null on
     * a page without audio.
     */
    public void recreatePlayer() {
        this.currentPlayer = createCurrentPagePlayer();
    }

    @Override
    public void resume() {
        Log.i(logTag, "--play()----currentIndex--" + currentIndex);
        if (currentIndex < 0 || currentIndex >= items.size()) {
            currentIndex = 0;
        }
        notifyProgressCallback(true);
        // With canValid, a page without audio still goes through playPage, which skips ahead to
        // the next page that has audio.
        if (hasAudioOnPage(currentIndex) || isCanValid() ){
            // finishedAll is cleared while the updating flag is set, so status reports arriving in
            // the meantime are dropped by onStatusChanged.
            this.setUpdating(true);
            this.finishedAll = false;
            this.setUpdating(false);

            // A player paused or stopped on this same page is continued; in any other case the
            // page is restarted.
            if (currentPlayer != null && stopIndex == currentIndex) {
                currentPlayer.play();
            } else {
                playPage(currentIndex);
            }
        }else {
            // On a timed page, startSchedule keeps a remaining tempTime above 100, so the
            // countdown continues where pause or stop left it. Example: pausing a 5000 ms page
            // after 2000 ms leaves about 3000 ms to run.
            startSchedule();
        }
        resetStopIndex();
    }

    @Override
    public void pause2() {
        // A plain pause keeps the page and either the player or the remaining countdown.
        pauseWithReset(false);
    }

    @Override
    public void pauseWithReset(boolean resetPage) {
        Log.i(logTag, "--pause()----resetPage--" + resetPage + "--currentIndex--" + currentIndex);
        // A reset pause on a valid page discards that page's progress: the player is released, or
        // the countdown is canceled and emptied, so the next start begins the page again.
        if (resetPage && currentIndex >= 0 && currentIndex < items.size()) {
            if (currentPlayer != null) {
                releasePlayer();
            } else {
                //需要暂停，清除缓存
                this.cancelTimer();
                tempTime = 0;
            }
            this.finishedAll = false;
        }

        // Only a player that survives records stopIndex, which lets resume() continue it; a
        // released player has already left currentPlayer null.
        if (currentPlayer != null) {
            this.stopIndex = currentIndex;
            currentPlayer.pause();
        } else {
            this.cancelTimer();
        }
        this.isPlaying = false;
        this.notifyProgressCallback(false);
    }

    @Override
    public void stop2() {
        Log.i(logTag, "--stop()--currentIndex--" + currentIndex);
        // The player is stopped, not released, and stopIndex records the page, so resume() calls
        // play() on the same player. tempTime is kept too, so a timed page continues.
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
        stopIndex = currentIndex;
        this.isPlaying = false;
        this.cancelTimer();
        this.notifyProgressCallback(false);
    }

    @Override
    public void seekTo(int totalTime) {
        locatePageByTime(totalTime);   //先根据该时刻确定页面
        playFromOffset();   //在当前页播放一个偏移时间
    }


    /**
     * Walks the durations array to turn an overall time into a page and an offset within it.
     * Example with durations {3000, 5000}: 4000 gives page 1 at offset 1000, 2000 gives page 0 at
     * offset 2000, exactly 3000 stays on page 0 at offset 3000, and 9000 runs past the end to page
     * 0 at offset 0.
     */
    private void locatePageByTime(int newTime) {
        int page = 0;
        int offset = newTime;
        int pastTime = 0;
        int index = 0;
        for (; index < durations.length; index++) {
            pastTime += durations[index];
            int remain = newTime - pastTime;
            if (remain <= 0) {
                if (index != 0) {
                    offset = durations[index] + remain;
                    page = index;
                }
                break;
            }
        }
        // 超出总时长时回到第一页开头
        if (index >= durations.length) {
            offset = 0;
        }
        this.currentIndex = page;
        this.pageOffset = offset;
    }

    @Override
    public int getCurrentPosition() {
        // Builds the player for the current page on first use; on a page without audio it stays
        // null and 0 is returned.
        if (currentPlayer == null) {
            currentPlayer = createCurrentPagePlayer();
        }
        return currentPlayer == null ? 0 : currentPlayer.getPosition();
    }

    @Override
    public void togglePlayPause() {
        // Halts with stop2, not pause2; stop2 keeps the player and records stopIndex, so the
        // following resume() continues the same page.
        if (isPlayingNow()) {
            stop2();
        } else {
            resume();
        }
    }

    private void finishAll() {
        // The player is gone before stop2 runs, so stop2 only records stopIndex, cancels the
        // countdown and sends the end signal, and stopIndex is then cleared.
        releasePlayer();
        stop2();
        resetStopIndex();

        PlayerCallback playerCallback = this.playerListener;
        if (playerCallback != null) {
            playerCallback.getTitle();
        }

        // This guard fires the finish callbacks once, until playPage, resume or another setter
        // clears finishedAll.
        if (!this.finishedAll) {
            this.pageListener.onAllPagesFinished();
            this.pageListener.onPlayFinished();
            this.finishedAll = true;
        }
    }
    @Override
    public boolean hasAudioOnPage(int page) {
        Log.i(logTag, "--hasAudioThisPage()--index--" + page + "--currentIndex--" + currentIndex);
        // A page has audio only when its index is in range and its URL is non-empty.
        return (items != null && items.size() > 0 && page >= 0 && page < items.size() && !TextUtils.isEmpty(items.get(page).audioUrl));
    }

    @Override
    public boolean isPlayingNow() {
        if (currentPlayer != null) {
            // On the timer path the isPlaying flag alone carries the state: startSchedule sets it
            // to true, and the end of the countdown, pause and stop set it to false.
            return currentPlayer.getStatus() == ePlayerStatus.Playing || this.isPlaying;
        }
        return this.isPlaying;
    }

    @Override
    public boolean isStopped() {
        return currentPlayer != null && currentPlayer.getStatus() == ePlayerStatus.Stop;
    }

    @Override
    public boolean isPaused() {
        return currentPlayer != null && currentPlayer.getStatus() == ePlayerStatus.Pause;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public int getPageCount() {
        return items.size();
    }

    @Override
    public int getTimeInCurrentPage() {
        Log.i(logTag, "--timeInCurrentPage()--currentIndex--" + currentIndex);
        if (currentIndex >= 0 && currentIndex < items.size()) {
            return currentPlayer == null ? 0 : currentPlayer.getPosition();
        }
        return 0;
    }

    @Override
    public int getPageDuration(int pageIndex) {
        Log.i(logTag, "--getPageTimeLength()--index--" + pageIndex + "--currentIndex--" + currentIndex);
        if (pageIndex >= 0 && pageIndex < items.size()) {
            // The current page's length comes from its player, and every other page's length from
            // getDurationInPage.
            return pageIndex == currentIndex ? getCurrentFileDuration() : getDurationInPage(pageIndex);
        }
        return 0;
    }

    @Override
    public int getCurrentFileDuration() {
        if (currentPlayer != null) {

            Log.i(logTag, "--playingCurrentFileDuration()--1--" + currentPlayer.getDuration() + "currentIndex--" + currentIndex);

            return currentPlayer.getDuration();
        }
        // A page without audio uses its own duration; currentIndex 0 and any out-of-range index
        // both fall back to page 0. An audio page whose player has not been built yet gives 0.
        if (!hasAudioOnPage(currentIndex)) {
            Log.i(logTag, "--2--noAudio--currentIndex--" + currentIndex);
           return currentIndex > 0 && currentIndex < items.size() ? getDurationInPage(this.currentIndex): getDurationInPage(0);
        }

        return 0;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setNotifyEnabled(boolean playerUpdating) {
        this.notifyEnabled = playerUpdating;
    }

    private void startSchedule() {
        // Any player and any earlier timer are cleared first, so only the new timer's ticks take
        // effect and a page without audio never keeps the previous page's player.
        this.clearPlayback();
        this.resetStopIndex();
        if (this.tempTime <= 100) {
            // 剩余时间不足一个周期时，重新取当前页完整时长
            this.tempTime = getDurationInPage(this.currentIndex);
        }
        // The seek offset is taken off the remaining time and then used up. Example: a 5000 ms
        // page started at offset 1200 counts down from 3800.
        this.tempTime -=this.pageOffset;
        this.pageOffset = 0;
        Log.i(logTag, "--startSchedule--11111111-----------currentIndex--" + this.currentIndex + "--temp--" + this.tempTime);
        this.timer = new Timer();
        // scheduled holds this timer so that each tick can check whether it still belongs to the
        // current countdown.
        final Timer scheduled = this.timer;
        this.isPlaying = true;
        this.notifyProgressCallback(true);
        // The first tick runs at once, then one every 100 ms. A 5000 ms page reports progress on
        // 49 ticks, with tempTime from 5000 down to 200, and the tick that finds 100 ends the page
        // about 4900 ms after the start.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (PhotoMultiAudioPlayer.this) {
                // The body runs under this object's monitor, like cancelTimer, and returns at once
                // if the timer was replaced or canceled after this task was scheduled.
                if (PhotoMultiAudioPlayer.this.timer != scheduled) return;
                if (PhotoMultiAudioPlayer.this.isPlaying) {
                    Log.i(logTag,"--startSchedule()--2--isplaying--" + PhotoMultiAudioPlayer.this.isPlaying + "--mTempTime--" + tempTime);

                    // 100 ms or less counts as finished, since the next tick would use it up.
                    if (tempTime <= 100) {
                        tempTime = 0;
                        PhotoMultiAudioPlayer.this.isPlaying = false;
                        // The end of the page is handled on the main handler thread through
                        // getTitle().
                        AppInitializer.appRuntime.mainHandler.post(new Runnable() {
                            public void run() {
                                Log.i(logTag,"--startSchedule()---3--mainthreadHandler--mTempTime--" + PhotoMultiAudioPlayer.this.tempTime + "--currentIndex--" + PhotoMultiAudioPlayer.this.currentIndex);
                                PhotoMultiAudioPlayer.this.getTitle();
                            }
                        });
                    } else {
                        AppInitializer.appRuntime.mainHandler.post(new Runnable() {
                            public void run() {
                                if (PhotoMultiAudioPlayer.this.pageListener != null) {
                                    PhotoMultiAudioPlayer.this.pageListener.onPageProgress(currentIndex);
                                }
                                if (statusListener != null) {
                                    // Elapsed time is the page duration minus the time left, plus
                                    // the durations of all earlier pages. Example: 1500 ms left on
                                    // a 5000 ms page, after pages totalling 3000 ms, reports 3500
                                    // in the page and 6500 overall.
                                    int playTimeInPage = getDurationInPage(currentIndex) - tempTime;
                                    int allTimeInPages = getPageStartTime(currentIndex) + playTimeInPage;
                                    Log.i("PlayerMultiStatus", "-----------1------------startSchedule---------");
                                    Log.i("PlayerMultiStatus", "==PhotoMultiAudioPlayer==playTimeAtPage==>" + playTimeInPage + "--AtMultiPage-->" + allTimeInPages);
                                    Log.i("PlayerMultiStatus", "==PhotoMultiAudioPlayer--2--ePlayerStatus--" + PhotoMultiAudioPlayer.this.isPlayingNow() + "--canValid--" + false);
                                    Log.i("PlayerMultiStatus", "==PhotoMultiAudioPlayer--3--MultiTotalDuration==" + getMultiTotalDuration());
                                    Log.i("PlayerMultiStatus", "-----------2------------startSchedule---------");


                                    statusListener.onStatusUpdate(playTimeInPage, allTimeInPages, getMultiTotalDuration(), ePlayerStatus.Playing, false);
                                }
                            }
                        });
                    }

                    // This also runs after the finishing branch and leaves -100; the next tick
                    // then sees isPlaying false and cancels the timer.
                    PhotoMultiAudioPlayer.this.tempTime = PhotoMultiAudioPlayer.this.tempTime - 100;
                } else {
                    PhotoMultiAudioPlayer.this.cancelTimer();
                }
                }
            }
        }, 0, 100);
    }
    private void clearPlayback() {
        releasePlayer();
        cancelTimer();
    }
    /**
     * Synchronized like the tick body, so a cancel never interleaves with the state changes of a
     * running tick.
     */
    private synchronized void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
    private void releasePlayer() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer.release();
            currentPlayer = null;
        }
    }

    private void resetStopIndex() {
        stopIndex = -1;
    }

    private int seekValidAudioPage(int startPage) {
        // A start index out of range falls back to 0, and the search includes the start page
        // itself.
        int pageIndex = startPage >= 0 && startPage < this.items.size() ? startPage : 0;
        for (; pageIndex < items.size(); pageIndex++) {
            if (hasAudioOnPage(pageIndex)) {
                Log.i(logTag, "--seekValidAudioPage()--startPage--" + startPage + "--index--" + pageIndex);
                return pageIndex;
            }
        }
        Log.i(logTag, "--seekValidAudioPage()--startPage--" + startPage + "--index--" + pageIndex);
        // If no page from the start on has audio, the last index is returned, or -1 for an empty
        // list. Example with audio on pages 0 and 3 of 5: start 1 gives 3, and start 4 gives 4.
        return items.size() - 1;
    }

    /*
     * 创建当前页的播放器
     */
    private SingleAudioPlayer createCurrentPagePlayer() {
        if (hasAudioOnPage(currentIndex)) {
            Log.i(logTag, "--getCurrentPagePlayer--currentIndex--" + currentIndex + "--player--" + currentPlayer);

            String audioUrl = getAudioUrl(currentIndex);
            // A player that already holds this URL is returned as the same object instead of being
            // rebuilt.
            if (currentPlayer != null && TextUtils.equals(audioUrl, currentPlayer.getUrl())) {
                return currentPlayer;
            } else {
                releasePlayer();
                int bufferSize = this.bufferSize==0?100:this.bufferSize;
                // This object is passed as the new player's PlayerCallback.
                currentPlayer = new SingleAudioPlayer(audioUrl, this, bufferSize);
                if (this.timeListener != null) {
                    currentPlayer.setPlayer(this.timeListener);
                }
                if (this.readMode) {
                    currentPlayer.enterReadMode();
                } else {
                    currentPlayer.exitReadMode();
                }
            }
        } else {
            currentPlayer = null;
        }

        return currentPlayer;
    }

    private String getAudioUrl(int page) {
        String url = null;
        if (items != null && items.size() > 0 && page >= 0 && page < items.size()) {
            url = items.get(page).audioUrl;
        }
        return url;
    }

    public int getDurationInPage(int page) {
        int duration = 0;

        if (this.items != null && this.items.size() > 0 && page >= 0 && page < this.items.size()) {
            AgcAudioItem item = this.items.get(page);

            if (hasAudioOnPage(page)) {
               duration = getAudioDuration(page);
            } else {
                // A page without audio uses its own duration, rounded down to whole 100 ms so the
                // 100 ms countdown divides it exactly; for example, 4550 becomes 4500.
                int userDuration = item.getPageDuraMilliSafe();
             duration =   ((userDuration / 100) * 100);
            }

            Log.i(logTag, "--getDurationInpage--" + duration + "--index--" + page);
        }

        return duration;
    }

    public int getAudioDuration(int page){
        int duration = 0;
        // Pages without audio count as 0 here.
        if (hasAudioOnPage(page)) {
            String url = items.get(page).audioUrl;
            duration = IntentExtras.getMediaDuration(url);
        }
        return duration;
    }

    public int getMultiTotalDuration(){
        // Counts each page through getDurationInPage, so timed pages count too; every call reads
        // each audio page's media length again.
        int totalDuration = 0;
        if (items !=null && items.size()>0){
            for (int i = 0; i < items.size(); i++) {
                totalDuration +=getDurationInPage(i);
            }
        }
        return totalDuration;
    }

    public int getTotalAudioDuration(){
        // Counts audio lengths only, so pages without audio add nothing.
        int totalDuration = 0;
        if (items !=null && items.size()>0){
            for (int i = 0; i < items.size(); i++) {
                totalDuration +=getAudioDuration(i);
            }
        }
        return totalDuration;
    }

    /*
     *  根据当前页已经播放时间获取页面总进度
     */
    public int getTimeAtMultiPage(int timeAtPage){
        // Adds the audio lengths of the earlier pages, so pages without audio add nothing; with an
        // empty list or an out-of-range index the page time is returned unchanged.
        int time = timeAtPage;
        if (items==null || items.size()<=0){
            return time;
        }

        if (currentIndex<0 || currentIndex >=items.size()){
            return time;
        }
        for (int i = 0; i < currentIndex; i++) {
            time += getAudioDuration(i);
        }
        return time;
    }

    /*
     *  根据当前页已经播放时间获取页面总进度
     */
    public int getPageTimeAtMulti(int timeAtPage){
        // Works like getTimeAtMultiPage but adds each earlier page's full duration, including the
        // set duration of pages without audio.
        int time = timeAtPage;
        if (items==null || items.size()<=0){
            return time;
        }

        if (currentIndex<0 || currentIndex >=items.size()){
            return time;
        }
        for (int i = 0; i < currentIndex; i++) {
            time += getDurationInPage(i);
        }
        return time;
    }

    @Override
    public void seekToTime(int time) {
        // A time of 0 or less, or beyond the total, is ignored and nothing changes. This does not
        // start playback, so follow it with playFromOffset.
        if (time<= 0 || time > getMultiTotalDuration()){
            return;
        }

        if (items==null || items.size()<=0){
            return;
        }

        // Subtracts page durations until the time goes negative, then adds the last one back to
        // get the offset in that page; the last page takes any remainder. Example with page
        // durations {3000, 2000, 4000}: 4500 gives page 1 at offset 1500, and exactly 3000 gives
        // page 1 at offset 0.
        for (int i = 0; i < items.size(); i++) {
            time = time -  getDurationInPage(i);
            if (time<0 || i == items.size() - 1){
                time = time + getDurationInPage(i);
                currentIndex = i;
                break;
            }
        }
        pageOffset = time;
    }

    @Override
    public void playFromOffset() { //在当前页从偏移时间播放
        resetStopIndex();
        if (currentIndex < 0 || currentIndex >= items.size()) {
            currentIndex = 0;
        }
        notifyProgressCallback(true);
        this.finishedAll = false;
        Log.v(logTag, String.format("playAtTime %d", currentIndex));
        // pageOffset is not zeroed on the audio path; the next non-stop status report clears it in
        // updateStatus.
        if (hasAudioOnPage(currentIndex)) {
            currentPlayer = createCurrentPagePlayer();
            currentPlayer.playFrom(pageOffset);
        } else {
            // tempTime is not zeroed here, so after a pause the offset is taken off the remaining
            // countdown instead of off the full page duration.
            startSchedule();
        }
        this.pageListener.onPageStarted(currentIndex);
    }

    public int getPageStartTime(int index) {
        // Example with page durations {3000, 2000, 4000}: index 2 starts at 5000, while index 0
        // and any out-of-range index give 0.
        if (index < 0 || items == null || items.size() == 0 || index >= items.size()) {
            return 0;
        }
        int time = 0;

        for (int i = 0; i < index; i++) {
            time +=getDurationInPage(i);
        }
        return time;
    }

    public void seekToGlobalTime(int seekTime) {
        // Finds the first page whose running audio total passes seekTime, and the offset into it.
        // Example with audio lengths {3000, 0, 4000}: 5000 gives page 2 at offset 2000. When no
        // page passes it, page 0 is chosen and the offset is measured from the last page's start.
        int currentPage = 0;
        int allTimeInPage = 0;
        int seekTh = seekTime;

        // The current player is read before the page changes and again after seekToPage, so a
        // player must exist on entry. seekToPage must also leave one, which it does when the
        // target page has audio or, with canValid, a later page does.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                seekTh = seekTime - allTimeInPage;
                allTimeInPage += getAudioDuration(i);
                if (allTimeInPage > seekTime) {
                    currentPage = i;
                    break;
                }
            }
        }

        // 记录是否播放中
        boolean playing = currentPlayer.getStatus() == ePlayerStatus.Playing;
        // 定位到指定页
        seekToPage(currentPage);
        // 滚动到指定位置
        currentPlayer.seek(seekTh);
        // 如果播放中，继续恢复播放
        if (playing) {
            currentPlayer.play();
        }
    }

    @Override
    public void setPlayMode(ePhotoShowPlayMode newPlayMode) {
        // Setting the current mode again does nothing; Listen and FollowRead both leave read mode,
        // and the flag also reaches players built later.
        if (newPlayMode == playMode) return;
        switch (newPlayMode) {
            case Listen:
            case FollowRead:
                readMode = false;
                if (currentPlayer != null) {
                    currentPlayer.exitReadMode();
                }
                break;
            case Read:
                readMode = true;
                if (currentPlayer != null) {
                    currentPlayer.enterReadMode();
                }
                break;
        }

        playMode = newPlayMode;
    }

    @Override
    public void reset() {
        // stop2 records stopIndex, but the player is then released, so a later resume() restarts
        // the page through playPage.
        stop2();
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }

    @Override
    public int getCurrentPageDuration() {
        return getPageDuration(currentIndex);
    }

    @Override
    public void setPlayerCallback(AudioStatusListener cb) {

    }

    @Override
    public void onPlayerEventC(int timeAtPage) {

    }

    @Override
    public void onPlayerEventD(int timeAtPage) {

    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is applied only to the current player, together with the current page's URL.
        this.speed = speed;
        if (currentPlayer != null){
            currentPlayer.setSpeed(speed,getAudioUrl(currentIndex));
        }
    }
}
