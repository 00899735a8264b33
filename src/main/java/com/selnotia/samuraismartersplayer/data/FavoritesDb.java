/*
 * Gives the favourite stores one shared table, favourites, whose key column and other columns each
 * subclass names in its constructor. Subclasses build ContentValues and call insert. Lookups and
 * deletes go through the same key column, so isFavorite, insert and deleteFavorite agree on what
 * counts as one favourite.
 */
package com.selnotia.samuraismartersplayer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A favourites table keyed by one id column, so an id is a favourite at most once.
 */
abstract class FavoritesDb extends SQLiteOpenHelper {
    /**
     * Joined into SQL text rather than bound, so it has to be a plain column name; the subclasses
     * pass literals.
     */
    private final String idColumn;
    private final String columns;

    FavoritesDb(Context context, String name, String idColumn, String columns) {
        super(context, name, null, 1);
        this.idColumn = idColumn;
        this.columns = columns;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes the id column the rowid, and that is what rejects a second row
        // with the same id.
        db.execSQL("CREATE TABLE favourites (" + idColumn + " INTEGER PRIMARY KEY, " + columns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavorite(int id) {
        // Counts the rows with this id, which the key limits to 0 or 1.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favourites", idColumn + " = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * The new row id, or -1 when the id is a favourite already.
     */
    long insert(ContentValues values) {
        return getWritableDatabase().insert("favourites", null, values);
    }

    /**
     * The number of rows removed: 0 when the id was no favourite.
     */
    public int deleteFavorite(int id) {
        return getWritableDatabase().delete("favourites", idColumn + " = ?", new String[]{String.valueOf(id)});
    }
}
