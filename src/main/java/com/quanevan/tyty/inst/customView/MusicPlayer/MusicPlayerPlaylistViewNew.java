/*
 * Runs the music player's playlist panel. One RecyclerView shows the songs of the current
 * playlist. A second one, shown only while playlists are listed, shows the playlists themselves.
 * The page state (MUSIC or PLAYLIST) and the operate state (NULL, EDIT or ADDTOPLAYLIST) together
 * decide which header controls are visible and what each click does. The enter*Mode and
 * enterPlaylistPage methods switch these states and the visible controls in one place. Each picked
 * item is tracked twice, by its own select flag and by one of the two selection lists, and the
 * delete, add-to-playlist and confirm actions pass those lists to the AudioPlaylist. The playlist,
 * player, activity and skin changer must be supplied through the setters before clicks arrive,
 * because the handlers use them without null checks.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.TipsDialog;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlaylist;
import com.quanevan.tyty.common.model.audioplayer.playlist.PlaylistPlayerListener;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.customView.ImageTextContainer;
import com.quanevan.tyty.inst.customView.MusicPlayer.adapter.MusicRvAdapter;
import com.quanevan.tyty.inst.customView.MusicPlayer.adapter.PlaylistRvAdapter;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/** 播放列表面板 */
public class MusicPlayerPlaylistViewNew extends AutoConstraintLayout implements PlaylistPlayerListener, MusicPlayerPanel {
    /**
     * Starts as MUSIC to match the layout at inflation, where the playlist list is hidden.
     */
    private PageState pageState = PageState.MUSIC; // 当前界面状态
    private OperateState operateState = OperateState.NULL; // 当前操作状态
    /**
     * Flipped by each select-all press. It is reset to false only in enterMusicMode, so after a
     * manual deselect the next press still toggles from the last stored value.
     */
    private boolean allMusicSelected; // 音乐列表全选
    /**
     * Flipped by select-all on playlists. It is reset to false in enterMusicMode and
     * enterPlaylistPage.
     */
    private boolean allPlaylistsSelected; // 歌单列表全选
    /**
     * True when add-to-playlist was opened from a single song row's action, false when opened from
     * the edit toolbar. onCancelClick reads it to return either to the plain music page or to edit
     * mode.
     */
    private boolean addingToPlaylist; // 是否从单曲操作进入添加到歌单

    private RecyclerView musicRecyclerView; //　音乐列表
    private MusicRvAdapter musicAdapter;
    /**
     * Songs picked for delete or add-to-playlist. Click and select-all paths keep this list in
     * step with each item's select flag. It is cleared by enterMusicMode, onMusicItemsChanged and
     * select-all.
     */
    private final List<PlaylistItem> selectedMusicItems = new ArrayList<>();
    private RecyclerView playlistRecyclerView; //　播放列表
    private PlaylistRvAdapter playlistAdapter;
    /**
     * Playlists picked as add targets or for deletion. It is cleared by clearPlaylistSelection,
     * onPlaylistsChanged and select-all.
     */
    private final List<MusicPlaylistItem> selectedPlaylistItems = new ArrayList<>();

    private ImageTextContainer backButton;
    private ImageTextContainer addButton;

    private ImageTextContainer timeLimitButton;

    private ImageTextContainer playlistNameButton;
    private ImageTextContainer editButton;
    private ImageTextContainer selectAllButton;
    private ColorFilterTextView completeButton;
    private ColorFilterTextView deleteButton;
    private ColorFilterTextView addToPlaylistButton;

    /**
     * Null until setViewsMarkChangeSkin runs. Every mode switch uses it to set button texts.
     */
    private solid.ren.skinlibrary.f skinChanger;
    private MusicPlayView musicPlayerView;
    private MusicPlayerViewCallback playerViewCallback;
    /**
     * Null until setPlaylist runs. Most handlers dereference it directly.
     */
    private AudioPlaylist playlistManager;
    private AudioPlayer player;

    public MusicPlayerPlaylistViewNew(Context context) {
        this(context, null);
    }

    public MusicPlayerPlaylistViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerPlaylistViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The order matters. Views must be looked up before the adapters attach to their
        // RecyclerViews, and bindListeners registers on both adapters, so it has to run last.
        super.onFinishInflate();
        initViews();
        initMusicAdapter();
        initPlaylistAdapter();
        bindListeners();
    }

    private void bindListeners() {
        //新增按钮
        addButton.setmOnclick(this::onAddButtonClick);
        // 当前播放列表名称
        playlistNameButton.setOnClickListener(this::onPlaylistNameClick);

        //重命名
        playlistAdapter.setOnPlaylistEditListener(this::renamePlaylistItem);
        // 歌单列表点击事件
        playlistAdapter.a((BaseQuickAdapter.b_2) this::onPlaylistItemClick);
        // 音乐列表点击事件
        musicAdapter.a((BaseQuickAdapter.b_2) this::onMusicItemClick);
        //编辑按钮点击事件
        editButton.setOnClickListener(this::onEditClick);
        //全选按钮
        selectAllButton.setOnClickListener(this::onSelectAllClick);
        //音乐列表编辑状态下的控件事件
        musicAdapter.setOnItemActionListener(new MusicRvAdapter.OnMusicItemActionListener() {
            @Override
            public void onAddToPlaylist(View view, int position) {
                // Single-row add: the song at this position is appended to the selection, then
                // playlists load with addingToPlaylist true so that cancel returns straight to the
                // music page, where enterMusicMode clears the song again.
                selectedMusicItems.add(musicAdapter.i().get(position));
                loadMusicList(true);
            }

            @Override
            public void onDelete(View view, int position) {
                // Single-row delete passes fromMusicEdit true, so cancelling the dialog empties
                // the selection again through onDeleteConfirmed.
                selectedMusicItems.add(musicAdapter.i().get(position));
                showDeleteDialog(true);
            }
        });
        //删除按钮
        deleteButton.setOnClickListener(this::onDeleteMusicClick);
        //添加到歌单点击事件
        addToPlaylistButton.setOnClickListener(this::onAddToPlaylistClick);

        //保存
        completeButton.setOnClickListener(this::onCompleteClick);
        backButton.setOnClickListener(this::onCancelClick);
    }

    /** 点击新增按钮
     * 音乐界面点击开始录音，歌单界面点击创建歌单
     */
    private void onAddButtonClick(View view) {
        // When ClickFilter.canClick returns false, the press is ignored before any state is read.
        if (!ClickFilter.canClick()) return;
        if (pageState == PageState.MUSIC) {//点击音乐录音
            // Recording starts only when a playlist is set, the playlist allows recording and
            // adding music is enabled. Otherwise the press does nothing.
            if (playlistManager != null && playlistManager.canRecord()){
                if(AppInitializer.commonAppConfig.isAddMusicEnabled()){
                    InstApp.instMediaHelper.musicRecorder.start();//音乐录音
                }
            }
        } else {
            // On the playlist page the press opens a name dialog, and its result goes to
            // createPlaylist.
            new InputDialog(getActivity(), "", g.c(R.string.description_qsrgdmc), 16, this::createPlaylist).show();
        }
    }

    /** 创建播放列表 */
    private void createPlaylist(String musicPlaylistName) {
        // A null or empty name aborts silently; TextUtils.isEmpty covers both cases.
        if (TextUtils.isEmpty(musicPlaylistName)) return;
        MusicPlaylistItem createPlaylistItem = new MusicPlaylistItem();
        createPlaylistItem.musicPlaylistName = musicPlaylistName;
        // The result goes to ignoreResult, which does nothing, so a failed creation gives no
        // feedback from this view.
        playlistManager.createPlaylist(createPlaylistItem, MusicPlayerPlaylistViewNew::ignoreResult);
    }

    /** 点击当前播放列表名称 */
    private void onPlaylistNameClick(View view) {
        //加载播放列表名称
        playlistManager.loadPlaylists((this::onPlaylistsLoaded));
    }

    /** 加载播放列表 */
    private void onPlaylistsLoaded(List<MusicPlaylistItem> playlistItems) {
        // A null result leaves the page unchanged. Otherwise the panel switches to the playlist
        // page before the new rows are handed to the adapter.
        if (playlistItems != null) {
            // 进入歌单页面
            enterPlaylistPage(false);
            playlistAdapter.a(playlistItems);
        }
    }

    /** 重命名播放列表 */
    private void renamePlaylistItem(View view, int position, String musicName) {
        // The playlist item is renamed in place and then passed to renamePlaylist. The adapter is
        // not notified here.
        MusicPlaylistItem item = playlistAdapter.i().get(position);
        item.musicPlaylistName = musicName;
        playlistManager.renamePlaylist(item);
    }

    /** 点击播放列表项 */
    private void onPlaylistItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Playlists are shown while pageState is still MUSIC only in the add-to-playlist picker,
        // so here a tap toggles a target playlist.
        if (pageState == PageState.MUSIC && operateState == OperateState.ADDTOPLAYLIST) { //　添加到播放列表状态下直接勾选项
            toggleMusicSelection(position, true);
        } else if (pageState == PageState.PLAYLIST) {
            if (operateState == OperateState.NULL) { //　正常状态下播放音乐并刷新列表
                // Tapping the playlist that is already current only returns to the music page,
                // without switching or restarting playback.
                if (playlistAdapter.i().get(position).equals(playlistManager.getCurrentPlaylist())) { //　点击的是当前歌单
                    enterMusicMode();
                } else {
                    // Any other playlist is switched to, and onPlaylistSwitched runs with the
                    // outcome.
                    playlistManager.switchPlaylist(playlistAdapter.i().get(position), this::onPlaylistSwitched);
                }
            } else {//　操作状态下勾选项
                // In playlist edit mode a tap toggles the row for deletion. Passing false allows
                // the current playlist to be picked too.
                toggleMusicSelection(position, false);
            }
        }
    }

    /** 播放列表切换 */
    private void onPlaylistSwitched(boolean finished) {
        // The finished flag is not read. The title and progress reset on every call.
        musicPlayerView.setMusicTitle(); //刷新音乐标题
        musicPlayerView.setProgress(0);
        //　进入音乐界面
        enterMusicMode();
        musicAdapter.setPlayingStatus(0, player.getStatus());
        player.restart();

        // The callback fires after restart, so listeners see playback already restarted.
        playerViewCallback.onPlayerStarted();
    }

    /** 点击音乐列表项 */
    private void onMusicItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a tap toggles selection. Rows with isOldData set ignore taps entirely.
        if (operateState == OperateState.EDIT) { //编辑状态下勾选项，旧数据不能编辑
            PlaylistItem item = musicAdapter.i().get(position);
            if (!item.isOldData) {
                item.select = !item.select;
                if (item.select) selectedMusicItems.add(item);
                else selectedMusicItems.remove(item);
                // After each toggle the select-all icon is recomputed from every song's flag, and
                // the delete and add buttons from the list size.
                updateSelectAllIcon(isAllMusicItemsSelected());
                updateDeleteButtonState();
                musicAdapter.notifyItemChanged(position);
            }
        } else if (position == player.getPlayingIndex()) {
            playerViewCallback.onMusicSelected();
            musicAdapter.setPlayingStatus(position, player.getStatus());
        } else {
            // Any other row starts playing, and its row is marked Playing at once instead of
            // waiting for the player's status.
            player.play(position);
            musicAdapter.setPlayingStatus(position, ePlayerStatus.Playing);
        }
    }

    /** 点击编辑 */
    private void onEditClick(View view) {
        // On the music page, the icon and button states are reset before edit mode begins. On the
        // playlist page the same button enters playlist edit mode.
        if (pageState == PageState.MUSIC) {
            updateSelectAllIcon(false);
            updateDeleteButtonState();
            enterEditMode();
        } else {
            enterPlaylistMode();
        }
    }

    /** 选择全部 */
    private void onSelectAllClick(View view) {
        if (pageState == PageState.MUSIC) {
            // In the add-to-playlist picker the visible rows are playlists, so select-all applies
            // to playlists even though pageState is MUSIC.
            if (operateState != OperateState.ADDTOPLAYLIST) {
                toggleSelectAllMusic();
            } else {
                toggleSelectAllPlaylists();
            }
        } else {
            toggleSelectAllPlaylists();
        }
    }

    /** 删除 */
    private void onDeleteMusicClick(View view) {
        // Toolbar delete passes false, so cancelling the dialog keeps the current selection for
        // further editing.
        showDeleteDialog(false);
    }

    /** 添加到播放列表 */
    private void onAddToPlaylistClick(View view) {
        // Toolbar add passes false, so cancel from the picker returns to edit mode.
        loadMusicList(false);
    }

    /** 完成按钮点击事件 */
    private void onCompleteClick(View v) {
        // The complete button means done in edit mode and confirm in the picker; its text is set
        // by enterEditMode and enterAddToPlaylistMode.
        if (pageState == PageState.MUSIC) {  //点击完成按钮
            if (operateState == OperateState.EDIT) {      //退出音乐编辑模式
                enterMusicMode();
            } else {                                        //添加到所选歌单
                // Both selection lists are passed as they are. The music page is restored
                // afterwards whatever the result.
                playlistManager.addToPlaylists(selectedPlaylistItems, selectedMusicItems, this::onPlaylistUpdated);
            }
        } else if (pageState == PageState.PLAYLIST) {        //点击保存按钮, 退出歌单编辑模式
            // Leaving playlist edit passes isNormal true to the adapter.
            enterPlaylistPage(true);
        }
    }

    /** 播放列表更新 */
    private void onPlaylistUpdated(boolean result) {
        // The result is not read. enterMusicMode clears both the song selection and the mode.
        enterMusicMode();
    }

    /** 取消按钮点击事件 */
    private void onCancelClick(View view) {
        // Cancel from the picker goes back to wherever the picker was opened from, based on
        // addingToPlaylist.
        if (pageState == PageState.MUSIC && operateState == OperateState.ADDTOPLAYLIST) {
            if (addingToPlaylist) enterMusicMode();
            else enterEditMode();
        } else if (pageState == PageState.PLAYLIST) {
            // On the playlist page, back leaves browsing for the music page and leaves edit for
            // normal playlist browsing.
            if (operateState == OperateState.NULL) {
                enterMusicMode();
            } else if (operateState == OperateState.EDIT) {
                enterPlaylistPage(true);
            }
        }
    }

    /** 勾选或取消歌单 */
    private void toggleMusicSelection(int position, boolean isAddingToPlaylist) {
        // Toggles a playlist row, despite the method name. A row with hasAll never toggles, and
        // the current playlist cannot be toggled while adding songs. Example: rows [All, Current,
        // X] in the picker; only X responds to taps.
        MusicPlaylistItem item = playlistAdapter.i().get(position);
        if (!item.hasAll && !(item.equals(playlistManager.getCurrentPlaylist()) && isAddingToPlaylist)) {
            item.select = !item.select;
            if (item.select) selectedPlaylistItems.add(item);
            else selectedPlaylistItems.remove(item);
            updateSelectAllIcon(isAllPlaylistsSelected());
            updatePlaylistButtonState();
            // The complete button's enablement depends on target count only in the picker state.
            if (operateState == OperateState.ADDTOPLAYLIST) updateAddButtonState();
            playlistAdapter.notifyItemChanged(position);
        }
    }

    /** 加载歌单列表 */
    private void loadMusicList(boolean addingToPlaylist) {
        // Loads playlists, not songs. The lambda carries addingToPlaylist through to the picker
        // setup.
        playlistManager.loadPlaylists((playlistItems) -> onMusicListLoaded(addingToPlaylist, playlistItems));
    }

    /** 歌单列表加载完成，进入添加到歌单模式 */
    private void onMusicListLoaded(boolean addingToPlaylist, List<MusicPlaylistItem> playlistItems) {
        if (playlistItems != null) {
            // pageState stays MUSIC, so the adapter receives MUSIC with ADDTOPLAYLIST, which is
            // the combination the click handlers treat as the picker.
            enterAddToPlaylistMode(addingToPlaylist);
            playlistAdapter.setState(pageState, operateState, playlistManager.getCurrentPlaylist());
            playlistAdapter.a(playlistItems);
        }
    }

    /** 显示删除确认框 */
    private void showDeleteDialog(boolean fromMusicEdit) {
        // Builds one string of names, each wrapped in 《》 with no separator. Example: songs A and B
        // give 《A》《B》. An old-data song shows its lesson title immediately followed by its book
        // title inside one pair.
        StringBuilder description = new StringBuilder();
        String tips;
        if (pageState == PageState.MUSIC) {
            // 歌曲名称列表
            for (int i = 0; i < selectedMusicItems.size(); i++) {
                PlaylistItem item = selectedMusicItems.get(i);

                if (!item.isOldData) {
                    description.append("《");
                    description.append(item.musicName);
                    description.append("》");
                } else {
                    // 旧数据的标题
                    description.append("《");
                    description.append(item.lessonTitle);
                    description.append(item.bookTitle);
                    description.append("》");
                }
            }

            // When the current playlist has hasAll set, the text for deleting songs outright is
            // used; otherwise the text for removing them from this playlist. getCurrentPlaylist is
            // not null-checked.
            if (playlistManager.getCurrentPlaylist().hasAll) tips = String.format(g.c(R.string.message_tst_del_music), description);    //从全部歌单中彻底删除
            else tips = String.format(g.c(R.string.message_tst_remove_music), description);                             //从当前歌单中移除
        } else {
            // 歌单名称列表
            for (int i = 0; i < selectedPlaylistItems.size(); i++) {
                description.append("《");
                description.append(selectedPlaylistItems.get(i).musicPlaylistName);
                description.append("》");
            }
            // On the playlist page the names are playlist names and one delete-playlist message is
            // used.
            tips = String.format(g.c(R.string.message_tst_del_playlist), description);
        }

        new TipsDialog.Builder(getActivity())
                .setTitle(g.c(com.quanevan.tyty.common.R.string.title_t_shi))    // 提示
                .setMessage(tips)
                .setNegativeButton(g.c(R.string.button_q_xiao), v -> onDeleteConfirmed(fromMusicEdit, v))     // 取消
                .setPositiveButton(g.c(R.string.button_q_ding), this::onConfirmClick)   // 确定
                .build()
                .show();
    }

    /** 取消删除 */
    private void onDeleteConfirmed(boolean fromMusicEdit, View v) {
        // Runs when the dialog is dismissed with the negative button. It empties the list only for
        // the single-row path, which never set an item flag; toolbar selections are kept.
        if (fromMusicEdit) selectedMusicItems.clear();
    }

    /** 点击确定，删除所选歌曲或歌单 */
    private void onConfirmClick(View v) {
        if (pageState == PageState.MUSIC) {
            // pageState picks the operation. The selection lists are passed without being cleared
            // here.
            playlistManager.removeMusicItems(selectedMusicItems, this::onEditFinished);
        } else {
            playlistManager.deletePlaylists(selectedPlaylistItems, this::onAddFinished);
        }
    }

    /** 删除歌曲完成 */
    private void onEditFinished(boolean result) {
        // Controls are refreshed only if still in edit mode; the single-row delete from normal
        // mode skips this.
        if (result && operateState == OperateState.EDIT) {
            updateDeleteButtonState();
            updateSelectAllIcon(false);
        }
    }

    /** 删除歌单完成 */
    private void onAddFinished(boolean result) {
        // On success the playlist delete button state and the select-all icon are reset.
        if (result) {
            updatePlaylistButtonState();
            updateSelectAllIcon(false);
        }
    }

    /** 选择全部歌曲 */
    private void toggleSelectAllMusic() {
        // The assignment inside the argument flips the field first and passes the new value.
        // Example: false becomes true, so every song is selected.
        selectAllMusicItems(allMusicSelected = !allMusicSelected);
        updateSelectAllIcon(allMusicSelected);
        updateDeleteButtonState();
        musicAdapter.notifyDataSetChanged();
    }

    /** 选择或取消全部歌单 */
    private void toggleSelectAllPlaylists() {
        // Flips the field the same way. In the picker the complete button is refreshed, on the
        // playlist page the delete button.
        selectAllPlaylistItems(allPlaylistsSelected = !allPlaylistsSelected);
        updateSelectAllIcon(allPlaylistsSelected);
        if (pageState == PageState.MUSIC) updateAddButtonState();
        else updatePlaylistButtonState();
        playlistAdapter.notifyDataSetChanged();
    }

    /** 显示当前是否全选 */
    private void updateSelectAllIcon(boolean selected) {
        selectAllButton.setImageDrawable(g.b(selected ? R.drawable.ls_listen_selected : R.drawable.ls_listen_unselected));
    }

    /** 更新确定按钮状态 */
    private void updateAddButtonState() {
        // With no target playlist the complete button is disabled and dimmed, so an empty add
        // cannot be confirmed.
        if (selectedPlaylistItems.size() == 0) {
            completeButton.setClickable(false);
            completeButton.setTextColor(g.a(R.color.ls_color_theme_opacity_40));
        } else {
            completeButton.setClickable(true);
            completeButton.setTextColor(g.a(R.color.ls_color_theme));
        }
    }

    //更新删除文字
    private void updateDeleteText() {
        // Uses the same hasAll test as the delete dialog, so the button text matches the dialog
        // wording.
        if (playlistManager.getCurrentPlaylist().hasAll) skinChanger.a(deleteButton, R.string.button_s_chu);   //删除
        else skinChanger.a(deleteButton, R.string.button_y_chu);                             //移除
    }

    /** 更新播放列表按钮状态 */
    private void updatePlaylistButtonState() {
        // On the playlist page the delete button's state follows the playlist selection count.
        if (selectedPlaylistItems.size() == 0) {
            deleteButton.setClickable(false);
            deleteButton.setTextColor(g.a(R.color.ls_color_theme_opacity_40));
        } else {
            deleteButton.setClickable(true);
            deleteButton.setTextColor(g.a(R.color.ls_color_theme));
        }
    }

    /** 更新删除按钮状态 */
    private void updateDeleteButtonState() {
        // Delete and add-to-playlist always enable or disable together, based on the song count
        // alone.
        if (selectedMusicItems.size() == 0) {
            deleteButton.setClickable(false);
            addToPlaylistButton.setClickable(false);
            deleteButton.setTextColor(g.a(R.color.ls_color_theme_opacity_40));
            addToPlaylistButton.setTextColor(g.a(R.color.ls_color_theme_opacity_40));
        } else {
            deleteButton.setClickable(true);
            addToPlaylistButton.setClickable(true);
            deleteButton.setTextColor(g.a(R.color.ls_color_theme));
            addToPlaylistButton.setTextColor(g.a(R.color.ls_color_theme));
        }
    }

    /** 全选歌曲 */
    private void selectAllMusicItems(boolean isSelect) {
        // Old-data songs get the flag but stay out of the list. Example: three songs, one old,
        // selecting all leaves two in the list and all three flagged.
        selectedMusicItems.clear();
        PlaylistItem item;
        for (int i = 0; i < playlistManager.getMusicItems().size(); i++) {
            item = playlistManager.getMusicItems().get(i);
            if (isSelect && !item.isOldData) selectedMusicItems.add(item);
            item.select = isSelect;
        }
    }

    /** 全选歌单 */
    private void selectAllPlaylistItems(boolean isSelect) {
        // Rows with hasAll, and in the picker the current playlist, get the flag but stay out of
        // the list. Example: [All, Current, X] in the picker adds only X.
        selectedPlaylistItems.clear();
        List<MusicPlaylistItem> playlistItems = playlistManager.getPlaylists();
        for (int i = 0; i < playlistItems.size(); i++) {
            if (isSelect && !playlistItems.get(i).hasAll && !(pageState == PageState.MUSIC && playlistItems.get(i).equals(playlistManager.getCurrentPlaylist()))) {
                selectedPlaylistItems.add(playlistItems.get(i));
            }
            playlistItems.get(i).select = isSelect;
        }
    }

    /** 判断是否全部歌单被选中 */
    private boolean isAllPlaylistsSelected() {
        // Rows with hasAll are skipped. An empty list counts as all selected.
        List<MusicPlaylistItem> playlistItems = playlistManager.getPlaylists();
        for (int i = 0; i < playlistItems.size(); i++) {
            if (!playlistItems.get(i).hasAll && !playlistItems.get(i).select) return false;
        }
        return true;
    }

    /** 判断是否全部音乐被选中 */
    private boolean isAllMusicItemsSelected() {
        // Every song is checked, old data included. An empty list counts as all selected.
        for (int i = 0; i < playlistManager.getMusicItems().size(); i++) {
            if (!playlistManager.getMusicItems().get(i).select) return false;
        }
        return true;
    }

    /** 进入编辑模式 */
    private void enterEditMode() {
        // pageState stays MUSIC; only the operate state and the controls change.
        operateState = OperateState.EDIT;
        updateDeleteText();//更新删除或者移除文字
        skinChanger.a(completeButton, R.string.button_w_cheng); //完成
        // Shows the playlist name, select-all, complete, delete and add-to-playlist controls.
        // Back, add, the timer and edit are hidden, as is the playlist list.
        setControlsVisibility(false, false, false, true, false, true, true, true, true, false);
        musicAdapter.setOperateState(operateState);
    }

    /** 进入歌单编辑模式 */
    private void enterPlaylistMode() {
        // The playlist buttons are refreshed before the states change. onPlaylistsChanged at the
        // end clears the playlist selection and sends the new states to the adapter.
        updatePlaylistButtonState();
        updateSelectAllIcon(false);
        skinChanger.a(deleteButton, R.string.button_s_chu);   //删除
        pageState = PageState.PLAYLIST;
        operateState = OperateState.EDIT;
        // Shows back, select-all, delete and the playlist list.
        setControlsVisibility(true, false, false, false, false, true, false, true, false, true);
        onPlaylistsChanged();
    }

    /** 进入音乐界面 */
    private void enterMusicMode() {
        // The central reset. Song selection, both select-all flags and both states return to their
        // defaults before the controls and rows are refreshed.
        clearMusicSelection();
        allMusicSelected = false;
        allPlaylistsSelected = false;
        pageState = PageState.MUSIC;
        operateState = OperateState.NULL;
        skinChanger.a(addButton.getTextView(), R.string.button_t_jia);  //添加
        // getCurrentPlaylist is dereferenced without a check.
        playlistNameButton.setText(playlistManager.getCurrentPlaylist().musicPlaylistName); //替换为当前播放列表的名称
        setControlsVisibility(false, true, true, true, true, false, false, false, false, false);
        musicAdapter.setDeleteMode(isCurrentPlaylistAll());
        // Row status is set from the current index with operate state NULL, which clears any
        // edit-mode appearance.
        musicAdapter.setPlayingStatus(playlistManager.getCurrentIndex(), player.getStatus(), operateState);
    }

    /** 进入添加到播放列表模式 */
    private void enterAddToPlaylistMode(boolean addingToPlaylist) {
        // The playlist selection is cleared and complete is disabled before the state changes, so
        // the picker opens with no targets chosen.
        this.addingToPlaylist = addingToPlaylist;
        clearPlaylistSelection();
        updateAddButtonState();
        operateState = OperateState.ADDTOPLAYLIST;
        skinChanger.a(completeButton, R.string.button_q_ding);     //确定
        // Shows back, select-all, complete and the playlist list. pageState is left as it was.
        setControlsVisibility(true, false, false, false, false, true, true, false, false, true);
    }

    /** 进入歌单界面 */
    private void enterPlaylistPage(boolean isNormal) {
        // isNormal only goes to the adapter. Selection and states reset the same way for both
        // values.
        allPlaylistsSelected = false;
        clearPlaylistSelection();
        pageState = PageState.PLAYLIST;
        operateState = OperateState.NULL;
        skinChanger.a(addButton.getTextView(), R.string.description_tjgd);    //添加歌单
        // Shows back, add, edit and the playlist list. The playlist name button is hidden.
        setControlsVisibility(true, true, false, false, true, false, false, false, false, true);
        playlistAdapter.setState(pageState, operateState, playlistManager.getCurrentPlaylist(), isNormal);
    }

    /** 设置控件显示状态 */
    private void setControlsVisibility(boolean back, boolean add, boolean setTimeLimit, boolean playlistName, boolean edit, boolean selectAll, boolean complete, boolean delete, boolean toPlaylist, boolean playlist) {
        // GONE rather than INVISIBLE, so hidden buttons take no space. The song list itself is
        // never toggled here.
        backButton.setVisibility(back ? View.VISIBLE : View.GONE);
        addButton.setVisibility(add ? View.VISIBLE : View.GONE);
        timeLimitButton.setVisibility(setTimeLimit ? View.VISIBLE : View.GONE);
        playlistNameButton.setVisibility(playlistName ? View.VISIBLE : View.GONE);
        editButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        selectAllButton.setVisibility(selectAll ? View.VISIBLE : View.GONE);
        completeButton.setVisibility(complete ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(delete ? View.VISIBLE : View.GONE);
        addToPlaylistButton.setVisibility(toPlaylist ? View.VISIBLE : View.GONE);
        playlistRecyclerView.setVisibility(playlist ? View.VISIBLE : View.GONE);
    }

    /** 清除歌曲勾选 */
    private void clearMusicSelection() {
        selectedMusicItems.clear();
        // Item flags are reset together with the list, so the two never disagree after this.
        for (PlaylistItem item : playlistManager.getMusicItems()) {
            item.select = false;
        }
    }

    /** 清除歌单勾选 */
    private void clearPlaylistSelection() {
        selectedPlaylistItems.clear();
        for (MusicPlaylistItem item : playlistManager.getPlaylists()) {
            item.select = false;
        }
    }

    /** 初始化控件 */
    private void initViews() {
        musicRecyclerView = findViewById(R.id.rv_music);
        playlistRecyclerView = findViewById(R.id.rv_playlist);
        timeLimitButton = findViewById(R.id.playlist_time_limit_new);
        playlistNameButton = findViewById(R.id.playlist_name);
        editButton = findViewById(R.id.playlist_edit);
        backButton = findViewById(R.id.playlist_back);
        addButton = findViewById(R.id.playlist_add_btn_new);
        selectAllButton = findViewById(R.id.playlist_select_all);
        completeButton = findViewById(R.id.complete_or_confirm);
        deleteButton = findViewById(R.id.delete_music_playlist);
        addToPlaylistButton = findViewById(R.id.add_to_playlist);
        // Alpha reflects the add-music switch only at inflation and is not re-evaluated later.
        updateAddButtonAlpha();
        // Hidden at first so the view agrees with the starting MUSIC page state.
        playlistRecyclerView.setVisibility(View.GONE);
    }

    /** 初始化歌单列表 */
    private void initPlaylistAdapter() {
        playlistRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        playlistAdapter = new PlaylistRvAdapter();
        playlistRecyclerView.setAdapter(playlistAdapter);
    }

    /** 初始化音乐列表 */
    private void initMusicAdapter() {
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        musicAdapter = new MusicRvAdapter();
        musicRecyclerView.setAdapter(musicAdapter);
    }

    /////////////实现UI接口////////////////

    @Override
    public void refreshView() {
        // A refresh only updates row playing status.
        onPlayStatusChanged();
    }

    @Override
    public void onPlayStatusChanged() {
        // Marks the current index with the player's latest status.
        musicAdapter.setPlayingStatus(playlistManager.getCurrentIndex(), player.getStatus());
    }

    @Override
    public void release() {
    }

    @Override
    public void setPlayingItem(int index) {
    }

    @Override
    public void onLanguageSwitch() {
    }

    @Override
    public void setActivity(BaseActivity activity) {
        // The stored activity is used as the parent for dialogs and as the layout managers'
        // context.
        this.activity = activity;
    }

    private BaseActivity activity;

    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    public void setViewsMarkChangeSkin(solid.ren.skinlibrary.f skinChanger) {
        // Sets starting texts. The complete button starts with the edit text until a mode entry
        // replaces it.
        this.skinChanger = skinChanger;
        this.skinChanger.a(timeLimitButton.getTextView(), R.string.musicplayer_timer);  // 定时
        this.skinChanger.a(addButton.getTextView(), R.string.button_t_jia);           // 添加
        this.skinChanger.a(playlistNameButton.getTextView(), R.string.description_qbgq);     // 全部歌曲
        this.skinChanger.a(editButton.getTextView(), R.string.button_b_ji_bian);           // 编辑
        this.skinChanger.a(selectAllButton.getTextView(), R.string.button_all_selected);             // 全部选择
        this.skinChanger.a(completeButton, R.string.button_b_ji_bian);            // 编辑
        this.skinChanger.a(deleteButton, R.string.button_s_chu);                 // 删除
        this.skinChanger.a(addToPlaylistButton, R.string.description_tjdgd); // 添加到歌单
    }

    @Override
    public void onMusicItemsChanged() {
        // The song list was replaced, so the selection list is dropped. Item flags are not reset
        // here.
        selectedMusicItems.clear();
        musicAdapter.setPlayingStatus(playlistManager.getCurrentIndex(), player.getStatus(), false);
        musicAdapter.a(playlistManager.getMusicItems());
    }

    @Override
    public void onPlaylistsChanged() {
        // Sends the current states to the adapter with isNormal false, then refreshes the rows.
        selectedPlaylistItems.clear();
        playlistAdapter.setState(pageState, operateState, playlistManager.getCurrentPlaylist(), false);
        playlistAdapter.a(playlistManager.getPlaylists());
    }

    @Override
    public void restartPlayback() {
        player.restart();
    }

    @Override
    public void onCurrentItemChanged() {
        // Play restarts on the new index only if already playing, so a paused player stays paused.
        musicPlayerView.setMusicTitle();
        if (player.getStatus() == ePlayerStatus.Playing) {
            player.play(playlistManager.getCurrentIndex());
        }
    }

    @Override
    public void onMusicTitleChanged() {
        musicPlayerView.setMusicTitle();
    }

    @Override
    public void onMusicInfoChanged() {
        musicPlayerView.setMusicTitle();
    }

    @Override
    public void setMusicPlayerView(MusicPlayView musicPlayerView) {
        this.musicPlayerView = musicPlayerView;
    }

    /** 设置播放列表 */
    @Override
    public void setPlaylist(AudioPlaylist playlist) {
        // A null playlist is stored and the rest is skipped. The listener is registered last, so
        // callbacks arrive after the adapters are filled. The skin changer should already be set,
        // since both adapters receive it here.
        playlistManager = playlist;
        if (playlist != null) {
            playlistNameButton.setText(playlist.getCurrentPlaylist().musicPlaylistName);
            musicAdapter.setDeleteMode(isCurrentPlaylistAll());
            playlistAdapter.setSkinManager(skinChanger);
            musicAdapter.setSkinManager(skinChanger);
            musicAdapter.a(playlistManager.getMusicItems());
            playlistManager.setListener(this);
        }
    }

    @Override
    public void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void setPlayerViewInterface(MusicPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    @Override
    public ImageTextContainer getSetTimeLimit() {
        return timeLimitButton;
    }

    /** 录音不可用时新增按钮半透明 */
    private void updateAddButtonAlpha() {
        // Half alpha only signals that recording is off; onAddButtonClick checks the switch itself.
        if (AppInitializer.commonAppConfig.isAddMusicEnabled()) {
            addButton.setAlpha(1.0f);
        } else {
            addButton.setAlpha(0.5f);
        }
    }

    /** 当前歌单是否为全部歌曲 */
    private boolean isCurrentPlaylistAll() {
        // The hasAll flag marks the playlist that holds all songs; both the delete wording and the
        // adapters' delete mode depend on it.
        return playlistManager.getCurrentPlaylist().hasAll;
    }

    /**
     * No-op callback for createPlaylist, whose result is not used.
     */
    private static void ignoreResult(boolean result) {
    }

    /**
     * Which list is on screen. MUSIC is also kept while the picker shows playlists.
     */
    public enum PageState {
        PLAYLIST,//歌单
        MUSIC //音乐列表
    }

    /**
     * NULL for normal browsing, EDIT for multi-select on either page, ADDTOPLAYLIST for choosing
     * target playlists.
     */
    public enum OperateState {
        NULL,
        EDIT,
        ADDTOPLAYLIST
    }
}
