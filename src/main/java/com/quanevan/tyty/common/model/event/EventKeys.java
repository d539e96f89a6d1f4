package com.quanevan.tyty.common.model.event;

/**
 * Ids of the app's in-process messages (AppInitializer.appRuntime.eventBus) that the code names.
 * The other message classes of this package name the same ids.
 */
public class EventKeys {
    /** A group (class) changed: its info, members or courses; value: the group or null. */
    public static final int groupChanged = 37;
    /** A group's name changed; value: the group. */
    public static final int groupNameChanged = 36;
    /** The user's groups changed (one left or was deleted); value: null. */
    public static final int groupsChanged = 69;
    /** A group was deleted; value: the group. */
    public static final int groupDeleted = 70;
    /** The user's profile changed; value: null. */
    public static final int profileChanged = 39;
    /** Homework was published: task lists change; value: null. */
    public static final int tasksChanged = 34;
    /** Homework was published: the red dots change; value: null. */
    public static final int dotsChanged = 49;
    /** A share was recorded: its share count changed; value: the count answer. */
    public static final int shareCountChanged = 91;
    /** An achievement changed; value: the achievement answer. */
    public static final int achievementChanged = 92;
    /** The user's points changed; value: null. */
    public static final int pointsChanged = 98;
    /** The checked works (comments) of a homework changed; value: the changed data. */
    public static final int checkCommentsChanged = 102;
    /** A play count changed; value: null. */
    public static final int playCountChanged = 100;
}
