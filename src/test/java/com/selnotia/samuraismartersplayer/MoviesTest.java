/*
 * Robolectric tests for the movie screens: category rows on the main page and their search, the
 * per-category grid, the detail screen and each movie's long-press menu. Every test starts from
 * seeded data with the main activity laid out. Grids and detail screens are built directly from
 * intents, either made by hand or recorded from the main activity. Search results arrive later, so
 * each search sleeps, drains the main looper, lays out and then polls with waitUntil.
 */
package com.selnotia.samuraismartersplayer;

import static android.os.Looper.getMainLooper;
import static com.selnotia.samuraismartersplayer.TestData.choose;
import static com.selnotia.samuraismartersplayer.TestData.context;
import static com.selnotia.samuraismartersplayer.TestData.titles;
import static com.selnotia.samuraismartersplayer.TestData.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.MainActivity;
import com.selnotia.samuraismartersplayer.activities.MovieDetailActivity;
import com.selnotia.samuraismartersplayer.activities.MovieSubcategoryActivity;
import com.selnotia.samuraismartersplayer.adapters.MovieCategoryAdapter;
import com.selnotia.samuraismartersplayer.data.CategoryStore;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.modelClass.CategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    private MainActivity main;
    /**
     * The category list on page 0 of the main activity, set up before every test.
     */
    private RecyclerView categories;

    @Before
    public void startApp() {
        TestData.seed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestData.layout(main);
        categories = TestData.page(main, 0).findViewById(R.id.rv_list);
    }

    /**
     * Reads titles from attached rows only, so it reflects what is laid out, not the adapter's
     * whole data.
     */
    private List<String> categoryTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            titles.add(((TextView) categories.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Sets the text, sleeps 50 ms so the filter can finish, runs the queued main-looper work so a
     * posted result is applied, then lays out so the new rows become children.
     */
    private void search(Activity activity, View screen, String text) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_search)).setText(text);
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
        TestData.layout(activity);
    }

    @Test
    public void moviesPageShowsCategoryRowsSearchAndMore() throws Exception {
        // Drama has no movies, so its row shows tv_no_movie_found and hides its horizontal list.
        assertEquals(Arrays.asList("Action", "Comedy", "Drama"), categoryTitles());
        RecyclerView action = categories.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Heat", "Ronin"), titles(action));
        View drama = categories.getChildAt(2);
        assertEquals(View.VISIBLE, drama.findViewById(R.id.tv_no_movie_found).getVisibility());
        assertEquals(View.GONE, drama.findViewById(R.id.recyclerView).getVisibility());

        // More on the Action row starts the category grid with id 10, passed as a string, and the
        // category's name.
        categories.getChildAt(0).findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieSubcategoryActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("10", more.getStringExtra("CategeoryId"));
        assertEquals("Action", more.getStringExtra("categoryName"));

        // A longer text narrows the shown rows, a shorter one searches all of them again.
        View page = TestData.page(main, 0);
        // a is found in Action and Drama but not in Comedy, which gives two rows.
        search(main, page, "a");
        waitUntil(() -> categories.getAdapter().getItemCount() == 2);
        // ac narrows the result to Action alone.
        search(main, page, "ac");
        waitUntil(() -> categories.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Action"), categoryTitles());
        // d is shorter than ac and not an extension of it, so all categories are searched again;
        // Comedy and Drama contain d.
        search(main, page, "d");
        waitUntil(() -> categories.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Comedy", "Drama"), categoryTitles());
        assertEquals(View.GONE, page.findViewById(R.id.ll_empty).getVisibility());
        // dx matches nothing, so the list empties and ll_empty shows.
        search(main, page, "dx");
        waitUntil(() -> categories.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void nothingFoundHidesOnceTheSearchMatchesAgain() throws Exception {
        View page = TestData.page(main, 0);
        search(main, page, "zz");
        // zz matches no category.
        waitUntil(() -> categories.getAdapter().getItemCount() == 0);
        // The shown rows change only when the search posts its result back.
        TestData.typeUntilPosted((EditText) page.findViewById(R.id.et_search), "c");
        // Read straight after typing, the adapter still holds the empty result for zz.
        assertEquals(0, categories.getAdapter().getItemCount());
        search(main, page, "co");
        // co matches Comedy only, and ll_empty hides again.
        waitUntil(() -> categories.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Comedy"), categoryTitles());
        assertEquals(View.GONE, page.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void categoriesFollowTheSortOrder() {
        // sort_order 2 in the settings preferences gives ids 20 10 30 below, and 3 gives 30 10 20.
        context().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("sort_order", "2").apply();
        ArrayList<CategoryItem> ascending = new CategoryStore(context()).getCategories();
        // The adapter is built over each list and the ids are then read from that same list, so
        // any reordering the adapter does in place is part of what is checked.
        new MovieCategoryAdapter(ascending, main);
        assertEquals("20 10 30", ids(ascending));
        context().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("sort_order", "3").apply();
        ArrayList<CategoryItem> descending = new CategoryStore(context()).getCategories();
        new MovieCategoryAdapter(descending, main);
        assertEquals("30 10 20", ids(descending));
    }

    /**
     * Joins category ids with single spaces and no leading space: ids 20, 10 and 30 give "20 10
     * 30".
     */
    private static String ids(List<CategoryItem> categories) {
        StringBuilder ids = new StringBuilder();
        for (CategoryItem category : categories) {
            ids.append(ids.length() == 0 ? "" : " ").append(category.getCategoryId());
        }
        return ids.toString();
    }

    @Test
    public void categoryGridSearchesAndOpensTheMovie() throws Exception {
        // Adds movie 103, with a null name and mkv container, to category 10, so the grid shows
        // three rows and the last one is titled empty.
        TestData.movie(new CategoryStore(context()).getWritableDatabase(), 103, null, "10", "mkv");
        Intent intent = new Intent(context(), MovieSubcategoryActivity.class)
                .putExtra("CategeoryId", "10").putExtra("categoryName", "Action");
        MovieSubcategoryActivity grid = Robolectric.buildActivity(MovieSubcategoryActivity.class, intent).setup().get();
        View screen = TestData.layout(grid);
        final RecyclerView list = grid.findViewById(R.id.rv_list);
        // The screen's title comes from the categoryName extra.
        assertEquals("Action", grid.getTitle().toString());
        assertEquals(Arrays.asList("Heat", "Ronin", ""), titles(list));

        search(grid, screen, "ro");
        // ro matches Ronin only.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Ronin"), titles(list));
        search(grid, screen, "rox");
        // rox narrows the result to nothing, and ll_empty shows.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.ll_empty).getVisibility());
        TestData.typeUntilPosted((EditText) screen.findViewById(R.id.et_search), "ro");
        // Read straight after typing, the adapter still holds the empty result for rox.
        assertEquals(0, list.getAdapter().getItemCount());
        search(grid, screen, "");
        // An empty text restores all three rows and hides ll_empty.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, grid.findViewById(R.id.ll_empty).getVisibility());

        // Tapping Heat passes its stream id, name, type, container and category to the detail
        // screen.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("streamId", 0));
        assertEquals("Heat", detail.getStringExtra("MovieName"));
        assertEquals("movie", detail.getStringExtra("stream_type"));
        assertEquals("mkv", detail.getStringExtra("ContainerExtension"));
        assertEquals("10", detail.getStringExtra("catid"));
    }

    /**
     * Builds and lays out the detail screen for Heat, 101, mkv, category 10, with the given intent
     * action, which is null or playlist in these tests.
     */
    private static MovieDetailActivity detail(String action) {
        Intent intent = new Intent(context(), MovieDetailActivity.class).setAction(action)
                .putExtra("streamId", 101).putExtra("MovieName", "Heat").putExtra("stream_type", "movie")
                .putExtra("ContainerExtension", "mkv").putExtra("ImageUrl", "").putExtra("catid", "10");
        MovieDetailActivity activity = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        TestData.layout(activity);
        return activity;
    }

    /**
     * Taps btn_action and returns the intent it started, or null if none was started.
     */
    private static Intent play(Activity activity) {
        activity.findViewById(R.id.btn_action).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void movieDetailPlaysAndShowsTheChosenMovie() {
        MovieDetailActivity activity = detail(null);
        assertEquals("Heat", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        Intent play = play(activity);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://127.0.0.1:8080/movie/ann/secret/101.mkv", play.getDataString());
        assertEquals("video/*", play.getType());

        // The detail screen's grid lists the category's movies; tapping Ronin swaps in its name,
        // then year and plot, and play then uses 102.mp4.
        RecyclerView grid = activity.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Heat", "Ronin"), titles(grid));
        grid.getChildAt(1).performClick();
        assertEquals("Ronin", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1992\nRonin plot", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("http://127.0.0.1:8080/movie/ann/secret/102.mp4", play(activity).getDataString());

        // From a playlist the chosen movie shows its rating instead.
        MovieDetailActivity fromPlaylist = detail("playlist");
        ((RecyclerView) fromPlaylist.findViewById(R.id.rv_list)).getChildAt(1).performClick();
        // For Ronin from a playlist, the first line of tv_info is the rating 7.2 instead of the
        // year.
        assertEquals("7.2\nRonin plot", ((TextView) fromPlaylist.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void movieMenuPlaysFavouritesAndAddsToPlaylist() {
        RecyclerView action = categories.getChildAt(0).findViewById(R.id.recyclerView);
        View heat = action.getChildAt(0);
        // Each player entry sets that player's package on a view intent for the same stream URL.
        choose(heat, "Play with VLC");
        Intent vlc = shadowOf(main).getNextStartedActivity();
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals("http://127.0.0.1:8080/movie/ann/secret/101.mkv", vlc.getDataString());
        choose(heat, "Play with MX Player");
        assertEquals("com.mxtech.videoplayer.ad", shadowOf(main).getNextStartedActivity().getPackage());
        // checkActivities(true) makes Robolectric fail starts that resolve to no installed
        // activity, so the same entry now ends in the not-installed toast.
        shadowOf(main.getApplication()).checkActivities(true);
        choose(heat, "Play with VLC");
        assertEquals("This player is not installed", ShadowToast.getTextOfLatestToast());

        // Adding stores 101, shows a toast and makes the row's heart visible; removing undoes all
        // three.
        choose(heat, "Add to favourites");
        FavMovieDb favourites = new FavMovieDb(context());
        assertTrue(favourites.isFavorite(101));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, heat.findViewById(R.id.iv_heart).getVisibility());

        choose(heat, "Remove from favourites");
        assertFalse(favourites.isFavorite(101));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, heat.findViewById(R.id.iv_heart).getVisibility());

        // Download only shows a toast, while Add to playlist opens a dialog with a field for a new
        // playlist name.
        choose(heat, "Download");
        assertEquals("Comming soon", ShadowToast.getTextOfLatestToast());
        choose(heat, "Add to playlist");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.et_playlist_name) != null);
    }

    @Test
    public void favouritingAMovieTwiceShowsTheError() {
        // The grid is started with a category id but no categoryName extra.
        Intent intent = new Intent(context(), MovieSubcategoryActivity.class).putExtra("CategeoryId", "10");
        MovieSubcategoryActivity grid = Robolectric.buildActivity(MovieSubcategoryActivity.class, intent).setup().get();
        TestData.layout(grid);
        View ronin = ((RecyclerView) grid.findViewById(R.id.rv_list)).getChildAt(1);
        // The menu is built while Ronin is not yet a favourite, so it offers Add.
        ronin.performLongClick();
        // Another screen makes it a favourite while this menu still offers to add it.
        new FavMovieDb(context()).addFavorite("Ronin", "movie", 102, "", "mp4");
        // No toast has been shown yet, so the toast checked next comes from this choice alone.
        assertNull(ShadowToast.getTextOfLatestToast());
        TestData.chooseInOpenMenu("Add to favourites");
        // The database already holds 102, so adding reports failure and the heart stays hidden.
        assertEquals("Could not add to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ronin.findViewById(R.id.iv_heart).getVisibility());
    }

    @Test
    public void favouriteMoviesPageOpensEachNamedPlayer() {
        // Heat is added directly, which makes it the first row on page 3, the favourite movies
        // list.
        new FavMovieDb(context()).addFavorite("Heat", "movie", 101, "", "mkv");
        RecyclerView favourites = TestData.page(main, 3).findViewById(R.id.rv_list);
        choose(favourites.getChildAt(0), "Play with VLC");
        assertEquals("org.videolan.vlc", shadowOf(main).getNextStartedActivity().getPackage());
        choose(favourites.getChildAt(0), "Play with MX Player");
        Intent mx = shadowOf(main).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        // Each player entry on this page also builds the same stream URL, ending in 101.mkv.
        assertEquals("http://127.0.0.1:8080/movie/ann/secret/101.mkv", mx.getDataString());
    }
}
