/*
 * Robolectric tests for the favourites screens. Each test starts the main activity on seeded data
 * and makes one movie and one series favourite through their row menus. It then checks that the
 * favourites page, the favourite grids and the detail screens follow later additions and removals.
 * Pages are reached by index in the main activity's pager: 0 movie categories, 1 series
 * categories, 2 the favourites overview, 3 the favourite movies list. Search results arrive later,
 * so the tests poll with waitUntil before reading an adapter.
 */
package com.selnotia.samuraismartersplayer;

import static com.selnotia.samuraismartersplayer.TestData.choose;
import static com.selnotia.samuraismartersplayer.TestData.context;
import static com.selnotia.samuraismartersplayer.TestData.page;
import static com.selnotia.samuraismartersplayer.TestData.titles;
import static com.selnotia.samuraismartersplayer.TestData.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.FavMoviesubCatActivity;
import com.selnotia.samuraismartersplayer.activities.MainActivity;
import com.selnotia.samuraismartersplayer.activities.MovieDetailActivity;
import com.selnotia.samuraismartersplayer.activities.NewSeriesDetailActivity;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.utils.notifiers.EpgStore;
import com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Built afresh before every test; each test looks its pages up again through page(main, n)
     * rather than keeping views.
     */
    private MainActivity main;

    /**
     * Heat and Narcos become favourites through the movie and series menus.
     */
    @Before
    public void favouriteThroughTheMenus() {
        // Seeding runs before the activity is built, so the rows clicked below exist when it first
        // lays out.
        TestData.seed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 0 of the first movie category is Heat, stream 101, as the favourites assertions
        // below expect.
        choose(movieRow(0), "Add to favourites");
        // The first category row on page 1 holds its own horizontal list, and its first child is
        // Narcos, series 501.
        RecyclerView crime = ((RecyclerView) page(main, 1).findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.recyclerView);
        choose(crime.getChildAt(0), "Add to favourites");
    }

    /**
     * Looks the first movie category's horizontal list up again on every call, so the row returned
     * belongs to the current layout; index 0 is Heat and 1 is Ronin.
     */
    private View movieRow(int index) {
        RecyclerView action = ((RecyclerView) page(main, 0).findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.recyclerView);
        return action.getChildAt(index);
    }

    @Test
    public void favouritesPageFollowsChangesAndShowsEmptyView() {
        // Page 2 keeps movie and series favourites in separate lists.
        View favourites = page(main, 2);
        RecyclerView movies = favourites.findViewById(R.id.rv_movies);
        RecyclerView series = favourites.findViewById(R.id.rv_series);
        assertEquals(Arrays.asList("Heat"), titles(movies));
        assertEquals(Arrays.asList("Narcos"), titles(series));

        // Tapping a favourite movie opens the detail screen with the action favlist and its stream
        // id, 101 for Heat.
        movies.getChildAt(0).performClick();
        Intent movie = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("favlist", movie.getAction());
        assertEquals(101, movie.getIntExtra("streamId", 0));
        series.getChildAt(0).performClick();
        // A series favourite passes its id under series_id, 501 for Narcos.
        assertEquals(501, shadowOf(main).getNextStartedActivity().getIntExtra("series_id", 0));

        // A favourite added on another page shows when this page is shown again.
        choose(movieRow(1), "Add to favourites");
        // The page and its movie list are looked up again, so the list read here is the one shown
        // after the new favourite.
        favourites = page(main, 2);
        movies = favourites.findViewById(R.id.rv_movies);
        assertEquals(Arrays.asList("Heat", "Ronin"), titles(movies));

        // The menu is opened and answered in separate steps, so the row can be tapped before
        // anything lays out again.
        movies.getChildAt(0).performLongClick();
        // idle runs the tasks queued on the main looper, which lets the long click's menu appear.
        shadowOf(getMainLooper()).idle();
        TestData.clickInOpenMenu("Remove from favourites");
        // Until the grid lays out again its rows have no position: a tap opens nothing.
        movies.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // After layout, Heat is gone and Ronin is the only row, at index 0.
        TestData.layout(main);
        assertEquals(Arrays.asList("Ronin"), titles(movies));
        // Removing the last movie hides the whole movie section, but the empty text stays hidden
        // while Narcos remains.
        choose(movies.getChildAt(0), "Remove from favourites");
        assertEquals(View.GONE, favourites.findViewById(R.id.ll_movies).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_empty).getVisibility());
        // tv_empty shows only once both lists are empty; the database check confirms the series
        // favourite was deleted, not just hidden.
        choose(((RecyclerView) favourites.findViewById(R.id.rv_series)).getChildAt(0), "Remove from favourites");
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_empty).getVisibility());
        assertTrue(new FavSeriesDb(context()).getFavorites().isEmpty());
    }

    @Test
    public void favouriteGridsRemoveMoviesAndSearchSeries() throws Exception {
        // A third series favourite, 503, with a null name; the series grid is expected to list it
        // after Narcos with an empty title.
        new FavSeriesDb(context()).addFavorite(503, null, "", "", "", "", "", "", "", "", "", "");
        EpgStore.getInstance().setItems(null);
        // More starts the grid activity with type movies. That intent is then used to build the
        // activity directly, because Robolectric records started activities without launching
        // them.
        page(main, 2).findViewById(R.id.tv_more_movies).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals("movies", more.getStringExtra("type"));
        FavMoviesubCatActivity movies = Robolectric.buildActivity(FavMoviesubCatActivity.class, more).setup().get();
        TestData.layout(movies);
        RecyclerView movieGrid = movies.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Heat"), titles(movieGrid));
        choose(movieGrid.getChildAt(0), "Remove from favourites");
        // After removal and a new layout the adapter itself holds no items, not just fewer
        // attached rows.
        TestData.layout(movies);
        assertEquals(0, movieGrid.getAdapter().getItemCount());

        page(main, 2).findViewById(R.id.tv_more_series).performClick();
        FavMoviesubCatActivity series = Robolectric.buildActivity(FavMoviesubCatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestData.layout(series);
        final RecyclerView seriesGrid = series.findViewById(R.id.rv_list);
        // Narcos comes first, then 503 with its null name shown as an empty title.
        assertEquals(Arrays.asList("Narcos", ""), titles(seriesGrid));
        ((EditText) series.findViewById(R.id.et_search)).setText("narx");
        // narx matches nothing, so once the filter has finished the grid is empty and ll_empty
        // shows.
        waitUntil(() -> seriesGrid.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, series.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void favouriteMoviesPageSearchesAndReloadsAfterRemoval() throws Exception {
        // Ronin, 102, and a nameless 103 join Heat, so the page lists three rows with the nameless
        // one titled empty.
        new FavMovieDb(context()).addFavorite("Ronin", "movie", 102, "", "mp4");
        new FavMovieDb(context()).addFavorite(null, "movie", 103, "", "mkv");
        SeriesStore.getInstance().setItems(null);
        View page = page(main, 3);
        final RecyclerView list = page.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Heat", "Ronin", ""), titles(list));
        TextView empty = page.findViewById(R.id.tv_empty);
        EditText search = page.findViewById(R.id.et_search);
        // x matches no title, so the list empties and tv_empty shows the movie-specific message.
        search.setText("x");
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No movies found", empty.getText().toString());
        // The shown rows change only when the search posts its result back.
        TestData.typeUntilPosted(search, "ro");
        // Read straight after typing, the adapter still holds the empty result for x.
        assertEquals(0, list.getAdapter().getItemCount());
        // ro matches Ronin only.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // A text of the same length that does not narrow the last one searches every favourite.
        search.setText("he");
        // With every favourite searched again, he matches Heat and neither Ronin nor the nameless
        // entry.
        waitUntil(() -> titles(list).equals(Arrays.asList("Heat")));
        search.setText("");
        // An empty text brings back all three favourites.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Layout gives the list attached children again, so getChildAt(0) below is Heat.
        TestData.layout(main);

        choose(list.getChildAt(0), "Remove from favourites");
        TestData.layout(main);
        assertEquals(Arrays.asList("Ronin", ""), titles(list));
        // The row is gone after layout, and the database no longer holds 101.
        assertFalse(new FavMovieDb(context()).isFavorite(101));
    }

    @Test
    public void favouriteSeriesKeepsItsOwnGenreAndBackdrop() {
        // Narcos was removed elsewhere while the favourites page still shows it; favouriting it
        // again from that page stores its own genre.
        View favourites = page(main, 2);
        // Deleting straight from the database leaves the shown row unchanged, so its menu still
        // offers to add.
        new FavSeriesDb(context()).deleteFavorite(501);
        choose(((RecyclerView) favourites.findViewById(R.id.rv_series)).getChildAt(0), "Add to favourites");
        // get(0) is Narcos because it is again the only series favourite.
        assertEquals("Narcos genre", new FavSeriesDb(context()).getFavorites().get(0).getGenre());

        // The series grid stores its own genre and backdrop too, and the detail screen shows them.
        page(main, 2).findViewById(R.id.tv_more_series).performClick();
        FavMoviesubCatActivity grid = Robolectric.buildActivity(FavMoviesubCatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestData.layout(grid);
        View narcos = ((RecyclerView) grid.findViewById(R.id.rv_list)).getChildAt(0);
        // Removing and then adding from the grid row writes a new record built from that row's own
        // data.
        choose(narcos, "Remove from favourites");
        choose(narcos, "Add to favourites");
        assertEquals("Narcos genre", new FavSeriesDb(context()).getFavorites().get(0).getGenre());
        assertEquals("file:///backdrops/501.jpg", new FavSeriesDb(context()).getFavorites().get(0).getBackdrop());

        RecyclerView series = page(main, 2).findViewById(R.id.rv_series);
        series.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The favourites page row passes the stored backdrop on under back_drop.
        assertEquals("file:///backdrops/501.jpg", open.getStringExtra("back_drop"));
        NewSeriesDetailActivity detail = Robolectric.buildActivity(NewSeriesDetailActivity.class, open).setup().get();
        // The detail screen's info starts with the genre and a newline, and having a backdrop
        // makes iv_backdrop visible.
        assertTrue(((TextView) detail.findViewById(R.id.tv_info)).getText().toString().startsWith("Narcos genre\n"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_backdrop).getVisibility());
    }
}
