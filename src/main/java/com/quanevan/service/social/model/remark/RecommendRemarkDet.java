/*
 * One remark phrase: its id, text, group id and type, source, and a selection flag.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

public class RecommendRemarkDet implements java.io.Serializable {
    public eRemarkCategoryType categoryType;

    /**
     * The no-argument constructor leaves every field at its default, so categoryId and
     * categoryType stay null until set.
     */
    public RecommendRemarkDet() {
    }

    /** A new remark in the given group (category). */
    public RecommendRemarkDet(String categoryId, eRemarkCategoryType categoryType) {
        this.categoryId = categoryId;
        this.categoryType = categoryType;
    }

    public boolean isSelected;
    public String remarkId;
    public String categoryId;
    public eRemarkSource sourceRemark;
    public String content;

    public String getContent() {
        return content;
    }
}
