/*
 * Lists the movie categories, one row each, and filters them as the user types. The categories are
 * read from CategoryStore once, when the view is created. This class does not extend PageFragment,
 * so nothing reloads the categories on resume. The search listener captures the final adapter and
 * passes each text change and the empty-view layout to filterCategories.
 */
package com.selnotia.samuraismartersplayer.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.MovieCategoryAdapter;
import com.selnotia.samuraismartersplayer.data.CategoryStore;
import com.selnotia.samuraismartersplayer.utils.SearchWatcher;

/**
 * The movies page: a row per category, with a search over the category names.
 */
public class MovieCatFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        final LinearLayout emptyView = view.findViewById(R.id.ll_empty);
        // Read once here; a later change to the stored categories shows only when the view is made
        // again.
        final MovieCategoryAdapter adapter = new MovieCategoryAdapter(new CategoryStore(getActivity()).getCategories(), getActivity());
        RecyclerView list = view.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        ((EditText) view.findViewById(R.id.et_search)).addTextChangedListener(new SearchWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                adapter.filterCategories(text.toString(), emptyView);
            }
        });
        return view;
    }
}
