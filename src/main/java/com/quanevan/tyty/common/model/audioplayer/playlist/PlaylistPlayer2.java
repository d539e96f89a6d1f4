/*
 * Keeps a user's listening playlist on top of ActivityPlayer and works in one of two modes chosen
 * by legacyMode. With legacyMode false, entries are AudioListRow records whose audio is copied or
 * downloaded into the app audio folder before a row is saved and added. With legacyMode true,
 * content becomes PlaylistItems that are sent to the remote music service, which also supplies
 * playlists, their musics and play records. Most remote calls follow one pattern: show the loading
 * dialog, send the request, then an onX handler hides the dialog, checks the response and passes
 * true or false to the caller's FinishCallback. Shares go through resolveShare, which dispatches
 * by content type to resolvers that either build an item or secure a local file and save a row.
 * Call loadUserPlaylist first, because it sets userId, which saveAudioRow, resetOldItems and clear
 * depend on.
 */
package com.quanevan.tyty.common.model.audioplayer.playlist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.Utils.PageTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.cominterface.ItemFinishCallback;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.media.model.SShowDetails;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.musicplaylist.AddMusicArgu;
import com.quanevan.service.social.model.musicplaylist.AddMusicPlayListArgu;
import com.quanevan.service.social.model.musicplaylist.AddMusicResponse;
import com.quanevan.service.social.model.musicplaylist.DeleteMusicArgu;
import com.quanevan.service.social.model.musicplaylist.DeleteMusicPlaylistArgu;
import com.quanevan.service.social.model.musicplaylist.EditMusicPlaylistArgu;
import com.quanevan.service.social.model.musicplaylist.MusicPlayHistoryResponse;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistResponse;
import com.quanevan.service.social.model.musicplaylist.MusicResponse;
import com.quanevan.service.social.model.musicplaylist.PlayRecordArgu;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.service.social.model.musicplaylist.RemoveMusicArgu;
import com.quanevan.service.social.model.musicplaylist.SyncOldMusicArgu;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.agc.AgcPageItem;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.bookview.book.LessonCover;
import com.quanevan.tyty.common.provider.table.AudioListRow;
import com.quanevan.tyty.common.provider.table.LessonAudioRow;
import com.quanevan.tyty.common.provider.table.StoryRow;
import com.quanevan.tyty.common.provider.table.eLessonAudioType;
import com.quanevan.tyty.common.provider.table.ePlayListAudioType;
import com.quanevan.tyty.common.tools.PageCodes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solid.ren.skinlibrary.b.g;

/**
 * The remote-backed paths use currentPlaylist as their target, so it must be set before items are
 * added, removed or deleted.
 */
public class PlaylistPlayer2 extends ActivityPlayer {

    /**
     * Set by every loadUserPlaylist call, including null. It is the owner written into new rows
     * and the key used by resetOldItems and clear.
     */
    private String userId;

    /**
     * Created on the first loadUserPlaylist call that has a non-null userId, then kept for later
     * calls.
     */
    private PageTracker tracker;

    public PlaylistPlayer2(BaseActivity activity, boolean legacyMode) {
        super(activity, legacyMode);
    }

    @Override
    public String getPlaceholder() {
        return g.c(R.string.description_musicplayer_placeholder);
    }

