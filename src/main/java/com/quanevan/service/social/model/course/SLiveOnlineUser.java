/*
 * Serializable user model extended with live-class state: drawing permission, hand position, mute,
 * online status, flower count and whether the user has spoken. transformToLightOnlineUser adapts
 * any SUser into this type.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/**
 * 上课过程中在线的用户，包括 老师，助教和学生
 */
public class SLiveOnlineUser extends SUser implements Serializable {

    /*** 是否拥有画笔权*/
    public boolean drawEnable;
    /*** 手势的形式，是否举手还是放下手*/
    public String handType;
    /*** 老师是否禁止学生发出声音*/
    public boolean isMute;
    /*** 是否在线*/
    public boolean online;
    /*** 课堂花朵*/
    public String lectureFlower = "0";
    /*** 是否发过声音，用来辨别聊天框显示音浪和用户名*/
    public boolean hasSpeak;
    public SLiveOnlineUser() {
        handType = "down_hand";
    }

    public static SLiveOnlineUser transformToLightOnlineUser(SUser user) {
        SLiveOnlineUser tempUser = new SLiveOnlineUser();
        // An SLiveOnlineUser argument is returned as the same instance, not a copy. Any other user
        // gets a fresh object with id, nickname, photo and IM id copied, hasSpeak set true and the
        // hand down.
        if (user instanceof SLiveOnlineUser) {
            tempUser = (SLiveOnlineUser) user;
        } else {
            tempUser.userId = user.userId;
            tempUser.nickname = user.nickname;
            tempUser.photourl = user.photourl;
            tempUser.hasSpeak = true;
            tempUser.handType = "down_hand";
            tempUser.txImUserId = user.txImUserId;
        }
        return tempUser;
    }

    @Override
    public String toString() {
        return "[" + txImUserId + ", " + nickname + "]";
    }
}
