package com.quanevan.tyty.common.provider.table;

/**
 * The kind of content a kept lesson audio belongs to.
 */
public enum eLessonAudioType {
    EduLesson,
    EduShow
}
