/*
 * Service result carrying a servers list; each SServer holds only an id and a domain string, and
 * the list is null unless set.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The servers an account lives on.
 */
public class UserServersResponse extends ServiceResult {
    public List<SServer> servers;

    public static class SServer implements java.io.Serializable {
        public String id;
        public String domain;
    }
}
