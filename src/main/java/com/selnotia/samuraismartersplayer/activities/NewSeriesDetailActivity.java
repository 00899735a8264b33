/*
 * Shows one series in the shared detail layout with an Episodes button, above a three-column grid
 * of the category's series from SeriesDb. openSeries stores the current series id and name in
 * fields that the button reads. Episodes therefore opens EpisodeDetailActivity for whichever
 * series was shown last. onCreate shows the first series from its extras, and the adapter, which
 * is handed this activity, can show another series through the same method.
 */
package com.selnotia.samuraismartersplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.SeriesSubCategoryAdapter;
import com.selnotia.samuraismartersplayer.data.SeriesDb;
import com.squareup.picasso.Picasso;

/**
 * One series (the extras the adapters put) with an Episodes button, above a grid of its
 * category's series; a tap there shows that series instead.
 */
public class NewSeriesDetailActivity extends AppCompatActivity {
    /**
     * Read by the Episodes button and set only by openSeries.
     */
    private int seriesId;
    private String seriesName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_screen);
        Intent intent = getIntent();
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new SeriesSubCategoryAdapter(this,
                new SeriesDb(this).getSeriesByCategory(intent.getStringExtra("catid")), this, intent.getAction()));
        Button episodes = findViewById(R.id.btn_action);
        episodes.setText(R.string.episodes);
        episodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra names match what EpisodeDetailActivity reads: "series_id" as an int
                // and "seriesname" as text.
                startActivity(new Intent(NewSeriesDetailActivity.this, EpisodeDetailActivity.class)
                        .putExtra("series_id", seriesId).putExtra("seriesname", seriesName));
            }
        });
        // A missing "series_id" gives 0. Missing string extras are null, which show and the
        // backdrop check treat as empty.
        openSeries(intent.getIntExtra("series_id", 0), intent.getStringExtra("seriesname"), intent.getStringExtra("plot"),
                intent.getStringExtra("genre"), intent.getStringExtra("cover"), intent.getStringExtra("cast"),
                intent.getStringExtra("director"), intent.getStringExtra("rating"), intent.getStringExtra("catid"),
                intent.getStringExtra("release_date"), intent.getStringExtra("back_drop"),
                intent.getStringExtra("youtube_trailer"));
    }

    /**
     * Records the series for the Episodes button, then shows its details in the order genre,
     * release date, rating, director, cast, plot, skipping the empty ones.
     */
    public void openSeries(int seriesId, String title, String plot, String genre, String cover, String cast,
                           String director, String rating, String categoryId, String releaseDate, String backdrop,
                           String trailer) {
        this.seriesId = seriesId;
        seriesName = title;
        MovieDetailActivity.show(this, title, cover, genre, releaseDate, rating, director, cast, plot);
        ImageView backdropView = findViewById(R.id.iv_backdrop);
        // Hidden when there is no backdrop, so a series without one does not show the backdrop of
        // the series shown before it.
        backdropView.setVisibility(TextUtils.isEmpty(backdrop) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(backdrop)) {
            // Loaded only for a non-empty path, since the view is hidden otherwise.
            Picasso.with(this).load(backdrop).into(backdropView);
        }
    }
}
