/*
 * Caches a lesson or show audio's title, address and date in table lesson_audio, keyed by the pair
 * of type name and content id. save replaces the row for that pair, query reads it back, and
 * toShow turns it into an SShowDetails for the player. db() creates the table on first use.
 */
package com.quanevan.tyty.common.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanevan.service.media.model.SShowDetails;
import com.quanevan.tyty.common.app.AppInitializer;

/**
 * The audio of a lesson or show (table lesson_audio), by type and content id; date is the
 * content's version, a newer date makes it fetched again.
 */
public class LessonAudioRow {
    private static final String TABLE = "lesson_audio";

    public eLessonAudioType type;
    public String id;
    public String date;
    public String title;
    public String audio_url;

    private static SQLiteDatabase db() {
        SQLiteDatabase db = AppInitializer.dbManager.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (type TEXT, content_id TEXT, date TEXT, title TEXT, audio_url TEXT,"
                + " PRIMARY KEY (type, content_id))");
        return db;
    }

    public void save() {
        ContentValues v = new ContentValues();
        // type must be set; a null type throws here before anything is written.
        v.put("type", type.name());
        v.put("content_id", id);
        v.put("date", date);
        v.put("title", title);
        v.put("audio_url", audio_url);
        // CONFLICT_REPLACE makes a second save for the same type and id overwrite the first rather
        // than fail on the primary key.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static LessonAudioRow query(eLessonAudioType type, String id) {
        try (Cursor c = db().query(TABLE, new String[]{"date", "title", "audio_url"}, "type = ? AND content_id = ?",
                new String[]{type.name(), id}, null, null, null)) {
            // Null when nothing is kept for the pair, so callers must check the result before use.
            if (!c.moveToFirst()) return null;
            LessonAudioRow row = new LessonAudioRow();
            row.type = type;
            row.id = id;
            row.date = c.getString(0);
            row.title = c.getString(1);
            row.audio_url = c.getString(2);
            return row;
        }
    }

    /**
     * The kept show as the player takes it.
     */
    public SShowDetails toShow() {
        SShowDetails show = new SShowDetails();
        show.id = id;
        show.title = title;
        show.date = date;
        show.audioUrl = audio_url;
        return show;
    }
}
