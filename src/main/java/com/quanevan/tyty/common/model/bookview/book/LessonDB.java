package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.media.model.SPagePointRead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored texts of a lesson (page texts, their translations, point-read areas), and the cache
 * of lessons kept in memory: clearing an unlocked code's entries makes the lessons load again.
 */
public class LessonDB {
    private static final Map<String, Lesson> cache = new HashMap<>();
    /** Counts the clearings: books loaded before one load again (BookData.isLoaded). */
    private static int generation;

    public List<String> texts = new ArrayList<>();
    public List<String> transTexts = new ArrayList<>();
    public List<SPagePointRead> pointReads = new ArrayList<>();

    public static synchronized void put(Lesson lesson) {
        if (lesson != null && lesson.getLessonId() != null) {
            cache.put(lesson.getLessonId(), lesson);
        }
    }

    public static synchronized Lesson get(String lessonId) {
        return lessonId == null ? null : cache.get(lessonId);
    }

    /**
     * Forgets the cached lessons (key: lesson id, or the code that unlocked them); null or an
     * empty key forgets them all.
     */
    public static synchronized int generation() {
        return generation;
    }

    public static synchronized void clearCache(String key) {
        generation++;
        if (key == null || key.isEmpty() || !cache.containsKey(key)) {
            cache.clear();
        } else {
            cache.remove(key);
        }
    }
}
