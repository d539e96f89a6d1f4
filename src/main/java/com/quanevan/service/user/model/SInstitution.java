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
    public InstExtendConfig instExtendConfig;
    public String wechatProgUrl;
    public String wechatProgTitle;
}
