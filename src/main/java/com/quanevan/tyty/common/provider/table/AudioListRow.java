/*
 * Maps one row of the audio_list table to public fields. saveToDB writes every field under its
 * column, inserting when id is 0 or less and updating otherwise. The static queries read rows back
 * in _id order. Every access goes through db(), which creates the table when it is missing, so
 * AppInitializer.dbManager must be open before any call. The two enum fields are stored by their
 * constant names.
 */
package com.quanevan.tyty.common.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.app.AppInitializer;

import java.util.ArrayList;

/**
 * One audio of a user's local play list (table audio_list).
 */
public class AudioListRow {
    private static final String TABLE = "audio_list";

    /**
     * Stays 0 until the row is inserted or read back; saveToDB uses it to choose between insert
     * and update.
     */
    private int id;
    public String userId;
    public String bookId;
    public String bookTitle;
    public String lessonId;
    public String lessonTitle;
    public String audio_path;
    public int lesson_version;
    public eContentType contentType;
    public String contentId;
    /**
     * Kept in column play_time; the field and the column names differ.
     */
    public String current_time;
    public String audioagcitems;
    public String audioagcduration;
    public ePlayListAudioType audioType;

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every call, so whichever method touches the table first
     * creates it. getDatabase gives null when the manager was never opened or was closed, and
     * execSQL then throws.
     */
    static SQLiteDatabase db() {
        SQLiteDatabase db = AppInitializer.dbManager.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
                + " book_id TEXT, book_title TEXT, lesson_id TEXT, lesson_title TEXT, audio_path TEXT, lesson_version INTEGER,"
                + " content_type TEXT, content_id TEXT, play_time TEXT, audio_agc_items TEXT, audio_agc_duration TEXT, audio_type TEXT)");
        return db;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    /**
     * Inserts the row, or updates it when it has an id; returns its id.
     */
    public int saveToDB() {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("book_id", bookId);
        v.put("book_title", bookTitle);
        v.put("lesson_id", lessonId);
        v.put("lesson_title", lessonTitle);
        v.put("audio_path", audio_path);
        v.put("lesson_version", lesson_version);
        // Stored by constant name so that query can turn it back with valueOf. Renaming a constant
        // makes rows already saved throw IllegalArgumentException when they are read.
        v.put("content_type", contentType == null ? null : contentType.name());
        v.put("content_id", contentId);
        v.put("play_time", current_time);
        v.put("audio_agc_items", audioagcitems);
        v.put("audio_agc_duration", audioagcduration);
        v.put("audio_type", audioType == null ? null : audioType.name());
        if (id > 0) {
            db().update(TABLE, v, "_id = ?", new String[]{String.valueOf(id)});
        } else {
            // insert returns -1 on failure, so id becomes -1 and the next save tries to insert
            // again.
            id = (int) db().insert(TABLE, null, v);
        }
        return id;
    }

    public static ArrayList<AudioListRow> queryByUserId(String userId) {
        return query("user_id = ?", new String[]{userId});
    }

    public static ArrayList<AudioListRow> queryAll() {
        return query(null, null);
    }

    public static void delByID(int id) {
        db().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public static void delByUserID(String userId) {
        db().delete(TABLE, "user_id = ?", new String[]{userId});
    }

    /**
     * Null where and args read the whole table. Rows come back ordered by the AUTOINCREMENT _id,
     * which is the order in which they were first inserted.
     */
    private static ArrayList<AudioListRow> query(String where, String[] args) {
        ArrayList<AudioListRow> rows = new ArrayList<>();
        try (Cursor c = db().query(TABLE, null, where, args, null, null, "_id")) {
            while (c.moveToNext()) {
                AudioListRow row = new AudioListRow();
                // getColumnIndexOrThrow throws when a column is absent, so these names must match
                // the CREATE TABLE in db().
                row.id = c.getInt(c.getColumnIndexOrThrow("_id"));
                row.userId = c.getString(c.getColumnIndexOrThrow("user_id"));
                row.bookId = c.getString(c.getColumnIndexOrThrow("book_id"));
                row.bookTitle = c.getString(c.getColumnIndexOrThrow("book_title"));
                row.lessonId = c.getString(c.getColumnIndexOrThrow("lesson_id"));
                row.lessonTitle = c.getString(c.getColumnIndexOrThrow("lesson_title"));
                row.audio_path = c.getString(c.getColumnIndexOrThrow("audio_path"));
                row.lesson_version = c.getInt(c.getColumnIndexOrThrow("lesson_version"));
                String type = c.getString(c.getColumnIndexOrThrow("content_type"));
                // A null column stays null. Any other text must name a constant of the enum, or
                // valueOf throws and the whole query fails.
                row.contentType = type == null ? null : eContentType.valueOf(type);
                row.contentId = c.getString(c.getColumnIndexOrThrow("content_id"));
                row.current_time = c.getString(c.getColumnIndexOrThrow("play_time"));
                row.audioagcitems = c.getString(c.getColumnIndexOrThrow("audio_agc_items"));
                row.audioagcduration = c.getString(c.getColumnIndexOrThrow("audio_agc_duration"));
                String audioType = c.getString(c.getColumnIndexOrThrow("audio_type"));
                row.audioType = audioType == null ? null : ePlayListAudioType.valueOf(audioType);
                rows.add(row);
            }
        }
        return rows;
    }
}
