package com.quanevan.service.apppages.model;

public class CommonFunctionBean {
    public eMainItemActionType superModuleType;
    public eMainItemActionType moduleActionType;
    public boolean isHot;
    public String funcNameKey;
    public String iconUrl;
}
