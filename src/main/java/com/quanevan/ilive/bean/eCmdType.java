package com.quanevan.ilive.bean;

import com.tencent.imsdk.TIMMessagePriority;

/**
 * Class commands carried in the custom IM messages of a live room. The id travels in the
 * message's cmd (or cmdo) field; canShowMessage marks the commands that the chat panel shows as a
 * line, isDebugCmd the ones it shows only as a raw debug line.
 */
public enum eCmdType {
    UNKNOW(0, false),
    TEXT(1, true, TIMMessagePriority.Normal),
    ENTER(2, true),
    LEAVE(3, true),
    HANDS_UP(4, true),
    HANDS_DOWN(5, true),
    HANDS_ALLOW(6, true),
    HANDS_BAN(7, true),
    LINK_MIC_SUCCESS(8, true),
    LINK_MIC_REJECT(9, true),
    LINK_MIC_CLOSE(10, true),
    LINK_MIC_HEART_BEAT(11, false, TIMMessagePriority.Low),
    LIVE_CREATE(12, true),
    MESSAGE_BAN(13, true),
    MESSAGE_ALLOW(14, true),
    GIVE_FLOWERS(15, true),
    SEAT_LIST(16, false, TIMMessagePriority.Low),
    UP_PLATFORM(17, false),
    DOWN_PLATFORM(18, false),
    OPEN_MIC(19, false),
    CLOSE_MIC(20, false),
    MIC_BAN(21, false),
    REMOVE_MIC_BAN(22, false),
    OPEN_WB(23, false),
    CLOSE_WB(24, false),
    OPEN_SUBSTREAM(25, false),
    CLOSE_SUBSTREAM(26, false),
    TIMER_START(27, false),
    TIMER_PAUSE(28, false),
    TIMER_END(29, false),
    ANSWER_CARD_START(30, false),
    ANSWER_CARD_SUBMIT(31, false),
    ANSWER_CARD_END(32, false),
    ANSWER_CARD_RIGHT(33, false),
    LIVE_RESPONDER_START(34, false),
    LIVE_RESPONDER_CALL(35, false),
    LIVE_RESPONDER_CLOSE(36, false),
    LIVE_RESPONDER_END(37, false),
    LIVE_ROLLCALL_START(38, false),
    LIVE_ROLLCALL_END(39, false),
    DICE_START(40, false),
    DICE_END(41, false),
    LIVE_AUTHORIZED_BRUSH(42, false),
    LIVE_UNAUTHORIZED_BRUSH(43, false),
    UPLOAD_ROOM_STATUS(44, false);

    public final int id;
    public final boolean canShowMessage;
    public final boolean isDebugCmd;
    public final TIMMessagePriority timMsgPriority;

    eCmdType(int id, boolean canShowMessage) {
        this(id, canShowMessage, TIMMessagePriority.High);
    }

    eCmdType(int id, boolean canShowMessage, TIMMessagePriority priority) {
        this.id = id;
        this.canShowMessage = canShowMessage;
        this.isDebugCmd = false;
        this.timMsgPriority = priority;
    }
}
