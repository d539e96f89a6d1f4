package com.quanevan.tyty.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * What the app keeps for one user: a folder of their own files and their own preferences.
 */
public class UserStorage {
    public final String userId;
    private final Context context;

    public UserStorage(String userId, Context context) {
        this.userId = userId == null ? "" : userId;
        this.context = context;
    }

    public File getUserDir() {
        File dir = new File(context.getFilesDir(), "users/" + userId);
        dir.mkdirs();
        return dir;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("user_" + userId, Context.MODE_PRIVATE);
    }
}
