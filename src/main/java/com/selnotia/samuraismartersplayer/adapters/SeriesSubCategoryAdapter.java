/*
 * Shows SeriesItem entries as poster cards with a favourite heart and passes a tapped series to
 * NewSeriesDetailActivity.openSeries. The constructor opens a SeriesDb and a FavSeriesDb with the
 * given context, and each bind queries FavSeriesDb to decide whether the heart shows.
 * RecyclerView's create and bind callbacks delegate to createHolder and bindHolder. The series
 * list is held by reference, so changes to it appear only after a notify call.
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
import com.selnotia.samuraismartersplayer.activities.NewSeriesDetailActivity;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.data.SeriesDb;
import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Series grid shown inside NewSeriesDetailActivity. A tap hands the chosen series back through
 * activity.openSeries.
 */
public class SeriesSubCategoryAdapter extends RecyclerView.Adapter {
    Context context;
    private ArrayList<SeriesItem> series;
    private ArrayList<SeriesItem> favorites;
    private SeriesDb seriesDb;
    private NewSeriesDetailActivity activity;
    private String source;
    private FavSeriesDb favSeriesDb;

    /**
     * Keeps the series list by reference and opens both databases once per adapter.
     */
    public SeriesSubCategoryAdapter(Context context,
                                    ArrayList<SeriesItem> series,
                                    NewSeriesDetailActivity activity,
                                    String source
                                    ) {
        this.context = context;
        this.series = series;
        seriesDb = new SeriesDb(context);
        this.activity = activity;
        this.source=source;
        favSeriesDb = new FavSeriesDb(context);
    }

    public class SeriesSubCategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView poster;
        private TextView title;
        private LinearLayout container;
        private ImageView heart;


        /**
         * Looks up the card's views once, so binding only sets their content.
         */
        public SeriesSubCategoryViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.card_movie_sub_cat);
            heart = itemView.findViewById(R.id.iv_heart);
        }
    }

    @NonNull
    public SeriesSubCategoryViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category, parent, false);
        SeriesSubCategoryViewHolder holder = new SeriesSubCategoryViewHolder(view);

        return holder;
    }


    public void bindHolder(@NonNull final SeriesSubCategoryViewHolder holder, final int position) {

        // A null name falls back to the fixed text "Movie".
        if (series.get(position).getName() != null) {
            holder.title.setText(series.get(position).getName());
        } else {
            holder.title.setText("Movie");
        }

        // A non-empty cover is loaded by Picasso at 120 by 160 pixels with the placeholder on load
        // and error. An empty or null cover sets the placeholder directly, so a recycled row does
        // not keep an old poster.
        if (series.get(position).getCover() != null) {
            if (!series.get(position).getCover().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context)
                            .load(series.get(position).getCover())
                            .resize(120, 160)
                            .placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder)
                            .into(holder.poster);

                } catch (Exception e) {
                    // Only exceptions thrown while building the request are caught; download
                    // failures show the error drawable.
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.poster.setImageResource(R.drawable.movie_placeholder);
            }

        } else {
            holder.poster.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_placeholder));
        }




        // The heart follows FavSeriesDb. It is set on every bind because rows are recycled.
        if (favSeriesDb.isFavorite(series.get(position).getSeriesId())) {


            holder.heart.setVisibility(View.VISIBLE);

        } else {
            holder.heart.setVisibility(View.GONE);


        }

        // The listener keeps this bind's position, and a later rebind replaces it.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All twelve values are read when the card is tapped, from the item at that
                // position.
                int seriesId = series.get(position).getSeriesId();
                String title = series.get(position).getName();

                String plot = series.get(position).getPlot();
                String genre = series.get(position).getGenre();
                String cover = series.get(position).getCover();
                String cast = series.get(position).getCast();
                String director = series.get(position).getDirector();
                String rating = series.get(position).getRating();
                String categoryId = series.get(position).getCategoryId();
                String releaseDate = series.get(position).getReleaseDate();
                String backdrop = series.get(position).getBackdrop();
                String trailer = series.get(position).getYoutubeTrailer();

                // Both branches make the same call with the same arguments, so source does not
                // change what openSeries receives.
                if(source!=null&&source.equalsIgnoreCase("playlist")){
                    activity.openSeries(seriesId, title,
                            plot, genre, cover, cast,
                            director, rating, categoryId, releaseDate,backdrop,trailer);

                }else {
                    activity.openSeries(seriesId, title,
                            plot, genre, cover, cast,
                            director, rating, categoryId, releaseDate,backdrop,trailer);
                }



            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the live size of the series list.
        return series.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SeriesSubCategoryViewHolder
        // instances.
        bindHolder((SeriesSubCategoryAdapter.SeriesSubCategoryViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
