package com.quanevan.tyty.inst.ui.whitebord;

import com.quanevan.service.social.model.course.SLiveContent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the document that shows a piece of teaching material on the live board: a lesson's pages
 * (type 3, and lessons or exam papers in general), a transcoded lecture (type 4), or a material of
 * the lecture that the live room listed (its own pages and sound).
 */
public class DocumentFactory {
    public static final int TYPE_LESSON = 3;
    public static final int TYPE_LECTURE = 4;

    private static final Map<String, SLiveContent> materials = new ConcurrentHashMap<>();

    /**
     * The lecture's materials as the live room lists them; a source with one of their ids opens
     * that material.
     */
    public static void addMaterials(List<SLiveContent> contents) {
        for (SLiveContent content : contents) {
            materials.put(content.id, content);
        }
    }

    public static WhiteBoardDocument createByType(int type, String id) {
        if (materials.containsKey(id)) {
            return new LectureDocument(materials.get(id));
        }
        if (type == TYPE_LECTURE) {
            return new LectureDocument(id);
        }
        return new LessonPage(id, false, null);
    }

    public static WhiteBoardDocument create(String id, boolean isExamPaper, String examUrl) {
        if (materials.containsKey(id)) {
            return new LectureDocument(materials.get(id));
        }
        return new LessonPage(id, false, isExamPaper ? examUrl : null);
    }
}
