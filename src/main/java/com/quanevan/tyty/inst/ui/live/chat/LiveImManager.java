/*
 * Manages the IM group conversation for one live room: it sets the IM login identity, creates the
 * conversation, listens for incoming commands and keeps a capped, ordered list of displayable chat
 * messages for the UI. Incoming messages and local copies of successfully sent ones all pass
 * through dispatchMessage. dispatchMessage asks each message whether it may be shown, then appends
 * it on the main handler and notifies the registered ChatListListener. exitRoom leaves the server
 * room, optionally broadcasts LEAVE, then releases the conversation and listeners, after which
 * sendImCmd and sendTextMessage report code -2.
 */
package com.quanevan.tyty.inst.ui.live.chat;

import android.widget.Toast;

import com.b.a.i;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.ConversationSession;
import com.quanevan.ilive.IMManager;
import com.quanevan.ilive.bean.CMDList;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.CourseMsgData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.bean.iReceiveCustomMessageListener;
import com.quanevan.ilive.bean.iReceiveImMessageHolder;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.thirdparty.im.chat.ChatMessage;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.callback.DelayedTaskRunner;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class LiveImManager {

    /**
     * Receives the live message list itself, not a snapshot, from the Runnable that appendMessage
     * runs on appRuntime.mainHandler.
     */
    public interface ChatListListener {
        void chatListNotify(LinkedList<ChatMessage> messages);
    }

    /**
     * Once the list holds 1000 entries, appendMessage drops the oldest before adding, so it never
     * grows past 1000.
     */
    private final int maxMessageCount = 1000;
    private final String groupId;
    private final String roomId;
    private final eLectureType lectureType;
    /**
     * When true, ENTER is broadcast after the conversation is set up, and LEAVE is broadcast
     * before release.
     */
    private final boolean notifyEnterLeave;
    /**
     * Server time in seconds at construction; group flower commands stamped earlier than this are
     * dropped by onGroupMessage.
     */
    private final long startTime;

    private FinishCallback finishCallback;

    private ConversationSession liveSession;

    /**
     * Holds any ChatListListener; release clears it, so later appends notify nobody.
     */
    private ChatListListener chatAdapter;
    /**
     * Keeps the holder of every listener registration so releaseListeners can detach them all at
     * once.
     */
    private final ArrayList<iReceiveImMessageHolder> listenerHolders = new ArrayList<>();
    private final LinkedList<ChatMessage> messages = new LinkedList<>();
    /**
     * Receives the deferred success log of sendSeatList; constructed with 30 * 1000.
     */
    DelayedTaskRunner delayedRunner = new DelayedTaskRunner(30 * 1000);

    public LiveImManager(String groupId, String roomId, boolean notifyEnterLeave, eLectureType lectureType) {
        this.notifyEnterLeave = notifyEnterLeave;
        this.roomId = roomId;
        this.groupId = groupId;
        this.lectureType = lectureType;
        // The IM login identifier is set before initConversation creates the conversation.
        prepareImUser();

        // Dividing by 1000 gives seconds; for example, 5_000_123 ms becomes 5_000.
        this.startTime = AppInitializer.commonAppConfig.serverTime.currentTimeMillis() / 1000;

        initConversation();
    }

    /**
     * Returns the internal list, not a copy; appendMessage mutates it from the main handler.
     */
    public LinkedList<ChatMessage> getMessages() {
        return messages;
    }

    public void setFinishCallback(FinishCallback callback) {
        this.finishCallback = callback;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Sets the identifier first, then logs in with the profile's usersig, and passes the login
     * result to the callback.
     */
    public static void loginIm(TIMCallBack callback) {
        MyProfile me = AppInitializer.userSession.profile;
        prepareImUser();
        IMManager.getInstance().login(me.usersig, callback);
    }

    private static void prepareImUser() {
        MyProfile me = AppInitializer.userSession.profile;
        IMManager.getInstance().setLoginIdentifier(me.txImUserId);
    }

    private void initConversation() {
        // liveSession has to exist before any listener is added, because addMessageListener
        // dereferences it.
        liveSession = IMManager.getInstance().createConversation(TIMConversationType.Group, groupId, roomId);

        // Both live lecture types get onLiveMessage, and every other type gets onGroupMessage,
        // which also filters old flowers. Listeners are released first, so only one message
        // listener stays attached.
        switch (lectureType) {
            case one_to_one_live:
            case one_to_many_live:
                releaseListeners();
                addMessageListener(data -> onLiveMessage(data));
                break;

            default:
                releaseListeners();
                addMessageListener(data -> onGroupMessage(data));
                break;
        }

        if (notifyEnterLeave) {
            sendInitialEnter();
        }
    }

    private void onLiveMessage(CourseIMRecData data) {
        // The sender comes from data.senderId and the receiver from data.uid; the last argument is
        // 0 for every message built here.
        ChatMessage chatMessage = new ChatMessage(CMDList.parse(data.cmd), data.txt, data.senderId, data.uid, 0);
        dispatchMessage(chatMessage);
    }

    private void onGroupMessage(CourseIMRecData data) {
        if (CMDList.parse(data.cmd) == eCmdType.GIVE_FLOWERS) {
            // A flower command with t of 0 is kept. One with t before startTime, such as t 90 with
            // startTime 100, predates this manager and is dropped.
            if (data.t != 0 && data.t < startTime) {
                return;
            }
        }
        ChatMessage chatMessage = new ChatMessage(CMDList.parse(data.cmd), data.txt, data.senderId, data.uid, 0);
        dispatchMessage(chatMessage);
    }


    public void setChatAdapter(ChatListListener messageListener) {
        this.chatAdapter = messageListener;
    }

    /**
     * Alias of setChatAdapter; either call replaces the single listener.
     */
    public void setChatListListener(ChatListListener listener) {
        setChatAdapter(listener);
    }

    private void sendInitialEnter() {
        // Starts with a count of 2. Each failure retries with one less while the count is at least
        // 0, so up to four attempts are made (counts 2, 1, 0, -1) before it stops without
        // reporting.
        sendEnterWithRetry(2);
    }

    private void sendEnterWithRetry(int retryCount) {
        sendCmd(eCmdType.ENTER, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (retryCount >= 0) {
                    sendEnterWithRetry(retryCount - 1);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    //>>>>>>>>>>>>>>>>>>>>  发送命令 start  >>>>>>>>>>>>>>>>>>>>

    public static void joinImGroup(String imGroupId, TIMCallBack callback) {
        // Asks to join the group with a reason text built from the group id; the callback receives
        // the result.
        TIMGroupManager.getInstance().applyJoinGroup(imGroupId, "join the group" + imGroupId, callback);
    }

    public void exitRoom(FinishCallback finishCallback) {
        LSLogUtils.d("开始退出server房间");
        // The LEAVE step runs from this callback whatever courseRoom or exception hold, so the
        // local teardown happens even when the server call fails.
        ServiceLocator.CourseApi.leaveRoom(roomId, (courseRoom, exception) -> {
            LSLogUtils.d("退出server房间成功, " + "离开群组");
            sendLeaveAndFinish(finishCallback);
        });
    }

    private void sendLeaveAndFinish(FinishCallback finishCallback) {
        LSLogUtils.d("开始发送LEAVE消息");
        // release runs inside onSendResult whatever its success value, so the conversation stays
        // alive until LEAVE has been attempted.
        if (notifyEnterLeave) {
            sendCmd(eCmdType.LEAVE, new SendMsgCallback() {
                @Override
                public void onSendResult(boolean success) {
                    release();
                    LSLogUtils.d("LEAVE消息已发送");
                    // finishCallback here is the parameter, not the field; both branches report
                    // true.
                    finishCallback.onFinish(true);
                }
            });
        } else {
            release();
            finishCallback.onFinish(true);
        }
    }

    public void sendCmd(eCmdType cmd, TIMCallBack timCallBack) {
        sendCmdWithText(cmd, null, timCallBack);
    }

    public void sendCmdWithText(eCmdType cmd, String txt, TIMCallBack timCallBack) {
        sendImCmd(cmd, null, txt, timCallBack);
    }

    public void sendCmdToUser(SUser user, eCmdType cmd, TIMCallBack timCallBack) {
        // A null user is ignored, and the callback is not called.
        if (user == null) return;
        sendCmdToUserId(cmd, user.txImUserId, timCallBack);
    }

    public void sendCmdToUserId(eCmdType cmd, String userId, TIMCallBack timCallBack) {
        sendImCmd(cmd, userId, null, timCallBack);
    }

    /**
     * Every command send ends here: sendCmd and sendCmdWithText pass a null receiver, and the user
     * variants pass null text. The timestamp is server time converted to seconds.
     */
    public void sendImCmd(eCmdType cmdType, String receiver, String txt, TIMCallBack timCallBack) {
        if (liveSession != null) {
            liveSession.sendCommand(cmdType, receiver, ConversationSession.toSeconds(AppInitializer.commonAppConfig.serverTime.currentTimeMillis()), txt, new TIMValueCallBack() {
                @Override
                public void onError(int i, String s) {
                    if (timCallBack != null && i != 6014) {
                        // On 6014 the caller is not told yet; the re-login or the resend reports
                        // the single result to the same callback.
                        timCallBack.onError(i, s);
                    }

                    // On 6014 the send is repeated after a new IM login; any other code shows a
                    // toast and, for commands other than TEXT, is logged.
                    if (i == 6014) {
                        retrySendAfterRelogin(cmdType, receiver, txt, timCallBack);
                    } else {
                        showSendError(i, R.string.message_tst_tim_msg_send_error);
                        if (cmdType != eCmdType.TEXT) {
                            LSLogUtils.dTimTag("IM_SENDER", String.format("Error 发送IM消息失败: %s, Sender: %s, To: %s, Txt: %s", cmdType, AppInitializer.userSession.profile.txImUserId, receiver, txt));
                        }
                    }
                }

                @Override
                public void onSuccess(Object messageObject) {
                    TIMMessage message = (TIMMessage) messageObject;
                    //发送成功
                    ChatMessage chatMessage = new ChatMessage(cmdType, null, AppInitializer.userSession.profile.txImUserId, receiver, 0);
                    // Adds the sent command to the local list as sent by the current user, with
                    // null text and the given receiver, subject to the same display check as
                    // incoming messages.
                    dispatchMessage(chatMessage);

                    if (cmdType != eCmdType.TEXT) {
                        LSLogUtils.dTimTag("IM_SENDER", String.format("Success 发送IM消息成功: %s, Sender: %s, To: %s, Txt: %s", cmdType, AppInitializer.userSession.profile.txImUserId, receiver, txt));
                    }

                    if (timCallBack != null) {
                        timCallBack.onSuccess();
                    }
                }
            });
        } else {
            if (timCallBack != null) {
                // -2 with a fixed message means no conversation exists, either before creation or
                // after release.
                timCallBack.onError(-2, "会话还未开始");
            }
        }
    }

    private void retrySendAfterRelogin(eCmdType cmd, String receiverId, String txt, TIMCallBack callback) {
        i.a("发送消息6014 开始重新IM登录");
        LiveImManager.loginIm(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
                // A failed login is reported once to the original callback and shown as a toast,
                // like a send error.
                showSendError(i, R.string.message_tst_tim_msg_send_error);
                if (cmd != eCmdType.TEXT) {
                    LSLogUtils.dTimTag("IM_SENDER", String.format("Error 发送IM消息失败: %s, Sender: %s, To: %s", cmd, AppInitializer.userSession.profile.txImUserId, receiverId));
                }
            }

            @Override
            public void onSuccess() {
                // The resend goes through sendImCmd, with the same command, receiver, text and
                // callback.
                sendImCmd(cmd, receiverId, txt, callback);
            }
        });
    }

    public void sendSeatList(List<String> imUserIds, TIMCallBack callback) {
        if (liveSession != null) {
            // The seat list goes out as a custom online message carrying the room id, SEAT_LIST,
            // the user ids and a timestamp in seconds. Without a session, neither the send nor the
            // callback happens.
            liveSession.sendCustomOnline(new CourseMsgData(roomId, eCmdType.SEAT_LIST, imUserIds, ConversationSession.toSeconds(AppInitializer.commonAppConfig.serverTime.currentTimeMillis())), new TIMValueCallBack() {
                @Override
                public void onError(int i, String s) {
                    if (callback != null) {
                        callback.onError(i, s);
                    }
                    LSLogUtils.dTimTag("IM_SENDER", String.format("Error 发送SEAT_LIST同步讲台用户信息失败：\n code: %d, desc: %s, %s", i, s, imUserIds.toString()));
                }

                @Override
                public void onSuccess(Object messageObject) {
                    TIMMessage message = (TIMMessage) messageObject;

                    // The success log is handed to delayedRunner, while the caller's callback is
                    // answered at once.
                    delayedRunner.post(() -> logSeatSuccess(imUserIds));

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                private void logSeatSuccess(List<String> imUserIds) {
                    LSLogUtils.dTimTag("IM_SENDER", String.format("Success 发送SEAT_LIST同步讲台用户信息成功：\n %s", imUserIds.toString()));
                }
            });
        }
    }

    //>>>>>>>>>>>>>>>>>>>>  发送命令 end  >>>>>>>>>>>>>>>>>>>>

    //发送文字消息
    public void sendTextMessage(String textMsg, TIMCallBack timCallBack) {
        if (liveSession != null) {

            // Text sends are not retried on 6014; any error goes to the callback and to a toast
            // built from description_xxfssb.
            liveSession.sendText(textMsg, ConversationSession.toSeconds(AppInitializer.commonAppConfig.serverTime.currentTimeMillis()), new TIMValueCallBack() {
                @Override
                public void onError(int code, String desc) {
                    if (timCallBack != null) {
                        timCallBack.onError(code, desc);
                    }

                    showSendError(code, R.string.description_xxfssb);

                    i.a("发送信息失败, code: %s, desc: %s", code, desc);
                }

                @Override
                public void onSuccess(Object messageObject) {
                    TIMMessage message = (TIMMessage) messageObject;
                    //发送成功
                    ChatMessage chatMessage = new ChatMessage(eCmdType.TEXT, textMsg, AppInitializer.userSession.profile.txImUserId, null, 0);
                    // Adds the typed text to the local list as sent by the current user with no
                    // receiver, passing the same display check as incoming messages.
                    dispatchMessage(chatMessage);

                    if (timCallBack != null) {
                        timCallBack.onSuccess();
                    }
                }
            });
        } else if (timCallBack != null) {
            timCallBack.onError(-2, "会话还未开始");
        }
    }

    private void showSendError(int code, int stringId) {
        // Any exception while finding the activity or showing the toast is swallowed. The toast
        // reads "<text>, errCode: <code>"; with no current activity nothing is shown.
        try {
            BaseActivity activity = AppGlobals.app.AppContextProvider.getCurrentActivity();
            if (activity != null) {
                String errorText = g.c(stringId);
                ToastUtils.makeToast(activity, String.format("%s, errCode: %s", errorText, code), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    //添加会话的监听
    public void addMessageListener(iReceiveCustomMessageListener listener) {
        // Must run while liveSession is non-null, between initConversation and release; the
        // returned holder is kept for releaseListeners.
        listenerHolders.add(liveSession.addListener(listener));
    }

    //添加指定命令监听
    public void addCmdListener(eCmdType eCmdType, iReceiveCustomMessageListener listener) {
        registerCmdListener(eCmdType, listener);
    }

    private void registerCmdListener(eCmdType eCmdType, iReceiveCustomMessageListener listener) {
        // Like addMessageListener, but limited to one command type; its holder is tracked the same
        // way.
        listenerHolders.add(liveSession.addListenerForType(eCmdType, listener));
    }

    private synchronized void dispatchMessage(ChatMessage message) {
        // Synchronized because both incoming listeners and send callbacks call it. Commands that
        // are neither showable nor debug never reach the list, and checkDisplayable answers
        // through a callback.
        if (message.cmdType.canShowMessage || message.cmdType.isDebugCmd) {
            message.checkDisplayable(roomId, displayFlag -> postMessageToUi(message, displayFlag));
        }
    }

    private void postMessageToUi(ChatMessage message, boolean canDisplay) {
        if (canDisplay) {
            // The append is posted to mainHandler, so messages and the listener are only touched
            // from that handler's thread.
            AppInitializer.appRuntime.mainHandler.post(() -> {
                appendMessage(message);
            });
        }
    }

    private void appendMessage(ChatMessage message) {
        // With 1000 entries, removeFirst leaves 999 and addLast brings it back to 1000.
        if (messages.size() >= maxMessageCount) {
            messages.removeFirst();
        }

        messages.addLast(message);

        if (chatAdapter != null) {
            chatAdapter.chatListNotify(messages);
        }
    }

    //销毁会话
    private void release() {
        // The listener is cleared first, so appends still queued on the main handler update
        // messages but notify nobody.
        chatAdapter = null;
        if (liveSession != null) {
            IMManager.getInstance().removeConversation(liveSession.getIdentifier());
            IMManager.getInstance().release();
            liveSession = null;
        }
        // Listeners are detached after the conversation is removed, and listenerHolders ends up
        // empty.
        releaseListeners();
    }

    private void releaseListeners() {
        // Releases every holder and then empties the list, so initConversation can register again
        // from a clean state.
        for (iReceiveImMessageHolder holder : listenerHolders) {
            holder.release();
        }
        listenerHolders.clear();
    }

}
