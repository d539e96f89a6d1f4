/*
 * Enum of book content kinds, with all covering every kind.
 */
package com.quanevan.service.social.model;

public enum eBookType {
    all,
    audio,
    book,
    dubbing_video,
    slide,
    video;
}
