package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.SourceHelper;

/**
 * Teaching content as the teaching screen opens it: by id, from a start page.
 */
public abstract class LectureItem extends ProcedureItem {
    private int startIndex;

    protected LectureItem(SourceHelper sourceHelper) {
        super(sourceHelper);
    }

    public String getId() {
        if (procedureId != null) {
            return procedureId;
        }
        return sourceHelper != null ? sourceHelper.getContentId() : null;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
