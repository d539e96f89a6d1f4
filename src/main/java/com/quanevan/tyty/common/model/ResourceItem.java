package com.quanevan.tyty.common.model;

/**
 * A piece of teaching content: its id, type and address.
 */
public class ResourceItem {
    public String id;
    public String type;
    public String url;
}
