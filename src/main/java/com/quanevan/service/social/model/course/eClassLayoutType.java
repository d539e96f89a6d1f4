package com.quanevan.service.social.model.course;

/**
 * How a live class lays out its videos and board.
 */
public enum eClassLayoutType {
    around,
    top,
    list,
    speaker,
    video
}
