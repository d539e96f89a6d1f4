/*
 * Keeps an ordered list of PlaylistItems with a current index, where -1 means none, along with the
 * play mode, loop and shuffle flags, a saved item where listening resumes, and the user's
 * playlists. next() picks the following index from the mode and flags through moveToNext.
 * setCurrentIndex, clear, deleteItems and reloadPlaylists notify listeners through lessonTracker.
 * addItem, removeItem and clearItems do not, so callers that need listeners updated must trigger a
 * notification themselves. Content and playlist operations are hooks for subclasses: here they do
 * nothing, only record the playlist, or report false to the callback.
 */
package com.quanevan.tyty.common.model.audioplayer.playlist;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The base of the playlists a screen plays: keeps the items, the current one and how the list
 * loops, and tells the listeners (through lessonTracker) what changed. Playlists that have the
 * user's music keep the user's playlists too.
 */
public abstract class ActivityPlayer implements AudioPlaylist {
    private final BaseActivity activity;
    protected final boolean legacyMode;
    protected final LessonTracker lessonTracker = new LessonTracker();
    /**
     * getItems hands out this list itself, so a caller's changes to it bypass the index
     * bookkeeping below.
     */
    private final List<PlaylistItem> items = new ArrayList<>();
    protected final List<PlaylistItem> oldItems = new ArrayList<>();
    private List<MusicPlaylistItem> playlists = new ArrayList<>();
    protected MusicPlaylistItem currentPlaylist;
    /**
     * Stays -1 or a valid index after each method of this class, though not after direct edits to
     * getItems().
     */
    private int currentIndex = -1;
    /**
     * Only "single" is treated specially by next(); any other mode moves through the list.
     */
    private String playMode = "tabulation";
    private boolean loopAll = true;
    private boolean shuffle;
    private PlaylistItem savedItem;
    private final Random random = new Random();

    public ActivityPlayer(BaseActivity activity) {
        this(activity, false);
    }

