package com.quanevan.tyty.inst.ui.select.media.iListener;

/**
 * What a picked lesson is for: plain teaching content or an exam.
 */
public enum SelectType {
    Def,
    Exam
}
