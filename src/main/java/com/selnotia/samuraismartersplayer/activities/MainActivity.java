/*
 * Sets up the launcher screen: a GIF header and a ViewPager whose pages come from an inline
 * FragmentPagerAdapter and turn with a cube transform. The page count and titles come from the
 * string array "pages", while getItem maps positions to fragments by a fixed switch. The array's
 * order therefore has to match that switch.
 */
package com.selnotia.samuraismartersplayer.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.fragments.FavMovieSeriesCatFragment;
import com.selnotia.samuraismartersplayer.fragments.FavoriteMovieFragment;
import com.selnotia.samuraismartersplayer.fragments.MovieCatFragment;
import com.selnotia.samuraismartersplayer.fragments.PlaylistFragment;
import com.selnotia.samuraismartersplayer.fragments.SeriesCatFragment;
import com.selnotia.samuraismartersplayer.utils.animations.Transformations.CubePageTransformer;
import com.selnotia.samuraismartersplayer.utils.animations.Transformations.GifImageView;

/**
 * The launcher: a GIF header over five pages (movies, series, favourites, favourite movies,
 * playlist) that turn as a cube.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((GifImageView) findViewById(R.id.gif_header)).setImageResource(R.raw.header);
        // Final so the anonymous adapter can read it; its length decides how many pages exist.
        final String[] titles = getResources().getStringArray(R.array.pages);
        ViewPager pager = findViewById(R.id.pager);
        // The true flag asks the ViewPager to draw pages in reverse order, which the transformer
        // is applied with.
        pager.setPageTransformer(true, new CubePageTransformer());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 3 are fixed. Every other position, 4 and any beyond it if the
                // array grows, gets a new PlaylistFragment.
                switch (position) {
                    case 0:
                        return new MovieCatFragment();
                    case 1:
                        return new SeriesCatFragment();
                    case 2:
                        return new FavMovieSeriesCatFragment();
                    case 3:
                        return new FavoriteMovieFragment();
                    default:
                        return new PlaylistFragment();
                }
            }

            @Override
            public int getCount() {
                // With five titles, positions 0 to 4 exist. A shorter array drops pages from the
                // end, and a longer one adds more playlist pages.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexed like getItem's position, so titles[0] labels the movie page.
                return titles[position];
            }
        });
    }
}
