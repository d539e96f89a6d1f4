package com.quanevan.tyty.inst.ui.opw.beans;

/**
 * Where a course step comes from: its page in its procedure, the procedure's place in the step
 * group and the procedure item's index in the lesson.
 */
public class StepPosition {
    private int pageCount;
    private int pageIndex;
    private int procedurePosition;
    private String procedureId;
    private int itemIndex;

    public StepPosition(int pageCount, int pageIndex) {
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
    }

    public StepPosition copy() {
        StepPosition p = new StepPosition(pageCount, pageIndex);
        p.procedurePosition = procedurePosition;
        p.procedureId = procedureId;
        p.itemIndex = itemIndex;
        return p;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setProcedurePosition(int procedurePosition) {
        this.procedurePosition = procedurePosition;
    }

    public int getProcedurePosition() {
        return procedurePosition;
    }

    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    public String getProcedureId() {
        return procedureId;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }
}
