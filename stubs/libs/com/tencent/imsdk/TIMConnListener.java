/*
 * Stand-in for Tencent IM's TIMConnListener.
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
