/*
 * Runs one IM conversation for a room: it queues outgoing custom messages and sends them one at a
 * time, parses incoming custom elements into course records, and hands each record to weakly held
 * listeners. Incoming messages go to dispatchMessage directly, or wait in receivedMessageQueue
 * while IMManager reports a disconnect. On reconnect, syncHistory pages back through server
 * history to the disconnect time, keeps the newer messages, and delivers their records sorted by
 * time. Only then does it drain the queued live messages, so records arrive roughly in order.
 * disconnectTime and the disconnected flag are read from the IMManager singleton.
 */
package com.quanevan.ilive;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.send.SendRequest;
import com.quanevan.ilive.bean.CMDList;
import com.quanevan.ilive.bean.CmdHelper;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.CourseMsgData;
import com.quanevan.ilive.bean.IMCustomMsgBase;
import com.quanevan.ilive.bean.ImMessageReceiver;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.bean.iReceiveCustomMessageListener;
import com.quanevan.ilive.bean.iReceiveImMessageHolder;
import com.quanevan.service.utils.LSLogUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ConversationSession {
    private final String logTag = getClass().getSimpleName();
    /**
     * Shared by all sessions and bumped once per logMessage call, so log lines get a rising index
     * across the whole process.
     */
    private static int sendCounter;
    private final TIMConversation conversation;
    private final String groupId;
    private final String roomId;
    /**
     * Listeners for one command type, keyed by the eCmdType that CMDList.parse gives for a
     * record's command. Only weak references are held, so dead entries are pruned during dispatch.
     */
    private final Map<eCmdType, List<WeakReference<iReceiveCustomMessageListener>>> listenersByType = new HashMap<>();
    /**
     * Listeners that receive every record, after the type-specific ones.
     */
    private final List<WeakReference<iReceiveCustomMessageListener>> globalListeners = new ArrayList<>();
    /**
     * Outgoing requests in send order. The head stays in the list while it is in flight and is
     * popped only when the SDK reports back, so a size of 1 after an add means nothing is sending.
     * It doubles as the lock for all queue access.
     */
    private final LinkedList<SendRequest> pendingSendQueue = new LinkedList<>();
    /**
     * Collects the history pages of one sync. It is cleared before a fetch starts and again after
     * processing.
     */
    private final List<TIMMessage> historyMessages = new ArrayList<>();
    /**
     * Filled by IMManager with group messages that arrive while disconnected; emptied by
     * drainReceiveQueue once history is handled.
     */
    private final LinkedBlockingQueue<TIMMessage> receivedMessageQueue = new LinkedBlockingQueue<>();

    public ConversationSession(TIMConversation pConversation, String pgroupId, String pRoomId) {
        this.conversation = pConversation;
        this.groupId = pgroupId;
        this.roomId = pRoomId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public LinkedBlockingQueue<TIMMessage> getReceiveQueue() {
        return this.receivedMessageQueue;
    }

    /**
     * With false nothing happens and queued messages stay queued. With true, up to 5 pages are
     * fetched, starting from the newest (null anchor).
     */
    public void syncHistory(boolean previousDisconnected) {
        if (previousDisconnected) {
            this.historyMessages.clear();
            fetchHistoryPage(5, null, success -> onHistoryLoaded(success));
        }
    }

    private void onHistoryLoaded(boolean success) {
        // 没有拉取到历史消息时, 直接处理断线期间堆积的消息
        if (!success && this.historyMessages.size() <= 0) {
            this.drainReceiveQueue();

        } else {
            LSLogUtils.dTim("Success 拉取历史消息, 共%d条,\n%s", this.historyMessages.size(), this.historyMessages.toString());
            List<TIMMessage> recentMessages = this.filterRecentMessages(this.historyMessages);
            this.processHistory(recentMessages);
            this.historyMessages.clear();
        }
    }

    /**
     * Fetches one page of 20 messages before anchor, then repeats with the page's oldest message
     * as the new anchor. retriesRemaining caps the number of pages: 5 pages means at most 100
     * messages. The callback gets true when the page limit or the disconnect time is reached, and
     * false on an SDK error or an empty page.
     */
    private void fetchHistoryPage(int retriesRemaining,
                                  TIMMessage anchor,
                                  FinishCallback syncBack) {
        // 超过拉取页数
        if (retriesRemaining <= 0) {
            syncBack.onFinish(true);
            return;
        }
        final int nextRetry = retriesRemaining - 1;

        // 每次拉取条数
        this.conversation.getMessage(20, anchor, new TIMValueCallBack() {
            public void onSuccess(Object data) {
                handlePage((List<TIMMessage>) data);
            }

            public void onError(int errorCode, String errorMsg) {
                LSLogUtils.dTim("Error 拉取历史消息，%d, %s", errorCode, errorMsg);
                syncBack.onFinish(false);
            }

            public void handlePage(List<TIMMessage> messagePage) {
                // 为空不取
                if (messagePage == null || messagePage.size() == 0) {
                    syncBack.onFinish(false);
                    return;
                }

                historyMessages.addAll(messagePage);

                // 历史消息是根据最新时间从后面往前迭代.
                TIMMessage oldestInPage = messagePage.get(messagePage.size() - 1);
                long disconnectTime = IMManager.getInstance().disconnectTime;

                // 断开连接时间之前的,不再一页一页向前拉
                if (oldestInPage.timestamp() > disconnectTime) {
                    fetchHistoryPage(nextRetry, oldestInPage, syncBack);

                } else {
                    syncBack.onFinish(true);
                }
            }
        });
    }

    // 只保留断开连接之后发送的消息
    private List<TIMMessage> filterRecentMessages(List<TIMMessage> messages) {
        if (messages == null || messages.size() == 0) return null;
        List<TIMMessage> filtered = new ArrayList<>();

        for (TIMMessage msg : messages) {
            if (msg.timestamp() >= IMManager.getInstance().disconnectTime) {
                filtered.add(msg);
            }
        }
        return filtered;
    }

    /**
     * Returns one record per custom element that parses and whose lid equals this session's
     * roomId. Text and other elements are skipped. A null message gives an empty list.
     */
    private List<CourseIMRecData> extractRecData(TIMMessage msg) {
        List<CourseIMRecData> result = new ArrayList();
        if (msg == null) return result;

        for (int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMCustomElem) {
                CourseIMRecData recData = this.parseCustomElem(msg, (TIMCustomElem) elem);
                if (recData != null && recData.lid != null && recData.lid.equals(this.roomId)) {
                    result.add(recData);
                }
            }
        }

        return result;
    }

    // 按消息时间排序后分发历史消息
    private void processHistory(List<TIMMessage> messages) {
        if (messages == null || messages.size() == 0) {
            this.drainReceiveQueue();
            return;
        }

        PriorityQueue<CourseIMRecData> queue = new PriorityQueue(20, (a, b) -> {
            CourseIMRecData imA = (CourseIMRecData) a;
            CourseIMRecData imB = (CourseIMRecData) b;
            return (int) (imA.t - imB.t);
        });

        for (int i = 0; i < messages.size(); ++i) {
            TIMMessage msg = messages.get(i);

            if (msg.getElementCount() != 0 && !msg.isSelf() && msg.getConversation() != null && msg.getConversation().getPeer() != null) {
                List<CourseIMRecData> recDatas = this.extractRecData(msg);
                if (recDatas.size() == 0) continue;

                for (CourseIMRecData rec : recDatas) {
                    if (CmdHelper.isGroupCmdType(rec.cmdo)) {
                        if (!CmdHelper.isExistsInTheGroup(rec.cmdo, queue)) {
                            queue.offer(rec);
                        }
                    } else {
                        queue.offer(rec);
                    }
                }
            }
        }

        // 按时间顺序取出消息
        while (!queue.isEmpty()) {
            CourseIMRecData recData = queue.poll();
            // History delivery prefers cmdo and falls back to cmd only when cmdo is the unknown
            // id. Live delivery in handleCustomElem uses the opposite order.
            int cmd = recData.cmdo == eCmdType.UNKNOW.id ? recData.cmd : recData.cmdo;
            this.notifyListeners(cmd, recData);
        }

        // 处理断线期间堆积的消息
        this.drainReceiveQueue();
    }

    public String getIdentifier() {
        return this.groupId;
    }

    /**
     * Sends through the serial queue. A message whose offline flag is false is marked online,
     * which picks the SDK send call in sendNextQueued. The command type comes from the message's
     * cmd.
     */
    public void sendCustomMessage(IMCustomMsgBase message, TIMValueCallBack<TIMMessage> callback) {
        this.enqueueSend(this.buildMessage(message), !message.offline, CMDList.parse(message.cmd), callback);
    }

    /**
     * Bypasses the queue and goes straight to the SDK, so it can overtake queued messages.
     */
    public void sendCustomOnline(IMCustomMsgBase message, TIMValueCallBack<TIMMessage> callback) {
        this.sendOnlineMessage(this.buildMessage(message), callback);
    }

    public void sendOnlineMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        this.conversation.sendOnlineMessage(message, callback);
    }

    /**
     * Only the call that finds the list at size 1 starts sending. Later additions wait until the
     * in-flight head completes and sendNextQueued moves on. Example: A is added (size 1) and sent,
     * B is added (size 2) and waits, and A's success pops A and sends B.
     */
    private void enqueueSend(TIMMessage message, boolean online, eCmdType type, TIMValueCallBack<TIMMessage> callback) {
        synchronized (this.pendingSendQueue) {
            this.pendingSendQueue.addLast(new SendRequest(online, message, type, callback));
            if (this.pendingSendQueue.size() == 1) {
                this.sendNextQueued();
            }
        }
    }

    private void logMessage(TIMMessage msg, String logMsg) {
        StringBuilder builder = new StringBuilder();
        builder.append(logMsg).append(" ").append("send messageId = ").append(msg.getMsgId()).append("index: ").append(sendCounter++).append("items {");

        for (int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                builder.append("{TIMTextElem: ").append(((TIMTextElem) elem).getText()).append("}");
            } else if (elem instanceof TIMCustomElem) {
                builder.append("{TIMCustomElem: ");
                TIMCustomElem customElem = (TIMCustomElem) elem;
                builder.append(new String(customElem.getData()));
                builder.append("}");
            }
        }

        builder.append(" }");
        LSLogUtils.d("%s: %s", logTag, builder.toString());
    }

    /**
     * Sends the head request and returns; the SDK callback pops it and recurses to send the next.
     * Heads with no message, or a session with no conversation, are popped and skipped in a loop.
     * The loop ends when the list is empty.
     */
    private void sendNextQueued() {
        while (true) {
            SendRequest request;
            synchronized (this.pendingSendQueue) {
                request = this.pendingSendQueue.peekFirst();
            }

            // 空的消息实体.或者没有会话,都移除当前消息
            if (request == null) return;
            if (request.message == null || this.conversation == null) {
                synchronized (this.pendingSendQueue) {
                    this.pendingSendQueue.pop();
                }
                continue;
            }

            TIMValueCallBack callback = new TIMValueCallBack() {
                public void onSuccess(Object message) {
                    this.handleSuccess((TIMMessage) message);
                }

                public void onError(int errorCode, String errorMsg) {
                    // The popped element is the request that just failed. The next send starts
                    // before the caller hears of the error, so a throwing callback cannot stall
                    // the queue.
                    SendRequest nextRequest;
                    synchronized (pendingSendQueue) {
                        nextRequest = pendingSendQueue.pop();
                    }
                    sendNextQueued();
                    if (nextRequest != null && nextRequest.callback != null) {
                        nextRequest.callback.onError(errorCode, errorMsg);
                        logMessage(nextRequest.message, "onError");
                    }

                }

                public void handleSuccess(TIMMessage message) {
                    SendRequest nextRequest;
                    synchronized (pendingSendQueue) {
                        nextRequest = pendingSendQueue.pop();
                    }
                    sendNextQueued();
                    // The caller's onSuccess runs only for requests marked online.
                    if (nextRequest.callback != null && nextRequest.online) {
                        nextRequest.callback.onSuccess(message);
                        logMessage(nextRequest.message, "onSuccess");
                    }
                }
            };

            // 在线消息(送花除外)用 sendOnlineMessage, 其余用 sendMessage
            if (request.online && request.type != eCmdType.GIVE_FLOWERS) {
                this.conversation.sendOnlineMessage(request.message, callback);
            } else {
                this.conversation.sendMessage(request.message, callback);
            }

            return;
        }
    }

    /**
     * When CmdHelper.needSendOffline accepts the type, two messages are queued: the first built
     * with true, the second with false. Both share the callback, which may then be called once for
     * each.
     */
    public void sendCommand(eCmdType type, String peerId, long timeStamp, String extMsg, TIMValueCallBack<TIMMessage> callback) {
        if (CmdHelper.needSendOffline(type)) {
            this.sendCustomMessage(new CourseMsgData(true, roomId, type, peerId, extMsg, timeStamp), callback);
        }

        this.sendCustomMessage(new CourseMsgData(false, roomId, type, peerId, extMsg, timeStamp), callback);
    }

    public void sendText(String text, long timeStamp, TIMValueCallBack<TIMMessage> callback) {
        if (text == null) {
            // A null text is reported as error -1 without queuing anything.
            callback.onError(-1, "发送内容为空");
            return;
        }

        this.sendCustomMessage(new CourseMsgData(this.roomId, eCmdType.TEXT, null, text, timeStamp), callback);
    }

    /**
     * Integer division truncates: 1999 ms becomes 1.
     */
    public static long toSeconds(long timeMs) {
        return timeMs / 1000;
    }

    public void drainReceiveQueue() {
        while (!this.receivedMessageQueue.isEmpty()) {
            TIMMessage msg = this.receivedMessageQueue.poll();
            // poll can still return null if another thread empties the queue between isEmpty and
            // poll, so a null ends the drain.
            if (msg == null) break;
            dispatchMessage(msg);
        }
    }

    public void dispatchMessage(TIMMessage msg) {
        if (msg == null) return;
        for (int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMCustomElem) {
                this.handleCustomElem(msg, (TIMCustomElem) elem);
            }
        }
    }

    /**
     * Decodes the element bytes with the platform default charset and maps the JSON with Gson. It
     * returns null for malformed JSON (logged) or a null result. The sender id comes from the
     * message, not the JSON.
     */
    private CourseIMRecData parseCustomElem(TIMMessage msg, TIMCustomElem custom) {
        CourseIMRecData recData = null;
        String jsonStr = new String(custom.getData());

        try {
            recData = (new Gson()).fromJson(jsonStr, CourseIMRecData.class);
            if (recData == null) return null;
            recData.senderId = msg.getSender();
            if (recData.cmd != 0 && recData.cmdo != 0) {
                this.logMessage(msg, "onReceive");
            }
        } catch (JsonSyntaxException ex) {
            LSLogUtils.dTimTag("CATCH_EXCEPTION", String.format("JsonSyntaxException：%s, %s", ex.getMessage(), jsonStr));
        }

        if (recData != null) {
            this.logReceived(recData, jsonStr);
        }

        return recData;
    }

    private void handleCustomElem(TIMMessage msg, TIMCustomElem custom) {
        if (custom == null) return;
        CourseIMRecData recData = this.parseCustomElem(msg, custom);
        if (recData == null) return;
        // Records for another room are dropped.
        if (recData.lid == null || !recData.lid.equals(this.roomId)) return;

        int cmd = recData.cmd;

        // 断线状态下 cmd 未知时改用 cmdo
        if (IMManager.getInstance().disconnected && cmd == eCmdType.UNKNOW.id) {
            cmd = recData.cmdo;
        }

        if (cmd != eCmdType.UNKNOW.id) {
            this.notifyListeners(cmd, recData);
        }
    }

    private void logReceived(CourseIMRecData recData, String jsonStr) {
        int cmd = recData.cmd;
        if (cmd == eCmdType.UNKNOW.id) {
            cmd = recData.cmdo;
        }

        if (eCmdType.UNKNOW.id == cmd) return;

        if (CmdHelper.isWantedLog(cmd)) {
            LSLogUtils.dTimTag("IM_RECEIVER", String.format("接收到信令: %s, Sender: %s, json: %s", CMDList.parse(cmd), recData.senderId, jsonStr));
        } else {
            LSLogUtils.d("接收到信令: %s, Sender: %s, json: %s", CMDList.parse(cmd), recData.senderId, jsonStr);
        }
    }

    /**
     * Type-specific listeners run before global ones. A record whose command maps to no registered
     * type goes only to global listeners.
     */
    private void notifyListeners(int cmd, CourseIMRecData message) {
        List<WeakReference<iReceiveCustomMessageListener>> typeListeners = listenersByType.get(CMDList.parse(cmd));

        if (typeListeners != null) {
            this.invokeListeners(typeListeners, message);
        }

        this.invokeListeners(globalListeners, message);
    }

    /**
     * Takes a snapshot of live listeners under the list lock and drops cleared references, then
     * calls them outside the lock. Each call is wrapped, so an exception is logged and the
     * remaining listeners still run.
     */
    private void invokeListeners(List<WeakReference<iReceiveCustomMessageListener>> listeners, CourseIMRecData message) {
        ArrayList<iReceiveCustomMessageListener> alive = new ArrayList();
        synchronized (listeners) {
            Iterator<WeakReference<iReceiveCustomMessageListener>> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                WeakReference<iReceiveCustomMessageListener> listener = iterator.next();
                iReceiveCustomMessageListener callback = listener.get();
                if (callback != null) {
                    alive.add(callback);
                } else {
                    iterator.remove();
                }
            }
        }

        for (iReceiveCustomMessageListener listener : alive) {
            if (listener != null) {
                try {
                    listener.onReceive(message);
                } catch (Exception ex) {
                    LSLogUtils.dLiveTag("CATCH_EXCEPTION", String.format("直播发生异常, Message: %s, StackTrace: %s", ex.getMessage(), Arrays.toString(ex.getStackTrace())));
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Only a weak reference to the returned receiver is stored, so the caller must keep the
     * returned holder reachable or delivery stops once it is collected. A null listener registers
     * nothing and returns null.
     */
    public iReceiveImMessageHolder addListener(iReceiveCustomMessageListener listener) {
        ImMessageReceiver receiver = null;
        if (listener != null) {
            receiver = new ImMessageReceiver(listener);
            this.globalListeners.add(new WeakReference(receiver));
        }

        return receiver;
    }

    /**
     * Always returns a new receiver, but registers it only when both type and listener are
     * non-null. The same weak-reference rule as addListener applies.
     */
    public iReceiveImMessageHolder addListenerForType(eCmdType type, iReceiveCustomMessageListener listener) {
        ImMessageReceiver receiver = new ImMessageReceiver(listener);
        if (type != null && listener != null) {
            List<WeakReference<iReceiveCustomMessageListener>> list = listenersByType.get(type);
            if (list == null) {
                list = new ArrayList<>();
                listenersByType.put(type, list);
            }
            list.add(new WeakReference(receiver));
        }
        return receiver;
    }

    /**
     * Wraps the message's JSON bytes in a single custom element. The SDK priority is taken from
     * the type its cmd parses to.
     */
    private TIMMessage buildMessage(IMCustomMsgBase pMessage) {
        TIMMessage timMsg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(pMessage.toJsonByte());
        timMsg.addElement(customElem);

        timMsg.setPriority(CMDList.parse(pMessage.cmd).timMsgPriority);
        return timMsg;
    }
}
