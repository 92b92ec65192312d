/*
 * Keeps deleted messages of five apps in a single SQLite table, telling them apart by the app
 * column. The helper creates the schema on first open. Queries run through a readable database and
 * take the app name as a bound argument. Because ids autoincrement, ordering by id descending
 * gives the newest messages first. The two Twitter queries return open cursors, while
 * getAppMsgList reads its cursor into WAMsgModel objects and closes it.
 */
package com.SelviRen.Bangladesh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.SelviRen.Bangladesh.model.WAMsgModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local store of deleted messages: one table, messages, whose app column tells the five apps
 * apart. Rows are ordered newest first by id.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "deleted_msgs.db";
    public static final String APP_WHATSAPP = "whatsapp";
    public static final String APP_WB = "wb";
    public static final String APP_INSTA = "instagram";
    public static final String APP_FB = "facebook";
    public static final String APP_TWITTER = "twitter";

    public DBHelper(Context context) {
        // The schema is at version 1, and onUpgrade does nothing.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids, so a larger id always means a later insert.
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, app TEXT NOT NULL,"
                + " username TEXT, message TEXT, created_at TEXT, deleted_at TEXT, is_deleted TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Makes the database with its schema on first use. */
    public void createDatabase() throws IOException {
        // Opening for writing runs onCreate when the database file does not exist yet.
        getWritableDatabase();
    }

    public void openDatabase() {
        getReadableDatabase();
    }

    /** One row per Twitter user: that user's latest message. */
    public Cursor getTwitUserList() {
        // The inner query picks the largest id per username. Example: user a with ids 3 and 7 and
        // user b with id 5 give rows 7 then 5. Rows with a null username fall into one group.
        return getReadableDatabase().rawQuery("SELECT * FROM messages WHERE id IN (SELECT MAX(id) FROM messages"
                + " WHERE app = ? GROUP BY username) ORDER BY id DESC", new String[]{APP_TWITTER});
    }

    /**
     * The returned cursor stays open; the caller must close it.
     */
    public Cursor getTwitUserMsg(String username) {
        return getReadableDatabase().rawQuery("SELECT * FROM messages WHERE app = ? AND username = ? ORDER BY id DESC",
                new String[]{APP_TWITTER, username});
    }

    /** Every stored message of the app, newest first. */
    public List<WAMsgModel> getAppMsgList(String app) {
        List<WAMsgModel> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws, for example when
        // getColumnIndexOrThrow finds no such column.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM messages WHERE app = ? ORDER BY id DESC",
                new String[]{app})) {
            while (c.moveToNext()) {
                list.add(new WAMsgModel(c.getInt(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("username")),
                        c.getString(c.getColumnIndexOrThrow("message")),
                        c.getString(c.getColumnIndexOrThrow("created_at")),
                        c.getString(c.getColumnIndexOrThrow("deleted_at")),
                        c.getString(c.getColumnIndexOrThrow("is_deleted"))));
            }
        }
        return list;
    }
}
