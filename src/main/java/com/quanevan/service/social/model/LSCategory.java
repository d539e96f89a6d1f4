package com.quanevan.service.social.model;

public class LSCategory {
    public int bookCount;
    public String id;
    public boolean hasCategoryRelation;
    public String paidBookTypeKey;
    public String title;
    public String categoryLogoUrl;
}
