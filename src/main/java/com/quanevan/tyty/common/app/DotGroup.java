package com.quanevan.tyty.common.app;

import android.view.View;
import android.widget.TextView;

import com.quanevan.service.message.model.eDotType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group of red dots (unread counts): a count of its own and counts by key (a dot type, a user,
 * a class...), or the items counted under a key. A badge bound to the group or to one key shows
 * that count and hides at 0; it follows every change. A badge bound to several groups shows the
 * sum of their counts, so it shows while any of them counts more than 0.
 */
public class DotGroup {
    private static final String ALL = "";
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private int ownCount;
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Set<Object>> items = new HashMap<>();
    private final List<Object[]> badges = new ArrayList<>();
    /** The groups each badge is bound to. */
    private static final Map<TextView, Set<DotGroup>> GROUPS = new java.util.WeakHashMap<>();
    /** The chat conversations the dots count, as the IM keeps them. */
    public final Conversations conversations = new Conversations();

    public static class Conversations {
        /**
         * The IM's conversation list, or null while the IM is not logged in.
         */
        public void load(com.quanevan.common.cominterface.FinishCallback2<List<com.tencent.imsdk.TIMConversation>> callback) {
            com.quanevan.ilive.IMManager.getInstance().loadConversations(callback);
        }
    }

    /**
     * The badge shows the group's total.
     */
    public void bind(TextView badge) {
        bind(ALL, badge);
    }

    /** As bind(badge); round and showCount as in bindGroup. */
    public void bind(TextView badge, boolean round, boolean showCount) {
        bind(badge);
    }

    /** As bind(key, badge); showCount as in bindGroup. */
    public void bind(TextView badge, String key, boolean showCount) {
        bind(key, badge);
    }

    public void bind(eDotType type, TextView badge) {
        bind(type.name(), badge);
    }

    /**
     * The badge shows the count under the key.
     */
    public void bind(String key, TextView badge) {
        bind((Object) key, badge);
    }

    /** The badge shows the count under the key, or the sum under the keys (a Set). */
    private void bind(Object key, TextView badge) {
        if (badge == null) return;
        synchronized (this) {
            unbind(badge);
            badges.add(new Object[]{key, new WeakReference<>(badge)});
        }
        synchronized (GROUPS) {
            Set<DotGroup> groups = GROUPS.get(badge);
            if (groups == null) GROUPS.put(badge, groups = new HashSet<>());
            groups.add(this);
        }
        show(badge, total(badge));
    }

    /**
     * Adds the type to the badge: a badge that several types were added to shows the sum of their
     * counts (the badge's earlier keys stay, unlike bind).
     */
    public void addDot(eDotType type, TextView badge) {
        if (badge == null || type == null) return;
        Set<String> keys = new LinkedHashSet<>();
        synchronized (this) {
            for (Object[] b : badges) {
                if (((WeakReference<TextView>) b[1]).get() != badge) continue;
                if (b[0] instanceof Set) keys.addAll((Set<String>) b[0]); else keys.add((String) b[0]);
            }
        }
        keys.add(type.name());
        bind(keys, badge);
    }

    /** The badge no longer follows this group. */
    synchronized void unbind(TextView badge) {
        for (Iterator<Object[]> it = badges.iterator(); it.hasNext(); ) {
            TextView v = ((WeakReference<TextView>) it.next()[1]).get();
            if (v == null || v == badge) it.remove();
        }
        synchronized (GROUPS) {
            Set<DotGroup> groups = GROUPS.get(badge);
            if (groups != null) groups.remove(this);
        }
    }

    /** The count this group gives the badge (0 when the badge is not bound to it). */
    private synchronized int countFor(TextView badge) {
        for (Object[] b : badges) {
            if (((WeakReference<TextView>) b[1]).get() == badge) return countOf(b[0]);
        }
        return 0;
    }

    /** The sum of the counts of the groups the badge is bound to. */
    private static int total(TextView badge) {
        List<DotGroup> groups;
        synchronized (GROUPS) {
            Set<DotGroup> s = GROUPS.get(badge);
            groups = s == null ? new ArrayList<>() : new ArrayList<>(s);
        }
        int total = 0;
        for (DotGroup g : groups) total += g.countFor(badge);
        return total;
    }

    /** The count a badge bound to the key (or to the keys added to it) shows. */
    private synchronized int countOf(Object key) {
        if (key instanceof Set) {
            int total = 0;
            for (Object k : (Set<?>) key) total += countOf(k);
            return total;
        }
        return ALL.equals(key) ? getCount() : getCount((String) key);
    }

