/*
 * Kinds of remark group: oftenRemark or recommendRemark.
 */
package com.quanevan.service.social.model.remark;

public enum eRemarkCategoryType {
    oftenRemark,
    recommendRemark;
}
