package com.quanevan.service.social.model;

public class UserLevel {
    public String currentExp;
    public String endExp;
    public String level;
    public String levelName;
}
