/*
 * Argument holding a record id and its cancelContent text.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class CancelTraceArgu implements java.io.Serializable {
    public String id;
    public String cancelContent;
}
