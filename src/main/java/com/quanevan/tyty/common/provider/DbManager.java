package com.quanevan.tyty.common.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The app's local database (one SQLite file under the app's db folder): downloaded lessons,
 * stories and play lists of the user. Tables are made when first used.
 */
public class DbManager {
    private static final String DB_NAME = "kids.db";
    private static final String VERSION_TABLE = "db_version";
    private final Context context;
    private final String dbPath;
    private SQLiteDatabase db;

    public DbManager(Context context, String dbPath) {
        this.context = context;
        this.dbPath = dbPath;
    }

    /**
     * Opens (or makes) the database file; throws when the file cannot be opened.
     */
    public void open() {
        File dir = new File(dbPath);
        dir.mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, DB_NAME), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VERSION_TABLE + " (name TEXT PRIMARY KEY)");
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    /**
     * Makes sure the tables are of the named version: the first time a version is asked for, the
     * kept lesson tables of older versions are dropped (they are made again when used) and the
     * version is recorded.
     */
    public void ensureVersion(String version) {
        try (Cursor c = db.rawQuery("SELECT name FROM " + VERSION_TABLE + " WHERE name = ?", new String[]{version})) {
            if (c.moveToFirst()) return;
        }
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?", new String[]{"lesson%"})) {
            while (c.moveToNext()) {
                db.execSQL("DROP TABLE IF EXISTS \"" + c.getString(0).replace("\"", "") + "\"");
            }
        }
        ContentValues values = new ContentValues();
        values.put("name", version);
        db.insert(VERSION_TABLE, null, values);
    }

    public void close() {
        if (db != null) db.close();
        db = null;
    }
}
