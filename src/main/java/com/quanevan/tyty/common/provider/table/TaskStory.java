package com.quanevan.tyty.common.provider.table;

/**
 * A homework story in the play list: the task element's id, the task's end date and how often it
 * was played.
 */
public class TaskStory {
    public String elmTaskId;
    public String endDate;
    public int doneTimes;

    public TaskStory(String elmTaskId, String endDate, int doneTimes) {
        this.elmTaskId = elmTaskId;
        this.endDate = endDate;
        this.doneTimes = doneTimes;
    }
}
