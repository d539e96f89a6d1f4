package com.quanevan.tyty.common.tools;

/**
 * Subjects that a user can switch between.
 */
public class SubjectHelper {

    /**
     * A subject that was picked (SubjectPicker.SelectionItem tells which campus and which entry).
     */
    public static class Subject {
    }
}
