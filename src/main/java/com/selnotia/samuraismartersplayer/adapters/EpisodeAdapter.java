/*
 * Shows a list of EpisodeItem entries as poster cards in a RecyclerView and hands a tapped episode
 * to EpisodeDetailActivity. RecyclerView's onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder, which inflate custom_movie_sub_category and fill in the title and
 * poster. The episodes list is held by reference, so the caller must notify the adapter after
 * changing it. A tap reads the episode's fields and passes them in a fixed order to
 * activity.showEpisode.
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
import com.selnotia.samuraismartersplayer.activities.EpisodeDetailActivity;
import com.selnotia.samuraismartersplayer.modelClass.EpisodeItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EpisodeAdapter extends RecyclerView.Adapter {
    Context context;
    private ArrayList<EpisodeItem> episodes;
    private EpisodeDetailActivity activity;
    private String category;

    /**
     * Stores the arguments as given; the episodes list is not copied, so later changes to it show
     * up on the next bind.
     */
    public EpisodeAdapter(Context context,
                          ArrayList<EpisodeItem> episodes,
                          EpisodeDetailActivity activity,
                          String category
    ) {
        this.context = context;
        this.episodes = episodes;
        this.activity = activity;
        this.category = category;
    }

    /**
     * Caches the card's views once per inflated row, so binding does not search the layout again
     * for each position.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private ImageView poster;
        private TextView title;
        private LinearLayout container;
        private ImageView heart;


        public EpisodeViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.card_movie_sub_cat);
            heart = itemView.findViewById(R.id.iv_heart);
        }
    }

    @NonNull
    public EpisodeViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's own layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category, parent, false);
        EpisodeViewHolder holder = new EpisodeViewHolder(view);

        return holder;
    }


    public void bindHolder(@NonNull final EpisodeViewHolder holder, final int position) {

        // A null title falls back to the fixed text "Movie".
        if (episodes.get(position).getTitle() != null) {
            holder.title.setText(episodes.get(position).getTitle());
        } else {
            holder.title.setText("Movie");
        }

        // A non-empty cover URL is loaded by Picasso and resized to 120 by 160 pixels, with the
        // placeholder shown while loading and on failure. An empty or null cover sets the
        // placeholder directly, which also clears a poster left in a recycled row.
        if (episodes.get(position).getCover() != null) {
            if (!episodes.get(position).getCover().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context)
                            .load(episodes.get(position).getCover())
                            .resize(120, 160)
                            .placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder)
                            .into(holder.poster);

                } catch (Exception e) {
                    // Only exceptions thrown while building the Picasso request reach here, shown
                    // as a short toast with their text; a failed download shows the error drawable
                    // instead.
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.poster.setImageResource(R.drawable.movie_placeholder);
            }

        } else {
            holder.poster.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_placeholder));
        }


        // The listener keeps the position given at this bind; RecyclerView rebinds rows after
        // notify calls, which replaces this listener.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String id = episodes.get(position).getId();

                String title = episodes.get(position).getTitle();

                String extension = episodes.get(position).getExtension();
                String duration = episodes.get(position).getDuration();
                String cover = episodes.get(position).getCover();
                String seasonNumber = episodes.get(position).getSeason();
                String plot = episodes.get(position).getPlot();
                String releaseDate = episodes.get(position).getAirDate();
                String episodeNumber = episodes.get(position).getEpisodeNumber();

                // Arguments go in this order: id, title, extension, duration, cover, season, plot,
                // air date as the release date, then episode number.
                activity.showEpisode(id, title, extension, duration, cover, seasonNumber, plot, releaseDate, episodeNumber);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the live size of the episodes list.
        return episodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns EpisodeViewHolder instances.
        bindHolder((EpisodeAdapter.EpisodeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
