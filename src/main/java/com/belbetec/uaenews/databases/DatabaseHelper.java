/*
 * Keeps three SQLite tables of saved newspapers in one database file: bookmarks matched by URL,
 * favorites matched by paper id, and history matched by URL. The tables have no unique constraint,
 * so callers run a checkRepeat method first and insert only when its cursor has no row. Every
 * write goes through SQLiteOpenHelper's writable database, which calls onCreate to build the
 * tables the first time the file is opened. Cursors returned by the public methods are left open
 * for the caller.
 */
package com.belbetec.uaenews.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbetec.uaenews.model.Newspaper;

import java.util.ArrayList;

/**
 * Keeps bookmarks, favorites and history. Every table has the columns ID, PAPER_ID, TITLE, URL in
 * this order, so the screens read columns 1, 2 and 3 as paper id, title and URL.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "newspapers.db";
    public static final String BOOKMARKS = "bookmarks";
    public static final String FAVORITES = "favorites";
    public static final String HISTORY = "history";

    public DatabaseHelper(Context context) {
        // Schema version 1. SQLiteOpenHelper runs onCreate only when the file does not exist yet,
        // so a schema change reaches an existing install only through a higher version and
        // onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column list is left without its closing parenthesis so that FAVORITES can append
        // OPEN_COUNT. ID comes first, which keeps PAPER_ID, TITLE and URL at indexes 1, 2 and 3.
        String columns = " (ID INTEGER PRIMARY KEY AUTOINCREMENT, PAPER_ID INTEGER, TITLE TEXT, URL TEXT";
        db.execSQL("CREATE TABLE " + BOOKMARKS + columns + ")");
        db.execSQL("CREATE TABLE " + FAVORITES + columns + ", OPEN_COUNT INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + HISTORY + columns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null paperId, as bookmarks pass, is stored as SQL NULL. The result is false only when
     * SQLite returns -1 for a failed insert.
     */
    private boolean insert(String table, Integer paperId, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("PAPER_ID", paperId);
        values.put("TITLE", title);
        values.put("URL", url);
        return getWritableDatabase().insert(table, null, values) != -1;
    }

    private Cursor find(String table, String column, String value) {
        // The value is bound as a ? argument. Every matching row is returned, so callers call
        // moveToNext() to learn whether any row exists.
        return getReadableDatabase().rawQuery("SELECT * FROM " + table + " WHERE " + column + " = ?", new String[]{value});
    }

    public boolean addBookmark(String title, String url) {
        return insert(BOOKMARKS, null, title, url);
    }

    public Cursor getBookmarks() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + BOOKMARKS, null);
    }

    public Cursor checkRepeatBookmarks(String url) {
        return find(BOOKMARKS, "URL", url);
    }

    /**
     * Returns the bookmarks whose title contains the query, or null when none does.
     */
    public ArrayList<Newspaper> searchBookmarks(String query) {
        // The query is wrapped in % so LIKE matches it anywhere in the title: "news" matches
        // "Daily News", since SQLite's LIKE ignores ASCII case.
        Cursor rs = getReadableDatabase().rawQuery("SELECT * FROM " + BOOKMARKS + " WHERE TITLE LIKE ?", new String[]{"%" + query + "%"});
        ArrayList<Newspaper> newspapers = new ArrayList<>();
        while (rs.moveToNext()) {
            newspapers.add(new Newspaper(rs.getInt(1), rs.getString(2), rs.getString(3)));
        }
        rs.close();
        return newspapers.isEmpty() ? null : newspapers;
    }

    public Integer deleteBookmark(String title) {
        // Deletes every bookmark with exactly this title and returns how many rows went, 0 when
        // none matched.
        return getWritableDatabase().delete(BOOKMARKS, "TITLE = ?", new String[]{title});
    }

    public void deleteAllBookmarks() {
        getWritableDatabase().delete(BOOKMARKS, null, null);
    }

    public boolean addFavoriteNewspaper(Integer paperId, String name, String url) {
        return insert(FAVORITES, paperId, name, url);
    }

    public Cursor getFavorites() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + FAVORITES, null);
    }

    public Cursor checkRepeatFavorites(Integer paperId) {
        // The id is bound as text. PAPER_ID's INTEGER affinity converts it before comparing, so
        // "5" matches a stored 5.
        return find(FAVORITES, "PAPER_ID", String.valueOf(paperId));
    }

    public void openCountFavorites(Integer paperId) {
        // The increment happens in SQL, so no read is needed. An id that is not in favorites
        // matches no row and changes nothing.
        getWritableDatabase().execSQL("UPDATE " + FAVORITES + " SET OPEN_COUNT = OPEN_COUNT + 1 WHERE PAPER_ID = ?", new Object[]{paperId});
    }

    public boolean removeFavorite(Integer paperId) {
        // True only when at least one row with this id was deleted.
        return getWritableDatabase().delete(FAVORITES, "PAPER_ID = ?", new String[]{String.valueOf(paperId)}) > 0;
    }

    public boolean removeAllFavorites() {
        // A null where clause deletes every row and returns the count, so an already empty table
        // gives false.
        return getWritableDatabase().delete(FAVORITES, null, null) > 0;
    }

    public boolean addHistory(Integer paperId, String title, String url) {
        return insert(HISTORY, paperId, title, url);
    }

    public Cursor checkRepeatHistory(String url) {
        return find(HISTORY, "URL", url);
    }
}
