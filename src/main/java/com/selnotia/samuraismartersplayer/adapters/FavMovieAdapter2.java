/*
 * Shows a list of MovieItem records as cards, each with a title, a 120x160 thumbnail and a heart
 * that mirrors FavMovieDb. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand
 * off to createMovieViewHolder and bindMovie. A tap opens MovieDetailActivity with the item's
 * fields as extras. A long press opens a popup to play the movie in an external player, add it to
 * a playlist, or add or remove it as a favorite. A successful removal reports the row removed,
 * resets SeriesStore's items and calls back into the owning FavMoviesubCatActivity.
 */
package com.selnotia.samuraismartersplayer.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.FavMoviesubCatActivity;
import com.selnotia.samuraismartersplayer.activities.MovieDetailActivity;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.modelClass.MovieItem;
import com.selnotia.samuraismartersplayer.utils.AppConstants;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * Rows are built only by createMovieViewHolder, so every holder this adapter binds is a
 * MovieViewHolder.
 */
public class FavMovieAdapter2 extends RecyclerView.Adapter {
    /**
     * The list every bind, click and count reads by index; it is the caller's list object, held
     * directly rather than copied.
     */
    private ArrayList<MovieItem> movies;

    /**
     * Receives onFavoriteRemoved after a favorite is deleted successfully from the long-press
     * menu.
     */
    private FavMoviesubCatActivity activity;

    private Context context;
    /**
     * Queried on every bind to set the heart, and on every long press to choose which menu entry
     * to show.
     */
    private FavMovieDb favDb;
    private ArrayList<MovieItem> displayList;

    int lastPosition = 0;

    /**
     * The context is used for inflation, Picasso loads, starting activities and toasts, and it is
     * also what opens the favorites database.
     */
    public FavMovieAdapter2(ArrayList<MovieItem> movies, Context context,FavMoviesubCatActivity activity) {
        this.movies = movies;
        this.context = context;
        this.displayList = movies;
        this.activity = activity;
        favDb = new FavMovieDb(context);
    }


