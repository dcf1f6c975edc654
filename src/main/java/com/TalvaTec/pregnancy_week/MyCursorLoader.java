/*
 * Loads a Cursor on a background thread through the app's database helper instead of through a
 * content provider. The six-argument constructor stores the query parts, and loadInBackground
 * passes them to the helper's query method.
 */
package com.TalvaTec.pregnancy_week;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.TalvaTec.pregnancy_week.db.PregWeekByWeekDbOpenHelper;

public class MyCursorLoader extends CursorLoader {

    private PregWeekByWeekDbOpenHelper db;
    private String[] columns;
    private String selection;
    private String[] selectionArgs;
    private String orderBy;

    /**
     * Leaves the helper and all query parts null, so it cannot load rows.
     */
    public MyCursorLoader(@NonNull Context context) {
        super(context);
    }

    public MyCursorLoader(@NonNull Context context,
                          PregWeekByWeekDbOpenHelper db,
                          String[] columns,
                          String selection,
                          String[] selectionArgs,
                          String orderBy) {
        super(context);
        this.db = db;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.orderBy = orderBy;
    }

    @Override
    public Cursor loadInBackground() {


        return db.query(false, columns, selection, selectionArgs, null, null, orderBy, null);
    }
}
