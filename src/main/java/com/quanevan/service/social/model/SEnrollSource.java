/*
 * Serializable id and title pair naming an enroll source.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SEnrollSource implements java.io.Serializable {
    public String title;
    public String id;
}