    /**
     * Implements AnimateViewHolder so an animator from the recyclerview-animators library can
     * drive row add and remove animations through these hooks.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {

        //views
        private ImageView thumbnail;
        private TextView titleView;
        private LinearLayout cardView;
        private ImageView favIcon;



        MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail =  itemView.findViewById(R.id.iv_image);
            titleView =  itemView.findViewById(R.id.tv_title);
            cardView =  itemView.findViewById(R.id.card_movie_sub_cat);
            favIcon =  itemView.findViewById(R.id.iv_heart);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // A new row starts raised by 30% of its height and fully transparent; a 200px row, for
            // example, starts at -60px with alpha 0.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        /**
         * Nothing is set up before removal, because animateRemoveImpl animates from wherever the
         * row currently is.
         */
        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

        }
        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Slides the row back to its resting position and fades it in over 300 ms; the
            // listener lets the animator know when the add is finished.
            ViewCompat.animate(itemView).translationY(0)
                    .alpha(1).setDuration(300).setListener(listener).start();
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Mirrors the add animation: the row rises by 30% of its height and fades to alpha 0
            // over 300 ms.
            ViewCompat.animate(itemView).translationY(-itemView.getHeight() * 0.3f).alpha(0)
                    .setDuration(300).setListener(listener).start();
        }

    }

    /**
     * The layout is inflated with attach set to false, because RecyclerView adds the row to its
     * parent itself.
     */
    @NonNull
    public FavMovieAdapter2.MovieViewHolder createMovieViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.custom_movie_sub_category, viewGroup, false);
        return new FavMovieAdapter2.MovieViewHolder(v);
    }

    /**
     * Fills a recycled row from movies[position] and wires its listeners. Each branch sets a
     * value, so nothing from the row's previous item is left behind.
     */
    public void bindMovie(final @NonNull FavMovieAdapter2.MovieViewHolder holder, int position) {
        lastPosition = position;
        // A null name is shown as empty text rather than leaving the previous title in place.
        if (movies.get(position).getName() != null) {
            holder.titleView.setText(movies.get(position).getName());
        }else
            holder.titleView.setText("");

        // A null or empty URL gets the placeholder directly. Otherwise Picasso loads the image
        // resized to 120x160 and shows the placeholder both while loading and on error.
        if (movies.get(position).getImageUrl() != null) {
            if (!movies.get(position).getImageUrl().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context).load(movies.get(position).getImageUrl())
                            .resize(120, 160).placeholder(R.drawable.movie_placeholder)
                            .error(R.drawable.movie_placeholder)
                            .into(holder.thumbnail);
                } catch (Exception e) {
                    // An exception thrown while starting the load is shown as a toast with its
                    // text instead of failing the bind.
                    Toast.makeText(context,""+e,Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.thumbnail.setImageResource(R.drawable.movie_placeholder);
            }
        }else
            holder.thumbnail.setImageResource(R.drawable.movie_placeholder);



        // The listener captures the holder rather than the bind position, so it finds the item's
        // current index when it fires.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or its data changed before the next
                // layout; returning here avoids indexing movies with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // Each field is read at the current adapter position, so a row that has moved
                // since bind still opens its own item.
                int streamId = movies.get(holder.getAdapterPosition()).getStreamId();
                String containerExt = movies.get(holder.getAdapterPosition()).getContainerExtension();
                String movieName = movies.get(holder.getAdapterPosition()).getName();

                // MovieDetailActivity gets the item only through the "favlist" action and these
                // extra keys, so renaming one here changes what it receives.
                Intent detailIntent = new Intent(context, MovieDetailActivity.class);
                detailIntent.setAction("favlist");
                detailIntent.putExtra("streamId", streamId);
                detailIntent.putExtra("stream_type", movies.get(holder.getAdapterPosition()).getStreamType());
                detailIntent.putExtra("MovieName", movieName);
                detailIntent.putExtra("ContainerExtension", containerExt);
                detailIntent.putExtra("ImageUrl", movies.get(holder.getAdapterPosition()).getImageUrl());
                detailIntent.putExtra("catid", movies.get(holder.getAdapterPosition()).getCategoryId());
                context.startActivity(detailIntent);

            }
        });


        // Returning true in both paths consumes the long press, so the click listener does not
        // fire as well.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                // The values are read now and passed on, so the menu closures keep them even if
                // the list shifts while the popup is open.
                showOptionsMenu(holder,
                        movies.get(holder.getAdapterPosition()).getStreamId(),
                        movies.get(holder.getAdapterPosition()).getCategoryId(),
                        movies.get(holder.getAdapterPosition()).getName(),
                        movies.get(holder.getAdapterPosition()).getStreamType(),
                        movies.get(holder.getAdapterPosition()).getImageUrl(),
                        movies.get(holder.getAdapterPosition()).getContainerExtension());
                return true;
            }
        });

        //check movie is added to favorite
        // Both branches set visibility, so a recycled row never keeps the heart state of its
        // previous item.
        if (favDb.isFavorite(movies.get(position)
                .getStreamId()))
            holder.favIcon.setVisibility(View.VISIBLE);
        else
            holder.favIcon.setVisibility(View.GONE);
    }
    /**
     * The count comes from movies, the same list bind reads, so the two always agree.
     */
    @Override
    public int getItemCount() {
        return movies.size();
    }


    /**
     * Builds the popup anchored to the row's title. Its closures keep the holder so they can
     * update the heart after a database change.
     */
    private void showOptionsMenu(final FavMovieAdapter2.MovieViewHolder holder, final int movieId, final String catId,
                                 final String name, final String streamType,
                                 final String imageUrl, final String containerExt) {
        // Without a context no popup is built and the long press does nothing visible.
        if (context != null) {
            final PopupMenu popup = new PopupMenu(context, holder.titleView);
            popup.inflate(R.menu.menu_option_vls_mx_dwnld_fav);
            // The menu entry is chosen by index: 3 when already a favorite, otherwise 4.
            // Reordering the menu resource changes which entry appears.
            if (favDb.isFavorite(movieId))
            {
                popup.getMenu().getItem(3).setVisible(true);
            }
            else
            {
                popup.getMenu().getItem(4).setVisible(true);
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.play_with_vlc:
                            // Both external-player choices pass the movie stream type with the id
                            // and container extension; only the player key, "vlc" or "mx",
                            // differs.
                            AppUtils.playWithExternalPlayer(context,movieId,containerExt,"vlc", AppConstants.STREAM_TYPE_MOVIE);

                            popup.dismiss();
                            break;
                        case R.id.play_with_mx:
                            AppUtils.playWithExternalPlayer(context,movieId,containerExt,"mx",AppConstants.STREAM_TYPE_MOVIE);

                            popup.dismiss();
                            break;
                        case R.id.add_to_playlist:
                            // A movie is added as type "movie", and the nine trailing string
                            // parameters are all passed as empty.
                            AppUtils.addToPlaylist(context, movieId,name,"movie",imageUrl,containerExt,"","","","","","","","","");

                            popup.dismiss();
                            break;
                        case R.id.download:
                            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                            break;
                        case R.id.favoirte:
                            addFavorite(name, streamType, movieId, imageUrl, containerExt);
                            popup.dismiss();
                            break;
                        case R.id.unfavorite:
                            // The position is read when the entry is chosen, not when the menu
                            // opened, so it reflects any change made in between.
                            removeFavorite(movieId, holder.getAdapterPosition());
                            popup.dismiss();
                            break;
                    }

                    return false;
                }

                private void removeFavorite(int movieId, int position) {
                    // Only a count above 0 counts as success. On success the row is reported
                    // removed, SeriesStore's items are reset and the activity is told.
                    // On failure the heart is forced visible again.
                    if (favDb.deleteFavorite(movieId) > 0) {
                        AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                        holder.favIcon.setVisibility(View.GONE);
                        notifyItemRemoved(position);
                        SeriesStore.getInstance().setItems(null);

                        activity.onFavoriteRemoved();
                    } else {
                        AppUtils.showToast(context, context
                                .getResources().getString(R.string.error_on_remove_tofav));
                        holder.favIcon.setVisibility(View.VISIBLE);
                    }
                }
                private void addFavorite(String name, String streamType, int movieId, String imageUrl, String containerExtension) {
                    // Only a count above 0 counts as success. On success SeriesStore's items are
                    // reset and the heart is shown; on failure the heart is hidden.
                    if (favDb.addFavorite(name, streamType, movieId, imageUrl, containerExtension)
                            > 0) {
                        SeriesStore.getInstance().setItems(null);
                        holder.favIcon.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context
                                .getResources().getString(R.string.add_to_fav));
                    } else {
                        holder.favIcon.setVisibility(View.GONE);
                        AppUtils.showToast(context, context
                                .getResources().getString(R.string.error_on_adding_fav));
                    }
                }
            });
            // show() is called last, after the listener is attached, so no choice can arrive
            // before it is handled.
            popup.show();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only ever creating MovieViewHolder rows.
        bindMovie((FavMovieAdapter2.MovieViewHolder) holder, position);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Delegates to createMovieViewHolder; the view type is passed along, but there is only one
        // row type.
        return createMovieViewHolder(viewGroup, i);
    }
}
