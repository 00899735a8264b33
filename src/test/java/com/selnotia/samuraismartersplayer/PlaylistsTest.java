/*
 * Robolectric tests for playlists. They cover making one from a row's Add to playlist dialog, the
 * playlists page of the main activity and a playlist's own screen, and moving, copying and
 * removing entries there. Entries are StreamItem records stored in PlaylistDatabase. The fields
 * helper flattens an entry into its fourteen compared values, so one assertion checks a whole
 * entry. Dialogs are laid out through their window after each tap, so their lists show new rows.
 */
package com.selnotia.samuraismartersplayer;

import static com.selnotia.samuraismartersplayer.TestData.choose;
import static com.selnotia.samuraismartersplayer.TestData.context;
import static com.selnotia.samuraismartersplayer.TestData.page;
import static com.selnotia.samuraismartersplayer.TestData.playlistDialog;
import static com.selnotia.samuraismartersplayer.TestData.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.MainActivity;
import com.selnotia.samuraismartersplayer.activities.MovieDetailActivity;
import com.selnotia.samuraismartersplayer.activities.NewSeriesDetailActivity;
import com.selnotia.samuraismartersplayer.activities.PlayListSubCatActivity;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.data.PlaylistDatabase;
import com.selnotia.samuraismartersplayer.modelClass.StreamItem;
import com.selnotia.samuraismartersplayer.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    /**
     * Opened on seeded data before every test; tests both fill it and read it back.
     */
    private PlaylistDatabase playlists;

    @Before
    public void seed() {
        TestData.seed();
        playlists = new PlaylistDatabase(context());
    }

    /**
     * Heat as a movie entry with an icon and container but no descriptive fields.
     */
    private static StreamItem movie() {
        return new StreamItem(101, "Heat", "movie", "file:///icons/101.png", "mkv", "", "", "", "", "", "", "", "", "", "");
    }

    /**
     * Narcos as a series entry with every descriptive field set, so copies and stored entries can
     * be compared field by field.
     */
    private static StreamItem series() {
        return new StreamItem(501, "Narcos", "series", "", "", "Narcos plot", "Narcos genre", "Narcos cast",
                "Narcos director", "8.8", "", "2015", "file:///backdrops/501.jpg", "Narcos trailer", "");
    }

    /**
     * The constructor's fifteenth value is not among these fourteen, so it is not compared.
     */
    private static List<String> fields(StreamItem entry) {
        return Arrays.asList("" + entry.getStreamId(), entry.getName(), entry.getStreamType(), entry.getStreamIcon(),
                entry.getContainerExtension(), entry.getPlot(), entry.getGenre(), entry.getCast(), entry.getDirector(),
                entry.getRating(), entry.getExtra(), entry.getReleaseDate(), entry.getBackdropPath(),
                entry.getYoutubeTrailer());
    }

    /**
     * Types the name, taps create and lays out the dialog's window, so its list reflects any new
     * playlist.
     */
    private static void create(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.et_playlist_name)).setText(name);
        dialog.findViewById(R.id.btn_create).performClick();
        TestData.layout(dialog.getWindow());
    }

    /**
     * Taps a playlist row in the dialog and lays the window out again; row indexes follow the
     * order the playlists were added.
     */
    private static void tapPlaylist(Dialog dialog, int row) {
        ((RecyclerView) dialog.findViewById(R.id.rv_list)).getChildAt(row).performClick();
        TestData.layout(dialog.getWindow());
    }

    @Test
    public void addToPlaylistMakesAPlaylistAndStoresEveryField() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView crime = ((RecyclerView) page(main, 1).findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.recyclerView);
        choose(crime.getChildAt(0), "Add to playlist");
        Dialog dialog = playlistDialog();
        // A name of only spaces is rejected with a toast, and nothing is stored.
        create(dialog, "  ");
        assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
        assertTrue(playlists.getPlaylists().isEmpty());
        create(dialog, "Weekend");
        assertEquals(Arrays.asList("Weekend"), titles((RecyclerView) dialog.findViewById(R.id.rv_list)));

        // Tapping the new playlist closes the dialog, confirms by name and stores Narcos with
        // every field it had.
        tapPlaylist(dialog, 0);
        assertFalse(dialog.isShowing());
        assertEquals("Added to Weekend", ShadowToast.getTextOfLatestToast());
        List<StreamItem> entries = playlists.getEntries(playlists.getPlaylists().get(0).getId());
        assertEquals(1, entries.size());
        assertEquals(Arrays.asList("501", "Narcos", "series", "", "", "Narcos plot", "Narcos genre", "Narcos cast",
                "Narcos director", "8.8", "", "2015", "file:///backdrops/501.jpg", "Narcos trailer"), fields(entries.get(0)));
    }

    @Test
    public void playlistsPageOpensEntriesTogglesTheRightFavouritesAndOpensAPlaylist() {
        // addPlaylist returns a long id; it is cast to int to match the intent extra read back
        // below.
        int weekend = (int) playlists.addPlaylist("Weekend");
        playlists.addToPlaylist(weekend, movie());
        playlists.addToPlaylist(weekend, series());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(main, 4);
        RecyclerView list = page.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Heat", "Narcos"), titles(list));
        View heat = list.getChildAt(0);
        View narcos = list.getChildAt(1);

        heat.performClick();
        Intent movie = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        // A movie entry opens the detail screen with the action playlist.
        assertEquals("playlist", movie.getAction());
        narcos.performClick();
        // A series entry opens the series detail screen with its id and genre.
        Intent series = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSeriesDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(501, series.getIntExtra("series_id", 0));
        assertEquals("Narcos genre", series.getStringExtra("genre"));

        narcos.performLongClick();
        // A series entry's menu offers only these two entries.
        assertEquals(Arrays.asList("Add to favourites", "Add to playlist"), TestData.popupEntries());
        TestData.chooseInOpenMenu("Add to favourites");
        assertTrue(new FavSeriesDb(context()).isFavorite(501));
        // Favouriting a series entry writes to the series store, not the movie store, even though
        // both are keyed by numbers.
        assertFalse(new FavMovieDb(context()).isFavorite(501));
        choose(heat, "Add to favourites");
        assertTrue(new FavMovieDb(context()).isFavorite(101));

        // A movie starts one player only.
        choose(heat, "Play with MX Player");
        assertEquals("com.mxtech.videoplayer.ad", shadowOf(main).getNextStartedActivity().getPackage());
        // A second read returns null, which shows that only one activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // From btn_playlists, tapping a playlist opens it by id and name rather than adding
        // anything.
        page.findViewById(R.id.btn_playlists).performClick();
        tapPlaylist(playlistDialog(), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayListSubCatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(weekend, open.getIntExtra("playlist_id", 0));
        assertEquals("Weekend", open.getStringExtra("playlist_name"));
    }

    @Test
    public void playlistDialogNamesAndFieldReadOnItsBackground() {
        playlists.addPlaylist("Weekend");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page(main, 4).findViewById(R.id.btn_playlists).performClick();
        Dialog dialog = playlistDialog();
        // AppCompat tints the dialog's window background with the dialog theme's colorBackground.
        TypedValue background = new TypedValue();
        // With resolveRefs set to true, background.data holds the final colour value.
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        TextView row = ((RecyclerView) dialog.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Weekend", row.getText().toString());
        // The row title and the field's hint must each reach a contrast ratio of at least 3
        // against that background.
        assertTrue(ColorUtils.calculateContrast(row.getCurrentTextColor(), background.data) >= 3);
        EditText field = dialog.findViewById(R.id.et_playlist_name);
        assertTrue(ColorUtils.calculateContrast(field.getCurrentHintTextColor(), background.data) >= 3);
    }

    private PlayListSubCatActivity openPlaylist(int id) {
        // Builds and lays out the screen for one playlist, always named Weekend here.
        Intent intent = new Intent(context(), PlayListSubCatActivity.class).putExtra("playlist_id", id)
                .putExtra("playlist_name", "Weekend");
        PlayListSubCatActivity activity = Robolectric.buildActivity(PlayListSubCatActivity.class, intent).setup().get();
        TestData.layout(activity);
        return activity;
    }

    @Test
    public void playlistEntriesOpenPlayAndToggleFavourites() {
        int weekend = (int) playlists.addPlaylist("Weekend");
        playlists.addToPlaylist(weekend, movie());
        playlists.addToPlaylist(weekend, series());
        PlayListSubCatActivity activity = openPlaylist(weekend);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        View heat = list.getChildAt(0);

        heat.performClick();
        Intent movie = shadowOf(activity).getNextStartedActivity();
        // The stored icon is passed on as ImageUrl.
        assertEquals("file:///icons/101.png", movie.getStringExtra("ImageUrl"));
        assertEquals(101, movie.getIntExtra("streamId", 0));
        list.getChildAt(1).performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSeriesDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(501, series.getIntExtra("series_id", 0));
        assertEquals("Narcos", series.getStringExtra("seriesname"));

        choose(heat, "Play with VLC");
        Intent vlc = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals("http://127.0.0.1:8080/movie/ann/secret/101.mkv", vlc.getDataString());
        choose(heat, "Play with MX Player");
        assertEquals("com.mxtech.videoplayer.ad", shadowOf(activity).getNextStartedActivity().getPackage());
        choose(heat, "Add to favourites");
        assertTrue(new FavMovieDb(context()).isFavorite(101));
        choose(heat, "Remove from favourites");
        assertFalse(new FavMovieDb(context()).isFavorite(101));
        // Move to playlist sets the shared moveRequested flag in AppConstants.
        choose(heat, "Move to playlist");
        assertTrue(AppConstants.moveRequested);

        // A series entry is a series favourite.
        View narcos = list.getChildAt(1);
        // A series entry's heart toggles the series store and the row's heart icon.
        choose(narcos, "Add to favourites");
        assertTrue(new FavSeriesDb(context()).isFavorite(501));
        assertFalse(new FavMovieDb(context()).isFavorite(501));
        assertEquals(View.VISIBLE, narcos.findViewById(R.id.iv_heart).getVisibility());
        choose(narcos, "Remove from favourites");
        assertFalse(new FavSeriesDb(context()).isFavorite(501));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAsksFirstAndCopyingDropsDetailsOfLiveEntries() {
        // Weekend is row 0 and Later row 1 in the playlist dialog.
        int weekend = (int) playlists.addPlaylist("Weekend");
        int later = (int) playlists.addPlaylist("Later");
        playlists.addToPlaylist(weekend, movie());
        playlists.addToPlaylist(weekend, series());
        // A live entry with a plot and genre, to show what a copy keeps.
        playlists.addToPlaylist(weekend, new StreamItem(7, "News 24", "live", "", "ts", "Live news", "News", "", "",
                "", "", "", "", "", ""));
        PlayListSubCatActivity activity = openPlaylist(weekend);
        RecyclerView list = activity.findViewById(R.id.rv_list);

        choose(list.getChildAt(0), "Remove from playlist");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling leaves all three entries and does not set playlistChanged.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestData.layout(activity);
        assertFalse(AppConstants.playlistChanged);
        assertEquals(3, playlists.getEntries(weekend).size());
        choose(list.getChildAt(0), "Remove from playlist");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.layout(activity);
        assertTrue(AppConstants.playlistChanged);
        assertEquals("Removed From Playlist Successfully", ShadowToast.getTextOfLatestToast());
        // The list is looked up again after the removal, and row 0 is now Narcos.
        list = activity.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Narcos", "News 24"), titles(list));

        choose(list.getChildAt(0), "Copy to playlist");
        // Row 1 of the dialog is Later, which receives both copies.
        tapPlaylist(playlistDialog(), 1);
        choose(list.getChildAt(1), "Copy to playlist");
        tapPlaylist(playlistDialog(), 1);
        List<StreamItem> copied = playlists.getEntries(later);
        // The series copy keeps every field, while the live copy keeps only id, name, type, icon
        // and container and loses its plot and genre.
        assertEquals(fields(series()), fields(copied.get(0)));
        assertEquals(Arrays.asList("7", "News 24", "live", "", "ts", "", "", "", "", "", "", "", "", ""),
                fields(copied.get(1)));
    }
}
