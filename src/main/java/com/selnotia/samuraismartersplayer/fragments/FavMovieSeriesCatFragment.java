/*
 * Shows favourite movies and favourite series as two horizontal rows on one pager page. Both lists
 * come from static helpers that read each favourites database once and then keep the result in a
 * shared store, so every caller gets the same list objects. PageFragment runs reload on resume and
 * when the page becomes visible; reload fetches both lists, puts fresh adapters on the rows and
 * hides whatever is empty. onCreateView keeps the layout in view, which reload and showEmptyView
 * both need.
 */
package com.selnotia.samuraismartersplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.FavMoviesubCatActivity;
import com.selnotia.samuraismartersplayer.adapters.FavMovieAdapter;
import com.selnotia.samuraismartersplayer.adapters.FavSeriesAdapter;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.modelClass.MovieItem;
import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;
import com.selnotia.samuraismartersplayer.utils.notifiers.EpgStore;
import com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore;

import java.util.ArrayList;

/**
 * The favourites page: a row of favourite movies and a row of favourite series, each with a
 * "more" link to its grid.
 */
public class FavMovieSeriesCatFragment extends PageFragment {
    /**
     * The inflated layout; it is set in onCreateView and read by every later method.
     */
    private View view;
    /**
     * movies and series are set by reload and read by showEmptyView, so showEmptyView must run
     * after a reload.
     */
    private ArrayList<MovieItem> movies;
    private ArrayList<SeriesItem> series;

    /**
     * The favourite movies held by SeriesStore, or read from FavMovieDb and held there.
     */
    public static ArrayList<MovieItem> favouriteMovies(Context context) {
        // The database is read only while the store holds null. After that the same list object is
        // returned, so a change made to it through one caller shows for every caller.
        if (SeriesStore.getInstance().getItems() == null) {
            SeriesStore.getInstance().setItems(new FavMovieDb(context).getFavorites());
        }
        return SeriesStore.getInstance().getItems();
    }

    /**
     * The favourite series held by EpgStore, or read from FavSeriesDb and held there.
     */
    public static ArrayList<SeriesItem> favouriteSeries(Context context) {
        // Same caching as favouriteMovies, with EpgStore holding the series list.
        if (EpgStore.getInstance().getItems() == null) {
            EpgStore.getInstance().setItems(new FavSeriesDb(context).getFavorites());
        }
        return EpgStore.getInstance().getItems();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favourites, container, false);
        ((RecyclerView) view.findViewById(R.id.rv_movies)).setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) view.findViewById(R.id.rv_series)).setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        linkMore(R.id.tv_more_movies, "movies");
        linkMore(R.id.tv_more_series, "series");
        return view;
    }

    /**
     * Both links open the same activity; only the "type" extra differs, "movies" or "series".
     */
    private void linkMore(int linkId, final String type) {
        view.findViewById(linkId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FavMoviesubCatActivity.class).putExtra("type", type));
            }
        });
    }

    @Override
    protected void reload() {
        // These run on every reload, but after the first call they come from the stores, not the
        // databases.
        movies = favouriteMovies(getActivity());
        series = favouriteSeries(getActivity());
        ((RecyclerView) view.findViewById(R.id.rv_movies)).setAdapter(new FavMovieAdapter(movies, getActivity(), this));
        ((RecyclerView) view.findViewById(R.id.rv_series)).setAdapter(new FavSeriesAdapter(series, getActivity(), this));
        showEmptyView();
    }

    /**
     * Hides a row with no favourites; with none at all the page says so.
     */
    public void showEmptyView() {
        // With no favourite movies and two series, the movie row is hidden and the series row is
        // shown. tv_empty appears only when both lists are empty.
        view.findViewById(R.id.ll_movies).setVisibility(movies.isEmpty() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.ll_series).setVisibility(series.isEmpty() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_empty).setVisibility(movies.isEmpty() && series.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
