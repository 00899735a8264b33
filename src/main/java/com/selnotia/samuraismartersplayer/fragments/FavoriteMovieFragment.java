/*
 * Shows the favourite movies in a three-column grid with a search field. The grid and the search
 * listener are set up once in onCreateView. loadMovies makes a new adapter on every reload from
 * the list shared through FavMovieSeriesCatFragment.favouriteMovies.
 */
package com.selnotia.samuraismartersplayer.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.MovieFavoritesAdapter;
import com.selnotia.samuraismartersplayer.utils.SearchWatcher;

/**
 * The favourite movies page: a grid with a search over the titles.
 */
public class FavoriteMovieFragment extends PageFragment {
    private RecyclerView list;
    /**
     * Replaced on every load. The search listener reads this field when the text changes, so
     * filtering always goes to the newest adapter.
     */
    private MovieFavoritesAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        final TextView emptyText = view.findViewById(R.id.tv_empty);
        list = view.findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ((EditText) view.findViewById(R.id.et_search)).addTextChangedListener(new SearchWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Each text change sends the whole current text and the empty label to the
                // adapter.
                adapter.filterMovies(text.toString(), emptyText);
            }
        });
        return view;
    }

    @Override
    protected void reload() {
        loadMovies();
    }

    /**
     * Loads the favourite movies again.
     */
    public void loadMovies() {
        // The list is the shared cached one, so a change made on another page shows here after the
        // next reload.
        adapter = new MovieFavoritesAdapter(FavMovieSeriesCatFragment.favouriteMovies(getActivity()), getActivity(), this);
        list.setAdapter(adapter);
    }
}
