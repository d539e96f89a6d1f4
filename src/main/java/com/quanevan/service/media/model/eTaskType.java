package com.quanevan.service.media.model;

public enum eTaskType {
    custom,
    dubbing,
    exam,
    examinationPaper,
    index,
    listen,
    practice,
    read,
    record,
    spell,
    video,
    word;
}
