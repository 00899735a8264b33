/*
 * Lists favourites in a three-column grid, chosen by the "type" extra. Series get a search box
 * that filters their adapter in place. Any other value shows favourite movies with the search
 * hidden. onFavoriteRemoved is public and the movie adapter is handed this activity, so the movie
 * grid can be rebuilt from fresh data after a change.
 */
package com.selnotia.samuraismartersplayer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.FavMovieAdapter2;
import com.selnotia.samuraismartersplayer.adapters.FavSeriesAdapter2;
import com.selnotia.samuraismartersplayer.fragments.FavMovieSeriesCatFragment;
import com.selnotia.samuraismartersplayer.utils.SearchWatcher;

/**
 * All favourite movies, or (extra "type" = "series") all favourite series with a search, in a
 * grid.
 */
public class FavMoviesubCatActivity extends AppCompatActivity {
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        list = findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        EditText search = findViewById(R.id.et_search);
        // Comparing from the literal means a missing extra (null) takes the movie branch instead
        // of throwing.
        if ("series".equals(getIntent().getStringExtra("type"))) {
            setTitle(R.string.favourite_series);
            final LinearLayout emptyView = findViewById(R.id.ll_empty);
            final FavSeriesAdapter2 adapter = new FavSeriesAdapter2(FavMovieSeriesCatFragment.favouriteSeries(this), this);
            list.setAdapter(adapter);
            // Each edit filters with the whole current text, and emptyView is handed to the
            // adapter for the case with no matches.
            search.addTextChangedListener(new SearchWatcher() {
                @Override
                public void afterTextChanged(Editable text) {
                    adapter.filter(text.toString(), emptyView);
                }
            });
        } else {
            setTitle(R.string.favourite_movies);
            search.setVisibility(View.GONE);
            // Builds the first movie adapter; the same method serves every later reload.
            onFavoriteRemoved();
        }
    }

    /**
     * Loads the favourite movies again.
     */
    public void onFavoriteRemoved() {
        // Replaces the adapter instead of updating it, so favouriteMovies is read again in full on
        // each call.
        list.setAdapter(new FavMovieAdapter2(FavMovieSeriesCatFragment.favouriteMovies(this), this, this));
    }
}