    public synchronized int getCount() {
        int total = ownCount;
        for (int c : counts.values()) total += c;
        for (Set<Object> s : items.values()) total += s.size();
        return total;
    }

    public synchronized int getCount(String key) {
        Integer c = counts.get(key);
        Set<Object> s = items.get(key);
        return (c == null ? 0 : c) + (s == null ? 0 : s.size());
    }

    /** The key's dot is shown (its count is above 0). */
    public boolean isNew(String key) {
        return getCount(key) > 0;
    }

    public boolean isNew() {
        return getCount() > 0;
    }

    public void setCount(int count) {
        synchronized (this) {
            ownCount = Math.max(0, count);
        }
        refresh();
    }

    public void setCount(String key, int count) {
        synchronized (this) {
            counts.put(key, Math.max(0, count));
        }
        refresh();
    }

    /**
     * Takes the counts by key (e.g. the server's dots by dot type).
     */
    public void update(Map<String, Integer> newCounts) {
        synchronized (this) {
            if (newCounts != null) {
                for (Map.Entry<String, Integer> e : newCounts.entrySet()) {
                    counts.put(e.getKey(), e.getValue() == null ? 0 : Math.max(0, e.getValue()));
                }
            }
        }
        refresh();
    }

    /**
     * Counts the item under the key (once, however often added).
     */
    public void add(String key, Object item) {
        synchronized (this) {
            Set<Object> s = items.get(key);
            if (s == null) items.put(key, s = new HashSet<>());
            s.add(item);
        }
        refresh();
    }

    /**
     * The items under the key become exactly these (as markRead(key), then add(key, item) for each).
     */
    public void put(String key, java.util.Collection<?> newItems) {
        synchronized (this) {
            counts.remove(key);
            items.remove(key);
            if (newItems != null && !newItems.isEmpty()) {
                items.put(key, new HashSet<Object>(newItems));
            }
        }
        refresh();
    }

    public void remove(String key, Object item) {
        synchronized (this) {
            Set<Object> s = items.get(key);
            if (s != null) s.remove(item);
        }
        refresh();
    }

    public void markRead(String key) {
        synchronized (this) {
            counts.remove(key);
            items.remove(key);
        }
        refresh();
    }

    /**
     * All counts back to 0.
     */
    public void clear() {
        synchronized (this) {
            ownCount = 0;
            counts.clear();
            items.clear();
        }
        refresh();
    }

    /**
     * Shows the counts on the bound badges again.
     */
    public void refresh() {
        List<Object[]> copy;
        synchronized (this) {
            copy = new ArrayList<>(badges);
        }
        for (Object[] b : copy) {
            TextView v = ((WeakReference<TextView>) b[1]).get();
            if (v == null) continue;
            int count = total(v);
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                show(v, count);
            } else {
                MAIN.post(() -> show(v, count));
            }
        }
    }

    private static void show(TextView badge, int count) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    // the same under the names that callers use

    public void attach(eDotType type, TextView badge) { bind(type, badge); }
    public void bindGroup(TextView badge, String groupKey, boolean round, boolean showCount) { bind(groupKey, badge); }
    /** The badge shows the unread count under the key (a chat's id); round and showCount as in bindGroup. */
    public void showUnreadCount(TextView badge, String key, boolean round, boolean showCount) { bind(key, badge); }
    /** The badge shows the unread count of the group's chat; showCount as in bindGroup. */
    public void showGroupUnreadCount(TextView badge, String groupId, boolean showCount) { bind(groupId, badge); }
    /** As bind(badge, round, false). */
    public void bindCourseDot(TextView badge, boolean round) { bind(badge, round, false); }
    /** The badge shows the count under the key; showCount as in bindGroup. */
    public void bindBadge(TextView badge, String key, boolean showCount) { bind(key, badge); }
    /** The badge shows the count under the key; round and showCount as in bindGroup. */
    public void bindBadge(TextView badge, String key, boolean round, boolean showCount) { bind(key, badge); }
    /** The dot under the key is read. */
    public void clearBadge(String key) { markRead(key); }
    /** The type's dot is read. */
    public void clearDot(eDotType type) { markRead(type.name()); }
    public int unreadCount(String key) { return getCount(key); }
    /** A chat with the user counts as unread. */
    public void addUser(com.quanevan.service.user.model.SUser user) { add(user.hxUsername, user); }
    public void load() { refresh(); }
    public void reload() { refresh(); }
    public void reloadAll() { refresh(); }
    public void reset() { clear(); }
    /** Starts the key's dot shown (isNew) or not. */
    public void init(String key, boolean isNew) { setCount(key, isNew ? 1 : 0); }
}
