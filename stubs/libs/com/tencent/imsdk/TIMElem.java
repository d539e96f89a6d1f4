/*
 * Stand-in for Tencent IM's TIMElem: one element of a message.
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

public class TIMElem {
}
