package com.quanevan.tyty.common.thirdparty.im.chat;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.common.app.AppInitializer;

/**
 * One line of a live class's chat: its command type, text, sender and receiver (by IM id, with
 * the users once the room's members are known).
 */
public class ChatMessage {
    public final eCmdType cmdType;
    public final String text;
    public final ChatUser sender;
    public final ChatUser receiver;
    public final int flag;

    public ChatMessage(eCmdType cmdType, String text, String senderImId, String receiverImId, int flag) {
        this.cmdType = cmdType;
        this.text = text;
        this.sender = new ChatUser(senderImId);
        this.receiver = new ChatUser(receiverImId);
        this.flag = flag;
    }

    /** The online users of each room, as the server last told them. */
    private static final java.util.Map<String, java.util.List<SLiveOnlineUser>> roomUsers = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Tells at once whether the line is shown (debug commands only in a debug build, every other
     * line always), so that lines are listed in the order they arrive; the sender and receiver
     * are found among the room's online users as last known, and the room's list is asked for
     * again, which fills them in when they were not known yet.
     */
    public void checkDisplayable(String roomId, FinishCallback callback) {
        if (roomId != null) findUsers(roomUsers.get(roomId));
        callback.onFinish(cmdType == null || !cmdType.isDebugCmd || AppInitializer.appRuntime.debugEnabled);
        ServiceLocator.CourseApi.getRoomOnline(roomId, (response, e) -> {
            if (response != null && response.v2Room != null && response.v2Room.onlineUsers != null) {
                if (roomId != null) roomUsers.put(roomId, response.v2Room.onlineUsers);
                findUsers(response.v2Room.onlineUsers);
            }
        });
    }

    private void findUsers(java.util.List<SLiveOnlineUser> users) {
        if (users == null) return;
        for (SLiveOnlineUser u : users) {
            if (u.txImUserId == null) continue;
            if (u.txImUserId.equals(sender.getUserId())) sender.setUser(u);
            if (u.txImUserId.equals(receiver.getUserId())) receiver.setUser(u);
        }
    }
}
