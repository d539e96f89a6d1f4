/*
 * Stand-in for Tencent IM's TIMCustomElem: an element of the app's own bytes (its JSON commands).
 * Part of the in-process stand-in for Tencent IM (com.tencent.imsdk, the v4 "TIM" API); see TIMManager.
 */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
