package com.quanevan.chat;

import android.content.Context;

/**
 * The app's chat set-up: the context and the app id under which chat accounts are made.
 */
public class ChatManager {
    private static Context appContext;
    private static String appId;

    public static void init(Context context, String chatAppId) {
        appContext = context.getApplicationContext();
        appId = chatAppId;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static String getAppId() {
        return appId;
    }
}
