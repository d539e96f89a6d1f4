/*
 * Self-registration request with phone, code and subjects; the constructor leaves
 * enrollmentSourceId at 0, so callers set it directly when a source applies.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import com.quanevan.service.social.model.InstSubject;

import java.util.List;

public class AutonomouslyRegisterReq implements java.io.Serializable {
    public String phone;
    public String code;
    public List<InstSubject> instSubjects;
    public int enrollmentSourceId;

    public AutonomouslyRegisterReq(String phone, String code, List<InstSubject> instSubjects) {
        this.phone = phone;
        this.code = code;
        this.instSubjects = instSubjects;
    }
}
