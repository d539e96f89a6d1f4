package com.quanevan.tyty.inst.ui.whitebord;

/**
 * Makes the document that shows a piece of teaching material on the live board: a lesson's pages
 * (type 3, and lessons or exam papers in general) or a transcoded lecture (type 4).
 */
public class DocumentFactory {
    public static final int TYPE_LESSON = 3;
    public static final int TYPE_LECTURE = 4;

    public static WhiteBoardDocument createByType(int type, String id) {
        if (type == TYPE_LECTURE) {
            return new LectureDocument(id);
        }
        return new LessonPage(id, false, null);
    }

    public static WhiteBoardDocument create(String id, boolean isExamPaper, String examUrl) {
        return new LessonPage(id, false, isExamPaper ? examUrl : null);
    }
}
