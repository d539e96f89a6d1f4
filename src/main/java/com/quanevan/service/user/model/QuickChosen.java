package com.quanevan.service.user.model;

public class QuickChosen {
    public String title;
    public String count;
    public String type;
}
