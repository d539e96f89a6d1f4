/*
 * Holds one page of the teaching flow: its open type and StepPosition are fixed when it is built,
 * and the counter, slides, live content, ids, URLs and flags are filled in later through setters.
 * It serves as a StepItem by exposing its open type, its transcode result as the PPT file and its
 * counter as StepInfo. copy() gives each copy its own position, while copyInto hands the copy the
 * same counter, slides and content objects; StepData reuses copyInto and adds its doodle.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.course.LectureLiveContent;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.tencent.teduboard.TEduBoardController;

/**
 * One page of a lesson's teaching flow: a picture page of a book (with its audio), a PPT, a
 * video, a web page (word game, exam) or a blank board page.
 */
public class CourseStep implements StepItem {
    protected eCourseOpenType openType;
    protected StepPosition position;
    /**
     * Null until setCounter, or attachDoodle in StepData, assigns one; getStepInfo then returns
     * null.
     */
    protected StepCounter counter;
    /**
     * Set for ppt steps only; for other types it stays null, which getPptFile passes on as is.
     */
    protected TEduBoardController.TEduBoardTranscodeFileResult transcodeResult;
    protected LectureLiveContent content;
    protected String contentId;
    protected String pageUrl;
    protected String audioUrl;
    protected boolean outOfClass;
    protected boolean mask;

    public CourseStep(eCourseOpenType openType, StepPosition position) {
        this.openType = openType;
        this.position = position;
    }

    public CourseStep copy() {
        // A null position is replaced by a one-page position at index 0. A non-null one is copied,
        // so changing the copy's position leaves the original's alone.
        CourseStep step = new CourseStep(openType, position != null ? position.copy() : new StepPosition(1, 0));
        copyInto(step);
        return step;
    }

    /**
     * Copies references, not objects: counter, transcode result and live content are shared by the
     * original and the copy. setCounter on the copy swaps only the copy's reference, leaving the
     * original's counter as it was.
     */
    protected void copyInto(CourseStep step) {
        step.counter = counter;
        step.transcodeResult = transcodeResult;
        step.content = content;
        step.contentId = contentId;
        step.pageUrl = pageUrl;
        step.audioUrl = audioUrl;
        step.outOfClass = outOfClass;
        step.mask = mask;
    }

    @Override
    public eCourseOpenType getOpenType() {
        return openType;
    }

    public eCourseOpenType getType() {
        // Returns the same value as getOpenType.
        return openType;
    }

    public StepPosition getPosition() {
        return position;
    }

    public StepCounter getCounter() {
        return counter;
    }

    public void setCounter(StepCounter counter) {
        this.counter = counter;
    }

    @Override
    public StepInfo getStepInfo() {
        // The StepCounter itself is the StepInfo; no separate object is built, so a step without a
        // counter has no step info.
        return counter;
    }

    public TEduBoardController.TEduBoardTranscodeFileResult getTranscodeResult() {
        return transcodeResult;
    }

    public void setTranscodeResult(TEduBoardController.TEduBoardTranscodeFileResult transcodeResult) {
        this.transcodeResult = transcodeResult;
    }

    @Override
    public TEduBoardController.TEduBoardTranscodeFileResult getPptFile() {
        return transcodeResult;
    }

    public LectureLiveContent getContent() {
        return content;
    }

    public void setContent(LectureLiveContent content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public boolean isOutOfClass() {
        return outOfClass;
    }

    public void setOutOfClass(boolean outOfClass) {
        this.outOfClass = outOfClass;
    }

    public boolean needMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }
}
