package com.quanevan.service.common.global;

import com.google.gson.Gson;

/**
 * The logged-in user as the service requests need it: the token they carry and the ids they
 * name. Kept in GlobalConfig's SharedPreferences.
 */
public class UserConfig {
    public String token;
    public String userId;
    public String userName;
    public String mobile;
    public String institutionCode;
    public String institutionId;
    public String serverIdUser;
    public boolean isPageinDependentStudy;
    public boolean useExclusiveDesignUI;
    public boolean hasProfilePic;

    public void login(String userId, String mobile, String username, String token, String instId) {
        this.userId = userId;
        this.mobile = mobile;
        this.userName = username;
        this.token = token;
        this.institutionId = instId;
    }

    public void save() {
        if (GlobalConfig.getContext() != null) {
            GlobalConfig.prefs().edit().putString("user", new Gson().toJson(this)).apply();
        }
    }

    public void load() {
        if (GlobalConfig.getContext() == null) {
            return;
        }
        UserConfig saved = new Gson().fromJson(GlobalConfig.prefs().getString("user", null), UserConfig.class);
        if (saved != null) {
            copy(saved, this);
        }
    }

    public void clear() {
        copy(new UserConfig(), this);
        save();
    }

    private static void copy(UserConfig from, UserConfig to) {
        to.token = from.token;
        to.userId = from.userId;
        to.userName = from.userName;
        to.mobile = from.mobile;
        to.institutionCode = from.institutionCode;
        to.institutionId = from.institutionId;
        to.serverIdUser = from.serverIdUser;
        to.isPageinDependentStudy = from.isPageinDependentStudy;
        to.useExclusiveDesignUI = from.useExclusiveDesignUI;
        to.hasProfilePic = from.hasProfilePic;
    }
}
