package com.quanevan.service.user.model;

import com.quanevan.service.social.model.InstExtendConfig;

import java.io.Serializable;

/**
 * An institution (campus) and the features it has switched on.
 */
public class SInstitution implements Serializable {
    public String id;
    public String code;
    public String title;
    public String shortTitle;
    public String groupId;
    public String logoUrl;
    public String bgImgUrl;
    public String tytyPaymentAdUrl;
    public int liveStudentUpperLimit;
    public boolean hasFriend;
    public boolean hasApp;
    public boolean hasOnlineUsers;
    public boolean hasUseTytyLive;
    public boolean hasProhibitLive;
    public boolean isOpenActivityCenter;
    /** The institution has exam papers (the book picker's exam tab). */
    public boolean hasExaminationPaper;
    /** Reward settings: special reward mode (points past the presets, confirmed above 15) and restricted rewards. */
    public boolean specialRewardMode;
    public boolean rewardRestricted;
    public InstExtendConfig instExtendConfig;
    public String wechatProgUrl;
    public String wechatProgTitle;
}
