package com.quanevan.tyty.inst.ui.opw.beans;

import java.util.ArrayList;

/**
 * The views of the teaching screen in the order they were opened; back returns to the one below.
 */
public class ViewStack<T> {
    private final ArrayList<T> items = new ArrayList<>();

    public void push(T item) {
        items.add(item);
    }

    /**
     * Removes and returns the top view, or null when none is left.
     */
    public T pop() {
        return items.isEmpty() ? null : items.remove(items.size() - 1);
    }

    public T peek() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public int size() {
        return items.size();
    }
}
