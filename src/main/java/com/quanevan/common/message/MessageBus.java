/*
 * Routes messages by integer id to listeners on the main thread. Registration and lookup share the
 * listeners map under its own lock. Each id's list is copy-on-write, so delivery runs over a
 * snapshot without holding the lock. post() delivers at once when already on the main thread and
 * otherwise queues on the main handler; the delayed and alias methods all end in deliver().
 */
package com.quanevan.common.message;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's in-process messages: post(id, value) hands the value, on the main thread, to every
 * listener added for that id.
 */
public class MessageBus {
    /**
     * The app's one bus (AppInitializer.appRuntime.eventBus).
     */
    public static final MessageBus instance = new MessageBus();

    /**
     * One list per id, created on first add and kept even once empty.
     */
    private final SparseArray<CopyOnWriteArrayList<MessageListener>> listeners = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addListener(int messageId, MessageListener listener) {
        synchronized (listeners) {
            CopyOnWriteArrayList<MessageListener> list = listeners.get(messageId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(messageId, list);
            }
            // Adding the same listener twice to an id keeps one entry, so it is called once per
            // message.
            if (!list.contains(listener)) list.add(listener);
        }
    }

    public void removeListener(int messageId, MessageListener listener) {
        synchronized (listeners) {
            CopyOnWriteArrayList<MessageListener> list = listeners.get(messageId);
            if (list != null) list.remove(listener);
        }
    }

    /**
     * Removes the listener from every id.
     */
    public void removeListener(MessageListener listener) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).remove(listener);
            }
        }
    }

    public void post(int messageId, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread, listeners have run before post returns.
            deliver(messageId, value);
        } else {
            handler.post(() -> deliver(messageId, value));
        }
    }

    public void postDelayed(int messageId, Object value, long delayMillis) {
        // Always queued, even with a zero delay from the main thread.
        handler.postDelayed(() -> deliver(messageId, value), delayMillis);
    }

    public void post(int messageId, Object value, long delayMillis) {
        postDelayed(messageId, value, delayMillis);
    }

    public void sendEvent(int messageId, Object value, long delayMillis) {
        postDelayed(messageId, value, delayMillis);
    }

    public void sendDelayed(int messageId, Object value, long delayMillis) {
        postDelayed(messageId, value, delayMillis);
    }

    public void notifyEvent(int messageId, Object value) {
        post(messageId, value);
    }

    public void send(int messageId, Object value) {
        post(messageId, value);
    }

    private void deliver(int messageId, Object value) {
        CopyOnWriteArrayList<MessageListener> list;
        synchronized (listeners) {
            list = listeners.get(messageId);
        }
        // An id with no listeners drops the message; a listener added or removed while this loop
        // runs does not change who gets this message.
        if (list == null) return;
        for (MessageListener l : list) {
            l.onNotifyMessage(messageId, value);
        }
    }
}
