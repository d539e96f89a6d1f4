package com.quanevan.service.user.model;

public class FailItem {
    public String mName;
    public String mReson;
}
