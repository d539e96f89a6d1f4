/*
 * A playlist panel for the music player. It lists the current playlist in a ListView through a
 * CellListAdapter, which pulls items from load() and draws each row through bindItemView. It also
 * hosts toolbar buttons for loop mode, adding, removing, clearing and playback speed.
 * onFinishInflate must run before setViewsMarkChangeSkin, and the owner must supply the player,
 * activity, callback and skin manager before setPlaylist or any clicks, because those paths
 * dereference them. The view registers itself as a listener on the playlist: it reloads on
 * onPlaylistChanged and refreshes on status changes, while the shared editMode flag switches rows
 * between playing and deleting.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.dialog.PlaybackSpeedDialog;
import com.quanevan.tyty.common.model.ArrayLoader;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlaylist;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.playlist.PlaylistPlayerListener;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.ui.base.CellListAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.ui.adapter.cell.PlaylistItemCell;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;
import solid.ren.skinlibrary.f;

public class MusicPlayerPlaylistView extends AutoLinearLayout implements PlaylistPlayerListener, ArrayLoader<PlaylistItem>, MusicPlayerPanel {

    public enum ESpeedPosition{
        TOP, BOTTOM
    }

    ListView playlistList;
    ImageTextContainer loopButton;
    ImageTextContainer addButton;
    ImageTextContainer clearAllButton;
    private ImageTextContainer timeLimitButton;

    AudioPlaylist playlist;
    AudioPlayer player;
    CellListAdapter<PlaylistItem, PlaylistItemCell, ListView> playlistAdapter;
    ConfirmDialog confirmDialog;
    /**
     * Toggled by the remove button. While true, item clicks open the removal dialog instead of
     * playing, and cells show their remove button in place of the duration. It is reset to false
     * whenever the playlist is cleared or becomes empty.
     */
    boolean editMode = false;
    private MusicPlayerViewCallback playerViewCallback;
    private BaseActivity activity;
    private ImageTextContainer removeButton;
    /**
     * Set in setViewsMarkChangeSkin and nulled in release; the loop, remove, clear and setPlaylist
     * paths call it without a null check.
     */
    private f skinManager;
    private ImageTextContainer speedButton;
    private ImageTextContainer speedBottomButton;
    /**
     * Created lazily on the first speed click and reused afterwards.
     */
    private PlaybackSpeedDialog speedDialog;
    private MusicPlayView musicPlayView;

    public MusicPlayerPlaylistView(Context context) {
        this(context, null);
    }

    public MusicPlayerPlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMusicPlayerView(MusicPlayView musicPlayView){
        this.musicPlayView = musicPlayView;
    }

    @Override
    public void setViewsMarkChangeSkin(f skinManager) {
        this.skinManager = skinManager;

        skinManager.a(timeLimitButton.getTextView(),R.string.musicplayer_timer);
        skinManager.a(addButton.getTextView(), R.string.button_t_jia);
        skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete);
        skinManager.a(clearAllButton.getTextView(), R.string.musicplayer_remove_all);
        skinManager.a(loopButton.getTextView(), R.string.musicplayer_loop_list);
        skinManager.a(speedButton.getTextView(),R.string.description_double_speed);
        skinManager.a(speedBottomButton.getTextView(),R.string.description_double_speed);
    }

    /** The speed button shows in the top toolbar or at the bottom, the other one is hidden. */
    public void setTopSpeedPosition() {
        speedButton.setVisibility(View.VISIBLE);
        speedBottomButton.setVisibility(View.GONE);
    }

    /**
     * Mirror of setTopSpeedPosition, so exactly one of the two speed buttons is visible.
     */
    public void setBottomSpeedPosition() {
        speedButton.setVisibility(View.GONE);
        speedBottomButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLanguageSwitch() {
        // Uses refresh rather than reload because the item list itself is unchanged; only the rows
        // need redrawing.
        playlistAdapter.refresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        playlistList = (ListView) findViewById(R.id.playlist_list);
        playlistList.setDividerHeight(0);

        loopButton = (ImageTextContainer) findViewById(R.id.playlist_loop_play_btn);
        addButton = (ImageTextContainer) findViewById(R.id.playlist_add_btn);
        // Must follow the addButton lookup, since updateAddButtonAlpha dereferences that field.
        updateAddButtonAlpha();
        removeButton = (ImageTextContainer) findViewById(R.id.playlist_remove_btn);
        removeButton.getTextView().setMaxLines(1);
        clearAllButton = (ImageTextContainer) findViewById(R.id.playlist_clear_all);
        clearAllButton.getTextView().setMaxLines(1);

        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.playlist_toolbar);
        // The listener reports every touch as handled, so taps on empty toolbar space do not fall
        // through to the views beneath it.
        toolbar.setOnTouchListener(MusicPlayerPlaylistView::onToolbarTouch);

        timeLimitButton = (ImageTextContainer) findViewById(R.id.playlist_time_limit);

        speedButton = findViewById(R.id.playlist_speed);
        speedBottomButton = findViewById(R.id.playlist_speed_bottom);


        loopButton.setmOnclick(this::onLoopClicked);
        addButton.setmOnclick(this::onAddClicked);
        speedButton.setmOnclick(this::onSpeedClicked);
        speedBottomButton.setmOnclick(this::onSpeedBottomClicked);
        removeButton.setmOnclick(this::onRemoveClicked);

        // At inflate time the playlist is normally still null, so this sets the default: add
        // visible, remove and clear hidden. setPlaylist adjusts these later.
        if (playlist == null || !playlist.isEditable()) {
            addButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.GONE);
            clearAllButton.setVisibility(View.GONE);
        }


        // This view is passed as the adapter's ArrayLoader, so every adapter reload calls load()
        // below.
        playlistAdapter = new CellListAdapter<PlaylistItem, PlaylistItemCell, ListView>(playlistList, PlaylistItemCell.getFactory(), LayoutInflater.from(this.getContext()), this);
        playlistAdapter.setItemClickListener((index, item, view) -> handleItemClick(index, item, view));
        playlistAdapter.setItemBindListener((index, item, view) -> bindItemView(index, item, view));

        clearAllButton.setmOnclick(this::showClearDialog);
    }

    /**
     * Switches between the two circulation types. Any value other than "tabulation", including
     * null, falls into the else branch and becomes "tabulation".
     */
    private void onLoopClicked(View view) {
        if (TextUtils.equals(playlist.getCirculationType(), "tabulation")) {
            skinManager.a(loopButton.getTextView(), R.string.musicplayer_single_circle);
            loopButton.setImageResource(R.drawable.ls_circ_one);
            playlist.setCirculationType("single");
            ToastUtils.makeToast(this.activity, g.c(R.string.message_tst_single_cycle), Toast.LENGTH_SHORT).show();
        } else {
            loopButton.setImageResource(R.drawable.ls_circ_all);
            skinManager.a(loopButton.getTextView(), R.string.musicplayer_loop_list);
            playlist.setCirculationType("tabulation");
            ToastUtils.makeToast(this.activity, g.c(R.string.message_tst_list_cycle), Toast.LENGTH_SHORT).show();
        }
    }

    private void onAddClicked(View view) {
        // The button is dimmed rather than hidden when adding is disabled in config, so this check
        // makes that dimmed button do nothing.
        if ((playlist != null && playlist.isEditable()) && AppInitializer.commonAppConfig.isAddMusicEnabled()) {
            InstApp.instMediaHelper.mediaHelper.openAddMusic();
        }
    }


    private void onSpeedClicked(View view) {
        showSpeedDialog();
    }

    private void onSpeedBottomClicked(View view){
        showSpeedDialog();
    }

    /**
     * Has no effect on a missing or empty playlist. Otherwise it flips editMode, updates the
     * remove and clear buttons to match, and refreshes so every row rebinds with the new mode.
     */
    private void onRemoveClicked(View view) {
        if (playlist == null || playlist.getCount() == 0) {
            return;
        }

        editMode = !editMode;
        if (editMode && (playlistAdapter != null && playlistAdapter.getCount() > 0)) {
            removeButton.setImageInvisible(true);
            skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete_cancel);
            clearAllButton.setVisibility(VISIBLE);
        } else {
            removeButton.setImageInvisible(false);
            skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete);
            clearAllButton.setVisibility(GONE);
        }
        playlistAdapter.refresh();
    }

    /**
     * Used as an OnTouchListener through a method reference; returning true consumes the event.
     */
    private static boolean onToolbarTouch(View v, MotionEvent event) {
        //intercept the touch event
        return true;
    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayError() {

    }

    /**
     * In edit mode a click only asks for confirmation and returns false. Clicking the item already
     * at the player's current index hands off to the callback and refreshes instead of restarting
     * playback; any other row starts playing at that index.
     */
    private boolean handleItemClick(int index, PlaylistItem item, PlaylistItemCell cell) {
        if (editMode) {
            showRemoveDialog(item);
            return false;
        }

        if (index == player.getCurrentIndex()) {
            playerViewCallback.onMusicSelected();
            playlistAdapter.refresh();

        } else {
            player.play(index);
        }

        return true;
    }

    private void bindItemView(int index, PlaylistItem item, PlaylistItemCell cell) {
        cell.removeBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        cell.durationText.setVisibility(editMode ? View.GONE : View.VISIBLE);

        // Only the current row gets a state icon here: the suspend drawable while the status is
        // Playing, the play drawable otherwise.
        if (index == player.getCurrentIndex()) {
            if (player.getStatus() == ePlayerStatus.Playing) {
                g.a(cell.stateIcon, R.drawable.ls_listen_suspend_icon);
            } else {
                g.a(cell.stateIcon, R.drawable.ls_listen_play_icon);
            }
        }
    }

    /**
     * Builds a fresh dialog on each call; confirming runs clearPlaylist.
     */
    private void showClearDialog(View view) {
        confirmDialog = new ConfirmDialog(this.activity);
        confirmDialog.setTitleText(g.c(R.string.title_qkmed));
        confirmDialog.setMessageText(g.c(R.string.message_dia_clear_listener_list));
        confirmDialog.setCancelText(g.c(R.string.button_q_xiao));
        confirmDialog.setConfirmButton(g.c(R.string.button_q_ding), v-> clearPlaylist(v));
        confirmDialog.show();
    }

    /**
     * Stops playback before emptying the playlist so the player is not left on a removed item,
     * then puts the buttons back into the non-edit state.
     */
    private void clearPlaylist(View view) {
        player.stop();
        playlist.clear();
        editMode = false;
        clearAllButton.setVisibility(GONE);
        removeButton.setImageInvisible(false);
        skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete);
    }

    @Override
    public void refreshView() {
        onPlayerStatusChanged();
    }

    @Override
    public void onPlayerStatusChanged() {
        playlistAdapter.refresh();
    }

    @Override
    public void setPlaylist(AudioPlaylist playlist) {
        // Detaches from the previous playlist first so it stops notifying this view. Passing null
        // only detaches and leaves the UI untouched.
        if (this.playlist != null) {
            this.playlist.removeListener(this);
        }
        this.playlist = playlist;
        if (playlist != null) {
            if (playlist.isEditable()) {

                if (AppInitializer.commonAppConfig.isAddMusicEnabled()) {
                    addButton.setVisibility(View.VISIBLE);
                }
                removeButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
                // A read-only playlist hides the whole delete container, not just the remove
                // button.
                findViewById(R.id.playlist_delete_container).setVisibility(GONE);
            }

            // Syncs the loop button to the new playlist's circulation type, using the same mapping
            // as onLoopClicked.
            if (TextUtils.equals(this.playlist.getCirculationType(), "tabulation")) {
                loopButton.setImageResource(R.drawable.ls_circ_all);
                skinManager.a(loopButton.getTextView(), R.string.musicplayer_loop_list);
            } else {
                skinManager.a(loopButton.getTextView(), R.string.musicplayer_single_circle);
                loopButton.setImageResource(R.drawable.ls_circ_one);
            }


            // The listener is registered before the reload, and setSelected then scrolls the list
            // to the current item.
            playlist.addListener(this);
            playlistAdapter.reload();

            setSelected();
        }
    }

    @Override
    public void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void setPlayerViewInterface(MusicPlayerViewCallback playerViewCallback) {
        this.playerViewCallback = playerViewCallback;
    }

    @Override
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void load(ArrayReceiver<PlaylistItem> receiver) {
        // With no playlist the receiver gets an empty list, so the adapter shows no rows instead
        // of failing.
        if (playlist != null) {
            receiver.receiveArray(playlist.getItems(), null);
        } else {
            receiver.receiveArray(new ArrayList<>(), null);
        }
    }

    private void showRemoveDialog(PlaylistItem item) {
        if (this.activity != null) {
            confirmDialog = new ConfirmDialog(this.activity);
            confirmDialog.setTitleText(g.c(R.string.title_ycyp));
            confirmDialog.setMessageText(String.format(g.c(R.string.message_dia_remove_item_from_listener_list_enq_s), item.lessonTitle));
            confirmDialog.setCancelText(g.c(R.string.button_q_xiao));
            confirmDialog.setConfirmButton(g.c(R.string.button_q_ding), v-> removeItem(item, v));
            confirmDialog.show();
        }
    }

    /**
     * If the removed item is the current one, playback moves before removal: to the next index, or
     * wrapping to 0 from the last. With 3 items, removing index 2 plays 0, and removing index 0
     * plays 1. With a single item it plays index 0 and is then removed and stopped by the
     * empty-list branch.
     */
    private void removeItem(PlaylistItem item, View view) {
        if (item.index == playlist.getCurrentIndex()) {
            if (playlist.getCount() == item.index + 1) {
                player.play(0);
            } else {
                player.play(item.index + 1);
            }
        }
        playlist.remove(item.index);
        if (playlist.getCount() == 0) {
            player.stop();
            editMode = false;
            clearAllButton.setVisibility(GONE);
            removeButton.setImageInvisible(false);
            skinManager.a(removeButton.getTextView(),R.string.musicplayer_delete);
        }
    }

    @Override
    public void onPlaylistChanged() {
        // Reload re-runs load() so the rows match the changed playlist, and the attached play
        // view, if any, updates its title.
        playlistAdapter.reload();
        if (musicPlayView != null){
            musicPlayView.setMusicTitle();
        }

        setSelected();
    }

    public void setSelected() {
        // Math.max clamps a negative current index, such as -1, to the first row. It assumes
        // playlist is non-null, which holds for both of its callers here.
        playlistAdapter.setSelection(Math.max(playlist.getCurrentIndex(), 0));
    }

    @Override
    public void setPlayingItem(int itemIndex) {
        playlistAdapter.setSelection(itemIndex);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the play-view reference when detached, so onPlaylistChanged skips the title
        // update.
        musicPlayView = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void release() {
        if (playlist != null) {
            playlist.removeListener(this);
        }
        musicPlayView = null;
        activity = null;
        skinManager = null;
        if (playlistAdapter != null){
            playlistAdapter.release();
            playlistAdapter = null;
        }
    }

    /**
     * A half-transparent add button signals that adding music is disabled in the app config.
     */
    private void updateAddButtonAlpha() {
        if (AppInitializer.commonAppConfig.isAddMusicEnabled()) {
            addButton.setAlpha(1.0f);
        } else {
            addButton.setAlpha(0.5f);
        }
    }

    @Override
    public ImageTextContainer getSetTimeLimit() {
        return timeLimitButton;
    }

    /**
     * The dialog is bound to whatever activity is set at the first call. The isShowing check keeps
     * repeated taps from showing it twice.
     */
    public void showSpeedDialog() {

        if (speedDialog == null) {
            speedDialog = new PlaybackSpeedDialog(activity, this::applySpeed);
        }

        if (!speedDialog.isShowing()) {
            speedDialog.show();
        }
    }

    /**
     * Speed changes apply only when the player is a MusicPlayerController. The selected row's
     * audioPath is passed along, or null when no row is selected.
     */
    private void applySpeed(float newSpeed) {
        if (player instanceof MusicPlayerController) {
            PlaylistItem item = playlistAdapter.getSelectedItem();

            ((MusicPlayerController) player).setPlaybackSpeed(newSpeed, (item != null) ? item.audioPath : null);
        }
    }

    /**
     * The null checks allow calls before onFinishInflate has looked up the button.
     */
    public void showSpeedButton(){
        if (speedButton != null){
            speedButton.setVisibility(VISIBLE);
        }
    }

    public void showSpeedBottomButton(){
        if (speedBottomButton != null){
            speedBottomButton.setVisibility(VISIBLE);
        }
    }
}
