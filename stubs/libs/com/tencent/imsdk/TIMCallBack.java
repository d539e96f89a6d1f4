/*
 * Stand-in for Tencent IM's TIMCallBack: the outcome of a call.
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
