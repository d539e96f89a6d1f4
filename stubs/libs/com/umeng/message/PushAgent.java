/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent): no push service here. register() succeeds with a
 * device token kept for this install; addAlias() records the alias for its type and reports success.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final Map<String, String> aliases = new ConcurrentHashMap<>();
    private volatile int displayNotificationNumber;
    private volatile UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (callback != null) callback.onSuccess(token);
    }

    /** The device token of this install (made on first use and kept). */
    public String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        if (callback != null) callback.onMessage(true, "");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }
}
