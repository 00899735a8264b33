package com.selnotia.samuraismartersplayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnotia.samuraismartersplayer.data.CategoryStore;
import com.selnotia.samuraismartersplayer.data.SeriesDb;

import org.robolectric.RuntimeEnvironment;

/**
 * Puts content into the stores as the provider sync would, and lays screens out for the tests.
 */
public final class TestData {
    private TestData() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Movie categories "10" Action (sort key 2: Heat, Ronin), "20" Comedy (sort key 1: Airplane)
     * and "30" Drama (sort key 3, empty); series categories "1" Crime (sort key 2: Narcos with two
     * episodes, Fargo), "2" Kids (sort key 1, empty) and "-2" (empty); the provider login.
     */
    public static void seed() {
        SQLiteDatabase movies = new CategoryStore(context()).getWritableDatabase();
        category(movies, "10", "Action", 2);
        category(movies, "20", "Comedy", 1);
        category(movies, "30", "Drama", 3);
        movie(movies, 101, "Heat", "10", "mkv");
        movie(movies, 102, "Ronin", "10", "mp4");
        movie(movies, 201, "Airplane", "20", "avi");
        SQLiteDatabase series = new SeriesDb(context()).getWritableDatabase();
        category(series, "1", "Crime", 2);
        category(series, "2", "Kids", 1);
        category(series, "-2", "Hidden", 0);
        series(series, 501, "Narcos", "1");
        series(series, 502, "Fargo", "1");
        episode(series, 9001, 501, "Descenso", "1", "1");
        episode(series, 9002, 501, "The Sword of Simon Bolivar", "1", "2");
        context().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:8080").putString("username", "ann")
                .putString("password", "secret").apply();
    }

    public static void category(SQLiteDatabase db, String id, String name, int sortKey) {
        ContentValues values = new ContentValues();
        values.put("category_id", id);
        values.put("category_name", name);
        values.put("sort_key", sortKey);
        db.insert("categories", null, values);
    }

    public static void movie(SQLiteDatabase db, int streamId, String name, String categoryId, String extension) {
        ContentValues values = new ContentValues();
        values.put("stream_id", streamId);
        values.put("name", name);
        values.put("stream_type", "movie");
        values.put("stream_icon", "");
        values.put("container_extension", extension);
        values.put("category_id", categoryId);
        values.put("plot", name + " plot");
        values.put("rating", "7." + streamId % 10);
        values.put("release_date", "199" + streamId % 10);
        db.insert("movies", null, values);
    }

    public static void series(SQLiteDatabase db, int seriesId, String name, String categoryId) {
        ContentValues values = new ContentValues();
        values.put("series_id", seriesId);
        values.put("name", name);
        values.put("cover", "");
        values.put("plot", name + " plot");
        values.put("actors", name + " cast");
        values.put("director", name + " director");
        values.put("genre", name + " genre");
        values.put("release_date", "2015");
        values.put("last_modified", "1500000000");
        values.put("rating", "8.8");
        values.put("backdrop", "");
        values.put("youtube_trailer", name + " trailer");
        values.put("category_id", categoryId);
        db.insert("series", null, values);
    }

    public static void episode(SQLiteDatabase db, int id, int seriesId, String title, String season, String number) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("series_id", seriesId);
        values.put("title", title);
        values.put("container_extension", "mp4");
        values.put("duration", "00:5" + number + ":00");
        values.put("cover", "");
        values.put("season", season);
        values.put("plot", title + " plot");
        values.put("air_date", "2015-08-2" + number);
        values.put("episode_num", number);
        db.insert("episodes", null, values);
    }

    /**
     * Measures and lays out the window at 480 x 800 and runs what is queued on the main looper.
     */
    public static View layout(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(getMainLooper()).idle();
        return root;
    }
}
