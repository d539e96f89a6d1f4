/*
 * Argument naming the ids of items whose usage count to mark, with the comment type they belong
 * to.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

import java.util.List;

public class MarkUsedCount implements java.io.Serializable {
    public List<String> ids;
    public eCommentType commentType;

    public MarkUsedCount(List<String> ids, eCommentType commentType) {
        this.ids = ids;
        this.commentType = commentType;
    }
}
