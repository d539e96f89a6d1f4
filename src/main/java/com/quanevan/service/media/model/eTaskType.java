package com.quanevan.service.media.model;

/**
 * The kind of a homework task; index orders the kinds (their tabs).
 */
public enum eTaskType {
    custom,
    dubbing,
    exam,
    examinationPaper,
    listen,
    practice,
    read,
    record,
    spell,
    video,
    word;

    public final int index = ordinal();
}
