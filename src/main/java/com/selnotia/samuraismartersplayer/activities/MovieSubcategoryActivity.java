/*
 * Reads one category's movies from CategoryStore into a three-column grid and connects the search
 * box to the adapter's filter. The adapter is created once and captured by the listener, so
 * searching narrows that one list rather than querying the database again.
 */
package com.selnotia.samuraismartersplayer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.MovieSubCategoryAdapter;
import com.selnotia.samuraismartersplayer.data.CategoryStore;
import com.selnotia.samuraismartersplayer.utils.SearchWatcher;

/**
 * The movies of one category (extras "CategeoryId" and "categoryName") in a grid, with a search.
 */
public class MovieSubcategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        // A missing "categoryName" gives a null title.
        setTitle(getIntent().getStringExtra("categoryName"));
        final LinearLayout emptyView = findViewById(R.id.ll_empty);
        final MovieSubCategoryAdapter adapter = new MovieSubCategoryAdapter(
                new CategoryStore(this).getMoviesByCategory(getIntent().getStringExtra("CategeoryId")), this);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new SearchWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Filters with the full current text on every change, and passes emptyView for the
                // case with no matches.
                adapter.filter(text.toString(), emptyView);
            }
        });
    }
}
