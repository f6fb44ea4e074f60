/*
 * Stores draft songs as Gson JSON text in the Drafts table, one row per song, keyed by an
 * autoincrement id that is mirrored in Song.draftIndex. init must run before getInstance returns a
 * non-null object. Each data call fetches the database from DatabaseHelper and keeps it in the
 * shared database field. addSong inserts or updates, getSongs reads every row back sorted by
 * creation date, and deleteSong removes a row by id.
 */
package net.zendelix.musicapp.Data.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import net.zendelix.musicapp.Data.Model.Song;

public class DraftsDb {
    public static final String TABLE = "Drafts";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SONG = "song";

    /**
     * The unique constraint with on conflict replace means a write that carries an existing _id
     * replaces that row instead of failing.
     */
    static public String DRAFT_TABLE_CREATE = "create table " + TABLE + " (" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_SONG + " text not null, unique (" + COLUMN_ID +
            ") on conflict replace);";

    private static DraftsDb instance = null;

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public DraftsDb(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Only the first call creates the instance, and contexts passed on later calls are ignored.
     */
    static public void init(Context context) {
        if (instance == null)
            instance = new DraftsDb(context);
    }

    static public DraftsDb getInstance() {
        return instance;
    }

    /**
     * Serialises the whole song, draftIndex included, to JSON. For a new song, the id returned by
     * insert is written back into s.draftIndex, so that row's JSON still holds the old index.
     * getSongs corrects this from the _id column. A failed insert returns -1, so draftIndex stays
     * non-positive.
     */
    public void addSong(Song s) {
        database = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        String songToPut = new Gson().toJson(s);
        values.put(COLUMN_SONG, songToPut);
        // A draftIndex of 0 or below marks a song that has not been saved yet; Song starts it at
        // -1.
        if (s.draftIndex > 0)
            values.put(COLUMN_ID, s.draftIndex);

        // an existing draft keeps its row id
        if (s.draftIndex > 0)
            database.update(TABLE, values, COLUMN_ID + "=" + s.draftIndex, null);
        else
            s.draftIndex = (int) database.insert(TABLE, null, values);

    }

    public ArrayList<Song> getSongs() {
        ArrayList<Song> songList = new ArrayList<>();

        database = dbHelper.getReadableDatabase();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE;

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String s = cursor.getString(cursor.getColumnIndex(COLUMN_SONG));
                Song song = new Gson().fromJson(s, Song.class);
                // The stored JSON may carry a stale draftIndex, so the row id is taken as the real
                // one.
                song.draftIndex = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                // An untitled draft gets a name from its row id, so row 3 shows as "Draft3".
                if (song.getTitle().isEmpty())
                    song.setTitle("Draft" + song.draftIndex);
                songList.add(song);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Orders drafts oldest first by dateCreated, not by row id.
        Collections.sort(songList, (s1, s2) -> Long.compare(s1.getDateCreated(), s2.getDateCreated()));

        return songList;
    }

    public void deleteSong(int draftIndex) {
        database = dbHelper.getWritableDatabase();
        database.delete(TABLE, COLUMN_ID + "=" + draftIndex, null);
    }
}
