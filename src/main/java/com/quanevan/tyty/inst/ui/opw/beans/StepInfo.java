package com.quanevan.tyty.inst.ui.opw.beans;

/**
 * Where a page of the teaching flow stands: its lesson (step group), its page in that lesson and
 * how many pages the lesson has.
 */
public interface StepInfo {
    int getLessonIndex();

    int getStepIndex();

    int getIndex();

    int getCount();
}
