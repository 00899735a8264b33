/*
 * Shows the entries of one playlist in a three-column grid, read from PlaylistDatabase by the
 * "playlist_id" extra. refreshList rebuilds the adapter from a fresh query. The adapter receives
 * this activity, so it can ask for that reload.
 */
package com.selnotia.samuraismartersplayer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.PlaylistSubCatAdapter;
import com.selnotia.samuraismartersplayer.data.PlaylistDatabase;

/**
 * The entries of one playlist (extras "playlist_id", "playlist_name") in a grid.
 */
public class PlayListSubCatActivity extends AppCompatActivity {
    private RecyclerView list;
    private int playlistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle(getIntent().getStringExtra("playlist_name"));
        // Kept in a field because refreshList queries by it each time; a missing extra gives 0.
        playlistId = getIntent().getIntExtra("playlist_id", 0);
        // The shared list layout has a search box that this screen hides.
        findViewById(R.id.et_search).setVisibility(View.GONE);
        list = findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        refreshList();
    }

    /**
     * Loads the playlist's entries again.
     */
    public void refreshList() {
        // Makes a new PlaylistDatabase and a new adapter on every call, so the grid reflects the
        // table at that moment.
        list.setAdapter(new PlaylistSubCatAdapter(new PlaylistDatabase(this).getEntries(playlistId), this, this));
    }
}
