/*
 * Shows the episodes of one series in a three-column grid and keeps the Play button hidden until
 * an episode has been shown. showEpisode fills the shared detail area and stores the tapped
 * episode's id and extension in fields. The Play listener reads those fields, so Play always plays
 * the episode shown last.
 */
package com.selnotia.samuraismartersplayer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.EpisodeAdapter;
import com.selnotia.samuraismartersplayer.data.SeriesDb;
import com.selnotia.samuraismartersplayer.utils.AppUtils;

/**
 * The episodes of a series (extras "series_id", "seriesname"); a tap shows an episode with a Play
 * button.
 */
public class EpisodeDetailActivity extends AppCompatActivity {
    private Button play;
    private String episodeId;
    private String extension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_screen);
        // A missing extra gives 0, which goes both to getEpisodes and, as the text "0", to the
        // adapter.
        int seriesId = getIntent().getIntExtra("series_id", 0);
        // At first only the series name is shown: a null cover makes show use the placeholder
        // poster, and no detail lines are given.
        MovieDetailActivity.show(this, getIntent().getStringExtra("seriesname"), null);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new EpisodeAdapter(this, new SeriesDb(this).getEpisodes(seriesId), this, String.valueOf(seriesId)));
        play = findViewById(R.id.btn_action);
        play.setText(R.string.play);
        // Hidden until showEpisode has set episodeId, because the click handler parses that field.
        play.setVisibility(View.GONE);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playStream(EpisodeDetailActivity.this, Integer.parseInt(episodeId), extension, "", "", "", "", "series");
            }
        });
    }

    /**
     * The adapter receives this activity, which is how a tapped episode can reach this method.
     * Each call overwrites the id and extension used by Play, then shows the episode's details;
     * show drops any empty detail.
     */
    public void showEpisode(String id, String title, String extension, String duration, String cover, String seasonNumber,
                            String plot, String releaseDate, String episodeNumber) {
        episodeId = id;
        this.extension = extension;
        MovieDetailActivity.show(this, title, cover, duration, seasonNumber, plot, releaseDate, episodeNumber);
        play.setVisibility(View.VISIBLE);
    }
}
