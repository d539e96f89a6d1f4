package com.quanevan.tyty.common.model;

import android.content.SharedPreferences;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.tools.DateUtils;

/**
 * Counts the logged-in user's plays (of works and music) on this device, per day, in the user's
 * own storage: how many plays and how many seconds were played today.
 */
public class PlayCounter {

    /** Receives today's play count; text is a note to show instead when there is no count. */
    public interface CountCallback {
        void onCount(int count, String text);
    }

    private static final String COUNT = "play_count_";
    private static final String SECONDS = "play_seconds_";
    private static final String LAST = "play_last_";
    private final SpecialWritingModeInfo session;

    PlayCounter(SpecialWritingModeInfo session) {
        this.session = session;
    }

    private SharedPreferences prefs() {
        return session.userStorage == null ? null : session.userStorage.getPreferences();
    }

    /**
     * One play of the item: its seconds are added to today's time. A new play is counted when the
     * item differs from the last one, or when countAgain is set (the same item played again).
     */
    public void addPlayRecord(String playerId, eContentType contentType, int seconds, boolean countAgain) {
        SharedPreferences prefs = prefs();
        if (prefs == null || playerId == null) {
            return;
        }
        String day = DateUtils.today();
        String item = (contentType == null ? "" : contentType.name()) + ":" + playerId;
        SharedPreferences.Editor editor = prefs.edit();
        if (countAgain || !item.equals(prefs.getString(LAST + day, null))) {
            editor.putInt(COUNT + day, prefs.getInt(COUNT + day, 0) + 1);
        }
        editor.putString(LAST + day, item);
        editor.putInt(SECONDS + day, prefs.getInt(SECONDS + day, 0) + Math.max(0, seconds));
        editor.apply();
    }

    /** Today's plays. */
    public int getTodayCount() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(COUNT + DateUtils.today(), 0);
    }

    /** Today's played seconds. */
    public int getTodaySeconds() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(SECONDS + DateUtils.today(), 0);
    }

    /** Hands today's play count to the callback (no note text). */
    public void queryPlayCount(CountCallback callback) {
        if (callback != null) {
            callback.onCount(getTodayCount(), null);
        }
    }
}
