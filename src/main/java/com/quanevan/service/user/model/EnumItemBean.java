/*
 * A display title paired with a type string.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class EnumItemBean implements java.io.Serializable {
    public String title;
    public String type;
}
