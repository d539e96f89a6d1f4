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

    /**
     * Finds the sender and receiver among the room's online users, then tells whether the line
     * is shown: debug commands only in a debug build, every other line always.
     */
    public void checkDisplayable(String roomId, FinishCallback callback) {
        ServiceLocator.CourseApi.getRoomOnline(roomId, (response, e) -> {
            if (response != null && response.v2Room != null && response.v2Room.onlineUsers != null) {
                for (SLiveOnlineUser u : response.v2Room.onlineUsers) {
                    if (u.txImUserId == null) continue;
                    if (u.txImUserId.equals(sender.getUserId())) sender.setUser(u);
                    if (u.txImUserId.equals(receiver.getUserId())) receiver.setUser(u);
                }
            }
            callback.onFinish(cmdType == null || !cmdType.isDebugCmd || AppInitializer.appRuntime.debugEnabled);
        });
    }
}
