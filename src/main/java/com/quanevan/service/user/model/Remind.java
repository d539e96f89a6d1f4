package com.quanevan.service.user.model;

public class Remind {
    public boolean noLongerRemind;
    public boolean popUp;
    public int levelTestMessage;
    public String levelTestType;
    public String levelTestUrl;
}
