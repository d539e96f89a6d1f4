/*
 * Keeps how many times each homework story was played in table task_story, keyed by the task
 * element id. A TaskStoryRow wraps a TaskStory to save it whole, while the static methods look up,
 * change or delete by id without building one. db() creates the table on first use.
 */
package com.quanevan.tyty.common.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanevan.tyty.common.app.AppInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept play count of a homework story (table task_story).
 */
public class TaskStoryRow {
    private static final String TABLE = "task_story";
    private final TaskStory story;

    public TaskStoryRow(TaskStory story) {
        this.story = story;
    }

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppInitializer.dbManager.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (elm_task_id TEXT PRIMARY KEY, end_date TEXT, done_times INTEGER)");
        return db;
    }

    public void save() {
        ContentValues v = new ContentValues();
        v.put("elm_task_id", story.elmTaskId);
        v.put("end_date", story.endDate);
        v.put("done_times", story.doneTimes);
        // Replaces any row with the same elm_task_id, so saving rewrites end_date as well as
        // done_times.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static boolean exist(String elmTaskId) {
        try (Cursor c = db().query(TABLE, new String[]{"elm_task_id"}, "elm_task_id = ?", new String[]{elmTaskId}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public static int getDoneTiems(String elmTaskId) {
        try (Cursor c = db().query(TABLE, new String[]{"done_times"}, "elm_task_id = ?", new String[]{elmTaskId}, null, null, null)) {
            // Gives 0 both when the story has no row and when its count is 0; use exist to tell
            // the two apart.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static void updateLeftCycle(String elmTaskId, int doneTimes) {
        ContentValues v = new ContentValues();
        v.put("done_times", doneTimes);
        // Updates done_times only. For an id with no row it changes nothing and adds no row, so
        // save must come first.
        db().update(TABLE, v, "elm_task_id = ?", new String[]{elmTaskId});
    }

    public static List<TaskStory> queryAllTaskStories() {
        List<TaskStory> stories = new ArrayList<>();
        try (Cursor c = db().query(TABLE, new String[]{"elm_task_id", "end_date", "done_times"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                stories.add(new TaskStory(c.getString(0), c.getString(1), c.getInt(2)));
            }
        }
        return stories;
    }

    public static void deleteRow(String elmTaskId) {
        db().delete(TABLE, "elm_task_id = ?", new String[]{elmTaskId});
    }
}
