package com.quanevan.service.apppages.model;

public class CommonFunctionBean {
    public String superModuleType;
    public eMainItemActionType moduleActionType;
    public boolean isHot;
    public String funcNameKey;
    public String iconUrl;
}
