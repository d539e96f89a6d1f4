/*
 * Argument with an intended student's id, name and phone number.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class FormalizeUserArgu implements java.io.Serializable {
    public String intendedStudentId;
    public String studentName;
    public String phone;
}
