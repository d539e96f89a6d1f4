/*
 * Argument about a user's naming, built in one of three forms: the name parts, a note alone, or a
 * note with a remark.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * A user's name parts, or the note and remark another user gives them.
 */
public class NicknameArgu implements java.io.Serializable {
    public String userId;
    public String firstName;
    public String middleName;
    public String lastName;
    public String nicknameNote;
    public String remark;

    /**
     * Leaves nicknameNote and remark null.
     */
    public NicknameArgu(String userId, String firstName, String middleName, String lastName) {
        this.userId = userId;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
    }

    /**
     * Leaves the name parts and remark null, so only userId and nicknameNote carry values.
     */
    public NicknameArgu(String userId, String nicknameNote) {
        this.userId = userId;
        this.nicknameNote = nicknameNote;
    }

    public NicknameArgu(String userId, String nicknameNote, String remark) {
        this.userId = userId;
        this.nicknameNote = nicknameNote;
        this.remark = remark;
    }
}
