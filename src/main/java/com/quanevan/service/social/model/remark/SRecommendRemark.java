/*
 * One remark group: its id, name and type, the phrases in it, and an isPullDown flag.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

import java.util.List;

public class SRecommendRemark implements java.io.Serializable {
    public List<RecommendRemarkDet> remarkList;
    public boolean isPullDown;
    public eRemarkCategoryType categoryType;
    public String categoryId;
    public String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
