package com.quanevan.tyty.common.provider.table;

/**
 * Which user keeps which book on this device.
 */
public class BookRow {
    public String userId;
    public String mediaId;
}
