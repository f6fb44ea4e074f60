/*
 * Opens the app's SQLite database and creates its single drafts table the first time the file is
 * made. On any version change, onUpgrade drops that table with all saved drafts and rebuilds it
 * through onCreate.
 */
package net.zendelix.musicapp.Data.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens zendelix.db. DATABASE_VERSION must be raised whenever a table definition changes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "zendelix.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DraftsDb.DRAFT_TABLE_CREATE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs for every oldVersion and newVersion pair, so each upgrade starts from an empty
        // drafts table.
        db.execSQL("DROP TABLE IF EXISTS " + DraftsDb.TABLE);
        onCreate(db);
    }

}
