package com.quanevan.tyty.common.model.audioplayer.playlist;

import android.content.Context;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;

import java.util.List;

/**
 * A list of things to listen to, as the music player uses it: its items and the current one, how
 * it loops, what can be added to it and, for the user's music, the user's playlists.
 */
public interface AudioPlaylist {
    // the items and the current one
    List<PlaylistItem> getItems();

    int size();

    PlaylistItem getCurrentItem();

    int getCurrentIndex();

    /** Makes the item at index the current one. */
    void jumpTo(int index);

    /** Moves to the next item (by the play mode). */
    void next();

    void removeItem(int index);

    void clear();

    /** Gets the current item ready to play (null when there is none). */
    void loadItem(FinishCallback2<PlaylistItem> callback);

    String getName();

    String getDescription();

    String getPlaceholder();

    boolean isReady();

    boolean isShareable();

    boolean isEditable();

    boolean canRecord();

    /** True when the items are the user's music (server playlists) rather than lessons. */
    boolean isMusicMode();

    // how it plays
    /** "tabulation" (the list in order) or "single" (one item again and again). */
    String getPlayMode();

    void setPlayMode(String playMode);

    void setLoopAll(boolean loopAll);

    void setShuffle(boolean shuffle);

    /** The item and time where listening stopped last, or null. */
    PlaylistItem getSavedItem();

    void setSavedItem(PlaylistItem item);

    void setCurrentTime(String currentTime);

    void recordPlay(String sourceType);

    void markListened();

    // adding content
    void addItem(PlaylistItem item);

    void addLessons(List<SSimpleLesson> lessons, String bookId, String bookTitle, Context context, boolean showTip);

    void addShares(Context context, List<SShare> shares);

    void addShare(Context context, SShare share, FinishCallback finishCallback);

    void share(Context context, SShare share, FinishCallback callback);

    void shareAll(Context context, List<SShare> allShares);

    void shareLessons(List<SSimpleLesson> simpleLessons, String creator, String senderName, Context context, boolean isDub);

    // the user's playlists
    List<MusicPlaylistItem> getPlaylists();

    MusicPlaylistItem getCurrentPlaylist();

    void loadPlaylists(FinishCallback2<List<MusicPlaylistItem>> finishCallback);

    /** Makes the playlist the current one and loads its items. */
    void loadPlaylistMusics(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback);

    void addPlaylist(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback);

    void editPlaylist(MusicPlaylistItem musicPlaylist);

    void deletePlaylists(List<MusicPlaylistItem> musicPlaylists, FinishCallback finishCallback);

    void refreshPlaylists(List<MusicPlaylistItem> musicPlaylists, FinishCallback finishCallback);

    void addMusicsToPlaylist(List<MusicPlaylistItem> playlists, List<PlaylistItem> items, FinishCallback finishCallback);

    void deleteItems(List<PlaylistItem> items, FinishCallback finishCallback);

    void addListener(PlaylistPlayerListener listener);

    void removeListener(PlaylistPlayerListener listener);

    void release();

    // The names the panels call for the members above.

    default int getItemCount() {
        return size();
    }

    default int getCount() {
        return size();
    }

    default List<PlaylistItem> getMusicItems() {
        return getItems();
    }

    default void remove(int index) {
        removeItem(index);
    }

    default String getTitle() {
        return getName();
    }

    /** The item and time where listening stopped last, or null. */
    default PlaylistItem getPlayRecord() {
        return getSavedItem();
    }

    default String getCirculationType() {
        return getPlayMode();
    }

    default void setCirculationType(String playMode) {
        setPlayMode(playMode);
    }

    default String getPlayModeType() {
        return getPlayMode();
    }

    default void createPlaylist(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback) {
        addPlaylist(musicPlaylist, finishCallback);
    }

    default void renamePlaylist(MusicPlaylistItem musicPlaylist) {
        editPlaylist(musicPlaylist);
    }

    default void switchPlaylist(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback) {
        loadPlaylistMusics(musicPlaylist, finishCallback);
    }

    default void addToPlaylists(List<MusicPlaylistItem> playlists, List<PlaylistItem> items, FinishCallback finishCallback) {
        addMusicsToPlaylist(playlists, items, finishCallback);
    }

    default void removeMusicItems(List<PlaylistItem> items, FinishCallback finishCallback) {
        deleteItems(items, finishCallback);
    }

    default void setListener(PlaylistPlayerListener listener) {
        addListener(listener);
    }
}
