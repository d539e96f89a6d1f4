/*
 * Stand-in for Tencent IM's TIMConversationType.
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
