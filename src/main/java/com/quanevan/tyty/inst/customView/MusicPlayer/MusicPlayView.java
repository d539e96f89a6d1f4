/*
 * Shows a playback panel for a playlist: titles, a seek bar with elapsed and total time,
 * play/pause, previous and next buttons, a loop-mode toggle and an optional remaining-time badge.
 * Child views are bound in onFinishInflate. Setters called before then either only store their
 * value (seek listener, canSeek, playlist) or dereference views and need inflation to have
 * finished. Button presses go to a MusicPlayerViewCallback, play-state changes go to a
 * PlayerControl, and the controller pushes progress back through setPlaying or updateProgress.
 * Track durations are measured on the app executor and handed back to the UI thread with post
 * before titles and totals are shown.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.drawable.ShapeDrawableFactory;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlaylist;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class MusicPlayView extends AutoRelativeLayout {
    private ImageView bgImageView;

    private View progressPanel;
    public SeekBar seekBar;
    private TextView lyricTV;
    private TextView bookTitleTV;
    private TextView progressTimeTV;
    private TextView totalTimeTV;
    private ImageView playPauseBtn;

    private TextView remainTimeTV;

    private View discPanel;
    private View functionPanel;

    private solid.ren.skinlibrary.f markLanguage = null;

    private MusicPlayerViewCallback callback;
    /**
     * Kept so onFinishInflate can attach it to a seek bar that does not exist yet when the setter
     * runs early.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private PlayerControl holderListener;
    private ImageTextContainer loopPlayBtn;
    /**
     * Last play state applied, so setPlaying only swaps the button icon and notifies
     * holderListener when the state actually changes.
     */
    private boolean playing = false;
    /**
     * Starts true to match the panels that onFinishInflate makes invisible; toggled by a disc tap
     * and by setVisible.
     */
    private boolean hidden = true;
    /**
     * Stored so onFinishInflate can apply it to the seek bar it binds later.
     */
    private boolean canSeek = true;
    /**
     * Filled once, by the first setMusicTitle call that passes a non-null playlist; later
     * arguments are ignored while this is set.
     */
    private AudioPlaylist audioPlaylist;

    /**
     * The seek bar is null before inflation, so the flag alone is stored and applied in
     * onFinishInflate.
     */
    public void setCanSeek(boolean b) {
        canSeek = b;
        if (seekBar != null) {
            seekBar.setEnabled(b);
        }
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayView(Context context) {
        this(context, null);
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarListener = seekBarChangeListener;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        }
    }
    public void setHolderViewlistener(PlayerControl listener){
        holderListener = listener;
    }
    public void setMarkLanguage(solid.ren.skinlibrary.f markLanguage) {
        this.markLanguage = markLanguage;
    }

    public void setMusicTitle() {
        setMusicTitle(null, false);
    }

    /**
     * Returns early before inflation (lyricTV still null), and onFinishInflate calls it again.
     * With a non-empty playlist, titles wait for the asynchronous duration; an empty playlist
     * shows its title in the lyric line; with no playlist the placeholder text is used.
     */
    public void setMusicTitle(AudioPlaylist playlistunused, boolean showPlayBtn) {
        if (this.audioPlaylist == null) {
            this.audioPlaylist = playlistunused;
        }
        if (lyricTV == null){
            return;
        }
        if (audioPlaylist != null) {
            if (audioPlaylist.getItemCount() > 0) {
                PlaylistItem playlistitem = audioPlaylist.getCurrentItem();                 // 获取当前播放的音频片段
                // The lambda runs on the UI thread after computeDuration, using the item captured
                // here even if the current item changes meanwhile.
                loadDurationAsync(playlistitem, totalTime -> {                              // 异步加载
                    if (audioPlaylist.isMusicMode() && !playlistitem.isOldData) {
                        setPlayItem(playlistitem.sourceTitle, playlistitem.musicName, totalTime);               // 设置标题信息
                    }
                    else{                                                                                                                                                                               // 普通课文样式
                        setPlayItem(playlistitem.bookTitle, playlistitem.lessonTitle, totalTime);               // 设置标题信息
                    }
                    // Only the showPlayBtn path, taken from onFinishInflate, restores the saved
                    // play mode and position; setMusicTitle() and refreshLanguage pass false and
                    // leave both alone.
                    if (audioPlaylist.getPlayRecord() != null && showPlayBtn) {                           // 设置播放按钮
                        audioPlaylist.setPlayMode(audioPlaylist.getPlayRecord().playModeType);             // 设置当前模式
                        loopPlayBtn.setImageResource(TextUtils.equals(audioPlaylist.getPlayMode(), "tabulation") ? R.drawable.ls_listen_cycle : R.drawable.ls_listen_single);                       // 循环的是列表还是单个
                        // Runs after setPlayItem has set the bar's max to totalTime, so the
                        // restored position is measured against the new range.
                        setProgress(PlaylistItem.getCurrentTime(audioPlaylist.getPlayRecord().current_time));
                    }
                });
            }
            else {
                setPlayItem("", audioPlaylist.getTitle(), 0);
                if (markLanguage != null) {
                    markLanguage.a(lyricTV, R.string.description_musicplayer_placeholder);
                    bookTitleTV.setText("");
                }
            }
        }
        else {
            setPlayItem("", g.c(R.string.description_musicplayer_placeholder), 0);
            if (markLanguage != null) {
                markLanguage.a(lyricTV, R.string.description_musicplayer_placeholder);
                bookTitleTV.setText("");
            }
        }
    }

    private void loadDurationAsync (final PlaylistItem playlistitem, final FinishCallback2<Integer> totalTimeFinishCallback) {
        // Returns at once; the measurement runs on the shared executor because each duration
        // lookup is done off the UI thread.
        AppInitializer.appRuntime.executor.execute(() -> computeDuration(playlistitem, totalTimeFinishCallback));
    }

    /**
     * Picks the duration source: music mode with URLs uses one URL directly or sums several;
     * otherwise an empty audioPath means summing audioPathList, else audioPath is measured.
     * Example: music mode with three URLs gives the sum of three getDuration results. Music mode
     * with null musicUrls falls through to the audioPath branches.
     */
    private void computeDuration(PlaylistItem playlistitem, FinishCallback2 callback){
        int totalTime = 0;

        if (audioPlaylist.isMusicMode() && playlistitem.musicUrls != null) {
            if (playlistitem.musicUrls.size() == 1) {
                totalTime = IntentExtras.getDuration(playlistitem.musicUrls.get(0));
            }
            else{
                totalTime = sumDurationMillis(playlistitem, true);
            }
        }
        else if (TextUtils.isEmpty(playlistitem.audioPath)) {
            totalTime = sumDurationMillis(playlistitem, false);
        }
        else{
            totalTime = IntentExtras.getDuration(playlistitem.audioPath);
        }

        final int finalTotalTime = totalTime;
        // post hands the result to the view's UI thread, so the callback may update views.
        post(() -> deliverDuration(callback, finalTotalTime));
    }

    private static void deliverDuration(FinishCallback2<Integer> callback, int totalTime){
        callback.onFinish(totalTime);
    }

    /**
     * With isPhrase, each music URL is wrapped in an AgcAudioItem so both sources share one
     * summing loop. A null or empty list gives 0.
     */
    private int sumDurationMillis(PlaylistItem playlistitem, boolean isPhrase){
        List<AgcAudioItem> audioPathList;
        if (isPhrase) {
            audioPathList = new ArrayList<>();
            for (int i = 0; i < playlistitem.musicUrls.size(); i++) {
                AgcAudioItem item = new AgcAudioItem();
                item.audioUrl = playlistitem.musicUrls.get(i);
                audioPathList.add(item);
            }
        }
        else{
            audioPathList = playlistitem.audioPathList;
        }
        if (audioPathList != null && audioPathList.size() > 0) {
            int total = 0;
            for (int i = 0; i < audioPathList.size(); i++) {
                total += IntentExtras.getDuration(audioPathList.get(i).audioUrl);
            }
            return total;
        }
        return 0;
    }

    void applyBackground() {
        // Does nothing until setMarkLanguage has supplied a non-null value.
        if (markLanguage != null) {
            markLanguage.a(this, R.drawable.ls_listen_bg_image);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views are looked up here rather than in the constructors because the layout children
        // exist only once inflation has finished.
        bgImageView = (ImageView) findViewById(R.id.media_player_bg);

        g.a(this, R.drawable.ls_listen_bg_image);
        // 拦截背景上的点击
        bgImageView.setOnClickListener(view -> {

        });

        progressPanel = findViewById(R.id.disc_progress_panel);
        lyricTV = (TextView) findViewById(R.id.disc_music_lyric);                   // 文本
        bookTitleTV = (TextView) findViewById(R.id.disc_music_book_title);
        progressTimeTV = (TextView) findViewById(R.id.disc_progress_time);          // 当前已播放时间
        totalTimeTV = (TextView) findViewById(R.id.disc_total_time);                // 总时长
        seekBar = (SeekBar) findViewById(R.id.disc_music_progress);                 // 进度条
        seekBar.setEnabled(canSeek);
        seekBar.setProgress(0);
        // A placeholder range until setPlayItem replaces the max with the track's total time.
        seekBar.setMax(100);
        seekBar.setThumb(g.b(R.drawable.ls_listen_thumb));
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        playPauseBtn = (ImageView) findViewById(R.id.disc_play_pause_btn);          // 播放/暂停按钮
        ColorFiltImageView nextBtn = (ColorFiltImageView) findViewById(R.id.disc_next_btn);                  //下一个
        ColorFiltImageView previousBtn = (ColorFiltImageView) findViewById(R.id.disc_previous_btn);          //上一个

        remainTimeTV = (TextView) findViewById(R.id.disc_time_total_remain);
        Drawable drawable = ShapeDrawableFactory.create(R.color.fill_normal_bgColor, 95, 36, 18, 0, 0, 18);
        // 178 of 255, so the badge background is about 70% opaque.
        drawable.setAlpha(178);
        remainTimeTV.setBackground(drawable);

        discPanel = findViewById(R.id.disc_panel);
        View discImages = findViewById(R.id.disc_images);

        functionPanel = findViewById(R.id.disc_function_panel);

        previousBtn.setOnClickListener(this::onPreviousClicked);
        playPauseBtn.setOnClickListener(this::onPlayPauseClicked);
        nextBtn.setOnClickListener(this::onNextClicked);

        discImages.setOnClickListener(this::onDiscImagesClicked);

        // Starting state matches hidden = true; the remaining-time badge stays gone until controls
        // are shown with hasLimit set.
        functionPanel.setVisibility(View.INVISIBLE);
        bgImageView.setVisibility(View.INVISIBLE);
        remainTimeTV.setVisibility(View.GONE);
        progressPanel.setVisibility(View.INVISIBLE);

        // The duration callback that touches loopPlayBtn arrives through post, after this method
        // has returned, so binding the button below is still in time.
        setMusicTitle(audioPlaylist, true);

        loopPlayBtn = (ImageTextContainer)findViewById(R.id.playlist_loop_play_btn_new);
        loopPlayBtn.setmOnclick(this::onLoopClicked);
    }

    private void onDiscImagesClicked(View view) {
        // Each tap on the disc images flips between showing and hiding the controls.
        hidden = !hidden;
        applyVisibility();
    }

    private void onPreviousClicked(View view) {
        requestPrevious();
    }

    private void onPlayPauseClicked(View view) {
        requestPlayPause();
    }

    private void onNextClicked(View view) {
        requestNext();
    }

    private void onLoopClicked(View view) {
        // Anything other than "tabulation" counts as single-track looping, so from any other mode
        // the first tap switches to list looping.
        if (TextUtils.equals(audioPlaylist.getPlayMode(), "tabulation")){//列表
            loopPlayBtn.setImageResource(R.drawable.ls_listen_single);
            audioPlaylist.setPlayMode("single");
            ToastUtils.makeToast(getContext(), g.c(R.string.message_tst_single_cycle), Toast.LENGTH_SHORT).show();
        }
        else{                                                                                   // 单个
            loopPlayBtn.setImageResource(R.drawable.ls_listen_cycle);
            audioPlaylist.setPlayMode("tabulation");
            ToastUtils.makeToast(getContext(), g.c(R.string.message_tst_list_cycle), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While controls are hidden, every layout pass asks the callback to refresh progress, so
        // setCallBack must have been called before the first layout.
        if (hidden) {
            callback.onProgressChanged();
        }
    }

    public void setVisible(boolean visible) {
        // Example: setVisible(true) while hidden is true matches, so hidden becomes false and the
        // controls are shown; setVisible(true) again does nothing.
        if (hidden == visible) {
            //如果状态不相同， 就设置
            hidden = !visible;
            applyVisibility();
        }
    }

    private void applyVisibility() {
        if (hidden) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Swaps the icon first, then tells holderListener if one is set.
     */
    private void startPlayback() {
        showPauseIcon();
        if (holderListener != null)
            holderListener.onPlayStarted();
    }

    protected void showPauseIcon() {
        g.a(playPauseBtn, R.drawable.ls_listen_suspend_btn);
    }

    public void stopPlayback() {
        showPlayIcon();
        if (holderListener != null) {
            holderListener.onPlayStopped();
        }
    }

    protected void showPlayIcon() {
        g.a(playPauseBtn, R.drawable.ls_listen_play_btn);
    }

    public void requestPlayPause() {
        if (callback != null) {
            callback.onPlayPause();
        }
    }

    public void requestPrevious() {
        if (callback != null) {
            callback.onPrevious();
        }
    }

    public void requestNext() {
        if (callback != null) {
            callback.onNext();
        }
    }

    /**
     * The passed totalTime always sets the bar's range. In music mode the total label instead
     * comes from a second asynchronous measurement of the current item.
     */
    public void setPlayItem(String title, String lyric, int totalTime) {
        lyricTV.setText(lyric);
        bookTitleTV.setText(title);
        seekBar.setMax(totalTime);
        if (audioPlaylist != null && audioPlaylist.getCurrentItem() != null && audioPlaylist.isMusicMode()) {
            loadDurationAsync(audioPlaylist.getCurrentItem(), totalTimeF -> setTotalTime(totalTimeF));
        }
        else{
            totalTimeTV.setText(DateChecker.formatTime(totalTime));
        }
    }

    private void setTotalTime(Integer time){
        totalTimeTV.setText(DateChecker.formatTime(time.intValue()));
    }

    private boolean hasLimit;

    public void setIsHasLimit(boolean hasLimit) {
        this.hasLimit = hasLimit;
    }

    public void setLimitTimeVisible(boolean visible) {
        // Assumes discPanel sits in an AutoLinearLayout, since its layout params are cast to that
        // type; the left margin is 60 units when the badge shows and 3 otherwise, scaled by
        // layoutScaler.
        remainTimeTV.setVisibility(visible ? View.VISIBLE : View.GONE);
        AutoLinearLayout.LayoutParams marginParams = (AutoLinearLayout.LayoutParams)discPanel.getLayoutParams();
        marginParams.leftMargin = AppInitializer.appRuntime.layoutScaler.scale(visible ? 60 : 3);
        discPanel.setLayoutParams(marginParams);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Background changes go to bgImageView instead of this view, so they need inflation to
        // have finished.
        bgImageView.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        g.a((View) bgImageView, resId);
    }

    public void setRemainTime(int remainTime) {
        remainTimeTV.setText(DateChecker.formatTime(remainTime));
    }

    /** The play button works once the player has loaded the item. */
    public void setPlayReady(boolean ready) {
        playPauseBtn.setEnabled(ready);
    }

    /** Playback stops at the end unless the list loops. */
    public boolean isStopOnComplete() {
        // A missing playlist counts as not looping, so playback stops at the end.
        return audioPlaylist == null || !TextUtils.equals(audioPlaylist.getPlayMode(), "tabulation");
    }

    // The controller's names for the state and progress members above.

    public void updateProgress(boolean playing, int playTime, boolean resetPlayBtn) {
        setPlaying(playing, playTime, resetPlayBtn);
    }

    public void updateProgress(boolean playing, int playTime) {
        setPlaying(playing, playTime);
    }

    public void showRemainingTime(int remainTime) {
        setRemainTime(remainTime);
    }

    /** The texts again, in the language just chosen. */
    public void refreshLanguage() {
        setMusicTitle();
    }

    public void showPlayingState() {
        startPlayback();
    }

    public void showPausedState() {
        stopPlayback();
    }

    public void showStopped() {
        stopPlayback();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing, int playTime) {
        setPlaying(playing, playTime, true);
    }

    /**
     * Example: setPlaying(false, t, false) while playing clears the flag without resetting the
     * icon or notifying holderListener. Progress is written only while playing, so paused calls
     * leave the bar where it is.
     */
    public void setPlaying(boolean playing, int playTime, boolean resetPlayBtn) {
        if (playing != this.playing) {
            if (playing) {
                startPlayback();
            } else if (resetPlayBtn) {
                stopPlayback();
            }
            this.playing = playing;
        }
        if (playing) {
            setProgress(playTime);
        }
    }

    public void resetProgress() {
        // setPlaying(false, 0) does not move the bar, since progress is only written while
        // playing, hence the explicit setProgress(0).
        setPlaying(false, 0);
        setProgress(0);
    }

    public void setProgress(int playTime) {
        // playTime must use the same unit as the durations that set the bar's max in setPlayItem.
        seekBar.setProgress(playTime);
        progressTimeTV.setText(DateChecker.formatTime(playTime));
    }

    /**
     * Updates only the label and leaves the bar alone, for callers that move the thumb themselves.
     */
    public void setProgressString(int playTime){
        progressTimeTV.setText(DateChecker.formatTime(playTime));
    }

    public void setCallBack(MusicPlayerViewCallback mCallback) {
        callback = mCallback;
    }

    /**
     * The remaining-time badge is hidden here regardless of hasLimit.
     */
    private void hideControls() {
        functionPanel.setVisibility(View.INVISIBLE);
        bgImageView.setVisibility(View.INVISIBLE);
        progressPanel.setVisibility(View.INVISIBLE);
        setLimitTimeVisible(false);
    }

    private void showControls() {
        functionPanel.setVisibility(View.VISIBLE);
        bgImageView.setVisibility(View.VISIBLE);
        progressPanel.setVisibility(View.VISIBLE);
        // The badge and its margin follow the last value given to setIsHasLimit.
        setLimitTimeVisible(hasLimit);
    }

    public boolean getVisible() {
        return !hidden;
    }

    public TextView getLyricTV() {
        return lyricTV;
    }

    public void setLoopPlayBtnVisible(boolean visible){
        // GONE rather than INVISIBLE, so the button takes no space in the layout when hidden.
        loopPlayBtn.setVisibility(visible ? VISIBLE : GONE);
    }
}
