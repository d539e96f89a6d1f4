/*
 * Holds a list of remark entries, set through the constructor or the public field.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

import java.util.List;

public class SelectedRemarksBean implements java.io.Serializable {
    public SelectedRemarksBean(List<RecommendRemarkDet> remarkList) {
        this.remarkList = remarkList;
    }

    public List<RecommendRemarkDet> remarkList;
}
