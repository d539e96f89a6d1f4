package com.quanevan.service.social.model.course;

/**
 * Open or close (the live room's whiteboard).
 */
public enum eOpenType {
    open,
    close
}
