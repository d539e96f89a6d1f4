package com.quanevan.tyty.common.model;

/**
 * A row of the avatar lists (a friend or a class): its name, title, picture and chat id.
 */
public class BaseItem {
    public String name;
    public String title;
    public String imageUrl;
    public String hxName;
}
