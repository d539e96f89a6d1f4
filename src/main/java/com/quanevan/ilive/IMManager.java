/*
 * Process-wide singleton around the IM SDK. It initialises the SDK, logs in with a user config
 * whose connection listener tracks disconnected, connectTime and disconnectTime in seconds, and
 * forwards SDK events to optional outside listeners. It keeps a map from peer identifier to
 * ConversationSession and routes each incoming message to the session for its conversation's peer.
 * While disconnected, group messages are queued in their session. On reconnect, every group
 * session syncs history before the flag is cleared.
 */
package com.quanevan.ilive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.debug.log.DebugLogger;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.utils.LSLogUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMManager implements TIMMessageListener {
    private final String tag = IMManager.class.getSimpleName();
    /**
     * Volatile because SDK callback threads write it and sessions read it. Live message routing
     * and history sync both depend on it.
     */
    public volatile boolean disconnected;

    public long connectTime;
    /**
     * Seconds since the epoch at the last disconnect, the cutoff that history sync pages back to
     * and filters by.
     */
    public long disconnectTime;

    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connListener;

    private String loginIdentifier;
    /**
     * Keyed by the peer identifier passed to createConversation, which incoming messages are
     * matched against by their conversation's peer.
     */
    private final Map<String, ConversationSession> conversations = new HashMap<>();
    private static volatile IMManager instance;

    private IMManager() {
    }

    /**
     * Double-checked locking; the volatile field makes sure another thread sees a fully built
     * instance.
     */
    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only context and config reach the SDK; sdkAppId is used just for the log line.
     */
    public boolean initSdk(Context context, int sdkAppId, int accountType, TIMSdkConfig config) {
        boolean ret = TIMManager.getInstance().init(context, config);
        DebugLogger.log("IM SDK 初始化：%s, %s", ret, sdkAppId);
        return ret;
    }

    /**
     * Also registers this manager for incoming messages. The identifier must be set before login,
     * which logs in as it and compares against it in isLoggedIn.
     */
    public void setLoginIdentifier(String identifier) {
        this.loginIdentifier = identifier;
        addMessageListener();
    }

    public void release() {
        TIMManager.getInstance().removeMessageListener(this);
        this.loginIdentifier = null;
    }

    /**
     * Must be installed before the SDK login, which is why login calls it first. Local message
     * storage is turned off.
     */
    private void applyUserConfig() {
        TIMUserConfig userConfig = new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            public void onForceOffline() {
                LSLogUtils.dTim("onForceOffline, 用户被挤下线");
                if (userStatusListener != null) {
                    userStatusListener.onForceOffline();
                }

            }

            public void onUserSigExpired() {
                LSLogUtils.dTim("onUserSigExpired, 用户登录时长过期");
                if (userStatusListener != null) {
                    userStatusListener.onUserSigExpired();
                }

            }
        }).setConnectionListener(new TIMConnListener() {
            public void onConnected() {
                connectTime = System.currentTimeMillis() / 1000;
                LSLogUtils.dTim("IM onConnected");
                // The sync runs while disconnected is still true, so each session sees the
                // reconnect and fetches history. On a first connect the flag is false and sessions
                // skip the sync.
                IMManager.this.syncGroupHistory();
                disconnected = false;
                if (connListener != null) {
                    connListener.onConnected();
                }
            }

            public void onDisconnected(int code, String desc) {
                // Set before the timestamp, so routing starts queueing group messages right away.
                disconnected = true;
                disconnectTime = System.currentTimeMillis() / 1000;
                LSLogUtils.dTim("IM onDisconnected, code:%d, desc: %s", code, desc);
                if (connListener != null) {
                    connListener.onDisconnected(code, desc);
                }
            }

            public void onWifiNeedAuth(String name) {
                LSLogUtils.dTim("onWifiNeedAuth, %s", name);
                if (connListener != null) {
                    connListener.onWifiNeedAuth(name);
                }
            }
        }).setGroupEventListener(new TIMGroupEventListener() {
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                LSLogUtils.dTim("onGroupTipsEvent, type: " + elem.getTipsType());
            }
        }).setRefreshListener(new TIMRefreshListener() {
            public void onRefresh() {
            }

            public void onRefreshConversation(List<TIMConversation> conversationList) {
            }
        });

        userConfig.disableStorage();
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Only group conversations sync; other sessions are left alone.
     */
    private void syncGroupHistory() {
        for (Map.Entry<String, ConversationSession> entry : conversations.entrySet()) {
            ConversationSession session = entry.getValue();
            if (TIMConversationType.Group == session.getConversation().getType()) {
                session.syncHistory(this.disconnected);
            }
        }

    }

    /**
     * If the SDK is already logged in as the stored identifier, the callback succeeds at once
     * without a new login. The user signature is masked in the log.
     */
    public void login(String userSig, TIMCallBack callBack) {
        if (!this.isLoggedIn()) {
            this.applyUserConfig();
            DebugLogger.log("mIdentifier:%s,getLoginUser:%s,getSdkConfig:%s,userSig:%s", this.loginIdentifier, TIMManager.getInstance().getLoginUser(), TIMManager.getInstance().getSdkConfig().getSdkAppId(), userSig == null ? null : "***");
            TIMManager.getInstance().login(this.loginIdentifier, userSig, callBack);
        } else {
            callBack.onSuccess();
        }
    }

    public void addMessageListener() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public void setUserStatusListener(TIMUserStatusListener statusListener) {
        this.userStatusListener = statusListener;
    }

    public void setConnListener(TIMConnListener listener) {
        this.connListener = listener;
    }

    /**
     * Incoming messages stop and all sessions are dropped before the SDK call, so they are gone
     * even if logout fails. Only success clears the identifier through release.
     */
    public void logout(final LogoutCallback callback) {
        TIMManager.getInstance().removeMessageListener(this);
        this.conversations.clear();
        TIMManager.getInstance().logout(new TIMCallBack() {
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            public void onSuccess() {
                callback.onSuccess(true);
                release();
                LSLogUtils.dTim("%s%s", IMManager.this.tag, "IM logout");
            }
        });
    }

    public void clearConversations() {
        TIMManager.getInstance().removeMessageListener(this);
        this.conversations.clear();
    }

    /**
     * The IM's local conversation list, or null when it cannot be had (not logged in).
     */
    public void loadConversations(FinishCallback2<List<TIMConversation>> callback) {
        callback.onFinish(isLoggedIn() ? TIMManager.getInstance().getConversationList() : null);
    }

    public boolean isLoggedIn() {
        // True only when the SDK's login user is non-empty and equals the identifier set here.
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && this.loginIdentifier != null && TIMManager.getInstance().getLoginUser().equals(this.loginIdentifier);
    }

    /**
     * Replaces any session already stored under the same identifier, and the old one then no
     * longer gets messages.
     */
    public ConversationSession createConversation(TIMConversationType type, String identifier, String roomId) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, identifier);
        ConversationSession session = new ConversationSession(conversation, identifier, roomId);
        this.conversations.put(identifier, session);
        return session;
    }

    public void removeConversation(String identifier) {
        this.conversations.remove(identifier);
    }

    public boolean onNewMessages(List<TIMMessage> list) {
        if (list != null && list.size() != 0) {
            this.dispatchMessages(list);
            return false;
        } else {
            Log.i(tag, "接收到了空消息!");
            return false;
        }
    }

    /**
     * Drops empty and own messages, those without a peer, and those for peers with no session.
     * Group messages are queued while disconnected; all others go to the session at once.
     */
    private void dispatchMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            if (message.getElementCount() != 0 && !message.isSelf() && message.getConversation() != null && message.getConversation().getPeer() != null) {
                String identifier = message.getConversation().getPeer();
                ConversationSession session = this.conversations.get(identifier);
                if (session != null) {
                    if (this.disconnected && TIMConversationType.Group == session.getConversation().getType()) {
                        session.getReceiveQueue().offer(message);
                    } else {
                        session.dispatchMessage(message);
                    }
                }
            }
        }
    }
}
