/*
 * Holds one lesson being readied for teaching: the CourseLesson, one LessonGroup per step (built
 * in the constructor, with a ProcedureRef per procedure), the flat list of CourseSteps, and the
 * lesson, word game and default items. The getters return the live lists, so they are filled in
 * place. The copy constructor lets AgcLectureData wrap an event as a view that shares every list
 * with its source, so steps or groups added through either object show in both.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.CourseLesson;

import java.util.ArrayList;
import java.util.List;

/**
 * A course lesson made ready for teaching: its steps (lesson groups), the teaching content of each
 * procedure, and the flat list of pages (course steps) they are taught in.
 */
public class LessonEvent {
    /**
     * One procedure of a step: the teaching content it opens.
     */
    public static class ProcedureRef {
        private final String procedureId;
        /**
         * Null until setItem; AgcLectureData.getLectures skips refs whose item is still null.
         */
        private ProcedureItem item;

        public ProcedureRef(String procedureId) {
            this.procedureId = procedureId;
        }

        public String getProcedureId() {
            return procedureId;
        }

        public ProcedureItem getItem() {
            return item;
        }

        public void setItem(ProcedureItem item) {
            this.item = item;
        }
    }

    public String lessonId;
    public String sourceId;
    /**
     * May be null; the constructor then builds no groups, and AgcLectureData falls back to an
     * empty title.
     */
    protected final CourseLesson lesson;
    protected ProcedureItem lessonItem;
    protected ProcedureItem wordGameItem;
    protected ProcedureItem defaultItem;
    /**
     * The flat page list of the lesson; AgcLectureData.hasPpt scans it for ppt pages.
     */
    protected List<CourseStep> courseSteps = new ArrayList<>();
    /**
     * One group per step of the lesson, in the lesson's step order.
     */
    protected List<AgcLectureData.LessonGroup> stepGroups = new ArrayList<>();
    /**
     * AgcLectureData hands this list out as the teacher books.
     */
    protected List<ProcedureItem> stepImages = new ArrayList<>();
    protected List<ProcedureItem> photoRadioItems = new ArrayList<>();
    /**
     * False until setHasPages is called.
     */
    protected boolean hasPages;

    public LessonEvent(CourseLesson lesson) {
        this.lesson = lesson;
        // A null lesson or a null step list leaves stepGroups empty rather than failing.
        if (lesson != null && lesson.getStepList() != null) {
            for (CourseLesson.Step step : lesson.getStepList()) {
                stepGroups.add(new AgcLectureData.LessonGroup(step));
            }
        }
    }

    /**
     * A view of the same lesson (its lists are shared, not copied).
     */
    protected LessonEvent(LessonEvent source) {
        // The list fields are reassigned, not copied, which is what makes the view share them. The
        // item fields and hasPages are copied by value, so a later setLessonItem or setHasPages on
        // one object does not reach the other.
        this.lesson = source.lesson;
        this.lessonId = source.lessonId;
        this.sourceId = source.sourceId;
        this.lessonItem = source.lessonItem;
        this.wordGameItem = source.wordGameItem;
        this.defaultItem = source.defaultItem;
        this.courseSteps = source.courseSteps;
        this.stepGroups = source.stepGroups;
        this.stepImages = source.stepImages;
        this.photoRadioItems = source.photoRadioItems;
        this.hasPages = source.hasPages;
    }

    public CourseLesson getLesson() {
        return lesson;
    }

    public void setLessonItem(ProcedureItem lessonItem) {
        this.lessonItem = lessonItem;
    }

    public void setWordGameItem(ProcedureItem wordGameItem) {
        this.wordGameItem = wordGameItem;
    }

    public void setDefaultItem(ProcedureItem defaultItem) {
        this.defaultItem = defaultItem;
    }

    public List<CourseStep> getCourseSteps() {
        return courseSteps;
    }

    public List<AgcLectureData.LessonGroup> getStepGroups() {
        return stepGroups;
    }

    public List<AgcLectureData.LessonGroup> getSections() {
        // Returns the same list as getStepGroups.
        return stepGroups;
    }

    public List<ProcedureItem> getStepImages() {
        return stepImages;
    }

    public List<ProcedureItem> getPhotoRadioItems() {
        return photoRadioItems;
    }

    public boolean hasPages() {
        return hasPages;
    }

    public void setHasPages(boolean hasPages) {
        this.hasPages = hasPages;
    }
}
