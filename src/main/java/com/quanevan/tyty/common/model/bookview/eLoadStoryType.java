package com.quanevan.tyty.common.model.bookview;

/**
 * Which of the user's records are loaded with a story: none, the story's, or the lesson's.
 */
public enum eLoadStoryType {
    noRecord,
    storyRecord,
    lessonRecord
}
