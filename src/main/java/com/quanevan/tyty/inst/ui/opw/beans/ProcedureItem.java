package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.SourceHelper;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.model.audio.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of teaching content of a lesson (a book lesson, slides, a word game, a blank board)
 * with the pages it is taught in.
 */
public abstract class ProcedureItem {
    protected final SourceHelper sourceHelper;
    protected String procedureId;
    protected int index;
    protected List<CourseStep> steps = new ArrayList<>();
    protected AudioInfo audioInfo;

    protected ProcedureItem(SourceHelper sourceHelper) {
        this.sourceHelper = sourceHelper;
    }

    public List<CourseStep> getSteps() {
        return steps;
    }

    public eCourseOpenType getOpenType() {
        return sourceHelper != null && sourceHelper.getOpenType() != null ? sourceHelper.getOpenType() : eCourseOpenType.whiteBoard;
    }

    public SourceHelper getSourceHelper() {
        return sourceHelper;
    }

    public String getProcedureId() {
        return procedureId;
    }

    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    /**
     * A copy with its own pages, so that the lesson can number them without touching the
     * downloaded item.
     */
    public abstract ProcedureItem copy();

    protected <T extends ProcedureItem> T copyInto(T item) {
        item.procedureId = procedureId;
        item.index = index;
        item.audioInfo = audioInfo;
        item.steps = new ArrayList<>();
        for (CourseStep step : steps) {
            item.steps.add(step.copy());
        }
        return item;
    }
}
