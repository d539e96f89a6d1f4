/*
 * Wraps a transcoded slide file as a procedure item with at most one ppt CourseStep covering every
 * slide: its position has result.pages pages starting at index 0. A null result gives an item with
 * no steps. copy() goes through the private constructor, which adds no step, and copyInto supplies
 * copies of the existing ones.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.SourceHelper;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.tencent.teduboard.TEduBoardController;

/**
 * Teaching content that is a lecture's transcoded slides, taught page by page on the board.
 */
public class LectureProcedureItem extends LectureItem {
    private final TEduBoardController.TEduBoardTranscodeFileResult result;

    public LectureProcedureItem(TEduBoardController.TEduBoardTranscodeFileResult result, SourceHelper sourceHelper) {
        super(sourceHelper);
        this.result = result;
        // With no result there are no slides to page through, so the steps list stays empty.
        if (result != null) {
            CourseStep step = new CourseStep(eCourseOpenType.ppt, new StepPosition(result.pages, 0));
            step.setContentId(sourceHelper != null ? sourceHelper.getContentId() : null);
            step.setTranscodeResult(result);
            steps.add(step);
        }
    }

    /**
     * The boolean only gives this constructor a signature different from the public one; its value
     * is never read.
     */
    private LectureProcedureItem(TEduBoardController.TEduBoardTranscodeFileResult result, SourceHelper sourceHelper, boolean empty) {
        super(sourceHelper);
        this.result = result;
    }

    public TEduBoardController.TEduBoardTranscodeFileResult getTranscodeResult() {
        return result;
    }

    @Override
    public ProcedureItem copy() {
        return copyInto(new LectureProcedureItem(result, sourceHelper, true));
    }
}
