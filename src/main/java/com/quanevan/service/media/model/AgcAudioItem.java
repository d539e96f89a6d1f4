package com.quanevan.service.media.model;

import java.io.Serializable;

public class AgcAudioItem implements java.io.Serializable {
    public String audioUrl;
    public int duration;
    public String id;
    public int pageDuraMilliSafe;

    public int getPageDuraMilliSafe() {
        return pageDuraMilliSafe;
    }
}
