/*
 * Builds a one-page procedure item whose single CourseStep depends on the constructor: a
 * whiteboard step with no source, a step of the source's open type for a book lesson, a step
 * carrying a question page URL, or a ppt step holding a transcode result. Every step comes from
 * newStep, so it sits at position (1 page, index 0) and carries the source's content id. copy()
 * rebuilds the item through the private constructor and lets copyInto supply copies of the steps.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.QuestionUrlResponse;
import com.quanevan.service.social.model.offlineCourse.SourceHelper;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.tencent.teduboard.TEduBoardController;

/**
 * Teaching content that is a lesson of a book (its pages and audio, taught as one page of the
 * flow), a word game's web page, a lesson that carries transcoded slides, or (with no source) a
 * blank board.
 */
public class ContentProcedureItem extends LectureItem {
    /**
     * Stays null for blank board and question-URL items, since only the lesson and transcode
     * constructors set it.
     */
    private Lesson lesson;
    /**
     * Only the three-argument constructor sets it, so it is false otherwise; copy() carries it
     * over.
     */
    private boolean offline;

    /**
     * A blank board page.
     */
    public ContentProcedureItem() {
        super(null);
        // With a null source, ProcedureItem.getOpenType would also give whiteBoard, so the step
        // and the item agree on their type.
        steps.add(newStep(eCourseOpenType.whiteBoard));
    }

    public ContentProcedureItem(Lesson lesson, SourceHelper sourceHelper) {
        this(lesson, sourceHelper, false);
    }

    public ContentProcedureItem(Lesson lesson, SourceHelper sourceHelper, boolean offline) {
        super(sourceHelper);
        this.lesson = lesson;
        this.offline = offline;
        // getOpenType reads the sourceHelper that super has already stored, so the step follows
        // the source's open type, falling back to whiteBoard when the source or its type is null.
        steps.add(newStep(getOpenType()));
    }

    public ContentProcedureItem(QuestionUrlResponse response, SourceHelper sourceHelper) {
        super(sourceHelper);
        CourseStep step = newStep(getOpenType());
        step.setPageUrl(response.url);
        steps.add(step);
    }

    public ContentProcedureItem(TEduBoardController.TEduBoardTranscodeFileResult result, Lesson lesson, SourceHelper sourceHelper) {
        super(sourceHelper);
        this.lesson = lesson;
        CourseStep step = newStep(eCourseOpenType.ppt);
        step.setTranscodeResult(result);
        steps.add(step);
    }

    /**
     * Adds no step, because copyInto replaces the steps list with copies of the original's steps,
     * and anything added here would be dropped.
     */
    private ContentProcedureItem(SourceHelper sourceHelper, Lesson lesson, boolean offline) {
        super(sourceHelper);
        this.lesson = lesson;
        this.offline = offline;
    }

    private CourseStep newStep(eCourseOpenType openType) {
        // Each of these items is a single page: page count 1, page index 0. A null source leaves
        // the content id null.
        CourseStep step = new CourseStep(openType, new StepPosition(1, 0));
        step.setContentId(sourceHelper != null ? sourceHelper.getContentId() : null);
        return step;
    }

    public Lesson getLesson() {
        return lesson;
    }

    public boolean isOffline() {
        return offline;
    }

    @Override
    public ProcedureItem copy() {
        return copyInto(new ContentProcedureItem(sourceHelper, lesson, offline));
    }
}
