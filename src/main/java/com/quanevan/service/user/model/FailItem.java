/*
 * A name with the reason it failed, stored at construction in mName and mReson.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class FailItem implements java.io.Serializable {
    public FailItem(String name, String reason) {
        this.mName = name;
        this.mReson = reason;
    }

    public String mName;
    public String mReson;
}
