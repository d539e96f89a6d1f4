/*
 * Stand-in for Umeng push's message (com.umeng.message.entity.UMessage): title, text, custom payload and
 * extra key/values.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
