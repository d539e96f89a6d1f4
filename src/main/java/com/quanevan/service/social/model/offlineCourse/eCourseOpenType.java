package com.quanevan.service.social.model.offlineCourse;

/**
 * Ten open modes, stored by SourceHelper as openType and compared in its equals.
 */
public enum eCourseOpenType {

    photosAndRadio,
    photoAndPageAudio,
    video,
    radio,
    exam,
    wordPass,
    wordGame,
    ppt,
    whiteBoard,
    lectureLiveContent
}
