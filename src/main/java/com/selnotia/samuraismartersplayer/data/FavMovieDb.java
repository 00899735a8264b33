/*
 * Stores favourite movies in the favourites table that FavoritesDb creates, with stream_id as the
 * key column and four movie fields beside it. addFavorite maps its arguments to those columns and
 * hands them to the shared insert. getFavorites reads them back as MovieItem objects.
 */
package com.selnotia.samuraismartersplayer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnotia.samuraismartersplayer.modelClass.MovieItem;

import java.util.ArrayList;

/**
 * Favourite movies (fav_movies.db), keyed by stream id.
 */
public class FavMovieDb extends FavoritesDb {

    public FavMovieDb(Context context) {
        // This column list is placed after the key in the CREATE statement, so each name has to
        // match the keys put in addFavorite and the SELECT in getFavorites.
        super(context, "fav_movies.db", "stream_id", "name TEXT, stream_type TEXT, stream_icon TEXT, container_extension TEXT");
    }

    /**
     * stream_id is the rowid, so a successful insert returns streamId itself; adding stream 42
     * returns 42.
     */
    public long addFavorite(String name, String streamType, int streamId, String streamIcon, String containerExtension) {
        ContentValues values = new ContentValues();
        values.put("stream_id", streamId);
        values.put("name", name);
        values.put("stream_type", streamType);
        values.put("stream_icon", streamIcon);
        values.put("container_extension", containerExtension);
        return insert(values);
    }

    public ArrayList<MovieItem> getFavorites() {
        ArrayList<MovieItem> movies = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT stream_id, name, stream_type, stream_icon, container_extension FROM favourites ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                // Fields this table does not hold (category id, plot, rating, release date) are
                // passed as null.
                movies.add(new MovieItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), null, null, null, null));
            }
        } finally {
            cursor.close();
        }
        return movies;
    }
}
