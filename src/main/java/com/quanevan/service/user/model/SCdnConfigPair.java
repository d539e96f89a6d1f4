/*
 * Serializable pair of strings: a domain and a bucket name.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SCdnConfigPair implements java.io.Serializable {
    public String domain;
    public String bucketName;
}
