/*
 * Drives a music player screen: it owns a PlaylistPlayer, keeps an AudioPlaylist as the state
 * shared by every action, and wires a MusicPlayView plus one of two playlist panels, chosen by
 * legacyMode, back to itself. Taps, the seek bar and panel rows mostly go through refreshPlaylist,
 * which has the playlist load its current item and then plays it and refreshes the panel. Player
 * callbacks push progress into the view, drive a play-time counter and save the position about
 * every ten seconds. At the end of an item, getTitle reports the listened time to the host
 * listener, then replays the item for another cycle or moves to the next one, and returns null. An
 * optional countdown stops playback when a chosen time limit runs out. Most methods use
 * musicPlayView, panel and playlist without null checks, so they expect initViews to have run and
 * a playlist to be set.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.SeekBar;
import android.widget.Toast;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.Utils.PageTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.audioplayer.AudioStatusListener;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlaylist;
import com.quanevan.tyty.common.model.audioplayer.playlist.PlaylistPlayer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.user.PlayTimeCounter;
import com.quanevan.tyty.common.provider.table.TaskStoryRow;
import com.quanevan.tyty.common.tools.PageCodes;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TimeLimitDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the player's listener and callback interfaces as well as the views' callback and
 * control interfaces, so both the PlaylistPlayer and the views report back to this one object.
 */
public class MusicPlayerController extends BaseMusicPlayerView implements AudioPlayer, AudioStatusListener, PlayerCallback, MusicPlayerViewCallback, PlayerControl {
    private final String userId;
    private final HidePlayerListener hidePlayerListener;
    private final boolean spinEnabled;
    private final boolean legacyMode;
    private MusicPlayView musicPlayView;
    private MusicPlayerPanel panel;
    /**
     * Created with this object as both its listener and its callback, and 1000 as the middle
     * argument. It is set to null in onDestroy, so only the methods that check player for null
     * become no-ops after destruction.
     */
    private PlaylistPlayer player = new PlaylistPlayer(this, 1000, this);
    private AudioPlaylist playlist;
    private PlayFinishListener playFinishListener;
    /**
     * False until the first playItem call. Only that first call tries to restore the saved
     * position from playlist.getSavedItem().
     */
    private boolean playItemInitialized = false;
    private Timer timer;
    /**
     * Countdown in ms. Each timer tick lowers it by 1000, and resetTimeLimit refills it from
     * limitMillis.
     */
    private int remainingMillis;
    /**
     * The chosen limit in ms, or 0 when the limit is off.
     */
    private int limitMillis;
    private boolean timeLimitEnabled;
    private TimeLimitDialog timeLimitDialog;
    private boolean canSeek = true;
    private boolean autoPlay;
    /**
     * True while the user drags the seek bar. The player is muted for the whole drag.
     */
    private boolean seeking;
    /**
     * Position from the last status callback, in ms. It drives the ten-second save check, redraws
     * progress after a re-layout, and is saved in onDestroy.
     */
    private long lastPosition;
    private PageTracker statsRecorder;
    private PlayCountReporter hostListener;
    private final PlayTimeCounter playTimeCounter = new PlayTimeCounter();
    /**
     * Wall-clock time of the last switch into Playing, or -1 while not playing.
     */
    private long playStartTime;
    private ePlayerStatus lastPlayerStatus;
    /**
     * Passed to the play-confirm dialog. A pause request from it calls pausePlayback; a dismissal
     * does nothing.
     */
    MusicPlayerDialogs.PlayerActionListener playbackListener = new MusicPlayerDialogs.PlayerActionListener() {
        @Override
        public void onPauseRequested() {
            pausePlayback();
        }

        @Override
        public void onDismissed() {

        }
    };
    /**
     * May be null. stopRotate checks for that, while startRotate uses it only when spinEnabled.
     */
    private final View animationView;
    private MusicPlayerPlaylistView.ESpeedPosition speedPosition;

