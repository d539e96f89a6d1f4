/*
 * Stand-in for Tencent IM's TIMGroupManager: the logged-in user's group memberships. Joining a group
 * succeeds once; joining again answers 10013 (already a member), as the service does.
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TIMGroupManager {
    public static final int ERR_ALREADY_MEMBER = 10013;
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Set<String> memberships = ConcurrentHashMap.newKeySet();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        manager.post(() -> {
            if (callback == null) return;
            if (user == null || user.isEmpty()) {
                callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "未登录");
            } else if (!memberships.add(user + "/" + groupId)) {
                callback.onError(ERR_ALREADY_MEMBER, "已是群成员");
            } else {
                callback.onSuccess();
            }
        });
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        String user = TIMManager.getInstance().getLoginUser();
        boolean removed = memberships.remove(user + "/" + groupId);
        TIMManager.getInstance().post(() -> {
            if (callback == null) return;
            if (removed) callback.onSuccess();
            else callback.onError(10007, "不是群成员");
        });
    }
}
