/*
 * Argument listing numeric ids to delete together with a remark text, both given at construction.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class DelectIntentionStudents implements java.io.Serializable {
    public int[] idList;
    public String remark;

    public DelectIntentionStudents(int[] idList, String remark) {
        this.idList = idList;
        this.remark = remark;
    }
}
