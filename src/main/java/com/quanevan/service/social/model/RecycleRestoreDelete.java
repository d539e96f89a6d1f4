/*
 * A Serializable argument that pairs an execType string with an array of ids.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class RecycleRestoreDelete implements java.io.Serializable {
    public String execType;
    public String[] idList;
}
