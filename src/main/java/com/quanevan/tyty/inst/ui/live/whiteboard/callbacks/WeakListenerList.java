/*
 * Keeps an ordered list of listeners behind weak references, so registering a listener never keeps
 * it alive. addListener skips a listener equal to a live entry, and removeListener drops the first
 * live match. Subclasses iterate the protected list directly.
 */
package com.quanevan.tyty.inst.ui.live.whiteboard.callbacks;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakListenerList<T> {
    protected LinkedList<WeakReference<T>> listeners = new LinkedList<WeakReference<T>>();

    public void addListener(T l) {
        for (WeakReference<T> sk : listeners) {
            T listener = sk.get();
            if (listener != null) {
                if (listener.equals(l)) {
                    return;
                }
            }
        }
        // Appending keeps delivery in registration order.
        WeakReference<T> wl = new WeakReference<T>(l);
        listeners.add(wl);
    }

    public void removeListener(T l) {
        for (Iterator<WeakReference<T>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            T listener = iterator.next().get();
            if (listener != null) {
                if (listener.equals(l)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }
}
