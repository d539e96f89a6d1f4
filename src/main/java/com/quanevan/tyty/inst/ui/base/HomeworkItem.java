package com.quanevan.tyty.inst.ui.base;

import com.quanevan.service.media.model.SElement;

/**
 * One homework task of a student as a row shows it: the task type's name, its picture and the
 * student's record of it (its task, status and handed-in work).
 */
public class HomeworkItem {
    public String typeName;
    public String snapshotUrl;
    public SElement record;

    public HomeworkItem(String typeName, String snapshotUrl, SElement record) {
        this.typeName = typeName;
        this.snapshotUrl = snapshotUrl;
        this.record = record;
    }
}
