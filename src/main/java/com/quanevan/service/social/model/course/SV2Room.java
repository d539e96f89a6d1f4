package com.quanevan.service.social.model.course;

import java.io.Serializable;

import java.util.List;

/**
 * A live room: its IM group and whiteboard, its state (hands, speaking, muted), its look, its
 * teachers and the members now in it.
 */
public class SV2Room implements java.io.Serializable {
    public long txGroupId;
    public long txWhiteBoardId;
    public String cloudRoomId;
    public boolean hasHand;
    public boolean hasSpeak;
    public boolean mute;
    public eClassColorType classColorType;
    public eClassLayoutType classLayoutType;
    /** The layout is fixed: members may not change it (LiveRoom.hasFixedLayout). */
    public boolean hasFixedLayout;
    public String teacherId;
    public String teacher;
    public String assistant;
    public List<SLiveOnlineUser> onlineUsers;
}
