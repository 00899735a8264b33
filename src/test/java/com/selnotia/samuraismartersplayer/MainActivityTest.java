/*
 * Checks the launcher screen on seeded data. The main activity's pager has five pages and turns
 * them with a CubePageTransformer, and page 0 lists one row per stored category. The transformer
 * is read by reflection from ViewPager's private mPageTransformer field, because ViewPager offers
 * no getter for it.
 */
package com.selnotia.samuraismartersplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.MainActivity;
import com.selnotia.samuraismartersplayer.utils.animations.Transformations.CubePageTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsFivePagesTurnedAsACube() throws Exception {
        TestData.seed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestData.layout(activity);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Movies", pager.getAdapter().getPageTitle(0));
        Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertTrue(transformer.get(pager) instanceof CubePageTransformer);

        // The movies page lists a row per stored category.
        RecyclerView categories = TestData.page(activity, 0).findViewById(R.id.rv_list);
        // Three categories are seeded: Action, Comedy and Drama.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Action", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Each of pages 1 to 4 must report isShown once it is reached through TestData.page.
        for (int page = 1; page < 5; page++) {
            assertTrue(TestData.page(activity, page).isShown());
        }
    }
}
