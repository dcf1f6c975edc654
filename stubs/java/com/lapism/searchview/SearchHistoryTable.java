package com.lapism.searchview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the search view library's history: an SQLite table in a database file of its
 * own. addItem writes under the key that SearchAdapter.setDatabaseKey gave; getAllItems(key)
 * reads that key's texts newest first, without repeats.
 */
public class SearchHistoryTable extends SQLiteOpenHelper {
    static Integer databaseKey;

    public SearchHistoryTable(Context context) {
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, key INTEGER, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addItem(SearchItem item) {
        ContentValues values = new ContentValues();
        values.put("key", databaseKey);
        values.put("text", item.getText().toString());
        getWritableDatabase().insert("history", null, values);
    }

    public List<SearchItem> getAllItems(Integer key) {
        String where = key == null ? "key IS NULL" : "key = ?";
        String[] args = key == null ? null : new String[]{key.toString()};
        List<SearchItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("history", new String[]{"text"}, where, args,
                "text", null, "MAX(_id) DESC")) {
            while (cursor.moveToNext()) {
                items.add(new SearchItem(cursor.getString(0)));
            }
        }
        return items;
    }
}
