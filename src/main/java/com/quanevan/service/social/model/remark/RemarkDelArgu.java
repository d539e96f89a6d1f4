/*
 * Argument listing the ids of remarks to delete, given at construction.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

import java.util.List;

public class RemarkDelArgu implements java.io.Serializable {
    public List<String> ids;

    public RemarkDelArgu(List<String> ids) {
        this.ids = ids;
    }
}
