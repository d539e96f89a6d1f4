/*
 * Stand-in for Tencent IM's TIMGroupTipsElem: a group event (joined, quit, ...).
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    public static final int TIPS_TYPE_JOIN = 1;
    public static final int TIPS_TYPE_QUIT = 2;
    private final int tipsType;
    private final String groupId;
    private final String opUser;

    public TIMGroupTipsElem(int tipsType, String groupId, String opUser) {
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.opUser = opUser;
    }

    public int getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }
}
