package com.quanevan.service.community.model;

import java.io.Serializable;

import com.quanevan.service.user.model.SUser;

/**
 * A notice or moment published to a class or the institution.
 */
public class SMoment implements java.io.Serializable {
    public String id;
    public String title;
    public String content;
    public String createTime;
    public int momentCategory;
    public SUser author;
}
