/*
 * Opens an SQLite database that ships as an app asset, through SQLiteAssetHelper, and queries its
 * single Article table. It also converts a cursor row into an article object and lists the
 * distinct sections for one language. The public column constants name the table's fields for
 * callers that build selections, such as the file-name and language filter in ArticleFrag.
 */
package com.TalvaTec.pregnancy_week.db;

import android.content.Context;
import android.database.Cursor;

import com.TalvaTec.pregnancy_week.model.PregWeekByWeekArticle;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class PregWeekByWeekDbOpenHelper extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "filename.db";

    public static final String TABLE = "Article";

    public static final String COLUMN_LANG = "lang";
    public static final String COLUMN_SECTION = "section";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_FILE_NAME = "file_name";
    public static final String COLUMN_HTML_ARTICLE = "html";
    public static final String COLUMN_IMG_PATH = "img_path";


    public PregWeekByWeekDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Forwards to SQLiteDatabase.query with the table fixed to Article, fetching the readable
     * database on each call. The caller owns the returned cursor and must close it.
     */
    public Cursor query(boolean distinct,
                        String[] columns,
                        String selection,
                        String[] selectionArgs,
                        String groupBy,
                        String having,
                        String orderBy,
                        String limit) {
        return getReadableDatabase().query(distinct, TABLE, columns,
                selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Reads the cursor's current row, so the cursor must already sit on a row and its projection
     * must include all six columns. A missing column makes getColumnIndex return -1 and the read
     * fails.
     */
    public static PregWeekByWeekArticle convertCursorToArticle(Cursor cursor) {
        return new PregWeekByWeekArticle(
                cursor.getString(cursor.getColumnIndex(COLUMN_LANG)),
                cursor.getString(cursor.getColumnIndex(COLUMN_SECTION)),
                cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_FILE_NAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_HTML_ARTICLE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_IMG_PATH))
        );
    }

    // список уникальных разделов статей для заданного языка
    public List<String> getSections(String lang) {
        String selection = COLUMN_LANG + " = ?";
        String[] selectionArgs = new String[]{ lang };

        // With distinct set and section as the only column, each section comes back once. No
        // ordering is requested.
        Cursor cursor = query(true, new String[] { COLUMN_SECTION }, selection, selectionArgs, null, null, null, null);

        List<String> sections = new ArrayList<>();

        // moveToFirst adds the first row and the loop then adds the rest, so each row is added
        // exactly once. An empty result gives an empty list.
        if (cursor.moveToFirst()) {
            sections.add(cursor.getString(cursor.getColumnIndex(COLUMN_SECTION)));
        }

        while (cursor.moveToNext()) {
            sections.add(cursor.getString(cursor.getColumnIndex(COLUMN_SECTION)));
        }

        // освобождаем память
        cursor.close();

        return sections;
    }
}
