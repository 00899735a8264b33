/*
 * Stores favourite series in the favourites table that FavoritesDb creates, with series_id as the
 * key and eleven text columns for the details. addFavorite writes one row per series, and
 * getFavorites rebuilds SeriesItem objects from those columns. The parameter named cast is stored
 * in the column actors. The column lists in the constructor, addFavorite and the SELECT have to
 * stay in step.
 */
package com.selnotia.samuraismartersplayer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;

import java.util.ArrayList;

/**
 * Favourite series (fav_series.db), keyed by series id.
 */
public class FavSeriesDb extends FavoritesDb {

    public FavSeriesDb(Context context) {
        // These columns follow series_id in the CREATE statement, so renaming one here also means
        // changing addFavorite and getFavorites.
        super(context, "fav_series.db", "series_id", "name TEXT, cover TEXT, plot TEXT, actors TEXT, director TEXT,"
                + " genre TEXT, release_date TEXT, last_modified TEXT, rating TEXT, backdrop TEXT, youtube_trailer TEXT");
    }

    public long addFavorite(int seriesId, String name, String cover, String plot, String cast, String director, String genre,
                            String releaseDate, String lastModified, String rating, String backdrop, String youtubeTrailer) {
        ContentValues values = new ContentValues();
        // series_id is the rowid, so a successful insert returns seriesId itself.
        values.put("series_id", seriesId);
        values.put("name", name);
        values.put("cover", cover);
        values.put("plot", plot);
        values.put("actors", cast);
        values.put("director", director);
        values.put("genre", genre);
        values.put("release_date", releaseDate);
        values.put("last_modified", lastModified);
        values.put("rating", rating);
        values.put("backdrop", backdrop);
        values.put("youtube_trailer", youtubeTrailer);
        return insert(values);
    }

    public ArrayList<SeriesItem> getFavorites() {
        ArrayList<SeriesItem> series = new ArrayList<>();
        // Because series_id is the rowid, ORDER BY rowid lists favourites by series id, not by the
        // time they were added.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT series_id, name, cover, plot, actors, director, genre,"
                + " release_date, last_modified, rating, backdrop, youtube_trailer FROM favourites ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                // The twelve columns fill the first twelve SeriesItem arguments in SELECT order.
                // The last argument, which has no column here, is null.
                series.add(new SeriesItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                        cursor.getString(9), cursor.getString(10), cursor.getString(11), null));
            }
        } finally {
            cursor.close();
        }
        return series;
    }
}
