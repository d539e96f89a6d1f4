package com.quanevan.service.social.model;

public class RecycleRestoreDelete implements java.io.Serializable {
    public String execType;
    public String[] idList;
}
