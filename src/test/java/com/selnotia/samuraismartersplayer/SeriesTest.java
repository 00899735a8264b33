/*
 * Drives the series screens end to end over the data TestData.seed() writes. The series page is
 * page 1 of MainActivity; its row order and row-adapter animation come from the "sort_order" and
 * "animation_type" settings written just before the activity is built. Searches are filtered off
 * the main thread and post results back, so tests poll with waitUntil or stop a result in the
 * queue with typeUntilPosted. Later tests open the category grid, the series detail and the
 * episode screen with hand-built intents and check the extras each one passes on.
 */
package com.selnotia.samuraismartersplayer;

import static android.os.Looper.getMainLooper;
import static com.selnotia.samuraismartersplayer.TestData.choose;
import static com.selnotia.samuraismartersplayer.TestData.context;
import static com.selnotia.samuraismartersplayer.TestData.titles;
import static com.selnotia.samuraismartersplayer.TestData.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.EpisodeDetailActivity;
import com.selnotia.samuraismartersplayer.activities.MainActivity;
import com.selnotia.samuraismartersplayer.activities.NewSeriesDetailActivity;
import com.selnotia.samuraismartersplayer.activities.SeriesSubcategoryActivity;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    /**
     * Set by seriesPage so tests can read the intents MainActivity starts and lay out its window
     * again.
     */
    private MainActivity main;

    @Before
    public void seed() {
        TestData.seed();
    }

    /**
     * The settings must be written before the activity is built, because each call builds a new
     * MainActivity that reads them.
     */
    private View seriesPage(String sortOrder, String animation) {
        context().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("sort_order", sortOrder).putString("animation_type", animation).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return TestData.page(main, 1);
    }

    /**
     * Reads the category title in a laid-out row; the row index counts child views, not adapter
     * positions.
     */
    private static String rowTitle(RecyclerView categories, int row) {
        return ((TextView) categories.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * The row adapter's wrappers, outermost first, down to the series adapter.
     */
    private static String wrappers(RecyclerView row) throws Exception {
        // Reads the private "adapter" field that AnimationAdapter declares and follows it down one
        // wrapper at a time. The result lists simple names separated by spaces, ending with the
        // first adapter that is not an AnimationAdapter.
        StringBuilder names = new StringBuilder();
        Object adapter = row.getAdapter();
        Field inner = AnimationAdapter.class.getDeclaredField("adapter");
        inner.setAccessible(true);
        while (adapter instanceof AnimationAdapter) {
            names.append(adapter.getClass().getSimpleName()).append(" ");
            adapter = inner.get(adapter);
        }
        return names.append(adapter.getClass().getSimpleName()).toString();
    }

    @Test
    public void seriesPageShowsRowsHidesEmptyMinusTwoAndSearches() throws Exception {
        // Under sort order "1" the rows come out as Crime, Kids, then the "-2" row.
        View page = seriesPage("1", "SlideInLeftAnimatorAdapter");
        RecyclerView categories = page.findViewById(R.id.rv_list);
        assertEquals("Crime", rowTitle(categories, 0));
        RecyclerView crime = categories.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Narcos", "Fargo"), titles(crime));
        // Whatever the animation setting, the alpha wrapper is outermost and the chosen animation
        // sits directly around SeriesListAdapter.
        assertEquals("AlphaInAnimationAdapter SlideInLeftAnimationAdapter SeriesListAdapter", wrappers(crime));
        // Kids has no series, so its row stays visible and shows the no-items message.
        assertEquals(View.VISIBLE, categories.getChildAt(1).findViewById(R.id.tv_no_movie_found).getVisibility());
        // The "-2" category keeps a row in the adapter, but that row is hidden.
        assertEquals(View.GONE, categories.getChildAt(2).getVisibility());

        categories.getChildAt(0).findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(SeriesSubcategoryActivity.class.getName(), more.getComponent().getClassName());
        // The "more" intent carries the category id under the "CategeoryId" key, exactly as the
        // grid activity reads it.
        assertEquals("1", more.getStringExtra("CategeoryId"));

        final TextView empty = page.findViewById(R.id.tv_empty);
        EditText search = page.findViewById(R.id.et_search);
        // "zz" matches no category name, so the adapter empties and the empty text says so.
        search.setText("zz");
        waitUntil(() -> categories.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No category found", empty.getText().toString());
        // The shown rows change only when the search posts its result back.
        TestData.typeUntilPosted(search, "k");
        // typeUntilPosted leaves the "k" result queued, so the count is still the 0 from "zz".
        assertEquals(0, categories.getAdapter().getItemCount());
        // With one category left and no series in it, the page has no content.
        search.setText("kid");
        waitUntil(() -> categories.getAdapter().getItemCount() == 1);
        // The empty text changes only after a layout pass, so the window is laid out again before
        // it is read.
        TestData.layout(main);
        assertEquals("Nothing to show yet", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // A text of the same length that does not narrow the last one searches every category.
        search.setText("cri");
        // The layout call always returns the root and is only there to lay out the rows before
        // each check.
        waitUntil(() -> TestData.layout(main) != null && categories.getChildCount() == 1
                && "Crime".equals(rowTitle(categories, 0)));
        // With two searches in flight, the first applies its own result.
        TestData.typeUntilPosted(search, "c");
        search.setText("zz");
        // The pause gives the "zz" search time to post as well, so two results wait on the looper.
        Thread.sleep(200);
        // runOneTask runs only the earliest queued task, the "c" result. The count of 1 comes from
        // it, whereas applying "zz" would give 0.
        shadowOf(getMainLooper()).runOneTask();
        assertEquals(1, categories.getAdapter().getItemCount());
    }

    @Test
    public void noCategoryFoundHidesWhenTheSearchIsCleared() throws Exception {
        View page = seriesPage("1", "");
        RecyclerView categories = page.findViewById(R.id.rv_list);
        EditText search = page.findViewById(R.id.et_search);
        search.setText("zz");
        waitUntil(() -> categories.getAdapter().getItemCount() == 0);
        search.setText("");
        // Clearing the text brings back all three categories; the count includes the "-2" row even
        // though it is hidden.
        waitUntil(() -> categories.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void aReusedRowShowsTheSeriesOfItsNewCategory() throws Exception {
        // Sorted ascending, the hidden "-2" row and the empty Kids row come first: the search
        // binds Crime into one of their rows.
        View page = seriesPage("2", "");
        // After the search, the only row may be a recycled view that was hidden or showing the
        // no-items message, so the checks below cover visibility and the message too.
        RecyclerView categories = page.findViewById(R.id.rv_list);
        ((EditText) page.findViewById(R.id.et_search)).setText("cri");
        waitUntil(() -> categories.getAdapter().getItemCount() == 1);
        TestData.layout(main);
        View crime = categories.getChildAt(0);
        assertEquals("Crime", rowTitle(categories, 0));
        assertEquals(View.VISIBLE, crime.getVisibility());
        assertEquals(View.GONE, crime.findViewById(R.id.tv_no_movie_found).getVisibility());
        assertEquals(Arrays.asList("Narcos", "Fargo"), titles((RecyclerView) crime.findViewById(R.id.recyclerView)));
    }

    @Test
    public void seriesRowsFollowSortOrderAndAnimationSetting() throws Exception {
        // Sort order "2" puts the rows in ascending sort key order: Hidden (0), Kids (1), Crime
        // (2).
        RecyclerView ascending = seriesPage("2", "SlideInRightAnimatorAdapter").findViewById(R.id.rv_list);
        // The "-2" row still gets its title bound, even though it is hidden on screen.
        assertEquals("Hidden", rowTitle(ascending, 0));
        assertEquals("Kids", rowTitle(ascending, 1));
        assertEquals("Crime", rowTitle(ascending, 2));
        assertEquals("AlphaInAnimationAdapter SlideInRightAnimationAdapter SeriesListAdapter", wrappers((RecyclerView) ascending.getChildAt(2).findViewById(R.id.recyclerView)));

        // Sort order "3" reverses it, so Crime (sort key 2) comes first.
        RecyclerView descending = seriesPage("3", "").findViewById(R.id.rv_list);
        assertEquals("Crime", rowTitle(descending, 0));
        assertEquals("Kids", rowTitle(descending, 1));
        // An empty animation setting gives the ScaleIn wrapper.
        assertEquals("AlphaInAnimationAdapter ScaleInAnimationAdapter SeriesListAdapter", wrappers((RecyclerView) descending.getChildAt(0).findViewById(R.id.recyclerView)));
    }

    @Test
    public void categoryGridSearchesAndOpensTheSeries() throws Exception {
        // The grid gets the same "CategeoryId" extra the series page sends, here for Crime.
        Intent intent = new Intent(context(), SeriesSubcategoryActivity.class).putExtra("CategeoryId", "1")
                .putExtra("categoryName", "Crime");
        SeriesSubcategoryActivity grid = Robolectric.buildActivity(SeriesSubcategoryActivity.class, intent).setup().get();
        TestData.layout(grid);
        final RecyclerView list = grid.findViewById(R.id.rv_list);
        EditText search = grid.findViewById(R.id.et_search);
        search.setText("far");
        // "far" matches only Fargo; "farx" then matches nothing and shows the empty layout;
        // clearing the text restores both series.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        search.setText("farx");
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.ll_empty).getVisibility());
        search.setText("");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, grid.findViewById(R.id.ll_empty).getVisibility());
        // The list is laid out again so its rows exist as children before the click.
        TestData.layout(grid);

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(NewSeriesDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Each extra copies a column that TestData.series wrote for Narcos (501): its name, its
        // genre, and the backdrop path built from the id.
        assertEquals(501, detail.getIntExtra("series_id", 0));
        assertEquals("Narcos", detail.getStringExtra("seriesname"));
        assertEquals("Narcos genre", detail.getStringExtra("genre"));
        assertEquals("1", detail.getStringExtra("catid"));
        assertEquals("file:///backdrops/501.jpg", detail.getStringExtra("back_drop"));
        assertEquals("Narcos trailer", detail.getStringExtra("youtube_trailer"));
    }

    @Test
    public void seriesDetailShowsSimilarSeriesWithHeartsAndOpensEpisodes() {
        // Fargo is made a favourite first, so only the second similar-series row shows a heart.
        new FavSeriesDb(context()).addFavorite(502, "Fargo", "", "", "", "", "", "", "", "", "", "");
        Intent intent = new Intent(context(), NewSeriesDetailActivity.class).putExtra("series_id", 501)
                .putExtra("seriesname", "Narcos").putExtra("genre", "Narcos genre").putExtra("plot", "Narcos plot")
                .putExtra("catid", "1").putExtra("back_drop", "file:///backdrops/501.jpg");
        NewSeriesDetailActivity detail = Robolectric.buildActivity(NewSeriesDetailActivity.class, intent).setup().get();
        TestData.layout(detail);
        assertEquals("Narcos", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // The info text is the genre and the plot joined by a newline.
        assertEquals("Narcos genre\nNarcos plot", ((TextView) detail.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_backdrop).getVisibility());

        RecyclerView similar = detail.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Narcos", "Fargo"), titles(similar));
        assertEquals(View.GONE, similar.getChildAt(0).findViewById(R.id.iv_heart).getVisibility());
        assertEquals(View.VISIBLE, similar.getChildAt(1).findViewById(R.id.iv_heart).getVisibility());

        // Choosing a similar series replaces the shown series in place; the action button then
        // opens episodes for Fargo (502), not Narcos.
        similar.getChildAt(1).performClick();
        assertEquals("Fargo", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        detail.findViewById(R.id.btn_action).performClick();
        Intent episodes = shadowOf(detail).getNextStartedActivity();
        assertEquals(EpisodeDetailActivity.class.getName(), episodes.getComponent().getClassName());
        assertEquals(502, episodes.getIntExtra("series_id", 0));
    }

    @Test
    public void episodesShowTheChosenEpisodeAndPlayIt() {
        Intent intent = new Intent(context(), EpisodeDetailActivity.class).putExtra("series_id", 501)
                .putExtra("seriesname", "Narcos");
        EpisodeDetailActivity activity = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup().get();
        TestData.layout(activity);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Descenso", "The Sword of Simon Bolivar"), titles(list));
        // The play button stays hidden until an episode is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_action).getVisibility());

        list.getChildAt(1).performClick();
        assertEquals("The Sword of Simon Bolivar", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The lines come from TestData.episode with number "2": duration "00:5"+"2"+":00", season
        // "1", the plot, air date "2015-08-2"+"2", and the episode number.
        assertEquals("00:52:00\n1\nThe Sword of Simon Bolivar plot\n2015-08-22\n2",
                ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
        activity.findViewById(R.id.btn_action).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The URL joins the seeded server URL, the two login settings, the "series" path, episode
        // id 9002 and its mp4 extension.
        assertEquals("http://127.0.0.1:8080/series/ann/secret/9002.mp4", play.getDataString());
    }

    @Test
    public void seriesMenuFavouritesEveryFieldAndAddsToPlaylist() {
        RecyclerView categories = seriesPage("1", "").findViewById(R.id.rv_list);
        View narcos = ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0);
        // The first child of the Crime row is Narcos, because the series page lists it first.
        choose(narcos, "Add to favourites");
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, narcos.findViewById(R.id.iv_heart).getVisibility());
        SeriesItem stored = new FavSeriesDb(context()).getFavorites().get(0);
        // Every field of the stored favourite matches the series row TestData.series wrote,
        // including the empty cover.
        assertEquals(Arrays.asList("501", "Narcos", "", "Narcos plot", "Narcos cast", "Narcos director", "Narcos genre",
                        "2015", "1500000000", "8.8", "file:///backdrops/501.jpg", "Narcos trailer"),
                Arrays.asList("" + stored.getSeriesId(), stored.getName(), stored.getCover(), stored.getPlot(),
                        stored.getCast(), stored.getDirector(), stored.getGenre(), stored.getReleaseDate(),
                        stored.getLastModified(), stored.getRating(), stored.getBackdrop(), stored.getYoutubeTrailer()));

        choose(narcos, "Remove from favourites");
        assertFalse(new FavSeriesDb(context()).isFavorite(501));
        assertEquals(View.GONE, narcos.findViewById(R.id.iv_heart).getVisibility());

        // The menu is opened first and the favourite is added behind it. The still-shown "Add to
        // favourites" entry then fails, and the toast reports it.
        narcos.performLongClick();
        new FavSeriesDb(context()).addFavorite(501, "Narcos", "", "", "", "", "", "", "", "", "", "");
        TestData.chooseInOpenMenu("Add to favourites");
        assertEquals("Could not add to favourites", ShadowToast.getTextOfLatestToast());

        choose(narcos, "Add to playlist");
        // "Add to playlist" opens a dialog and adds nothing directly.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
