/*
 * Keeps playlists and their entries in playlists.db. The playlists table holds an auto-numbered id
 * and a name, and playlist_entries holds each stream's fields together with the id of its
 * playlist. addToPlaylist writes entries from a StreamItem, and one private reader turns rows back
 * into StreamItem objects for both the per-playlist query and the all-entries query. The entry
 * table has no key, so the same stream can be added to a playlist more than once.
 */
package com.selnotia.samuraismartersplayer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnotia.samuraismartersplayer.modelClass.PlaylistItem;
import com.selnotia.samuraismartersplayer.modelClass.StreamItem;

import java.util.ArrayList;

/**
 * The user's playlists and their entries (playlists.db).
 */
public class PlaylistDatabase extends SQLiteOpenHelper {
    /**
     * readEntries passes columns to the StreamItem constructor in this order, so adding or moving
     * a column means changing both places.
     */
    private static final String ENTRY_COLUMNS = "stream_id, name, stream_type, stream_icon, container_extension, plot, genre,"
            + " actors, director, rating, extra, release_date, backdrop_path, youtube_trailer, category_id";

    public PlaylistDatabase(Context context) {
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after the highest playlist is
        // deleted.
        db.execSQL("CREATE TABLE playlists (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        // playlist_id is required but is neither a key nor a foreign key, so the database does not
        // tie entries to a row in playlists.
        db.execSQL("CREATE TABLE playlist_entries (playlist_id INTEGER NOT NULL, stream_id INTEGER, name TEXT,"
                + " stream_type TEXT, stream_icon TEXT, container_extension TEXT, plot TEXT, genre TEXT, actors TEXT,"
                + " director TEXT, rating TEXT, extra TEXT, release_date TEXT, backdrop_path TEXT, youtube_trailer TEXT,"
                + " category_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<PlaylistItem> getPlaylists() {
        ArrayList<PlaylistItem> playlists = new ArrayList<>();
        // ORDER BY id lists playlists in creation order, because AUTOINCREMENT ids only grow.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM playlists ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                playlists.add(new PlaylistItem(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return playlists;
    }

    /**
     * Returns the new playlist id, or -1 when the insert fails; a null name, for example, breaks
     * the NOT NULL rule.
     */
    public long addPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return getWritableDatabase().insert("playlists", null, values);
    }

    /**
     * Stores the stream's current values, with getCast going into the column actors. Returns the
     * new rowid, or -1 when the insert fails.
     */
    public long addToPlaylist(int playlistId, StreamItem entry) {
        ContentValues values = new ContentValues();
        values.put("playlist_id", playlistId);
        values.put("stream_id", entry.getStreamId());
        values.put("name", entry.getName());
        values.put("stream_type", entry.getStreamType());
        values.put("stream_icon", entry.getStreamIcon());
        values.put("container_extension", entry.getContainerExtension());
        values.put("plot", entry.getPlot());
        values.put("genre", entry.getGenre());
        values.put("actors", entry.getCast());
        values.put("director", entry.getDirector());
        values.put("rating", entry.getRating());
        values.put("extra", entry.getExtra());
        values.put("release_date", entry.getReleaseDate());
        values.put("backdrop_path", entry.getBackdropPath());
        values.put("youtube_trailer", entry.getYoutubeTrailer());
        values.put("category_id", entry.getCategoryId());
        return getWritableDatabase().insert("playlist_entries", null, values);
    }

    public ArrayList<StreamItem> getEntries(int playlistId) {
        // The id is bound as text. The column's integer affinity makes SQLite compare it as a
        // number, so "3" matches playlist 3.
        return readEntries("WHERE playlist_id = ?", new String[]{String.valueOf(playlistId)});
    }

    /**
     * The entries of every playlist, in the order they were added.
     */
    public ArrayList<StreamItem> getAllEntries() {
        // An empty where clause and null args make readEntries select every row.
        return readEntries("", null);
    }

    /**
     * Removes the stream from every playlist that holds it; returns the number of entries removed.
     */
    public int removeFromPlaylist(int streamId) {
        return getWritableDatabase().delete("playlist_entries", "stream_id = ?", new String[]{String.valueOf(streamId)});
    }

    private ArrayList<StreamItem> readEntries(String where, String[] args) {
        ArrayList<StreamItem> entries = new ArrayList<>();
        // where is joined into the SQL text while values go through args. With "", the query
        // returns every entry, ordered by rowid.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + ENTRY_COLUMNS + " FROM playlist_entries " + where
                + " ORDER BY rowid", args);
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 to 14 follow ENTRY_COLUMNS from stream_id to category_id; only index 0
                // is read as an int.
                entries.add(new StreamItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                        cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12),
                        cursor.getString(13), cursor.getString(14)));
            }
        } finally {
            cursor.close();
        }
        return entries;
    }
}
