package com.quanevan.tyty.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanevan.service.user.model.SUser;

/**
 * The logged-in user as the services describe one, and the user's own states that are kept per
 * user (do not disturb).
 */
public class UserStateManager {
    private Context context;
    private SUser user;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setUser(SUser user) {
        this.user = user;
    }

    /**
     * The user's data changed (e.g. the profile loaded again).
     */
    public void update(SUser user) {
        this.user = user;
    }

    public SUser getUser() {
        return user;
    }

    public void clear() {
        user = null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("user_state_" + (user == null ? "" : user.userId), Context.MODE_PRIVATE);
    }

    public boolean isNoDisturbEnabled() {
        return user != null && prefs().getBoolean("noDisturb", false);
    }

    public void setNoDisturbEnabled(boolean enabled) {
        if (user != null) prefs().edit().putBoolean("noDisturb", enabled).apply();
    }
}