    /**
     * Rebuilds the playlist for userId. Without legacyMode it prunes dead rows and stray files,
     * moves outside files into the audio folder, adds the surviving rows and reports success right
     * away. With legacyMode it hands the rows to syncOldMusic, which reports the result after one
     * or more requests.
     */
    public void loadUserPlaylist(String userId, FinishCallback finishCallback) {
        // 设置默认值
        this.resetPlayback();
        this.userId = userId;

        // A null userId returns after the reset without calling finishCallback, and it creates no
        // tracker.
        if (userId == null) {
            return;
        }

        // This user's rows are read before the cleanup below. A row that cleanup deletes has no
        // usable path and no online items, so the reload loop skips it anyway.
        ArrayList<AudioListRow> audioRows = AudioListRow.queryByUserId(userId);

        if (!legacyMode) {// 清除数据库中的无效项
            // Every user's rows are scanned here, not only this user's, so a file that any user's
            // row refers to survives the folder sweep.
            ArrayList<AudioListRow> allAudioRows = AudioListRow.queryAll();
            Set<String> existingFiles = new HashSet<>();
            for (int i = 0; i < allAudioRows.size(); i++) {
                AudioListRow row = allAudioRows.get(i);
                // Three outcomes are possible. A row with an existing file inside the audio folder
                // protects that file. A row with an existing file elsewhere is left alone and
                // protects nothing. A row whose file is gone and that has no online item JSON is
                // deleted.
                if (row.audio_path != null && FileUtils.exists(row.audio_path)) {// 如果存在有效路径，则记录
                    if (row.audio_path.startsWith(AppInitializer.appRuntime.audioFolder)) {
                        existingFiles.add(row.audio_path);
                    }
                } else if (row.audioagcitems == null || TextUtils.isEmpty(row.audioagcitems)) {// 否则，如果没有在线项记录，则清除
                    AudioListRow.delByID(row.getID());
                }
            }

            // 清除文件
            File root = new File(AppInitializer.appRuntime.audioFolder);
            File[] files = null;
            if (root.exists())
                files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!existingFiles.contains(file.getAbsolutePath())) {
                        file.delete();
                    }
                }
            }
            // 重新加载播放列表
            for (int i = 0; i < audioRows.size(); i++) {
                AudioListRow audioRow = audioRows.get(i);
                if (audioRow.audio_path != null && FileUtils.exists(audioRow.audio_path)) {// 如果存在有效路径，则记录
                    // A file outside the audio folder is copied to its buildAudioPath name and the
                    // row is updated, so the next sweep protects the copy. If the copy fails, the
                    // row keeps its old path and the item is still added.
                    if (!audioRow.audio_path.startsWith(AppInitializer.appRuntime.audioFolder)) {
                        try {
                            String newPath = buildAudioPath(audioRow.lessonId, audioRow.audioType);
                            FileUtils.copy(audioRow.audio_path, newPath);
                            audioRow.audio_path = newPath;
                            audioRow.saveToDB();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    addItem(toPlaylistItem(audioRow, i));
                } else if (audioRow.audioagcitems != null) {
                    PlaylistItem item = toPlaylistItem(audioRow, i);
                    if (item.audioPathList != null && item.audioPathList.size() > 0) {
                        addItem(item);
                    }
                }
            }
            //当前播放项
            PlaylistItem playlistItem = JsonUtils.fromJson(ConfigStore.getValue(getActivity(), "lastMusic", AppInitializer.userSession.currentUser.userId), PlaylistItem.class);
            setCurrentItem(playlistItem);
            this.selectItem(playlistItem);
            //重新加载歌单数据
            reloadPlaylists();

            // 结束
            if (finishCallback != null) {
                // In this mode the callback runs synchronously, before the method returns.
                finishCallback.onFinish(true);
            }
        } else {// 同步为新数据
            // In legacy mode the callback fires only at the end of the asynchronous chain that
            // syncOldMusic starts.
            syncOldMusic(audioRows, finishCallback);
        }

        if (tracker == null) {
            tracker = PageTracker.track(getActivity(), PageCodes.musicPage);
        }
    }

    /**
     * Rows that toPlaylistItem flags isOldData, meaning rows without a contentType, stay local
     * through addOldItem. Rows that carry a contentType are collected and uploaded in one
     * syncOldMusic request. Either way the flow goes on to fetchPlayHistory. For example, with
     * four rows of which one has no contentType, one stays local and three are uploaded.
     */
    private void syncOldMusic(ArrayList<AudioListRow> audioRows, FinishCallback finishCallback) {
        List<PlaylistItem> oldDatas = new ArrayList<>();

        for (int i = 0; i < audioRows.size(); i++) {
            AudioListRow audioRow = audioRows.get(i);
            PlaylistItem playlistItem = toPlaylistItem(audioRow, i);
            if (playlistItem.isOldData) {
                addOldItem(playlistItem);
            } else {
                oldDatas.add(playlistItem);
            }
        }
        if (oldDatas.size() > 0) {// 提交服务器
            SyncOldMusicArgu body = new SyncOldMusicArgu();
            body.setOldMusics(oldDatas);

            getActivity().showLoadingDialog();
            ServiceLocator.socialSearchService.syncOldMusic(body, (response, ex) -> {
                onSyncOldFinished(finishCallback, response, ex);
            });
        } else {// 直接加载;
            fetchPlayHistory(finishCallback);
        }
    }

    /**
     * The sync outcome is not inspected. The play history is fetched whether the upload succeeded
     * or failed, so a failed sync does not stop loading.
     */
    private void onSyncOldFinished(FinishCallback finishCallback, ServiceResult response, Exception ex) {
        fetchPlayHistory(finishCallback);
    }

    // 加载歌单信息
    private void fetchPlayHistory(FinishCallback finishCallback) {
        getActivity().showLoadingDialog();
        ServiceLocator.socialSearchService.getPlayHistory((musicPlayHistoryResponse, ex) -> {
            onPlayHistoryLoaded(finishCallback, musicPlayHistoryResponse, ex);
        });
    }

    // 歌单加载完成
    private void onPlayHistoryLoaded(FinishCallback finishCallback, MusicPlayHistoryResponse musicPlayHistoryResponse, Exception ex) {
        getActivity().hideLoadingDialog();
        if (ResponseChecker.check(getActivity(), musicPlayHistoryResponse, ex, "播放历史")) {
            // 初始化播放列表
            this.setPlaylist(musicPlayHistoryResponse.musicPlaylist);
            // 如果当前播放列表已删除，则重新选择播放列表
            reselectPlaylist(musicPlayHistoryResponse.music);

            setMusics(musicPlayHistoryResponse.music);//全部音乐

            // 初始化歌曲：异步请求
            loadPlaylistMusics(musicPlayHistoryResponse.musicPlaylist, finishCallback);
        } else {
            // A failed history check ends the chain here with false, so no playlist musics are
            // requested.
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
        }
    }

    /**
     * Dereferences musicPlaylist for its id, so it must not be null. The result is handled in
     * onPlaylistMusicsLoaded.
     */
    @Override
    public void loadPlaylistMusics(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback) {
        getActivity().showLoadingDialog();
        // 获取播放列表对应的音乐列表
        ServiceLocator.socialSearchService.getMusics(musicPlaylist.musicPlaylistId, (musicResponse, ex) -> {
            onPlaylistMusicsLoaded(musicPlaylist, finishCallback, musicResponse, ex);
        });
    }

    //获取歌单的音乐
    private void onPlaylistMusicsLoaded(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback, MusicResponse musicResponse, Exception ex) {
        getActivity().hideLoadingDialog();
        if (ResponseChecker.check(getActivity(), musicResponse, ex, "歌单的音乐")) {
            // 重置播放器状态
            this.resetPlayback();
            // 重新加载播放列表歌曲
            if (musicResponse.musics != null) {
                setMusics(musicResponse.musics);
            }
            // 重新加载老数据: 我的所有
            if (musicPlaylist.hasAll) {
                resetOldItems();

                setMusics(this.oldItems);
            }
            // 默认重置当前播放索引
            if (!musicPlaylist.equals(this.currentPlaylist)) {
                this.currentPlaylist = musicPlaylist;

                setCurrentItem(null);
                setCurrentIndex(-1);
            }

            // 重新加载歌单信息
            reloadPlaylists();

            // 结束
            if (finishCallback != null) {
                // The caller is told about success before lessonTracker.notifyChanged runs.
                finishCallback.onFinish(true);
            }
            lessonTracker.notifyChanged();
        } else {
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
        }
    }

    /**
     * Rebuilds oldItems from this user's rows. It keeps only rows that toPlaylistItem flags
     * isOldData, which needs legacyMode and a null contentType. Each item keeps the index of its
     * row among all the user's rows.
     */
    private void resetOldItems() {
        ArrayList<AudioListRow> audioRows = AudioListRow.queryByUserId(userId);

        this.oldItems.clear();

        for (int i = 0; i < audioRows.size(); i++) {
            AudioListRow audioRow = audioRows.get(i);
            PlaylistItem playlistItem = toPlaylistItem(audioRow, i);
            if (playlistItem.isOldData) {
                addOldItem(playlistItem);
            }
        }
    }

    @Override
    public void addMusicsToPlaylist(List<MusicPlaylistItem> musicPlayPlaylists, List<PlaylistItem> playlistItems, FinishCallback finishCallback) {
        List<Integer> playlistIds = new ArrayList<>();

        for (int i = 0; i < musicPlayPlaylists.size(); i++) {
            playlistIds.add(musicPlayPlaylists.get(i).musicPlaylistId);
        }

        List<PlaylistItem> musics = new ArrayList<>(playlistItems);

        AddMusicArgu body = new AddMusicArgu(playlistIds, musics);

        getActivity().showLoadingDialog();
        ServiceLocator.socialSearchService.addMusic(body, (addMusicResponse, ex) -> {
            onMusicsAdded(finishCallback, addMusicResponse, ex);
        });
    }

    /**
     * Duplicate items do not count as failure. Their names are wrapped in book-title brackets and
     * joined, for example A and B become 《A》《B》, and shown in a tip dialog. The callback still
     * gets true.
     */
    private void onMusicsAdded(FinishCallback finishCallback, AddMusicResponse addMusicResponse, Exception ex) {
        getActivity().hideLoadingDialog();
        // The check runs first, so the repetitionMusics list is read only from a response that
        // passed the check.
        if (ResponseChecker.check(getActivity(), addMusicResponse, ex, "添加音乐到歌单")) {// 回调成功
            // 重复添加
            if (addMusicResponse.repetitionMusics != null && addMusicResponse.repetitionMusics.size() > 0) {
                StringBuilder repetitionMusicNam = new StringBuilder();
                for (int i = 0; i < addMusicResponse.repetitionMusics.size(); i++) {
                    repetitionMusicNam.append("《");
                    repetitionMusicNam.append(addMusicResponse.repetitionMusics.get(i).musicName);
                    repetitionMusicNam.append("》");
                }
                TipDialog tipDialog = new TipDialog.Builder(getActivity()).setTitle(g.c(R.string.title_t_shi)).setMessage(String.format(g.c(R.string.description_add_music_fail),repetitionMusicNam)).create();
                tipDialog.show();
            }
            // 结束
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        } else {// 回调失败
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
        }
    }

    /**
     * Splits the items by origin. Old items exist only locally: each is removed from oldItems and
     * its row is deleted using itemId, which toPlaylistItem set from the row id. The rest are
     * deleted on the server by musicId. For example, three items of which two are old give two
     * local deletes and one request carrying one id.
     */
    private void deleteMusics(List<PlaylistItem> playlistItems, FinishCallback finishCallback) {
        DeleteMusicArgu body = new DeleteMusicArgu();

        List<Integer> musicIds = new ArrayList<>();
        for (int i = 0; i < playlistItems.size(); i++) {
            PlaylistItem playlistItem = playlistItems.get(i);

            // 远程音乐，服务器删除；本地音乐，删除本地记录
            if (playlistItem.isOldData) {
                this.oldItems.remove(playlistItem);
                // itemId and musicId are parsed as integers, so an id that is not numeric throws
                // NumberFormatException before any request is sent.
                AudioListRow.delByID(Integer.parseInt(playlistItem.itemId));
            } else {
                musicIds.add(Integer.parseInt(playlistItem.musicId));
            }
        }

        // When every item was old, no request is needed and success is reported synchronously.
        if (musicIds.size() == 0) {
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        } else {
            body.setDeleteMusicIds(musicIds);

            getActivity().showLoadingDialog();
            ServiceLocator.socialSearchService.deleteMusic(body, (result, ex) -> {
                onMusicsDeleted(finishCallback, result, ex);
            });
        }
    }

    /**
     * Success or failure of the server delete goes straight to the caller. The local deletions
     * already made are not undone on failure.
     */
    private void onMusicsDeleted(FinishCallback finishCallback, ServiceResult result, Exception ex) {
        getActivity().hideLoadingDialog();
        if (ResponseChecker.check(getActivity(), result, ex, "删除歌曲")) {
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        } else {
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
        }
    }

    /**
     * Unlike deleteMusics, every item is treated as a server item and taken out of the current
     * playlist only, so the music itself remains. Old items have no special handling here.
     */
    private void removeMusics(List<PlaylistItem> playlistItems, FinishCallback finishCallback) {
        RemoveMusicArgu body = new RemoveMusicArgu();

        List<Integer> musicIds = new ArrayList<>();

        for (int i = 0; i < playlistItems.size(); i++) {
            PlaylistItem playlistItem = playlistItems.get(i);
            musicIds.add(Integer.valueOf(playlistItem.musicId));
        }

        // Reads currentPlaylist, so a playlist must already be selected.
        body.setMusicArgu(this.currentPlaylist.musicPlaylistId, musicIds);

        getActivity().showLoadingDialog();
        ServiceLocator.socialSearchService.removeMusic(body, (result, ex) -> {
            onMusicsRemoved(finishCallback, result, ex);
        });
    }

    /**
     * Passes the removal result straight to the caller. Refreshing the playlist afterwards is left
     * to onItemsRemoved.
     */
    private void onMusicsRemoved(FinishCallback finishCallback, ServiceResult result, Exception ex) {
        getActivity().hideLoadingDialog();
        if (ResponseChecker.check(getActivity(), result, ex, "移除歌曲")) {
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        } else {
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
        }
    }

    /**
     * Fetches every playlist of the user. The result is handled in onPlaylistsLoaded.
     */
    @Override
    public void loadPlaylists(FinishCallback2<List<MusicPlaylistItem>> finishCallback) {
        getActivity().showLoadingDialog();
        ServiceLocator.socialSearchService.getMusicPlaylists((musicPlaylistResponse, ex) -> {
            onPlaylistsLoaded(finishCallback, musicPlaylistResponse, ex);
        });
    }

    /**
     * On success the list is stored and passed on. On failure the callback gets null, and
     * onPlaylistsReloaded and refreshPlaylists treat that null as failure.
     */
    private void onPlaylistsLoaded(FinishCallback2<List<MusicPlaylistItem>> finishCallback, MusicPlaylistResponse musicPlaylistResponse, Exception ex) {
        getActivity().hideLoadingDialog();
        if (ResponseChecker.check(getActivity(), musicPlaylistResponse, ex, "获取歌单列表")) {
            this.setPlaylists(musicPlaylistResponse.musicPlaylists);
            if (finishCallback != null) {
                finishCallback.onFinish(musicPlaylistResponse.musicPlaylists);
            }
        } else {
            if (finishCallback != null) {
                finishCallback.onFinish(null);
            }
        }
    }

    /**
     * Deletes all given playlists in one request, identified only by musicPlaylistId.
     */
    public void deletePlaylists(List<MusicPlaylistItem> musicPlaylists, FinishCallback finishCallback) {
        DeleteMusicPlaylistArgu body = new DeleteMusicPlaylistArgu();

        List<Integer> playlistIds = new ArrayList<>();
        for (int i = 0; i < musicPlaylists.size(); i++) {
            playlistIds.add(musicPlaylists.get(i).musicPlaylistId);
        }
        body.setPlaylistIds(playlistIds);

        getActivity().showLoadingDialog();
        ServiceLocator.socialSearchService.deleteMusicPlaylists(body, (result, ex) -> {
            onPlaylistsDeleted(finishCallback, result, ex);
        });
    }

    private void onPlaylistsDeleted(FinishCallback finishCallback, ServiceResult result, Exception ex) {
        getActivity().hideLoadingDialog();
        if (ResponseChecker.check(getActivity(), result, ex, "删除歌单列表")) {
            reloadPlaylists(); // the deleted playlists leave the list, as an added one joins it
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        } else {
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
        }
    }

    /**
     * Sends the edited playlist. There is no callback, so a caller learns of success only through
     * lessonTracker.notifyUpdated, and failure is visible only through the response check.
     */
    @Override
    public void editPlaylist(MusicPlaylistItem musicPlaylist) {
        EditMusicPlaylistArgu body = new EditMusicPlaylistArgu();
        body.setMusicPlaylist(musicPlaylist);

        getActivity().showLoadingDialog();
        ServiceLocator.socialSearchService.editMusicPlaylist(body, (result, ex) -> {
            onPlaylistEdited(result, ex);
        });
    }

    private void onPlaylistEdited(ServiceResult result, Exception ex) {
        getActivity().hideLoadingDialog();
        if (ResponseChecker.check(getActivity(), result, ex, "编辑歌单")) {
            lessonTracker.notifyUpdated();
        }
    }

    /**
     * After the playlist is created, the list is reloaded before the caller hears anything, so
     * true means both the add and the refresh succeeded.
     */
    @Override
    public void addPlaylist(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback) {
        AddMusicPlayListArgu body = new AddMusicPlayListArgu();
        body.setMusicPlaylist(musicPlaylist);

        getActivity().showLoadingDialog();
        ServiceLocator.socialSearchService.addMusicPlaylist(body, (result, ex) -> {
            onPlaylistAdded(finishCallback, result, ex);
        });
    }

    private void onPlaylistAdded(FinishCallback finishCallback, ServiceResult result, Exception ex) {
        getActivity().hideLoadingDialog();
        if (ResponseChecker.check(getActivity(), result, ex, "添加歌单")) {
            // 刷新歌单列表
            loadPlaylists(musicPlaylists -> onPlaylistsReloaded(finishCallback, musicPlaylists));
        } else {
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
        }
    }

    /**
     * A null list means the reload failed. The caller then gets false even though the playlist
     * itself was added.
     */
    private void onPlaylistsReloaded(FinishCallback finishCallback, List<MusicPlaylistItem> musicPlaylists) {
        if (musicPlaylists != null) {
            lessonTracker.notifyUpdated();
            // 结束
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        } else {
            if (finishCallback != null) {
                finishCallback.onFinish(false);
            }
        }
    }

    // ------------------------------------------------------------
    @Override
    public void recordPlay(String sourceType) {
        PlayRecordArgu body = new PlayRecordArgu(getPlaylist().musicPlaylistId, getCurrentItem().musicId, sourceType, getPlayPosition());

        ServiceLocator.socialSearchService.addPlayRecord(body, (result, ex) -> {
            ignoreResult(result, ex);
        });
    }

    // 播放记录的结果无需处理
    private static void ignoreResult(ServiceResult result, Exception ex) {
    }

    // ------------------------------------------------------------

    private PlaylistItem toPlaylistItem(AudioListRow audioRow, int index) {
        PlaylistItem item = new PlaylistItem();
        Gson gson = new Gson();

        item.bookTitle = audioRow.bookTitle;
        item.lessonTitle = audioRow.lessonTitle;
        item.itemId = String.valueOf(audioRow.getID());
        item.audioPath = audioRow.audio_path;
        item.lessonId = audioRow.lessonId;
        item.number = index + 1;
        item.index = index;
        item.current_time = audioRow.current_time;
        item.contentId = audioRow.contentId;

        // The online audio list is stored as a JSON array of AgcAudioItem, the same form
        // saveAgcAudioRow writes with Gson.
        if (audioRow.audioagcitems != null) {
            item.audioPathList = gson.fromJson(audioRow.audioagcitems, new TypeToken<List<AgcAudioItem>>() {
            }.getType());
        }
        if (audioRow.audioagcduration != null) {
            item.setDuration(audioRow.audioagcduration);
        }
        // Only legacy mode copies contentType or marks old data. A row without contentType becomes
        // isOldData, and a row with one keeps its type. Outside legacy mode the item's contentType
        // is left unset.
        if (legacyMode) {// 标记老数据
            if (audioRow.contentType == null) {
                item.isOldData = true;
            } else {
                item.contentType = audioRow.contentType;
            }
        }

        return item;
    }

    /**
     * Builds the minimal item that legacy mode sends to the server: only the content id, its type
     * and a category label. No path or title is filled in.
     */
    private PlaylistItem createItem(String contentId, eContentType contentType, String sourceTitle) {
        PlaylistItem item = new PlaylistItem();

        item.contentId = contentId;
        item.contentType = contentType;
        item.sourceTitle = sourceTitle;

        return item;
    }

    /**
     * lessonBaseId becomes the row's contentId, while lessonId may be null. Callers pass a share's
     * mediaId or "0" as bookId and a category label as bookTitle. The row is written to the
     * database only outside legacy mode, and its generated id is copied back so the item's itemId
     * matches.
     */
    private void saveAudioRow(String lessonBaseId, String lessonId, String lessonTitle, String audio_path, String bookId, String bookTitle, eContentType contentType) {
        AudioListRow audioRow = new AudioListRow();

        audioRow.userId = userId;

        audioRow.bookId = bookId;
        audioRow.bookTitle = bookTitle;

        audioRow.lessonId = lessonId;
        audioRow.lessonTitle = lessonTitle;
        audioRow.audio_path = audio_path;
        audioRow.lesson_version = 0;

        audioRow.contentType = contentType;
        audioRow.contentId = lessonBaseId;
        if (!legacyMode) {
            audioRow.setID(audioRow.saveToDB());
        }

        // The item takes its index and number from getCurrentIndexOrNext, not from the row's
        // position.
        addItem(toPlaylistItem(audioRow, getCurrentIndexOrNext()));
    }

    /**
     * Saves a content entry that has no single local file. audio_path is empty, each page's audio
     * is kept as JSON in audioagcitems, and zong holds the total duration. The page list is what
     * loadUserPlaylist later uses to keep such rows.
     */
    private void saveAgcAudioRow(String lessonBaseId, String lessonId, String lessonTitle, String bookId, String bookTitle, eContentType contentType, List<AgcAudioItem> agcAudioItems, String zong) {
        AudioListRow audioRow = new AudioListRow();
        Gson gson = new Gson();

        audioRow.userId = userId;

        audioRow.bookId = bookId;
        audioRow.bookTitle = bookTitle;

        audioRow.lessonId = lessonId;
        audioRow.lessonTitle = lessonTitle;
        audioRow.audio_path = "";
        audioRow.lesson_version = 0;

        audioRow.contentType = contentType;
        audioRow.audioagcduration = zong;
        audioRow.audioagcitems = gson.toJson(agcAudioItems);

        // contentId holds the content id, while lessonId was set above to the share's mediaId
        // passed in by resolveAgc.
        audioRow.contentId = lessonBaseId;

        if (!legacyMode) {
            audioRow.setID(audioRow.saveToDB());
        }

        addItem(toPlaylistItem(audioRow, getCurrentIndexOrNext()));
    }

    /**
     * Every item goes into currentPlaylist only. A successful add triggers a reload of that
     * playlist in onAddDone.
     */
    private void addItems(List<PlaylistItem> oldDatas) {
        List<MusicPlaylistItem> musicPlaylists = new ArrayList<>();

        musicPlaylists.add(this.currentPlaylist);

        addMusicsToPlaylist(musicPlaylists, oldDatas, success -> {
            onAddDone(success);
        });
    }

    /**
     * On success the current playlist's musics are reloaded before listeners are told. On failure
     * only a short toast is shown.
     */
    private void onAddDone(boolean success) {
        // 刷新播放列表
        if (success) {
            loadPlaylistMusics(currentPlaylist, reloaded -> {
                finishAdd(reloaded);
            });
        } else {
            ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_add_failed));
        }
    }

    /**
     * reloaded is not checked, so listeners are told that items were added even when the reload
     * failed.
     */
    private void finishAdd(boolean reloaded) {
        // 广播更新
        lessonTracker.notifyItemsAdded();
    }

    // --------------------------------------------------------------

    @Override
    public void addItem(PlaylistItem item) {
        super.addItem(item);
    }

    @Override
    public void addLessons(List<SSimpleLesson> lessons, String bookId, String bookTitle, Context context, boolean showTip) {
        if (context == null) {
            context = getActivity();
        }

        if (legacyMode) { // 简单的添加
            List<PlaylistItem> items = new ArrayList<>();

            for (SSimpleLesson lesson : lessons) {
                PlaylistItem item = createItem(lesson.lessonId, eContentType.EduLesson, bookTitle);
                items.add(item);
            }

            addItems(items);
        } else {// 在下载后再添加
            Context finalContext = context;
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.showLoading();

            // Each lesson is added to existLessons first and removed when its copy or download fails.
            // Download callbacks can change this list, hence the lock.
            ArrayList<SSimpleLesson> existLessons = new ArrayList<SSimpleLesson>();
            // A one-element array, because the copy-failure flag must change while staying
            // effectively final for the lambda below.
            final boolean[] copyFailed = new boolean[]{false};
            FinishAggregator finishAggregator = new FinishAggregator("onAddLessons");
            for (SSimpleLesson lesson : lessons) {
                // A lesson that is already stored and has audio is copied synchronously and gets
                // no waiter. Only downloads make the aggregator wait.
                Lesson storedLesson = AppInitializer.dataSyncManager.getLesson(lesson.lessonId);

                String audioPath = buildAudioPath(lesson.lessonId, ePlayListAudioType.lesson);
                // 如果存在，则拷贝；否则下载
                SSimpleLesson finalLesson = lesson;
                synchronized (existLessons) {
                    existLessons.add(finalLesson);
                }
                if (storedLesson != null && storedLesson.getAudio() != null) {
                    try {
                        FileUtils.copy(storedLesson.getAudio(), audioPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        synchronized (existLessons) {
                            existLessons.remove(finalLesson);
                            copyFailed[0] = true;
                        }
                    }
                } else {
                    // 下载音乐
                    FinishCallback finishCallback = finishAggregator.createWaiter("waitAudio");
                    AppInitializer.lessonManager.downloadAudio(
                            lesson.audioUrl,
                            eDownloadQuene.priority,
                            null,
                            loadingDialog.getProgressListener(),
                            (success, result) -> {
                                // Only a failed download removes the lesson. If the copy after a
                                // successful download throws, the trace is printed and the waiter
                                // still gets the download's success.
                                if (success) {
                                    try {
                                        FileUtils.copy(result.path, audioPath);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    synchronized (existLessons) {
                                        existLessons.remove(finalLesson);
                                    }
                                }
                                finishCallback.onFinish(success);
                            });
                }
            }

            // Runs once the waiters have reported. The path is rebuilt with buildAudioPath, which
            // gives the same name as in the loop for the same lesson id.
            finishAggregator.setCallback(finishAll -> {
                loadingDialog.hideLoading();

                // 添加音乐到列表
                for (SSimpleLesson lesson : existLessons) {
                    String audioPath = buildAudioPath(lesson.lessonId, ePlayListAudioType.lesson);

                    saveAudioRow(lesson.lessonId, lesson.lessonId, lesson.title, audioPath, bookId, bookTitle, eContentType.EduLesson);
                }
                lessonTracker.notifyChanged();

                // The toast always names the first lesson, whatever the outcome. For example, with
                // three lessons where the third fails to copy, the failure toast still uses the
                // first lesson's title.
                if (showTip && lessons.size() > 0) {
                    if (finishAll && !copyFailed[0]) {
                        ToastUtils.makeToast(finalContext, String.format(g.c(R.string.message_tst_add_content_to_ear_success), lessons.get(0).title), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeToast(finalContext, String.format(g.c(R.string.message_tst_add_content_to_ear_fail_please_later), lessons.get(0).title), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void addShares(Context context, List<SShare> shares) {
        if (context == null) {
            context = getActivity();
        }

        if (shares == null || shares.size() == 0)
            return;

        final List<PlaylistItem> items = new ArrayList<>();

        FinishAggregator finishAllAggregator = new FinishAggregator("addShares");

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.showLoading();

        final Context finalContext = context;

        // Set to true when any share succeeds. It is used only to decide whether the single-share
        // failure toast is shown.
        final boolean[] existShareLessons = new boolean[]{false};

        for (SShare share : shares) {
            FinishCallback finishCallback = finishAllAggregator.createWaiter("waitShare");

            resolveShare(share, legacyMode, (success, item) -> {
                if (success) {
                    synchronized (existShareLessons) {
                        existShareLessons[0] = true;
                    }
                    if (legacyMode && item != null) {// 统一添加
                        items.add(item);
                    }
                }
                finishCallback.onFinish(success);
            });
        }

        finishAllAggregator.setCallback(finishAll -> {
            // Posted to the main handler because resolver callbacks can arrive from network or
            // download callbacks, and the dialog, toasts and tracker are handled here.
            AppInitializer.appRuntime.mainHandler.post(() -> {
                loadingDialog.hideLoading();

                // Legacy mode with no collected items falls into the else branch, so it shows the
                // toasts and notifyChanged instead of sending anything.
                if (legacyMode && items.size() > 0) {
                    addItems(items);
                } else {
                    if (finishAll) {
                        ToastUtils.makeToast(finalContext, g.c(R.string.message_tst_add_to_ear_list_success), Toast.LENGTH_SHORT).show();
                    } else {
                        //添加失败。
                        if (!existShareLessons[0] && shares.size() == 1) {
                            ToastUtils.makeToast(finalContext, g.c(R.string.message_tst_add_to_ear_list_fail_try_it_later), Toast.LENGTH_SHORT).show();
                        }
                    }
                    lessonTracker.notifyChanged();
                }
            });
        });
    }

    /**
     * Callback contract: in online mode success carries a PlaylistItem to send, and offline
     * success carries null because the resolver has already saved a row. EduBook and EduBookURL
     * both go to resolveBook, which accepts only EduBook. Any type not listed fails at once with
     * false and null.
     */
    private void resolveShare(SShare share, boolean onlineMode, ItemFinishCallback<PlaylistItem> finishCallback) {
        switch (share.contentType) {
            case EduBook:
            case EduBookURL:
                resolveBook(share, onlineMode, finishCallback);
                break;
            case EduLesson:
                resolveLesson(share, onlineMode, finishCallback);
                break;
            case EduShow:
                resolveShow(share, onlineMode, finishCallback);
                break;
            case EduStory:
                resolveStory(share, onlineMode, finishCallback);
                break;
            case Agc:
                resolveAgc(share, onlineMode, finishCallback);
                break;
            case AgcShow:
                resolveAgcShow(share, onlineMode, finishCallback);
                break;
            default:
                finishCallback.onFinish(false, null);
                break;
        }
    }

    /**
     * Online mode returns an item labelled with a fixed category. Offline mode uses the content's
     * single agcAudio: a file already cached by lessonManager is saved at once, a non-empty URL is
     * downloaded and then saved, and a missing audio or empty URL fails.
     */
    private void resolveAgcShow(SShare share, boolean onlineMode, ItemFinishCallback<PlaylistItem> finishCallback) {
        ServiceLocator.socialCollectService.getAgcContent(share.contentType, share.mediaId, (agcResponse, exception) -> {
            if (agcResponse != null && agcResponse.isSucess()) {
                if (onlineMode) {// 在线模式，直接添加
                    PlaylistItem item = createItem(agcResponse.content.id, share.contentType, g.c(R.string.description_j_jie));
                    finishCallback.onFinish(true, item);
                } else {// 非在线模式，下载后再添加
                    SAgcAudio agcAudio = agcResponse.content.agcAudio;
                    if (agcAudio != null) {
                        String audioPath = AppInitializer.lessonManager.getLocalPath(agcAudio.audioUrl);
                        if (audioPath == null) {
                            if (!TextUtils.isEmpty(agcAudio.audioUrl)) {
                                // 下载音乐
                                AppInitializer.lessonManager.downloadAudio(
                                        agcAudio.audioUrl,
                                        eDownloadQuene.priority,
                                        null,
                                        null,
                                        (success, result) -> {
                                            if (success) {
                                                // The downloaded file is saved at its download path.
                                                // It is not copied into the playlist audio folder.
                                                saveAudioRow(agcResponse.content.id, null, share.title, result.path, "0", g.c(R.string.description_j_jie), share.contentType);
                                            }
                                            finishCallback.onFinish(success, null);
                                        });
                            } else {
                                finishCallback.onFinish(false, null);
                            }
                        } else {// 已下载，则直接保存
                            saveAudioRow(agcResponse.content.id, null, share.title, audioPath, "0", g.c(R.string.description_j_jie), share.contentType);
                            finishCallback.onFinish(true, null);
                        }
                    } else {
                        finishCallback.onFinish(false, null);
                    }
                }
            } else {
                finishCallback.onFinish(false, null);
            }
        });
    }

    /**
     * Picks a category label first. A null agcType or any unlisted type gets the courseware label,
     * music_score gets the music label and tutorial gets the course label. Offline, content with
     * one agcAudio is handled like resolveAgcShow. Otherwise each page's audio is gathered into
     * one saveAgcAudioRow entry.
     */
    private void resolveAgc(SShare share, boolean onlineMode, ItemFinishCallback<PlaylistItem> finishCallback) {
        ServiceLocator.socialCollectService.getAgcContent(share.contentType, share.mediaId, (agcResponse, exception) -> {
            if (agcResponse != null && agcResponse.isSucess()) {
                String title;
                if (agcResponse.content.agcType == null) {
                    title = g.c(R.string.description_creation_courseware);
                } else if (agcResponse.content.agcType == eAgcType.music_score) {
                    title = g.c(R.string.description_music);
                } else if (agcResponse.content.agcType == eAgcType.tutorial) {
                    title = g.c(R.string.description_course);
                } else {
                    title = g.c(R.string.description_creation_courseware);
                }
                if (onlineMode) {
                    PlaylistItem item = createItem(agcResponse.content.id, share.contentType, title);
                    finishCallback.onFinish(true, item);
                } else {
                    if (agcResponse.content.agcAudio != null) {
                        SAgcAudio agcAudio = agcResponse.content.agcAudio;
                        String audioPath = AppInitializer.lessonManager.getLocalPath(agcAudio.audioUrl);
                        if (audioPath == null) {
                            if (!TextUtils.isEmpty(agcAudio.audioUrl)) {
                                // 下载音乐
                                AppInitializer.lessonManager.downloadAudio(
                                        agcAudio.audioUrl,
                                        eDownloadQuene.priority,
                                        null,
                                        null,
                                        (success, result) -> {
                                            if (success) {
                                                // Saved with the content id as contentId and no
                                                // lessonId. The category label goes into bookTitle.
                                                saveAudioRow(agcResponse.content.id, null, share.title, result.path, "0", title, share.contentType);
                                            }
                                            finishCallback.onFinish(success, null);
                                        });
                            } else {
                                finishCallback.onFinish(false, null);
                            }
                        } else {// 已下载，则直接保存
                            saveAudioRow(agcResponse.content.id, null, share.title, audioPath, "0", title, share.contentType);
                            finishCallback.onFinish(true, null);
                        }
                    } else {
                        // 逐页收集音频，并累计总时长（毫秒）
                        List<AgcPageItem> pageItems = buildPageItems(agcResponse);
                        // Milliseconds total over the pages that have an audio URL. A page
                        // duration of "2.5" seconds adds 2500.
                        double zong = 0;
                        FinishAggregator finishAllAggregator = new FinishAggregator("downloadAgcAudio");
                        List<AgcAudioItem> agcAudioItems = new ArrayList<>();
                        for (int i = 0; i < pageItems.size(); i++) {
                            AgcPageItem item = pageItems.get(i);
                            AgcAudioItem agcAudioItem = new AgcAudioItem();
                            agcAudioItem.duration = item.duration;
                            agcAudioItem.id = item.id;
                            // A page without an audio URL adds no duration, but its AgcAudioItem
                            // is still added below with no audioUrl.
                            if (item.audio != null && !TextUtils.isEmpty(item.audio.url)) {
                                zong = zong + (Double.parseDouble(item.duration) * 1000);
                            }
                            if (item.audio != null) {
                                String audioPath = AppInitializer.lessonManager.getLocalPath(item.audio.url);
                                if (audioPath == null) {
                                    if (!TextUtils.isEmpty(item.audio.url)) {
                                        // 下载音乐
                                        FinishCallback downloadWaiter = finishAllAggregator.createWaiter(item.id + i);
                                        AppInitializer.lessonManager.downloadAudio(
                                                item.audio.url,
                                                eDownloadQuene.priority,
                                                null,
                                                null,
                                                (success, result) -> {
                                                    // The AgcAudioItem is already in agcAudioItems, so
                                                    // setting audioUrl after the download updates the
                                                    // list that will be saved.
                                                    agcAudioItem.audioUrl = result.path;
                                                    downloadWaiter.onFinish(success);
                                                });
                                    }
                                } else {// 已下载，则直接使用
                                    agcAudioItem.audioUrl = audioPath;
                                }
                            }
                            agcAudioItems.add(agcAudioItem);
                        }
                        // Copied to a new variable because zong is reassigned in the loop and the
                        // lambda needs an effectively final value.
                        Double zong1 = zong;
                        // The row is saved only when every page download succeeded. String.valueOf
                        // on the double gives, for example, 2500.0.
                        finishAllAggregator.setCallback(finishAll -> {
                            if (finishAll) {
                                saveAgcAudioRow(agcResponse.content.id, share.mediaId, share.title, "0", title, share.contentType, agcAudioItems, String.valueOf(zong1));
                            }
                            finishCallback.onFinish(finishAll, null);
                        });
                    }
                }
            } else {
                finishCallback.onFinish(false, null);
            }
        });
    }

    /**
     * Wraps each content page in an AgcPageItem. Null pages give an empty list, and then
     * resolveAgc starts no downloads and saves a row with no audio items and a total of zero.
     */
    private List<AgcPageItem> buildPageItems(AgcResponse response) {
        List<AgcPageItem> items = new ArrayList<>();

        if (response.content.pages != null) {
            for (SContentPage page : response.content.pages) {
                items.add(new AgcPageItem(page));
            }
        }

        return items;
    }

    /**
     * With showTip false the third message is shown whatever finishAll is. resolveLesson calls it
     * that way when the lesson has no audio or the lookup fails.
     */
    private void showAddResult(Context context, boolean finishAll, boolean showTip) {
        if (showTip) {
            if (finishAll) {
                ToastUtils.makeToast(context, g.c(R.string.message_tst_add_to_ear_list_success), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.makeToast(context, g.c(R.string.message_tst_add_to_ear_list_fail_try_it_later), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeToast(context, g.c(R.string.message_tst_gkwbbhypbntjdb), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Online mode builds an item from the story's own mediaId and contentType. Offline mode tries
     * three steps in order: a file already at the story's playlist path, a copy from the cached
     * story row's local audio, then loading the story row and copying.
     */
    private void resolveStory(SShare share, boolean onlineMode, ItemFinishCallback<PlaylistItem> finishCallback) {
        if (onlineMode) {
            ServiceLocator.mediaVoiceService.getStoryInfo(share.mediaId, null, (storyInfoResponse, ex) -> {// 获取故事信息
                if (storyInfoResponse != null && storyInfoResponse.isSucess()) {
                    PlaylistItem item = createItem(storyInfoResponse.story.mediaId, storyInfoResponse.story.contentType, g.c(R.string.title_l_yin));
                    finishCallback.onFinish(true, item);
                } else {
                    finishCallback.onFinish(false, null);
                }
            });
        } else {
            String audioPath = buildAudioPath(share.mediaId, ePlayListAudioType.story);

            // 如果存在，则拷贝；否则下载
            boolean success = FileUtils.exists(audioPath);
            if (!success) {
                StoryRow storyRow = AppInitializer.storageManager.getStoryRow(share.mediaId);
                if (storyRow != null) {
                    String audioUrl = AppInitializer.lessonManager.getLocalPath(storyRow.audio_url);
                    if (audioUrl != null) {
                        try {
                            FileUtils.copy(audioUrl, audioPath);
                            success = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The first two offline steps save with share.contentType. The loaded-row path below
            // saves with EduStory.
            if (success) {// 第一步：已经存在，则直接保存
                saveAudioRow(share.mediaId, null, share.title, audioPath, "0", g.c(R.string.description_l_yin), share.contentType);
                finishCallback.onFinish(true, null);
            } else {// 第二步：如果没下载，则下载
                AppInitializer.storageManager.loadStoryRow(share.mediaId, null, (loaded, storyRow) -> {
                    String audioUrl = null;
                    // A story row can load without a local audio path. The callback then still
                    // reports loaded, and no row is saved.
                    if (loaded) {
                        try {
                            audioUrl = AppInitializer.lessonManager.getLocalPath(storyRow.audio_url);
                            if (audioUrl != null) {
                                FileUtils.copy(audioUrl, audioPath);

                                saveAudioRow(share.mediaId, null, share.title, audioPath, "0", g.c(R.string.description_l_yin), eContentType.EduStory);
                            }
                        } catch (IOException e) {
                            loaded = false;
                            e.printStackTrace();
                        }
                    }
                    finishCallback.onFinish(loaded, null);
                });
            }
        }
    }

    /**
     * Online mode builds an item from the loaded details. Offline with cached details, success
     * needs the file at the playlist path or a copy from the cached lesson audio row, and nothing
     * is downloaded. Without cached details, the details and their lesson audio row (keyed by id
     * and date) are loaded and the audio is copied.
     */
    private void resolveShow(SShare share, boolean onlineMode, ItemFinishCallback<PlaylistItem> finishCallback) {
        if (onlineMode) {
            ServiceLocator.showService.loadShowDetails(share.mediaId, null, null, showDetails -> {
                if (showDetails != null) {
                    PlaylistItem item = createItem(showDetails.id, eContentType.EduShow, g.c(R.string.title_j_jie));
                    finishCallback.onFinish(true, item);
                } else {
                    finishCallback.onFinish(false, null);
                }
            });
        } else {
            SShowDetails showDetails = ServiceLocator.showService.getShowDetails(share.mediaId);
            String audioPath = buildAudioPath(share.mediaId, ePlayListAudioType.show);

            if (showDetails != null) {
                // 如果存在，则拷贝
                boolean success = FileUtils.exists(audioPath);
                if (!success) {
                    LessonAudioRow lessonAudioRow = AppInitializer.resourceManager.getLessonAudioRow(eLessonAudioType.EduShow, share.mediaId);
                    if (lessonAudioRow != null) {
                        String audioUrl = AppInitializer.lessonManager.getLocalPath(lessonAudioRow.audio_url);
                        if (audioUrl != null) {
                            try {
                                FileUtils.copy(audioUrl, audioPath);
                                success = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (success) {// 第一步：已经存在，则直接保存
                    saveAudioRow(showDetails.id, null, share.title, audioPath, "0", g.c(R.string.description_j_jie), share.contentType);
                    finishCallback.onFinish(true, null);
                } else {
                    // Cached details without a local audio file fail here. The load path below is
                    // not tried.
                    finishCallback.onFinish(false, null);
                }
            } else {// 第三步：如果没下载，则下载
                ServiceLocator.showService.loadShowDetails(share.mediaId, null, null, (loadedDetails) -> {
                    if (loadedDetails != null) {
                        AppInitializer.resourceManager.loadLessonAudioRow(eLessonAudioType.EduShow, loadedDetails.id, loadedDetails.date, null, (loaded, lessonAudioRow) -> {
                            if (loaded) {
                                String audioUrl = AppInitializer.lessonManager.getLocalPath(lessonAudioRow.audio_url);
                                try {
                                    FileUtils.copy(audioUrl, audioPath);
                                    // This path saves with "1" as bookId and the loaded details'
                                    // title, while the cached path above uses "0" and the share's
                                    // title.
                                    saveAudioRow(loadedDetails.id, null, loadedDetails.title, audioPath, "1", g.c(R.string.description_j_jie), share.contentType);
                                } catch (IOException e) {
                                    loaded = false;
                                    e.printStackTrace();
                                }
                            }
                            finishCallback.onFinish(loaded, null);
                        });
                    } else {
                        finishCallback.onFinish(false, null);
                    }
                });
            }
        }
    }

    /**
     * Online mode accepts a lesson only if its first fetched record has audio. Offline mode uses
     * the existing file or a copy of the stored lesson's audio. Failing that, it fetches the
     * lesson and downloads it, saving the download path itself rather than a copy under
     * buildAudioPath.
     */
    private void resolveLesson(SShare share, boolean onlineMode, ItemFinishCallback<PlaylistItem> finishCallback) {
        if (onlineMode) {
            ServiceLocator.mediaSpeechService.getLesson(share.lessonId, null, (lessonsResponse, ex) -> {
                if (lessonsResponse != null && lessonsResponse.isSucess() && lessonsResponse.lessons != null && lessonsResponse.lessons.size() > 0) {
                    SSimpleLesson lesson = lessonsResponse.lessons.get(0);
                    if (lesson.hasAudio) {
                        PlaylistItem item = createItem(lesson.lessonId, eContentType.EduLesson, g.c(R.string.description_k_wen));
                        finishCallback.onFinish(true, item);
                    } else {
                        finishCallback.onFinish(false, null);
                    }
                } else {
                    finishCallback.onFinish(false, null);
                }
            });
        } else {
            String audioPath = buildAudioPath(share.lessonId, ePlayListAudioType.lesson);

            // 如果存在，则拷贝；否则下载
            boolean success = FileUtils.exists(audioPath);
            if (!success) {
                Lesson storedLesson = AppInitializer.dataSyncManager.getLesson(share.lessonId);
                if (storedLesson != null && storedLesson.getAudio() != null) {
                    try {
                        FileUtils.copy(storedLesson.getAudio(), audioPath);
                        success = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (success) {
                saveAudioRow(share.lessonId, share.lessonId, share.title, audioPath, share.mediaId, g.c(R.string.description_k_wen), share.contentType);
                finishCallback.onFinish(true, null);
            } else {
                ServiceLocator.mediaSpeechService.getLesson(share.lessonId, null, (lessonsResponse, ex) -> {
                    if (lessonsResponse != null && lessonsResponse.isSucess() && lessonsResponse.lessons != null && lessonsResponse.lessons.size() > 0) {
                        SSimpleLesson lesson = lessonsResponse.lessons.get(0);
                        if (lesson.hasAudio) {
                            AppInitializer.lessonManager.downloadAudio(
                                    lesson.audioUrl,
                                    eDownloadQuene.priority,
                                    null, null, (downloaded, result) -> {
                                        if (downloaded) {
                                            saveAudioRow(share.lessonId, share.lessonId, share.title, result.path, share.mediaId, g.c(R.string.description_k_wen), share.contentType);
                                        }
                                        // Only this network path shows a toast from inside the
                                        // resolver. addShares may then show its own toast as well.
                                        showAddResult(getActivity(), downloaded, true);
                                        finishCallback.onFinish(downloaded, null);
                                    });
                        } else {
                            showAddResult(getActivity(), false, false);
                            finishCallback.onFinish(false, null);
                        }
                    } else {
                        showAddResult(getActivity(), false, false);
                        finishCallback.onFinish(false, null);
                    }
                });
            }
        }
    }

    /**
     * Handles only EduBook shares whose bookType is slide or audio, labelled by type. Anything
     * else, including every EduBookURL, fails. Offline mode never copies here: it needs the cover
     * lesson to be downloaded with its file already at the playlist path, and otherwise downloads
     * the book's first lesson and copies it into place.
     */
    private void resolveBook(SShare share, boolean onlineMode, ItemFinishCallback<PlaylistItem> finishCallback) {
        if (share.contentType == eContentType.EduBook &&
                (share.bookType == eBookType.slide ||
                        share.bookType == eBookType.audio)) {
            final String contentTitle = g.c(share.bookType == eBookType.audio ? R.string.description_y_pin : R.string.description_ppt);
            if (onlineMode) {
                ServiceLocator.mediaSpeechService.getBookLessons(share.mediaId, null, (lessonsResponse, ex) -> {
                    if (lessonsResponse != null && lessonsResponse.isSucess() && lessonsResponse.lessons != null && lessonsResponse.lessons.size() > 0) {
                        PlaylistItem item = createItem(lessonsResponse.lessons.get(0).lessonId, eContentType.EduLesson, contentTitle);
                        finishCallback.onFinish(true, item);
                    } else {
                        finishCallback.onFinish(false, null);
                    }
                });
            } else {
                BookData book = AppInitializer.bookManager.getBookData(share.mediaId);

                String lessonId = null;
                String lessonTitle = "";
                String audioUrl = null;
                boolean success = false;

                if (book != null) {
                    LessonCover cover = book.getCover();
                    if (cover != null) {
                        lessonId = cover.getLessonId();
                        // lessonId is taken from the cover even when the lesson check fails. It is
                        // used only when success is true, so that case never reaches saveAudioRow.
                        Lesson lesson = AppInitializer.dataSyncManager.getLesson(cover.getLessonId());
                        if (lesson != null && lesson.isDownloaded()) {
                            lessonTitle = lesson.getTitle();
                            audioUrl = buildAudioPath(lesson.getLessonId(), ePlayListAudioType.lesson);
                            success = FileUtils.exists(audioUrl);
                        }
                    }
                }

                if (success) {
                    saveAudioRow(lessonId, lessonId, lessonTitle, audioUrl, share.mediaId, contentTitle, eContentType.EduLesson);
                    finishCallback.onFinish(true, null);
                } else {
                    ServiceLocator.mediaSpeechService.getBookLessons(share.mediaId, null, (lessonsResponse, ex) -> {
                        if (lessonsResponse != null && lessonsResponse.isSucess() && lessonsResponse.lessons != null && lessonsResponse.lessons.size() > 0) {
                            SSimpleLesson lesson = lessonsResponse.lessons.get(0);
                            String audioPath = buildAudioPath(lesson.lessonId, ePlayListAudioType.lesson);

                            AppInitializer.lessonManager.downloadAudio(
                                    lesson.audioUrl,
                                    eDownloadQuene.priority,
                                    null, null, (downloaded, result) -> {
                                        if (downloaded) {
                                            try {
                                                FileUtils.copy(result.path, audioPath);
                                                saveAudioRow(lesson.lessonId, lesson.lessonId, lesson.title, audioPath, share.mediaId, contentTitle, eContentType.EduLesson);
                                            } catch (IOException e) {
                                                // A copy failure turns the reported result into
                                                // false, so a downloaded but uncopied lesson counts
                                                // as failed.
                                                downloaded = false;
                                                e.printStackTrace();
                                            }
                                        }
                                        finishCallback.onFinish(downloaded, null);
                                    });
                        } else {
                            finishCallback.onFinish(false, null);
                        }
                    });
                }
            }
        } else {
            finishCallback.onFinish(false, null);
        }
    }

    // --------------------------------------------------------------

    @Override
    public void addShare(Context context, SShare share, FinishCallback finishCallback) {
        if (context == null) {
            context = getActivity();
        }

        if (legacyMode) {
            List<PlaylistItem> items = new ArrayList<>();

            PlaylistItem item = createItem(share.mediaId, share.contentType, "");
            items.add(item);

            addItems(items);
        } else {
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.showLoading();

            resolveShare(share, legacyMode, (success, item) -> {
                // The dialog is hidden on the resolver's callback thread, before the post to the
                // main handler.
                loadingDialog.hideLoading();
                AppInitializer.appRuntime.mainHandler.post(() -> {
                    lessonTracker.notifyChanged();
                    if (finishCallback != null) {
                        finishCallback.onFinish(success);
                    }
                });
            });
        }
    }

    @Override
    public void removeItem(int index) {
        PlaylistItem item = this.getItem(index);
        if (item != null) {
            AudioListRow.delByID(Integer.parseInt(item.itemId));

            super.removeItem(index);

            lessonTracker.notifyChanged();
        }
    }

    @Override
    public void deleteItems(List<PlaylistItem> playlistItems, FinishCallback finishCallback) {
        if (this.currentPlaylist.hasAll)// 当前是“我的音乐”，则删除歌曲
        {
            deleteFromPlaylist(playlistItems, finishCallback);
        } else {// 否则，只移除出播放列表
            removeFromPlaylist(playlistItems, finishCallback);
        }
    }

    @Override
    public void refreshPlaylists(List<MusicPlaylistItem> musicPlaylists, FinishCallback finishCallback) {
        deletePlaylists(musicPlaylists, success -> {
            if (success) {
                reselectPlaylist(musicPlaylists);

                loadPlaylists(reloadedPlaylists -> {
                    if (reloadedPlaylists != null) {
                        lessonTracker.notifyUpdated();
                        finishCallback.onFinish(true);
                    }
                });
            }
        });
    }

    public void removeFromPlaylist(List<PlaylistItem> playlistItems, FinishCallback finishCallback) {
        // 异步从远程歌单移除
        removeMusics(playlistItems, success -> {
            onItemsRemoved(playlistItems, finishCallback, success);
        });
    }

    /**
     * The current item moves off the removed items before the reload, so playback does not stay on
     * a removed item. The callback is not null-checked and fires only when both the removal and
     * the reload succeed.
     */
    private void onItemsRemoved(List<PlaylistItem> playlistItems, FinishCallback finishCallback, boolean success) {
        // 更新本地数据
        if (success) {
            // 切歌
            switchToNext(playlistItems);

            // 重新加载歌单
            loadPlaylistMusics(this.currentPlaylist, reloaded -> {
                if (reloaded) {
                    lessonTracker.notifyPlayStateChanged();
                    lessonTracker.notifyChanged();

                    finishCallback.onFinish(true);
                }
            });
        }
    }

    public void deleteFromPlaylist(List<PlaylistItem> playlistItems, FinishCallback finishCallback) {
        // 异步从远程删除
        deleteMusics(playlistItems, success -> {
            onItemsDeleted(playlistItems, finishCallback, success);
        });
    }

    /**
     * Works like onItemsRemoved but after a delete. Old items were already removed locally in
     * deleteMusics, and the reload re-reads them for a hasAll playlist.
     */
    private void onItemsDeleted(List<PlaylistItem> playlistItems, FinishCallback finishCallback, boolean success) {
        // 更新本地数据
        if (success) {
            // 切歌
            switchToNext(playlistItems);

            // 重新加载歌单
            loadPlaylistMusics(this.currentPlaylist, reloaded -> {
                if (reloaded) {
                    lessonTracker.notifyPlayStateChanged();
                    lessonTracker.notifyChanged();

                    finishCallback.onFinish(true);
                }
            });
        }
    }

    /**
     * Linear search by equals, stopping at the first match. An empty list gives false.
     */
    private boolean containsPlaylist(List<MusicPlaylistItem> musicPlaylists, MusicPlaylistItem musicPlaylist) {
        boolean contains = false;
        for (int i = 0; i < musicPlaylists.size(); i++) {
            if (musicPlaylists.get(i).equals(musicPlaylist)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Acts only when the current playlist appears in the given list. It picks the first playlist
     * marked hasAll, selects it, resets playback and loads its musics. If no playlist is marked
     * hasAll, only beginBatch runs.
     */
    private void reselectPlaylist(List<MusicPlaylistItem> musicPlaylists) {
        if (containsPlaylist(musicPlaylists, this.getPlaylist())) {
            lessonTracker.beginBatch();

            // 选中包含全部歌曲的歌单
            MusicPlaylistItem singleMusicPlaylistItem = null;
            for (int i = 0; i < this.getPlaylists().size(); i++) {
                if (this.getPlaylists().get(i).hasAll) {
                    singleMusicPlaylistItem = this.getPlaylists().get(i);
                    break;
                }
            }
            // 重新切歌：切换到全部列表
            if (singleMusicPlaylistItem != null) {
                // 选中
                this.setPlaylist(singleMusicPlaylistItem);
                // 重置播放列表
                this.resetPlayback();
                setCurrentItem(null);

                lessonTracker.notifyChanged();

                // 自动切歌：加载歌单，不需要显式切歌，该函数会切歌
                loadPlaylistMusics(singleMusicPlaylistItem, success -> {
                    if (success) {
                        lessonTracker.notifyPlaylistSwitched();
                    }
                });
            }
        }
    }

    /**
     * Acts only when the current item is among the removed items. It moves to the first later item
     * that is not removed, or to -1 when none remains. For example, with A, B, C and D, B current
     * at index 1, and B and C removed, index 2 is skipped and index 3 is chosen. These are
     * positions before the reload.
     */
    private void switchToNext(List<PlaylistItem> playlistItems) {
        if (playlistItems.contains(getCurrentItem())) {
            lessonTracker.beginBatch();

            // 重新切歌
            int nextIndex = getCurrentIndex();
            for (int i = getCurrentIndex() + 1; i < getItems().size(); i++) {
                if (!playlistItems.contains(getItems().get(i))) {
                    nextIndex = i;
                    break;
                }
            }

            setCurrentIndex(nextIndex == getCurrentIndex() ? -1 : nextIndex);
        }
    }

    // ---------------------------------------------------

    @Override
    public boolean isReady() {
        // Always true: this player has no asynchronous setup to wait for.
        return true;
    }

    @Override
    public void clear() {
        // Clears the player, then deletes the database rows of the current userId, so the stored
        // list is emptied too.
        super.clear();
        AudioListRow.delByUserID(userId);

        lessonTracker.notifyChanged();
    }

    @Override
    public void release() {
    }

    /**
     * Builds the playlist copy path as folder, type, underscore, content id and .listen. The
     * folder is joined directly, so it must end with a separator for the file to land inside it.
     * For example, with folder /a/audio/, a type whose toString is lesson and id 42, the path is
     * /a/audio/lesson_42.listen. The same id and type always give the same path.
     */
    public static String buildAudioPath(String contentId, ePlayListAudioType audioType) {
        if (audioType == null)
            audioType = ePlayListAudioType.lesson;

        return String.format("%s%s_%s.listen", AppInitializer.appRuntime.audioFolder, audioType.toString(), contentId);
    }
}
