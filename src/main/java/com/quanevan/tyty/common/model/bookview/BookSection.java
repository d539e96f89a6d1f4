/*
 * Keeps a title and its own copy of the lessons passed in. Lookups by position or lesson id return
 * null rather than throwing when nothing matches.
 */
package com.quanevan.tyty.common.model.bookview;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of a book's lessons.
 */
public class BookSection {
    protected final String title;
    protected final List<LessonItem> items = new ArrayList<>();

    public BookSection(String title, List<? extends LessonItem> items) {
        this.title = title;
        if (items != null) this.items.addAll(items);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return items.size();
    }

    public LessonItem getItem(int index) {
        // An index out of range, for example -1 or the size, gives null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getLessonCount() {
        return getItemCount();
    }

    public LessonItem getLesson(int index) {
        return getItem(index);
    }

    public LessonItem getLessonById(String lessonId) {
        for (LessonItem item : items) {
            // The first match wins; a null lessonId never matches anything.
            if (item.getLessonId() != null && item.getLessonId().equals(lessonId)) return item;
        }
        return null;
    }
}
