/*
 * String constants naming the pages and actions that get recorded, with no logic of their own.
 * Callers refer to the fields, while the string values are what ends up recorded, so renaming a
 * field leaves recorded data unchanged but editing a value does not.
 */
package com.quanevan.tyty.common.tools;

/**
 * Codes of the pages and actions that PageTracker records.
 */
public class PageCodes {
    /**
     * The field names mix styles and do not always match their values: appPageCode holds "app".
     */
    public static final String appPageCode = "app";
    public static final String musicPage = "music";
    public static final String recognizer = "recognizer";
    public static final String recognizeStart = "recognize_start";
    public static final String PLAYER_OPEN = "player_open";
    public static final String PLAY = "play";
    public static final String LOOP_ALL_ON = "loop_all_on";
    public static final String SHUFFLE_ON = "shuffle_on";
    public static final String BOOKMARK = "bookmark";
    public static final String PAGE_EDIT_PLAN = "edit_plan";
    public static final String PAGE_EDIT_SERIAL = "edit_serial";
    public static final String ACTION_ENTER = "enter";
    public static final String ACTION_DELETE_MODE = "delete_mode";
    public static final String ACTION_CHANGE_PHOTO = "change_photo";
    public static final String ACTION_ADD_TEACHERS = "add_teachers";
    public static final String ACTION_EXIT_GROUP = "exit_group";
    public static final String ACTION_SELECT_CLASS = "select_class";
    public static final String ACTION_ADD_STUDENTS = "add_students";
    public static final String ACTION_ADD_BY_PHONE = "add_by_phone";
}
