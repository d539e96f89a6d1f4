/*
 * Argument carrying a list of remark entries, each a RecommendRemarkDet, given at construction.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

import java.util.List;

public class RemarkTeacherArgu implements java.io.Serializable {
    public List<RecommendRemarkDet> remarks;

    public RemarkTeacherArgu(List<RecommendRemarkDet> remarks) {
        this.remarks = remarks;
    }

}
