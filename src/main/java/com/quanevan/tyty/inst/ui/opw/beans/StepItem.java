package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.tencent.teduboard.TEduBoardController;

/**
 * A page of the teaching flow as the teaching screen reads it.
 */
public interface StepItem {
    eCourseOpenType getOpenType();

    /**
     * The transcoded slides of a PPT page, else null.
     */
    TEduBoardController.TEduBoardTranscodeFileResult getPptFile();

    StepInfo getStepInfo();
}
