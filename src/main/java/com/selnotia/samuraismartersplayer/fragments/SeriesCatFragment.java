/*
 * Lists the series categories from SeriesDb and filters them by name as the user types. The
 * categories are read once, in onCreateView. The adapter gets this fragment and the empty-text
 * view, so setHasContent can be used to say whether there is anything to show. emptyText is kept
 * as a field so setHasContent can still reach it after the view is built.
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
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.SeriesCategoryAdapter;
import com.selnotia.samuraismartersplayer.data.SeriesDb;
import com.selnotia.samuraismartersplayer.utils.SearchWatcher;

/**
 * The series page: a row per category, with a search over the category names.
 */
public class SeriesCatFragment extends Fragment {
    /**
     * Null until onCreateView runs, so setHasContent must not be called before that.
     */
    private TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        emptyText = view.findViewById(R.id.tv_empty);
        final SeriesCategoryAdapter adapter = new SeriesCategoryAdapter(new SeriesDb(getActivity()).getCategories(),
                getActivity(), emptyText, this);
        RecyclerView list = view.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        ((EditText) view.findViewById(R.id.et_search)).addTextChangedListener(new SearchWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                adapter.filterCategories(text.toString(), emptyText);
            }
        });
        return view;
    }

    /**
     * Without content the page says there is nothing to show.
     */
    public void setHasContent(boolean hasContent) {
        // The same view is also passed to filterCategories, so the no-content text is set again on
        // every call before it is shown.
        emptyText.setText(R.string.no_content);
        emptyText.setVisibility(hasContent ? View.GONE : View.VISIBLE);
    }
}
