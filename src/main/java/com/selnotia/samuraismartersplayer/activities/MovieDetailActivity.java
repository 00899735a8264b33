/*
 * Shows one movie in the shared detail layout with a Play button, above a three-column grid of the
 * movies in the same category, read from CategoryStore. showMovie updates the current stream id
 * and container extension, which live in fields. The Play listener reads those fields, so Play
 * always plays what showMovie showed last. The static show method fills the title, info text and
 * poster for this screen and for the series and episode screens that share the layout.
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
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.MovieDetailAdapter;
import com.selnotia.samuraismartersplayer.data.CategoryStore;
import com.selnotia.samuraismartersplayer.modelClass.MovieItem;
import com.selnotia.samuraismartersplayer.utils.AppConstants;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One movie (the extras the adapters put) with a Play button, above a grid of its category's
 * movies; a tap there shows that movie instead.
 */
public class MovieDetailActivity extends AppCompatActivity {
    /**
     * The category's movies, loaded once in onCreate; showMovie searches this list for the
     * extension.
     */
    private ArrayList<MovieItem> movies;
    private int streamId;
    /**
     * Starts from the "ContainerExtension" extra and is replaced only when showMovie finds the
     * stream in movies.
     */
    private String containerExtension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_screen);
        Intent intent = getIntent();
        // Read before showMovie runs, so a movie that is missing from the category list still
        // keeps the extension the caller sent.
        containerExtension = intent.getStringExtra("ContainerExtension");
        // Must be loaded before showMovie runs, because showMovie loops over this list.
        movies = new CategoryStore(this).getMoviesByCategory(intent.getStringExtra("catid"));
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // The intent's action is passed on to the adapter unchanged.
        list.setAdapter(new MovieDetailAdapter(this, movies, this, intent.getAction()));
        Button play = findViewById(R.id.btn_action);
        play.setText(R.string.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playStream(MovieDetailActivity.this, streamId, containerExtension, "", "", "", "",
                        AppConstants.STREAM_TYPE_MOVIE);
            }
        });
        // The plot and the date-or-rating are empty here, so show lists no detail lines for the
        // first movie. A missing "streamId" gives 0.
        showMovie(intent.getIntExtra("streamId", 0), intent.getStringExtra("MovieName"), intent.getStringExtra("catid"),
                "", intent.getStringExtra("ImageUrl"), "");
    }

    /**
     * Shows a movie; the last value is its release date, or its rating when it came from a
     * playlist.
     */
    public void showMovie(int streamId, String title, String categoryId, String plot, String cover, String dateOrRating) {
        this.streamId = streamId;
        // Scans the whole list, so a repeated stream id would take the last match. With no match,
        // the previous extension stays.
        for (MovieItem movie : movies) {
            if (movie.getStreamId() == streamId) {
                containerExtension = movie.getContainerExtension();
            }
        }
        show(this, title, cover, dateOrRating, plot);
    }

    /**
     * Puts the title, the poster (or the placeholder) and the non-empty details on a detail
     * screen; the series and episode screens use it too.
     */
    static void show(AppCompatActivity activity, String title, String cover, String... details) {
        activity.setTitle(title);
        ((TextView) activity.findViewById(R.id.tv_name)).setText(title);
        // Only non-empty details are kept, one per line. For example, details ("2019", "",
        // "Drama") give "2019\nDrama", and all-empty details leave the info text blank.
        ArrayList<String> lines = new ArrayList<>();
        for (String detail : details) {
            if (!TextUtils.isEmpty(detail)) {
                lines.add(detail);
            }
        }
        ((TextView) activity.findViewById(R.id.tv_info)).setText(TextUtils.join("\n", lines));
        ImageView poster = activity.findViewById(R.id.iv_poster);
        // A null or empty cover sets the placeholder directly and skips Picasso.
        if (TextUtils.isEmpty(cover)) {
            poster.setImageResource(R.drawable.movie_placeholder);
        } else {
            // The placeholder is used while loading and on error, so a failed load ends with the
            // placeholder rather than the poster of an earlier call.
            Picasso.with(activity).load(cover).placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder).into(poster);
        }
    }
}
