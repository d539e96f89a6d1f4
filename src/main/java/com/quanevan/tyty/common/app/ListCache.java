package com.quanevan.tyty.common.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Items kept in memory for the session (e.g. the user's classes or contacts), and whether they
 * were loaded already.
 */
public class ListCache<T> {
    private final List<T> items = new ArrayList<>();
    private boolean initialized;

    public synchronized void addAll(List<? extends T> list) {
        if (list != null) items.addAll(list);
    }

    /**
     * Puts a page loaded from position start in place of what was kept from there on.
     */
    public synchronized void update(List<? extends T> page, int start) {
        while (items.size() > Math.max(start, 0)) items.remove(items.size() - 1);
        addAll(page);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(items);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
        initialized = false;
    }

    public synchronized void markInitialized() {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public void addUsers(List<? extends T> list) {
        addAll(list);
    }

    public void cache(List<? extends T> list) {
        addAll(list);
    }
}
