/*
 * Seeds the shared sample content and adds one favourite movie, one favourite series and a
 * playlist holding one movie, so every page has entries to draw. It then starts MainActivity,
 * turns the pager to each page in order, and advances the main looper. Each page is laid out at
 * 480 x 800 and drawn into a bitmap of the same size, then written as a PNG.
 */
package com.selnotia.samuraismartersplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.MainActivity;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.data.PlaylistDatabase;
import com.selnotia.samuraismartersplayer.modelClass.StreamItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: opens MainActivity over the sample content (with a favourite movie and series and a
 * playlist) and writes target/screenshots/page-N.png for each of its pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotTest {
    @Test
    public void screenshotEachPage() throws Exception {
        TestData.seed();
        new FavMovieDb(TestData.context()).addFavorite("Heat", "movie", 101, "", "mkv");
        new FavSeriesDb(TestData.context()).addFavorite(501, "Narcos", "", "", "", "", "", "", "", "", "", "");
        PlaylistDatabase playlists = new PlaylistDatabase(TestData.context());
        // The value addPlaylist returns is narrowed to int and passed straight to addToPlaylist,
        // so Ronin is added under the playlist just created.
        playlists.addToPlaylist((int) playlists.addPlaylist("Weekend"),
                new StreamItem(102, "Ronin", "movie", "", "mp4", "", "", "", "", "", "", "", "", "", ""));
        // All store writes come before setup(), so the activity's pages find the data when they
        // first load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Passing false turns the page without a scroll animation, and idleFor then advances
            // two seconds of looper time so work posted for the new page runs before drawing.
            pager.setCurrentItem(page, false);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The layout uses the same 480 x 800 as the bitmap, so the drawing fills it exactly.
            View root = TestData.layout(activity);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/page-" + page + ".png");
            // Creates target/screenshots for the first page; on later pages the folder already
            // exists.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // compress returns false when encoding fails, and the assertion turns that into a
                // test failure instead of leaving a bad file.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("Screenshot written: " + out.getAbsolutePath());
        }
    }
}
