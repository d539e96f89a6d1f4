/*
 * Comment types; the only constant is evaluate.
 */
package com.quanevan.service.social.model.remark;

public enum eCommentType {
    evaluate;
}
