/*
 * A template's title and its hasUsing flag, both public and mutable.
 */
package com.quanevan.service.apppages.model;

import java.io.Serializable;

public class Template implements java.io.Serializable {
    public String title;
    public boolean hasUsing;
}
