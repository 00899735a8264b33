/*
 * Opens movies.db, which has two tables, categories and movies, and turns their rows into
 * CategoryItem and MovieItem objects. Both readers walk a cursor in rowid order and close it in a
 * finally block, so a failing row read still releases the cursor. readCategories takes the
 * database as a parameter, so any helper with the same categories table can reuse it.
 */
package com.selnotia.samuraismartersplayer.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnotia.samuraismartersplayer.modelClass.CategoryItem;
import com.selnotia.samuraismartersplayer.modelClass.MovieItem;

import java.util.ArrayList;

/**
 * The provider's movie categories and movies (movies.db). The part of the program that syncs the
 * provider's content writes them; this app only reads them: categories in stored order, movies in
 * stream id order (the id is the row id).
 */
public class CategoryStore extends SQLiteOpenHelper {

    public CategoryStore(Context context) {
        // Version 1; onCreate runs only when the file does not exist yet.
        super(context, "movies.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // category_id is the primary key, so a category id appears at most once. sort_key becomes
        // 0 when it is not written.
        db.execSQL("CREATE TABLE categories (category_id TEXT PRIMARY KEY, category_name TEXT, sort_key INTEGER NOT NULL DEFAULT 0)");
        // stream_id is INTEGER PRIMARY KEY, so each stream id appears in one row with one
        // category_id.
        db.execSQL("CREATE TABLE movies (stream_id INTEGER PRIMARY KEY, name TEXT, stream_type TEXT, stream_icon TEXT,"
                + " container_extension TEXT, category_id TEXT, plot TEXT, rating TEXT, release_date TEXT)");
    }

    /**
     * Left empty: with only version 1, there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<CategoryItem> getCategories() {
        // Each call asks the helper for the readable database, which it keeps open and returns
        // again.
        return readCategories(getReadableDatabase());
    }

    /**
     * The movies of one category. A null id matches no category.
     */
    public ArrayList<MovieItem> getMoviesByCategory(String categoryId) {
        ArrayList<MovieItem> movies = new ArrayList<>();
        // The id is bound as a parameter. String.valueOf turns null into the text "null", which is
        // why a null id finds no rows.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT stream_id, name, stream_type, stream_icon, container_extension,"
                + " category_id, plot, rating, release_date FROM movies WHERE category_id = ? ORDER BY rowid",
                new String[]{String.valueOf(categoryId)});
        try {
            while (cursor.moveToNext()) {
                // The indexes follow the SELECT list, from 0 for stream_id through 8 for
                // release_date, and must match the constructor's argument order.
                movies.add(new MovieItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)));
            }
        } finally {
            cursor.close();
        }
        return movies;
    }

    /**
     * Reads the table "categories" of a catalogue database; SeriesDb uses it too.
     */
    static ArrayList<CategoryItem> readCategories(SQLiteDatabase db) {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        // ORDER BY rowid keeps the stored order, and sort_key is only carried into each item.
        Cursor cursor = db.rawQuery("SELECT category_id, category_name, sort_key FROM categories ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                categories.add(new CategoryItem(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
        return categories;
    }
}
