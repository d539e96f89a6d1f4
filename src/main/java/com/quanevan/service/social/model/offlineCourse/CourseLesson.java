/*
 * Models one lesson as a tree: the lesson holds steps, each step holds procedures, and each of the
 * three levels carries its own SourceHelper. Getters hand back the stored fields unchanged, so
 * callers must handle null lists or helpers themselves.
 */
package com.quanevan.service.social.model.offlineCourse;

import java.io.Serializable;

import java.util.List;

/**
 * A lesson of a course's book: its teaching steps, each made of procedures, each pointing at its
 * teaching content (sourceHelper).
 */
public class CourseLesson implements java.io.Serializable {
    public String title;
    public List<Step> stepList;
    public SourceHelper sourceHelper;
    public boolean hasWordGate;

    public String getTitle() {
        return title;
    }

    public List<Step> getStepList() {
        return stepList;
    }

    public SourceHelper getSourceHelper() {
        return sourceHelper;
    }

    public boolean isHasWordGate() {
        return hasWordGate;
    }

    /**
     * A step's sourceHelper is separate from the lesson's and each procedure's, so a lookup must
     * pick the level it needs.
     */
    public static class Step implements java.io.Serializable {
        public String title;
        public List<Procedure> procedureList;
        public SourceHelper sourceHelper;

        public String getTitle() {
            return title;
        }

        public List<Procedure> getProcedureList() {
            return procedureList;
        }

        public SourceHelper getSourceHelper() {
            return sourceHelper;
        }

        public static class Procedure implements java.io.Serializable {
            public String procedureId;
            public SourceHelper sourceHelper;

            public String getProcedureId() {
                return procedureId;
            }

            public SourceHelper getSourceHelper() {
                return sourceHelper;
            }
        }
    }
}
