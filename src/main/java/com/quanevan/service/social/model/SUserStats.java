package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.user.model.SUser;

/**
 * A user's place in a group's ranking: flowers, stars and thumbs received.
 */
public class SUserStats implements java.io.Serializable {
    public SUser user;
    public int flower;
    public int star;
    public int thumb;
}
