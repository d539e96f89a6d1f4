package com.quanevan.tyty.common.tools;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.SpecialWritingModeInfo;

/**
 * Watches the logged-in session while the app runs: once a minute it checks whether the user's
 * account is still valid, and when it has expired it posts message 1001 (login expired) with the
 * reason, once per login; the home then logs out and returns to the login screen.
 */
public class SessionWatcher {
    public static final int MSG_SESSION_EXPIRED = 1001;
    static final long PERIOD_MILLIS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean reported;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            check();
            if (running) handler.postDelayed(this, PERIOD_MILLIS);
        }
    };

    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(tick, PERIOD_MILLIS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * A new login: its expiry is reported again.
     */
    public void reset() {
        reported = false;
    }

    /**
     * Posts the expiry once when the logged-in user's account is no longer valid; returns whether
     * the session is expired.
     */
    public boolean check() {
        SpecialWritingModeInfo session = AppInitializer.userSession;
        if (session == null || !session.isLoggedIn() || !session.user.isExpired()) return false;
        if (!reported) {
            reported = true;
            AppInitializer.appRuntime.eventBus.post(MSG_SESSION_EXPIRED, session.user.getValidityMessage());
        }
        return true;
    }
}
