/*
 * Writes fixed movie, series, episode and category rows straight into the app's SQLite stores, and
 * the provider login into the "settings" preferences, so every test starts from known content. The
 * other helpers drive Robolectric. The layout overloads force a 480 x 800 measure and then run the
 * main looper. The popup helpers find the newest window the shadowed window manager holds and
 * click its ListView by entry title. waitUntil and typeUntilPosted control when results posted
 * from filter threads are applied.
 */
package com.selnotia.samuraismartersplayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnotia.samuraismartersplayer.data.CategoryStore;
import com.selnotia.samuraismartersplayer.data.SeriesDb;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Puts content into the stores as the provider sync would, and lays screens out for the tests.
 */
public final class TestData {
    /**
     * Only static helpers, so no instances.
     */
    private TestData() {
    }

    public static Context context() {
        // The Robolectric application context that all the stores and preferences here are opened
        // with.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Movie categories "10" Action (sort key 2: Heat, Ronin), "20" Comedy (sort key 1: Airplane)
     * and "30" Drama (sort key 3, empty); series categories "1" Crime (sort key 2: Narcos with two
     * episodes, Fargo), "2" Kids (sort key 1, empty) and "-2" (empty); the provider login. The
     * favourite lists held in SeriesStore and EpgStore and the playlist flags start unset.
     */
    public static void seed() {
        // The shared holders and flags are static: each test starts without what another left.
        com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore.getInstance().setItems(null);
        com.selnotia.samuraismartersplayer.utils.notifiers.EpgStore.getInstance().setItems(null);
        com.selnotia.samuraismartersplayer.utils.AppConstants.playlistChanged = false;
        com.selnotia.samuraismartersplayer.utils.AppConstants.moveRequested = false;
        // The "categories" table name is used in both the movie and the series database; the sort
        // key is what the tests' ordering settings act on.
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
        // The "-2" category gets sort key 0 and no series; the series tests expect its row to be
        // hidden.
        category(series, "-2", "Hidden", 0);
        series(series, 501, "Narcos", "1");
        series(series, 502, "Fargo", "1");
        episode(series, 9001, 501, "Descenso", "1", "1");
        episode(series, 9002, 501, "The Sword of Simon Bolivar", "1", "2");
        // Preferences written with apply() are visible at once to readers in the same process, so
        // the login is ready when the activities start.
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
        // The stream id's last digit makes the values: 101 gives rating "7.1" and release "1991",
        // 102 gives "7.2" and "1992", 201 gives "7.1" and "1991".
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
        values.put("backdrop", "file:///backdrops/" + seriesId + ".jpg");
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
        // The number is spliced into the text, so "2" gives duration "00:52:00" and air date
        // "2015-08-22"; only one-digit numbers keep that form.
        values.put("duration", "00:5" + number + ":00");
        values.put("cover", "");
        values.put("season", season);
        values.put("plot", title + " plot");
        values.put("air_date", "2015-08-2" + number);
        values.put("episode_num", number);
        db.insert("episodes", null, values);
    }

    /**
     * Turns MainActivity's pager to the page and returns the page's view.
     */
    public static View page(android.support.v7.app.AppCompatActivity main, int index) {
        // The pager is turned without animation and the window is laid out before the lookup, so
        // the page's fragment exists. The tag is the one FragmentPagerAdapter gives its fragments:
        // the pager id and the page index.
        android.support.v4.view.ViewPager pager = main.findViewById(com.multnnet.megaflix.R.id.pager);
        pager.setCurrentItem(index, false);
        layout(main);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index).getView();
    }

    /**
     * Measures and lays out the window at 480 x 800 and runs what is queued on the main looper.
     */
    public static View layout(android.app.Activity activity) {
        return layout(activity.getWindow());
    }

    public static View layout(android.view.Window window) {
        View root = window.getDecorView();
        // EXACTLY fixes the root at 480 x 800 whatever its content asks for. idle() then runs the
        // work this layout posts.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(getMainLooper()).idle();
        return root;
    }

    /**
     * The playlist dialog that is showing, laid out.
     */
    public static android.app.Dialog playlistDialog() {
        // The newest dialog counts as the playlist dialog only when it is showing and has the
        // playlist-name field; anything else fails the test.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!dialog.isShowing() || dialog.findViewById(com.multnnet.megaflix.R.id.et_playlist_name) == null) {
            throw new AssertionError("no playlist dialog is showing");
        }
        layout(dialog.getWindow());
        return dialog;
    }

    /**
     * The titles of the entries the newest popup menu shows.
     */
    public static List<String> popupEntries() {
        ListView list = popupList();
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter's items, so entries without a laid-out row are included
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(list.getAdapter().getItem(i).toString());
        }
        return titles;
    }

    /**
     * Long-presses the row and chooses the entry with this title in the menu it opens.
     */
    public static void choose(View row, String title) {
        // Idling after the long press lets the menu window be added before popupList looks for it.
        row.performLongClick();
        shadowOf(getMainLooper()).idle();
        chooseInOpenMenu(title);
    }

    /**
     * Chooses the entry with this title in the newest popup menu.
     */
    public static void chooseInOpenMenu(String title) {
        clickInOpenMenu(title);
        // Unlike clickInOpenMenu, this runs what the click queued, so its effects are visible when
        // it returns.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Clicks the entry with this title in the newest popup menu; what the click queues stays queued.
     */
    public static void clickInOpenMenu(String title) {
        ListView list = popupList();
        // The index is an adapter position, and getChildAt uses it as a child index. This works
        // because popupList lays out every row from the top. If a title appears twice, the first
        // one is used.
        int position = popupEntries().indexOf(title);
        if (position < 0) {
            throw new AssertionError(title + " is not in " + popupEntries());
        }
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    private static ListView popupList() {
        // The last view the shadowed window manager holds is taken as the newest popup, and the
        // first ListView inside it is used.
        ShadowWindowManagerImpl windows = Shadow.extract(context().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        ListView list = find(views.get(views.size() - 1), ListView.class);
        // AT_MOST lets the list size itself to its content, up to 480 x 800, so its rows exist as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    /**
     * The first view of this type in the tree, depth first.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        // Checks the view itself first, then each child subtree in order; returns null when no
        // view in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The titles the list's laid-out rows show.
     */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Counts only child views, so rows not laid out are not listed; each row must have a
        // tv_title.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(com.multnnet.megaflix.R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Types the text and waits until its search has posted the result back, which stays unapplied.
     */
    public static void typeUntilPosted(EditText field, String text) throws InterruptedException {
        field.setText(text);
        // The loop runs only while the main looper is idle and never runs the queue, so it returns
        // once the result is queued but not yet applied. If nothing is posted within five seconds,
        // the test fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (shadowOf(getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no search result posted in 5 s");
            }
            Thread.sleep(5);
        }
    }

    /**
     * Runs the main looper until the condition holds (filters post back from their own thread).
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round runs everything queued so far and then checks, polling every 10 ms. The first
        // success returns at once; after five seconds the test fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 5 s");
    }
}
