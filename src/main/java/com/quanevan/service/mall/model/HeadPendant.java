package com.quanevan.service.mall.model;

public class HeadPendant {
    public String url;
    public boolean overDued;

    public boolean isOverDued() {
        return overDued;
    }
}
