/*
 * Argument listing string ids under idList.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import java.util.List;

public class GiveUpArgu implements java.io.Serializable {
    public List<String> idList;
}