    public ActivityPlayer(BaseActivity activity, boolean legacyMode) {
        this.activity = activity;
        this.legacyMode = legacyMode;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    // ---- items

    @Override
    public List<PlaylistItem> getItems() {
        return items;
    }

    @Override
    public int size() {
        return items.size();
    }

    public PlaylistItem getItem(int index) {
        // Out-of-range indexes, including -1, give null, so getCurrentItem is null when nothing is
        // current.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public PlaylistItem getCurrentItem() {
        return getItem(currentIndex);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The index that an item added now gets, at the list's end, whether or not one is current. */
    public int getCurrentIndexOrNext() {
        // The next index is the list size, e.g. 3 items give 3.
        return getNextIndex();
    }

    public int getNextIndex() {
        return items.size();
    }

    public void setCurrentIndex(int index) {
        // An out-of-range index clears the current item rather than failing, e.g. 5 on a 3-item
        // list gives -1; listeners are told either way.
        currentIndex = index >= 0 && index < items.size() ? index : -1;
        lessonTracker.notifyCurrentItemChanged();
    }

    /** Makes the given item (matched by equals, then by item id) the current one; null clears it. */
    public void setCurrentItem(PlaylistItem item) {
        // Matching is first by equals, then by the first item with the same non-null itemId; no
        // match clears the current item.
        int index = item == null ? -1 : items.indexOf(item);
        if (index < 0 && item != null && item.itemId != null) {
            for (int i = 0; i < items.size(); i++) {
                if (item.itemId.equals(items.get(i).itemId)) {
                    index = i;
                    break;
                }
            }
        }
        setCurrentIndex(index);
    }

    /** Selects the item and keeps it as the saved one (where listening goes on). */
    public void selectItem(PlaylistItem item) {
        setCurrentItem(item);
        if (item != null) {
            savedItem = item;
        }
    }

    @Override
    public void jumpTo(int index) {
        setCurrentIndex(index);
    }

    /** Moves to the next item; false at the end of a list that does not loop. */
    public boolean moveToNext(boolean loop) {
        if (items.isEmpty()) {
            return false;
        }
        // Shuffle draws random indexes until one differs from the current one; the size check
        // keeps the loop from spinning forever on a one-item list, which falls through to the
        // sequential step.
        if (shuffle && items.size() > 1) {
            int next;
            do {
                next = random.nextInt(items.size());
            } while (next == currentIndex);
            setCurrentIndex(next);
            return true;
        }
        // Sequential step, e.g. 3 items with current 2: with loop it wraps to 0, without loop it
        // returns false and the index stays 2.
        if (currentIndex + 1 < items.size()) {
            setCurrentIndex(currentIndex + 1);
            return true;
        }
        if (loop) {
            setCurrentIndex(0);
            return true;
        }
        return false;
    }

    @Override
    public void next() {
        if ("single".equals(playMode)) {
            // Single mode sets the same index again, which notifies the listeners again with the
            // same item.
            setCurrentIndex(currentIndex);
        } else {
            moveToNext(loopAll);
        }
    }

    @Override
    public void addItem(PlaylistItem item) {
        items.add(item);
        // The first item added becomes current, without notifying listeners.
        if (currentIndex < 0) {
            currentIndex = 0;
        }
    }

    public void addOldItem(PlaylistItem item) {
        oldItems.add(item);
    }

    /** Adds the given items (server music or stored rows) after those the list has. */
    public void setMusics(List<?> musics) {
        if (musics == null) {
            return;
        }
        for (Object music : musics) {
            // Entries that are not PlaylistItems are skipped silently.
            if (music instanceof PlaylistItem) {
                addItem((PlaylistItem) music);
            }
        }
    }

    @Override
    public void removeItem(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            // Removing before the current item shifts the index to keep the same item current.
            // Removing the current item makes the following one current, or the new last one, e.g.
            // 3 items with current 2, remove 2, index becomes 1. Emptying the list gives -1.
            if (index < currentIndex) {
                currentIndex--;
            }
            if (currentIndex >= items.size()) {
                currentIndex = items.size() - 1;
            }
        }
    }

    public void clearItems() {
        items.clear();
        currentIndex = -1;
    }

    /** Empties the list and forgets the current item (the saved one stays). */
    public void resetPlayback() {
        // Unlike clear, this keeps the saved item and tells no listener.
        clearItems();
    }

    @Override
    public void clear() {
        clearItems();
        savedItem = null;
        lessonTracker.notifyChanged();
    }

    @Override
    public void loadItem(FinishCallback2<PlaylistItem> callback) {
        // The callback gets the current item at once, null if none.
        callback.onFinish(getCurrentItem());
    }

    /** Brings the kept state of the list's lessons up to date; the base list keeps none. */
    protected void refreshLessons() {
    }

    // ---- names

    @Override
    public String getName() {
        // Without a current playlist the name is the description, which the base class leaves
        // empty.
        return currentPlaylist != null ? currentPlaylist.musicPlaylistName : getDescription();
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getPlaceholder() {
        return "";
    }

    @Override
    public boolean isReady() {
        return !items.isEmpty();
    }

    @Override
    public boolean isShareable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean canRecord() {
        return false;
    }

    @Override
    public boolean isMusicMode() {
        return legacyMode;
    }

    // ---- how it plays

    @Override
    public String getPlayMode() {
        return playMode;
    }

    @Override
    public void setPlayMode(String playMode) {
        // A null mode is ignored, so the previous mode stays.
        if (playMode != null) {
            this.playMode = playMode;
        }
    }

    @Override
    public void setLoopAll(boolean loopAll) {
        this.loopAll = loopAll;
    }

    @Override
    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    @Override
    public PlaylistItem getSavedItem() {
        return savedItem;
    }

    @Override
    public void setSavedItem(PlaylistItem item) {
        savedItem = item;
    }

    @Override
    public void setCurrentTime(String currentTime) {
        PlaylistItem item = getCurrentItem();
        if (item != null) {
            // The position is stored as text on the item itself, with the play mode, and that item
            // becomes the saved one.
            item.current_time = currentTime;
            item.playModeType = playMode;
            savedItem = item;
        }
    }

    /** Where the current item plays now (ms), as last saved. */
    public int getPlayPosition() {
        PlaylistItem item = getCurrentItem();
        if (item == null || item.current_time == null) {
            return 0;
        }
        try {
            // The saved text is parsed as a double and truncated, e.g. "1234.7" gives 1234;
            // missing or unparsable text gives 0.
            return (int) Double.parseDouble(item.current_time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void recordPlay(String sourceType) {
    }

    @Override
    public void markListened() {
    }

    // ---- adding content (playlists that take content override these)

    @Override
    public void addLessons(List<SSimpleLesson> lessons, String bookId, String bookTitle, Context context, boolean showTip) {
    }

    @Override
    public void addShares(Context context, List<SShare> shares) {
    }

    @Override
    public void addShare(Context context, SShare share, FinishCallback finishCallback) {
        if (finishCallback != null) {
            finishCallback.onFinish(false);
        }
    }

    /** Takes the share as addShare does; the callback hears how it went. */
    @Override
    public void share(Context context, SShare share, FinishCallback callback) {
        addShare(context, share, callback);
    }

    @Override
    public void shareAll(Context context, List<SShare> allShares) {
    }

    @Override
    public void shareLessons(List<SSimpleLesson> simpleLessons, String creator, String senderName, Context context, boolean isDub) {
    }

    // ---- the user's playlists

    @Override
    public List<MusicPlaylistItem> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<MusicPlaylistItem> playlists) {
        this.playlists = playlists != null ? playlists : new ArrayList<>();
    }

    @Override
    public MusicPlaylistItem getCurrentPlaylist() {
        return currentPlaylist;
    }

    /** The current playlist, under the name the music playlist uses. */
    public MusicPlaylistItem getPlaylist() {
        return getCurrentPlaylist();
    }

    public void setPlaylist(MusicPlaylistItem playlist) {
        this.currentPlaylist = playlist;
    }

    /** Loads the user's playlists again and tells the listeners. */
    public void reloadPlaylists() {
        // The base loadPlaylists answers at once with the stored list, so listeners are notified
        // before this returns.
        loadPlaylists(list -> lessonTracker.notifyUpdated());
    }

    @Override
    public void loadPlaylists(FinishCallback2<List<MusicPlaylistItem>> finishCallback) {
        finishCallback.onFinish(playlists);
    }

    @Override
    public void loadPlaylistMusics(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback) {
        // The base class only records the playlist as current and reports success; it loads no
        // items.
        setPlaylist(musicPlaylist);
        if (finishCallback != null) {
            finishCallback.onFinish(true);
        }
    }

    @Override
    public void addPlaylist(MusicPlaylistItem musicPlaylist, FinishCallback finishCallback) {
        if (finishCallback != null) {
            finishCallback.onFinish(false);
        }
    }

    @Override
    public void editPlaylist(MusicPlaylistItem musicPlaylist) {
    }

    @Override
    public void deletePlaylists(List<MusicPlaylistItem> musicPlaylists, FinishCallback finishCallback) {
        if (finishCallback != null) {
            finishCallback.onFinish(false);
        }
    }

    @Override
    public void refreshPlaylists(List<MusicPlaylistItem> musicPlaylists, FinishCallback finishCallback) {
        // Refreshing goes through deletePlaylists, so here it reports false like a delete.
        deletePlaylists(musicPlaylists, finishCallback);
    }

    @Override
    public void addMusicsToPlaylist(List<MusicPlaylistItem> playlists, List<PlaylistItem> items, FinishCallback finishCallback) {
        if (finishCallback != null) {
            finishCallback.onFinish(false);
        }
    }

    @Override
    public void deleteItems(List<PlaylistItem> playlistItems, FinishCallback finishCallback) {
        // Iterating over a copy lets the argument be the items list itself. Each match by equals
        // goes through removeItem so the current index follows. Listeners hear one change at the
        // end, and the callback gets true even when nothing matched.
        for (PlaylistItem item : new ArrayList<>(playlistItems)) {
            int index = items.indexOf(item);
            if (index >= 0) {
                removeItem(index);
            }
        }
        lessonTracker.notifyChanged();
        if (finishCallback != null) {
            finishCallback.onFinish(true);
        }
    }

    @Override
    public void addListener(PlaylistPlayerListener listener) {
        lessonTracker.addListener(listener);
    }

    @Override
    public void removeListener(PlaylistPlayerListener listener) {
        lessonTracker.removeListener(listener);
    }

    @Override
    public void release() {
    }
}
