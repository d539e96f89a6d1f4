/*
 * Caches a story's title and audio address in table story, keyed by media id. save overwrites any
 * earlier row for the same id, and query returns null when the id was never saved. db() creates
 * the table on first use.
 */
package com.quanevan.tyty.common.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanevan.tyty.common.app.AppInitializer;

/**
 * A story whose audio was fetched (table story): its media id, title and the audio's address.
 */
public class StoryRow {
    private static final String TABLE = "story";

    public String mediaId;
    public String title;
    public String audio_url;

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppInitializer.dbManager.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (media_id TEXT PRIMARY KEY, title TEXT, audio_url TEXT)");
        return db;
    }

    public void save() {
        ContentValues v = new ContentValues();
        v.put("media_id", mediaId);
        v.put("title", title);
        v.put("audio_url", audio_url);
        // CONFLICT_REPLACE turns a repeat save into an overwrite of the row with that media_id.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static StoryRow query(String mediaId) {
        // Columns are read by position, so this order must match getString(0) and getString(1)
        // below.
        try (Cursor c = db().query(TABLE, new String[]{"title", "audio_url"}, "media_id = ?", new String[]{mediaId}, null, null, null)) {
            if (!c.moveToFirst()) return null;
            StoryRow row = new StoryRow();
            row.mediaId = mediaId;
            row.title = c.getString(0);
            row.audio_url = c.getString(1);
            return row;
        }
    }
}
