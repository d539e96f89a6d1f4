/*
 * Serializable pair of strings: a domain and a cdn value.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SDownloadConfig implements java.io.Serializable {
    public String domain;
    public String cdn;
}
