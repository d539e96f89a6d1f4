/*
 * Argument to edit a record: its id, planned time and content.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class EditTraceArgu implements java.io.Serializable {
    public String id;
    public String planTime;
    public String traceContent;
}
