package com.quanevan.service.social.model;

public class RecycleRestoreDelete {
    public String execType;
    public String[] idList;
}
