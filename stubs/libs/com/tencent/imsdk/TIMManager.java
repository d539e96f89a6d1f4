/*
 * Stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API): an in-process IM with no cloud. init
 * and login succeed (login connects: the connection listener hears onConnected); one conversation per
 * type and peer; a sent message is kept as its conversation's history and delivered to every message
 * listener (isSelf() tells the logged-in user's own). Callbacks come on the main thread, as the SDK's do.
 * Error codes are the service's: 6014 not logged in, 6013 not initialised.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    public static final int ERR_NOT_INITIALIZED = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_MESSAGE = 6004;
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new ConcurrentHashMap<>();
    private volatile TIMSdkConfig sdkConfig;
    private volatile TIMUserConfig userConfig = new TIMUserConfig();
    private volatile boolean inited;
    private volatile String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any non-null config succeeds and the context is ignored, unlike the real SDK, which needs
     * that context.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        if (config == null) return false;
        this.sdkConfig = config;
        this.inited = true;
        return true;
    }

    public boolean isInited() {
        return inited;
    }

    public boolean unInit() {
        inited = false;
        loginUser = null;
        return true;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig != null ? sdkConfig : new TIMSdkConfig(0);
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config != null ? config : new TIMUserConfig();
    }

    /**
     * Any non-empty identifier with a non-null signature logs in without the signature being
     * checked, unlike the real SDK, which checks it with the service.
     */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        post(() -> {
            if (!inited) {
                if (callback != null) callback.onError(ERR_NOT_INITIALIZED, "SDK未初始化");
                return;
            }
            if (identifier == null || identifier.isEmpty() || userSig == null) {
                if (callback != null) callback.onError(70001, "账号或签名无效");
                return;
            }
            loginUser = identifier;
            TIMConnListener conn = userConfig.connectionListener;
            if (conn != null) conn.onConnected();
            if (callback != null) callback.onSuccess();
        });
    }

    /**
     * Never fails here: it only clears the user locally, with no call to a service.
     */
    public void logout(TIMCallBack callback) {
        post(() -> {
            loginUser = null;
            if (callback != null) callback.onSuccess();
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversations.computeIfAbsent(type + "/" + peer, key -> new TIMConversation(type, peer));
    }

    public List<TIMConversation> getConversationList() {
        return Collections.unmodifiableList(new ArrayList<>(conversations.values()));
    }

    void deliver(TIMMessage message) {
        List<TIMMessage> list = Collections.singletonList(message);
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(list)) break;
        }
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