    public MusicPlayerController(BaseActivity activity, View rotationAnimationView, boolean enableRotation,
                                 boolean legacyMode, HidePlayerListener hidePlayerListener, MusicPlayerPlaylistView.ESpeedPosition position) {
        super(activity, R.layout.music_player_activity);
        animationView = rotationAnimationView;
        this.hidePlayerListener = hidePlayerListener;
        this.spinEnabled = enableRotation;
        this.legacyMode = legacyMode;
        // Read once at construction and passed to ConfigStore when saveProgress stores the current
        // item.
        userId = AppInitializer.userSession.userInfo.userId;
        speedPosition = position;

    }


    /**
     * Works before or after initViews: initViews applies the stored flag, or it is pushed straight
     * to an existing view.
     */
    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
        if (musicPlayView != null) {
            musicPlayView.setCanSeek(canSeek);
        }
    }


    /**
     * Sends progress to the view only for legacy-mode new-format items with more than one music
     * URL, or for items whose audioPath is empty. Unlike the other overload, it does not touch the
     * play-time counter.
     */
    @Override
    public void onStatusChanged(int duration, int currentTime, int progress, ePlayerStatus status, boolean isEnd) {
        // Saves when the previous position falls in a second divisible by ten. For example,
        // lastPosition 20500 gives 20 % 10 = 0, so a new currentTime of 21500 is saved. Several
        // callbacks inside that second can each save. Positions of 1000 ms or less are never
        // checked.
        if (lastPosition > 1000) {
            long check = (lastPosition / 1000) % 10;
            if (check == 0 && currentTime != lastPosition) {
                saveProgress(currentTime);
            }
        }
        LSLogUtils.d("lsDuration, onUpdateStatus:" + status);

        // Stored after the check, so the next callback compares against this position.
        lastPosition = currentTime;
        if (legacyMode && !playlist.getCurrentItem().isOldData && playlist.getCurrentItem().musicUrls.size() > 1) {
            musicPlayView.updateProgress(status == ePlayerStatus.Playing, currentTime, false);
        } else if (TextUtils.isEmpty(playlist.getCurrentItem().audioPath)) {
            musicPlayView.updateProgress(status == ePlayerStatus.Playing, currentTime, false);
        }
    }


    public MusicPlayerController(BaseActivity activity, View rotationAnimationView, boolean enableRotation,
                                 HidePlayerListener hidePlayerListener, MusicPlayerPlaylistView.ESpeedPosition position) {
        this(activity, rotationAnimationView, enableRotation, false, hidePlayerListener, position);
    }

    /**
     * playlist may still be null here. In that case the panel receives null now and gets the real
     * list later through setPlaylist.
     */
    @Override
    protected void initViews() {
        // The player gets the same flag that chooses the panel and the title fields in playItem.
        player.newDataMode = legacyMode;
        musicPlayView = (MusicPlayView) findView(R.id.layout_media_play_view);
        musicPlayView.setMarkLanguage(this);
        musicPlayView.setHolderViewlistener(this);
        musicPlayView.setCallBack(this);
        musicPlayView.setCanSeek(canSeek);
        musicPlayView.setLoopPlayBtnVisible(legacyMode);
        // While dragging, only the view follows the bar and the player stays muted. On release the
        // player is unmuted, seeks to the bar's value and that position is saved.
        musicPlayView.setmOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors the bar into the view only during a user drag.
                if (seeking) {
                    musicPlayView.updateProgress(player.getStatus() == ePlayerStatus.Playing, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                player.setMuted(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                musicPlayView.setProgressString(seekBar.getProgress());
                player.setMuted(false);
                seeking = false;
                player.setProgress(seekBar.getProgress());
                saveProgress(seekBar.getProgress());
            }
        });
        // Must come before the panel setters below, which configure whichever panel legacyMode
        // selected.
        panel = createPlaylistView();
        panel.setActivity(activity);
        panel.setViewsMarkChangeSkin(this);
        panel.setMusicPlayerView(musicPlayView);
        panel.setPlaylist(playlist);
        panel.setPlayer(this);
        panel.setPlayerViewInterface(this);


        createTimeLimitDialog();

        statsRecorder = PageTracker.createTracker(getActivity(), PageCodes.PLAYER_OPEN);

        // The close button only asks the host to hide the player; playback is not changed.
        getCloseButton().setOnClickListener(this::onHidePlayerClicked);
        // 47: language switch notification
        registerMessage(47, this::onLanguageChanged);
    }

    private View getCloseButton() {
        return findViewById(R.id.music_player_close);
    }

    private void onHidePlayerClicked(View v) {
        if (hidePlayerListener != null) {
            hidePlayerListener.hidePlayer();
        }
    }

    private void onLanguageChanged(int what, Object args) {
        if (musicPlayView != null) {
            musicPlayView.refreshLanguage();
        }
        if (panel != null) {
            panel.onLanguageSwitch();
        }
        Log.i(MusicPlayerController.class.getSimpleName(), "receive message: NotifySwitchLanguage");
    }

    /**
     * Both panel views are in the layout, and the one not used is hidden. The speed-button
     * position is always applied to MusicPlayerPlaylistView, even when legacyMode hides it.
     */
    private MusicPlayerPanel createPlaylistView() {
        MusicPlayerPlaylistViewNew playlistViewNew = (MusicPlayerPlaylistViewNew) findView(R.id.audio_playlist_view_new);
        MusicPlayerPlaylistView playlistView = (MusicPlayerPlaylistView) findView(R.id.audio_playlist_view);
        if (speedPosition == MusicPlayerPlaylistView.ESpeedPosition.BOTTOM) {
            playlistView.setBottomSpeedPosition();
        } else {
            playlistView.setTopSpeedPosition();
        }
        // legacyMode true returns MusicPlayerPlaylistViewNew; false returns
        // MusicPlayerPlaylistView.
        if (legacyMode) {
            playlistView.setVisibility(View.GONE);
            return playlistViewNew;
        } else {
            playlistViewNew.setVisibility(View.GONE);
            return playlistView;
        }
    }

    public void setHostListener(PlayCountReporter listener) {
        this.hostListener = listener;
    }

    /** MainActivity's names for setHostListener, setPlaylist and attachActivity. */
    public void setReporter(PlayCountReporter reporter) {
        setHostListener(reporter);
    }

    public void setPlayer(AudioPlaylist playlist) {
        setPlaylist(playlist);
    }

    public void setActivity(BaseActivity activity) {
        attachActivity(activity);
    }

    public void setPlayFinishListener(PlayFinishListener listener) {
        this.playFinishListener = listener;
    }

    /**
     * Forwards to the panel and the title only once initViews has created them.
     */
    public void setPlaylist(AudioPlaylist playlist) {
        this.playlist = playlist;
        if (panel != null) {
            panel.setPlaylist(playlist);
        }
        if (musicPlayView != null) {
            musicPlayView.setMusicTitle(playlist, true);
        }
        // With autoPlay and a non-empty list, playback starts right away. resumePlayback uses the
        // view and panel without checks, so this path needs initViews to have run.
        if (autoPlay && playlist.size() > 0) {
            resumePlayback();
        }
    }

    /**
     * With autoPlay, a playlist given later starts playing at once.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Returns early for a null item or after onDestroy, when player is null.
     */
    private void playItem(PlaylistItem item, boolean playImmediately) {
        if (item == null || player == null) {
            return;
        }
        player.play(item, playImmediately);
        if (!playItemInitialized) {
            if (playlist.getSavedItem() != null) {
                if (item.equals(playlist.getSavedItem())) {
                    // current_time is stored as a string. PlaylistItem.getCurrentTime turns it
                    // into the position given to both the view and the player. The saved item is
                    // cleared afterwards whether or not it matched, so the restore is tried only
                    // once.
                    musicPlayView.updateProgress(player.getStatus() == ePlayerStatus.Playing, PlaylistItem.getCurrentTime(playlist.getSavedItem().current_time), true);
                    player.setProgress(PlaylistItem.getCurrentTime(playlist.getSavedItem().current_time));
                }
                playlist.setSavedItem(null);
            }
        }
        playItemInitialized = true;
        // Legacy-mode new-format items show source title, music name and the player's duration.
        // All others show book and lesson titles with the item's own duration, formatted by
        // DateChecker.
        if (legacyMode && !item.isOldData) {
            musicPlayView.setPlayItem(item.sourceTitle, item.musicName, player.getDuration());
        } else {
            musicPlayView.setPlayItem(item.bookTitle, item.lessonTitle, DateChecker.formatDuration(item.duration));
        }
    }

    /**
     * Play/pause toggle. An empty list only shows a toast. While playing, the host gets the lyric
     * view and playback pauses. Otherwise playback resumes only when showPlayConfirm returns 1.
     * Each toggle on a non-empty list is tracked as PLAY.
     */
    @Override
    public void onMusicSelected() {
        if (playlist.size() == 0) {
            showToastRes(R.string.description_qxtjmedyp);
            return;
        }
        if (player.getStatus() == ePlayerStatus.Playing) {
            hostListener.bindCountView(musicPlayView.getLyricTV());
            pausePlayback();
        } else {
            if (1 == MusicPlayerDialogs.dialogs.showPlayConfirm(getActivity(), playbackListener)) {
                resumePlayback();
            }
        }
        statsRecorder.track(PageCodes.PLAY);
    }


    /**
     * The play view was laid out while hidden: its progress is shown again from the last position.
     */
    @Override
    public void onProgressChanged() {
        if (player != null) {
            musicPlayView.setPlaying(player.getStatus() == ePlayerStatus.Playing, (int) lastPosition, false);
        }
    }

    /**
     * Switches loop-all on, replays the current item at once and tracks LOOP_ALL_ON. An empty list
     * only shows the toast.
     */
    @Override
    public void onPlaylistChanged() {
        if (playlist.size() == 0) {
            showToastRes(R.string.description_qxtjmedyp);
            return;
        }
        playlist.setLoopAll(true);
        refreshPlaylist(true);
        statsRecorder.track(PageCodes.LOOP_ALL_ON);
    }

    /**
     * Switches shuffle on, replays the current item at once and tracks SHUFFLE_ON. An empty list
     * only shows the toast.
     */
    @Override
    public void onPlayerStopped() {
        if (playlist.size() == 0) {
            showToastRes(R.string.description_qxtjmedyp);
            return;
        }
        playlist.setShuffle(true);
        refreshPlaylist(true);
        statsRecorder.track(PageCodes.SHUFFLE_ON);
    }

    /**
     * The play view's play/pause button: the same toggle as tapping the current row.
     */
    @Override
    public void onPlayPause() {
        onMusicSelected();
    }

    @Override
    public void onPrevious() {
        if (playlist != null && playlist.size() > 0) {
            // Wraps to the end. With 5 items at index 0, (0 - 1 + 5) % 5 = 4 selects the last
            // item.
            seekTo((playlist.getCurrentIndex() - 1 + playlist.size()) % playlist.size());
        }
    }

    @Override
    public void onNext() {
        if (playlist != null && playlist.size() > 0) {
            // Wraps to the start. With 5 items at index 4, (4 + 1) % 5 = 0.
            seekTo((playlist.getCurrentIndex() + 1) % playlist.size());
        }
    }

    @Override
    public void onPlayerStarted() {
        //重新加载好了当前item才可以播放
        playlist.loadItem(this::playItemNow);
    }

    /**
     * Uses the three-argument play, unlike playItem, so no saved position is restored and the
     * title in the view is not updated.
     */
    private void playItemNow(PlaylistItem item) {
        player.play(item, true, false);
    }

    @Override
    public void onPlayReady() {
        musicPlayView.setPlayReady(true);
    }

    /**
     * Restarts the countdown from the current remainingMillis without refilling it. Any running
     * timer is cancelled first. Nothing is scheduled for an empty list or less than one second
     * left.
     */
    private void startTimeLimitTimer() {
        if (playlist == null || playlist.size() <= 0) {
            return;
        }
        cancelTimer();
        if (remainingMillis < 1000) {
            return;
        }
        final int period = 1000;
        timer = new Timer();
        // The first tick comes 1000 ms after scheduling and then every 1000 ms on the Timer's
        // thread. Each tick is posted to the UI thread, so the countdown and view updates happen
        // there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(this::tick);
            }

            private void tick() {
                // With a one-minute limit, 60 ticks bring 60000 down to 0 and the 61st tick calls
                // stop. stop's resetTimeLimit then cancels this timer and refills the countdown.
                if (remainingMillis < 1000) {
                    if (timeLimitEnabled) {
                        stop();
                    }
                } else {
                    remainingMillis -= period;
                    musicPlayView.showRemainingTime(remainingMillis);
                }
            }
        }, 1000, 1000);
    }

    /**
     * Nulls the field because a cancelled java.util.Timer cannot schedule again; the next start
     * creates a new one.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Only when the limit is on: cancels the countdown and refills it to the full limit, so each
     * pause or stop starts the limit over rather than continuing it.
     */
    private void resetTimeLimit() {
        if (timeLimitEnabled) {
            cancelTimer();
            remainingMillis = limitMillis;
            musicPlayView.showRemainingTime(remainingMillis);
        }
    }

    /**
     * Uses panel directly, so it needs initViews. The click handler is attached only when the
     * button is shown.
     */
    public void showTimeLimitButton(boolean show) {
        if (show) {
            panel.getSetTimeLimit().setVisibility(View.VISIBLE);
            panel.getSetTimeLimit().setmOnclick(this::onTimeLimitClicked);
        } else {
            panel.getSetTimeLimit().setVisibility(View.GONE);
        }

    }

    /**
     * The dialog opens only for a non-empty playlist; otherwise a toast is shown.
     */
    private void onTimeLimitClicked(View v) {
        if (playlist != null && playlist.size() > 0) {
            timeLimitDialog.show();
        } else {
            ToastUtils.makeToast(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.message_tst_add_ear_list_first), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The dialog reports its result to applyTimeLimit.
     */
    private void createTimeLimitDialog() {
        timeLimitDialog = new TimeLimitDialog(getActivity(), this::applyTimeLimit);

    }

    /**
     * Result of the time-limit dialog. When enabled with a positive value, minutes becomes ms. The
     * countdown starts at once only if playing; otherwise it starts with the next resume or seek.
     */
    private void applyTimeLimit(boolean disabled, int minutes) {
        timeLimitEnabled = !disabled;
        if (!disabled && minutes > 0) {
            // For example, 15 minutes gives 15 * 60 * 1000 = 900000 for both the countdown and the
            // limit.
            remainingMillis = limitMillis = minutes * 60 * 1000;
            musicPlayView.showRemainingTime(limitMillis);
            if (player.getStatus() == ePlayerStatus.Playing) {
                startTimeLimitTimer();
            }
            ToastUtils.makeToast(getActivity(), String.format(solid.ren.skinlibrary.b.g.c(R.string.message_tst_ear_will_play_min), minutes), Toast.LENGTH_SHORT).show();
        } else {
            remainingMillis = limitMillis = 0;
        }
        // The view's limit flags follow only the disabled flag, not minutes.
        musicPlayView.setIsHasLimit(!disabled);
        musicPlayView.setLimitTimeVisible(!disabled);
    }

    /**
     * Replaces the activity field of the base view and passes it on to the panel if one exists.
     */
    public void attachActivity(BaseActivity activity) {
        this.activity = activity;
        if (panel != null) {
            panel.setActivity(activity);
        }
    }

    /**
     * Refills the limit, stops the player with stop2, resets the view's progress to 0, stops the
     * spin and closes any open play-confirm dialog. It is also the action taken when the time
     * limit runs out.
     */
    @Override
    public void stop() {
        resetTimeLimit();
        player.stop2();

        if (musicPlayView != null) {
            musicPlayView.updateProgress(false, 0);
            stopRotate();
        }
        MusicPlayerDialogs.dialogs.dismissPlayConfirm();
    }

    @Override
    public int getCurrentIndex() {
        return playlist.getCurrentIndex();
    }

    @Override
    public ePlayerStatus getPlayerStatus() {
        return player.getStatus();
    }

    /**
     * Unlike pausePlayback, it stops the player with stop2 and shows the stopped state.
     * onCompleted uses it when the view asks to stop at the end of an item.
     */
    @Override
    public void pause() {
        resetTimeLimit();
        player.stop2();
        if (musicPlayView != null) {
            musicPlayView.showStopped();
            stopRotate();
        }

    }

    /**
     * Takes an item index, not a time. It starts the countdown if nothing is playing, jumps the
     * playlist, and plays the new current item immediately.
     */
    @Override
    public void seekTo(int itemIndex) {
        if (player.getStatus() != ePlayerStatus.Playing) {
            startTimeLimitTimer();
        }
        playlist.jumpTo(itemIndex);
        refreshPlaylist(true);
    }

    /**
     * The panel's play of a row: the current item plays from its start, another one is jumped to
     * (the jump tells the panel, which plays the then current item).
     */
    @Override
    public void play(int itemIndex) {
        if (playlist.getCurrentIndex() == itemIndex) {
            refreshPlaylist(true);
        } else {
            seekTo(itemIndex);
        }
    }

    /**
     * Linear search by itemId, where the first match wins. It seeks by the item's index field, not
     * by its place in the list. Unknown ids do nothing, and each item's itemId must be non-null.
     */
    public void playItemById(String itemId) {
        if (playlist != null && playlist.getItems() != null && playlist.getItems().size() > 0) {
            for (PlaylistItem item : playlist.getItems()) {
                if (item.itemId.equals(itemId)) {
                    seekTo(item.index);
                    return;
                }
            }
        }
    }

    /**
     * True unless that index is the one now playing; a paused current item also counts as other.
     */
    public boolean isOtherIndex(int index) {
        return player.getStatus() != ePlayerStatus.Playing || playlist.getCurrentIndex() != index;
    }

    /**
     * Same rule as isOtherIndex, matched by itemId.
     */
    public boolean isOtherItem(String itemId) {
        return player.getStatus() != ePlayerStatus.Playing || !playlist.getCurrentItem().itemId.equals(itemId);
    }


    /**
     * Main progress path. It updates the view, times actual listening for getTitle's report, and
     * saves the position about every ten seconds.
     */
    @Override
    public void onStatusChanged(int currentTime, ePlayerStatus status) {
        if (playlist.getCurrentItem() != null) {
            boolean showProgress;
            // Legacy-mode new-format items show progress only with exactly one music URL; other
            // items only when they have an audioPath.
            if (legacyMode && !playlist.getCurrentItem().isOldData) {
                showProgress = playlist.getCurrentItem().musicUrls.size() == 1;
            } else {
                showProgress = playlist != null && playlist.getCurrentItem() != null && !TextUtils.isEmpty(playlist.getCurrentItem().audioPath);
            }
            if (showProgress) {
                musicPlayView.updateProgress(status == ePlayerStatus.Playing, currentTime);
            }
            if (!playTimeCounter.isRunning()) {
                playTimeCounter.start(1000);
            }
            // The start time is taken only on the switch into Playing, compared with the status
            // from the previous callback, and is reset to -1 on any other status.
            if (status == ePlayerStatus.Playing && status != lastPlayerStatus) {
                playStartTime = System.currentTimeMillis();
            } else if (status != ePlayerStatus.Playing) {
                playStartTime = -1;
            }
            // While playing, a moved position starts the counter from playStartTime and an
            // unchanged one resumes it. Any other status pauses it.
            if (status == ePlayerStatus.Playing && currentTime != lastPosition) {
                playTimeCounter.start(playStartTime);
            } else if (status == ePlayerStatus.Playing && currentTime == lastPosition) {
                playTimeCounter.resume();
            } else {
                playTimeCounter.pause();
            }
            // Same ten-second save rule as in the other overload.
            if (lastPosition > 1000) {
                long check = (lastPosition / 1000) % 10;
                if (check == 0 && currentTime != lastPosition) {
                    saveProgress(currentTime);
                }
            }
            LSLogUtils.d("lsDuration, onUpdateStatus:" + status);

            lastPosition = currentTime;
            lastPlayerStatus = status;
        }
    }


    /**
     * Returns early when no view exists.
     */
    @Override
    public void onCompleted() {
        if (musicPlayView == null)
            return;

        // When the view is set to stop on completion, the player is stopped through pause. In
        // every case the progress goes back to 0.
        if (musicPlayView.isStopOnComplete()) {
            pause();
        }
        musicPlayView.updateProgress(false, 0);
    }

    /**
     * End-of-item handling. It reports listened time, updates cycle counts and either repeats or
     * advances.
     */
    @Override
    public String getTitle() {
        PlaylistItem currentItem = playlist.getCurrentItem();
        int timeCount = 0;
        if (player != null) {
            // Elapsed time plus 1000 ms, and the counter is cleared for the next item.
            timeCount = playTimeCounter.getElapsed() + 1000;
            playTimeCounter.reset();
            // Snaps to the duration when within 3 s of it. With a duration of 180000 and an
            // elapsed time of 177500, the value 178500 becomes 180000.
            if (timeCount >= player.getDuration() - 3000 && timeCount <= player.getDuration() + 3000) {
                timeCount = player.getDuration();
            }
        }
        if (currentItem != null) {
            // Legacy mode reports by contentId and only for EduLesson and Agc items; other types
            // are not reported.
            if (legacyMode) {
                if (currentItem.contentType == eContentType.EduLesson) {
                    hostListener.report(currentItem.contentId, eContentType.EduLesson, timeCount, playlist.getCurrentIndex());
                } else if (currentItem.contentType == eContentType.Agc) {
                    hostListener.report(currentItem.contentId, eContentType.Agc, timeCount, playlist.getCurrentIndex());
                }
            } else {
                // Otherwise it reports by lessonId, typed Agc when audioPathList is set and
                // EduLesson when not.
                if (currentItem.lessonId != null) {
                    hostListener.report(currentItem.lessonId, currentItem.audioPathList == null ? eContentType.EduLesson : eContentType.Agc, timeCount, playlist.getCurrentIndex());
                } else {
                    // Without a lessonId, nothing is reported, and whichever ids and titles exist
                    // are logged to analytics.
                    StringBuilder log = new StringBuilder();
                    if (currentItem.itemId != null) {
                        log.append("itemId: ").append(currentItem.itemId);
                    }
                    if (currentItem.bookTitle != null) {
                        log.append("bookTitle: ").append(currentItem.bookTitle);
                    }
                    if (currentItem.lessonTitle != null) {
                        log.append("lessonTitle: ").append(currentItem.lessonTitle);
                    }
                    ServiceLocator.analyticsLogService.log(eLogTopic.infoCollection, "MusicPlayerSubview", "empty_lessonId", log.toString());
                }
            }
            // The play count including this play. In regular mode it is the item's doneTimes + 1;
            // otherwise it is the stored count for itemId from TaskStoryRow, or 0 if absent, plus
            // 1.
            int times;
            if (AppInitializer.userSession.isRegularMode()) {
                times = currentItem.doneTimes + 1;
            } else {
                if (TaskStoryRow.exist(currentItem.itemId)) {
                    times = TaskStoryRow.getDoneTiems(currentItem.itemId);
                } else {
                    times = 0;
                }
                times++;
            }
            // Replays the same item while the cycle is not reached. With cycle 3 and doneTimes 1,
            // times is 2 < 3, so it repeats. The new count is then stored remotely or on the item.
            if (currentItem.cycle > times) {
                refreshPlaylist(true);
                if (AppInitializer.userSession.isRemoteCycle()) {
                    TaskStoryRow.updateLeftCycle(currentItem.itemId, times);
                } else {
                    currentItem.doneTimes = times;
                }
                if (playFinishListener != null) {
                    playFinishListener.playFinish(currentItem.originIndex);
                }
            } else {
                // Once cycles are done, it moves on, switches shuffle off and plays the new
                // current item. playFinish gets the finished item's originIndex in both branches.
                playlist.next();
                if (playFinishListener != null) {
                    playFinishListener.playFinish(currentItem.originIndex);
                }
                playlist.setShuffle(false);
                refreshPlaylist(true);
                panel.setPlayingItem(playlist.getCurrentIndex());
            }
        } else {
            ServiceLocator.analyticsLogService.log(eLogTopic.infoCollection, "MusicPlayerSubview", "empty_lessonId", "empty currentItem");
        }
        //默认播放完当前item自动播放下一个
        return null;
    }


    /**
     * The shared play path: the playlist loads its current item, and updateCurrentItem runs with
     * it from the callback.
     */
    private void refreshPlaylist(boolean playImmediately) {
        playlist.loadItem(item -> updateCurrentItem(playImmediately, item));
    }

    /**
     * The panel is only touched when an item was loaded.
     */
    private void updateCurrentItem(boolean playImmediately, PlaylistItem playlistItem) {

        if (playlistItem != null) {
            playItem(playlistItem, playImmediately);
            panel.setPlayingItem(playlist.getCurrentIndex());
            panel.refreshView();
        } else {
            // Without an item, the view shows the playlist name with no duration and switches to
            // the paused state.
            musicPlayView.setPlayItem("", playlist.getName(), 0);
            musicPlayView.showPausedState();
        }
    }


    /**
     * Does nothing unless spinEnabled; then animationView must be non-null.
     */
    @Override
    public void startRotate() {
        if (spinEnabled) {
            // One full turn around the view's centre every 5000 ms, linear and repeated forever
            // until stopRotate cancels it.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(5000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            animationView.setVisibility(View.VISIBLE);
            animationView.startAnimation(animation);
        }
    }

    /**
     * Does nothing when there is no view or no attached animation.
     */
    @Override
    public void stopRotate() {
        if (animationView == null) {
            return;
        }
        Animation anim = animationView.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
    }

    /**
     * The last position is saved before super.onDestroy while playlist and view are still set.
     * Then player and dialog are dropped and the panel is released, so player-checking methods
     * such as pausePlayback do nothing afterwards.
     */
    @Override
    public void onDestroy() {
        saveProgress(lastPosition);
        super.onDestroy();
        cancelTimer();
        player = null;
        timeLimitDialog = null;
        if (panel != null) {
            panel.release();
            panel = null;
        }
    }

    /**
     * Skips positions of 0 or less, and skips everything when spinEnabled.
     */
    private synchronized void saveProgress(final long curTime) {
        if (curTime <= 0 || spinEnabled) {
            return;
        }
        // Needs playlist to be set.
        PlaylistItem currentItem = playlist.getCurrentItem();
        if (currentItem != null) {
            currentItem.playModeType = playlist.getPlayModeType();
            // Legacy mode stores the time on the playlist for new-format items only. Otherwise the
            // item, with its play mode and current_time, is written as JSON under "lastMusic"
            // along with userId.
            if (legacyMode) {
                if (!currentItem.isOldData) {
                    playlist.setCurrentTime(String.valueOf(curTime));
                }
            } else {
                //保存到本地
                currentItem.current_time = String.valueOf(curTime);
                ConfigStore.save(getActivity(), "lastMusic", userId, JsonUtils.toJson(currentItem));
            }
        }

    }

    /**
     * Acts only while playing. It pauses with pause2 rather than stop2, refills the time limit,
     * and updates view and panel.
     */
    public void pausePlayback() {
        if (player != null && player.getStatus() == ePlayerStatus.Playing) {
            player.pause2();
            resetTimeLimit();
            musicPlayView.showPausedState();
            panel.refreshView();
        }
    }

    /**
     * Shows the playing state first, then reloads the current item with playImmediately false,
     * restarts the countdown and refreshes the panel. It needs initViews and a playlist.
     */
    public void resumePlayback() {
        musicPlayView.showPlayingState();
        refreshPlaylist(false);
        startTimeLimitTimer();
        panel.refreshView();
    }

    /**
     * The speed and key go to the player together.
     */
    public void setPlaybackSpeed(float speed, String key) {
        player.setSourceAndSpeed(speed, key);
    }


    /**
     * Called when the close button is tapped.
     */
    public interface HidePlayerListener {
        void hidePlayer();
    }

    /**
     * Receives the finished item's originIndex after each end of item, whether it repeats or
     * advances.
     */
    public interface PlayFinishListener {
        void playFinish(int index);
    }
}
