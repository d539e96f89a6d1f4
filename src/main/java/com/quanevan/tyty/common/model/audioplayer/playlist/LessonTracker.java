/*
 * Passes a playlist's change notices on to its listeners, and keeps a weak registry of every
 * tracker so that refresh can reach them all at once. Each notice maps to a fixed set of listener
 * callbacks. The play-state and current-item notices are dropped while batching is set, and every
 * other notice clears it.
 */
package com.quanevan.tyty.common.model.audioplayer.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells a playlist's listeners what changed in it. While a batch is open (from beginBatch until
 * the next notice) only that notice goes out.
 */
public class LessonTracker {
    /**
     * Weak keys: a tracker that nothing else references can be collected and then drops out of the
     * set, so registering in the constructor does not keep it alive.
     */
    private static final Set<LessonTracker> trackers = Collections.newSetFromMap(new WeakHashMap<>());
    private final List<PlaylistPlayerListener> listeners = new ArrayList<>();
    private boolean batching;

    public LessonTracker() {
        synchronized (trackers) {
            trackers.add(this);
        }
    }

    /** Tells every playlist's listeners that their lessons may have changed. */
    public static void refresh() {
        List<LessonTracker> all;
        synchronized (trackers) {
            // Copied under the lock so that notices run without holding it.
            all = new ArrayList<>(trackers);
        }
        for (LessonTracker tracker : all) {
            tracker.notifyChanged();
        }
    }

    public void addListener(PlaylistPlayerListener listener) {
        // Null and repeated listeners are ignored, so each one is told once per notice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaylistPlayerListener listener) {
        listeners.remove(listener);
    }

    public void beginBatch() {
        batching = true;
    }

    public void notifyChanged() {
        batching = false;
        // Iterates over a copy so that a listener may add or remove listeners from inside its
        // callback.
        for (PlaylistPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onPlaylistChanged();
            listener.onMusicItemsChanged();
        }
    }

    public void notifyItemsAdded() {
        batching = false;
        for (PlaylistPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onMusicItemsChanged();
        }
    }

    public void notifyUpdated() {
        batching = false;
        for (PlaylistPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onPlaylistsChanged();
        }
    }

    public void notifyPlayStateChanged() {
        // Example: after beginBatch, both this and notifyCurrentItemChanged return silently until
        // a notice such as notifyPlaylistSwitched clears the flag and sends onCurrentItemChanged
        // itself.
        if (batching) {
            return;
        }
        for (PlaylistPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStatusChanged();
        }
    }

    public void notifyPlaylistSwitched() {
        batching = false;
        for (PlaylistPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onPlaylistChanged();
            listener.onCurrentItemChanged();
        }
    }

    public void notifyCurrentItemChanged() {
        if (batching) {
            return;
        }
        for (PlaylistPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged();
        }
    }
}
