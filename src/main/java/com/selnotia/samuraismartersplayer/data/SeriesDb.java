/*
 * Opens series.db and turns its rows into model objects. Categories are read through
 * CategoryStore's reader; the series of one category and the episodes of one series are read with
 * parameterised queries. Each query maps columns by position onto a model constructor, so the
 * SELECT list and the constructor's argument order must change together. Every read calls
 * getReadableDatabase and closes its cursor before returning.
 */
package com.selnotia.samuraismartersplayer.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnotia.samuraismartersplayer.modelClass.CategoryItem;
import com.selnotia.samuraismartersplayer.modelClass.EpisodeItem;
import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;

import java.util.ArrayList;

/**
 * The provider's series categories, series and episodes (series.db). The part of the program that
 * syncs the provider's content writes them; this app only reads them: categories in stored order,
 * series and episodes in id order (the id is the row id).
 */
public class SeriesDb extends SQLiteOpenHelper {

    public SeriesDb(Context context) {
        super(context, "series.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three tables are made only when the file is first created. series_id and id are
        // INTEGER PRIMARY KEY, so they are the row ids, and ORDER BY rowid sorts by them. sort_key
        // becomes 0 when a writer leaves it out.
        db.execSQL("CREATE TABLE categories (category_id TEXT PRIMARY KEY, category_name TEXT, sort_key INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE series (series_id INTEGER PRIMARY KEY, name TEXT, cover TEXT, plot TEXT, actors TEXT,"
                + " director TEXT, genre TEXT, release_date TEXT, last_modified TEXT, rating TEXT, backdrop TEXT,"
                + " youtube_trailer TEXT, category_id TEXT)");
        db.execSQL("CREATE TABLE episodes (id INTEGER PRIMARY KEY, series_id INTEGER, title TEXT, container_extension TEXT,"
                + " duration TEXT, cover TEXT, season TEXT, plot TEXT, air_date TEXT, episode_num TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<CategoryItem> getCategories() {
        // CategoryStore.readCategories is given this database and builds the category objects, so
        // the category mapping lives in one place.
        return CategoryStore.readCategories(getReadableDatabase());
    }

    /**
     * The series of one category. A null id matches no category.
     */
    public ArrayList<SeriesItem> getSeriesByCategory(String categoryId) {
        ArrayList<SeriesItem> series = new ArrayList<>();
        // The SELECT order fixes the indexes below: 0 is series_id and 12 is category_id.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT series_id, name, cover, plot, actors, director, genre,"
                + " release_date, last_modified, rating, backdrop, youtube_trailer, category_id FROM series"
                + " WHERE category_id = ? ORDER BY rowid", new String[]{String.valueOf(categoryId)});
        try {
            while (cursor.moveToNext()) {
                // series_id is read with getInt; every other column is read as text, so a missing
                // value arrives as null.
                series.add(new SeriesItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                        cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12)));
            }
        } finally {
            // Closing in finally frees the cursor even when building an item throws.
            cursor.close();
        }
        return series;
    }

    public ArrayList<EpisodeItem> getEpisodes(int seriesId) {
        ArrayList<EpisodeItem> episodes = new ArrayList<>();
        // The series id is bound as text, so 17 becomes "17". The series_id column has integer
        // affinity, so SQLite compares "17" as the number 17 and those rows match.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, container_extension, duration, cover, season, plot,"
                + " air_date, episode_num FROM episodes WHERE series_id = ? ORDER BY rowid",
                new String[]{String.valueOf(seriesId)});
        try {
            while (cursor.moveToNext()) {
                // The integer id is read with getString, so EpisodeItem holds it as text; 305
                // arrives as "305".
                episodes.add(new EpisodeItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)));
            }
        } finally {
            cursor.close();
        }
        return episodes;
    }
}
