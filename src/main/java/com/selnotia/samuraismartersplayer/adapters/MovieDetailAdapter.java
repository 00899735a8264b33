/*
 * Shows MovieItem entries as poster cards with a heart marking favourites and hands a tapped movie
 * to MovieDetailActivity.showMovie. The constructor opens a FavMovieDb with the given context, and
 * each bind asks it whether the movie's stream id is a favourite, so the heart reflects the
 * database at bind time. RecyclerView's create and bind callbacks delegate to createHolder and
 * bindHolder. The source string decides which value goes last to showMovie: the rating for
 * playlist, the release date otherwise.
 */
package com.selnotia.samuraismartersplayer.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.MovieDetailActivity;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.modelClass.MovieItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MovieDetailAdapter extends RecyclerView.Adapter {
    Context context;
    private ArrayList<MovieItem> movies;
    private FavMovieDb favMovieDb;
    private MovieDetailActivity activity;
    private String source;

    /**
     * Keeps the movies list by reference, so whoever changes it must call the notify methods for
     * the grid to follow.
     */
    public MovieDetailAdapter(Context context, ArrayList<MovieItem> movies, MovieDetailActivity activity, String source) {
        this.context = context;
        this.movies = movies;
        // One FavMovieDb per adapter, queried on every bind rather than cached.
        favMovieDb = new FavMovieDb(context);
        this.activity = activity;
        this.source=source;
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder {
        private ImageView poster;
        private TextView title;
        private LinearLayout container;
        private ImageView heart;


        public MovieViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.card_movie_sub_cat);
            heart = itemView.findViewById(R.id.iv_heart);
        }
    }

    @NonNull
    public MovieViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category, parent, false);
        MovieViewHolder holder = new MovieViewHolder(view);

        return holder;
    }


    public void bindHolder(@NonNull final MovieViewHolder holder, final int position) {

        // A null name falls back to the fixed text "Movie".
        if (movies.get(position).getName() != null) {
            holder.title.setText(movies.get(position).getName());
        } else {
            holder.title.setText("Movie");
        }

        // A non-empty image URL is loaded by Picasso at 120 by 160 pixels with the placeholder on
        // load and error. An empty or null URL sets the placeholder directly, so a recycled row
        // does not keep the previous movie's poster.
        if (movies.get(position).getImageUrl() != null) {
            if (!movies.get(position).getImageUrl().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context)
                            .load(movies.get(position).getImageUrl())
                            .resize(120, 160)
                            .placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder)
                            .into(holder.poster);

                } catch (Exception e) {
                    // Only exceptions thrown while building the request land here; download
                    // failures show the error drawable.
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.poster.setImageResource(R.drawable.movie_placeholder);
            }

        } else {
            holder.poster.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_placeholder));
        }




        // Visibility is set in both branches because a recycled row may still show the heart of
        // the movie it held before.
        if (favMovieDb.isFavorite(movies.get(position).getStreamId())) {


            holder.heart.setVisibility(View.VISIBLE);

        } else {
            holder.heart.setVisibility(View.GONE);


        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int streamId = movies.get(position).getStreamId();
                String plot = movies.get(position).getPlot();
                String title = movies.get(position).getName();
                // The match ignores case, so "Playlist" also takes this branch, while a null
                // source takes the other. The two calls differ only in the sixth argument: the
                // rating here, the release date below.
                if(source!=null&&source.equalsIgnoreCase("playlist")){
                    activity.showMovie(streamId, title, movies.get(position).getCategoryId(),
                            movies.get(position).getPlot(), movies.get(position).getImageUrl(),
                            movies.get(position).getRating());

                }else {
                    activity.showMovie(streamId, title, movies.get(position).getCategoryId(),
                            movies.get(position).getPlot(), movies.get(position).getImageUrl(),
                            movies.get(position).getReleaseDate());
                }



            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the live size of the movies list.
        return movies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns MovieViewHolder instances.
        bindHolder((MovieDetailAdapter.MovieViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
