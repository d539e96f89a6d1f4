package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.CourseLesson;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded lesson as the teaching screen teaches it: its pages, the lessons (steps) they are
 * grouped in, and the extra material at hand: the student book (the lesson's own book), the
 * teacher book of each step, the word game and a blank whiteboard.
 */
public class AgcLectureData extends LessonEvent {

    /**
     * One step of the lesson: its title, its procedures, where its pages begin in the flow and
     * how many pages it has.
     */
    public static class LessonGroup {
        private final String title;
        private final List<ProcedureRef> procedures = new ArrayList<>();
        private int beginIndex;
        private int pageCount;

        public LessonGroup(CourseLesson.Step step) {
            this.title = step.getTitle();
            if (step.getProcedureList() != null) {
                for (CourseLesson.Step.Procedure procedure : step.getProcedureList()) {
                    procedures.add(new ProcedureRef(procedure.getProcedureId()));
                }
            }
        }

        public String getTitle() {
            return title;
        }

        public List<ProcedureRef> getProcedures() {
            return procedures;
        }

        public int getBeginIndex() {
            return beginIndex;
        }

        public void setBeginIndex(int beginIndex) {
            this.beginIndex = beginIndex;
        }

        public int getStepIndex() {
            return beginIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    public AgcLectureData(LessonEvent source) {
        super(source);
    }

    public String getTitle() {
        return lesson != null ? lesson.getTitle() : "";
    }

    public boolean hasPpt() {
        for (CourseStep step : courseSteps) {
            if (step.getOpenType() == eCourseOpenType.ppt) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every piece of content of every procedure, in lesson order.
     */
    public List<ProcedureItem> getLectures() {
        List<ProcedureItem> items = new ArrayList<>();
        for (LessonGroup group : stepGroups) {
            for (ProcedureRef ref : group.getProcedures()) {
                if (ref.getItem() != null) {
                    items.add(ref.getItem());
                }
            }
        }
        return items;
    }

    public List<CourseStep> getSteps() {
        return courseSteps;
    }

    public List<LessonGroup> getLessonGroups() {
        return stepGroups;
    }

    public LectureItem getStudentBook() {
        return (LectureItem) lessonItem;
    }

    public List<ProcedureItem> getTeacherBooks() {
        return stepImages;
    }

    public LectureItem getWordGame() {
        return (LectureItem) wordGameItem;
    }

    public boolean isWordEnabled() {
        return lesson != null && lesson.isHasWordGate();
    }

    public LectureItem getWhiteboard() {
        return (LectureItem) defaultItem;
    }
}
