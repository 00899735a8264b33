/*
 * Shows a list of MovieItem entries as poster rows with a title and a heart mark set from
 * FavMovieDb. A tap starts MovieDetailActivity with the "backdrop" action and the item's category
 * id. A long press opens showItemMenu for external players, playlists and favourite toggling.
 * Removing a favourite hides the heart, clears SeriesStore and notifies the adapter, which runs
 * the holder's remove animation. Row holders implement AnimateViewHolder, so add and remove
 * animations slide and fade each row.
 */
package com.selnotia.samuraismartersplayer.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.CardView;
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
 * Raw RecyclerView.Adapter; onBindViewHolder casts to MovieViewHolder, which inflateViewHolder
 * always creates.
 */
public class MovieSubCategoryAdapter2 extends RecyclerView.Adapter {
    /**
     * Held by reference and indexed directly by adapter positions; its size is the row count.
     */
    private ArrayList<MovieItem> items;

    private Context context;
    /**
     * Opened in the constructor and used by bind, the menu toggle, and add and remove.
     */
    FavMovieDb movieFavourites;

    /**
     * Builds a popup on the row title from values read at long-press time. Nothing happens without
     * a context. Unlike ItemListAdapter, all menu entries keep their resource visibility apart
     * from the favourite toggle chosen here.
     */
    private void showItemMenu(MovieViewHolder holder, int streamId, String categoryId, String name, String type, String image, String containerExtension) {
        if (context != null) {
            final PopupMenu popupMenu = new PopupMenu(context, holder.title);
            popupMenu.inflate(R.menu.menu_option_vls_mx_dwnld_fav);
            // Items 3 and 4 are the mutually exclusive favourite toggles
             if (movieFavourites.isFavorite(streamId)) popupMenu.getMenu().getItem(3).setVisible(true);
                else popupMenu.getMenu().getItem(4).setVisible(true);


            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.play_with_vlc:

                            // Both external-player entries always pass the movie stream type,
                            // whatever type the item holds.
                            AppUtils.playWithExternalPlayer(context, streamId, containerExtension, "vlc", AppConstants.STREAM_TYPE_MOVIE);
                            popupMenu.dismiss();
                            break;

                        case R.id.play_with_mx:
                            AppUtils.playWithExternalPlayer(context, streamId, containerExtension, "mx", AppConstants.STREAM_TYPE_MOVIE);

                            popupMenu.dismiss();

                            break;

                        case R.id.download:
                            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                            break;

                        case R.id.favoirte:
                            // Unlike the player entries, the favourite add stores the item's own
                            // stream type.
                            addMovieFavourite(name,type,streamId,image,containerExtension );

                            popupMenu.dismiss();
                            break;
                        case R.id.unfavorite:
                            // Passes the holder's adapter position at click time, so the notify
                            // calls target the row as it is now placed.
                            removeFavourite( streamId, holder.getAdapterPosition());


                            popupMenu.dismiss();

                            break;
                        case R.id.add_to_playlist:

                            // Only id, name, type, image and extension are known for a MovieItem,
                            // so every detail field goes to the playlist as an empty string.
                            AppUtils.addToPlaylist(context,streamId,name,type,image,containerExtension,"","","","","","","","","");
                            popupMenu.dismiss();
                            break;
                    }


                    return false;
                }

                // A positive deleted-row count hides the heart, clears SeriesStore and refreshes
                // the list. Zero rows keeps the heart visible and shows the error toast.
                private void removeFavourite(int streamId,int position) {

                        int result = movieFavourites.deleteFavorite(streamId);
                        if (result > 0) {
                            AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                            holder.heart.setVisibility(View.GONE);
                            SeriesStore.getInstance().setItems(null);
                            // Any exception from the full refresh is swallowed so that the
                            // following item-removed notification still runs.
                            try {
                                notifyDataSetChanged();
                            }catch (Exception e){

                            }
                            // Triggers the remove animation defined by MovieViewHolder for this
                            // position.
                            notifyItemRemoved(position);
                        } else {
                            AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                            holder.heart.setVisibility(View.VISIBLE);
                        }


                }

                // Success is a positive row id from addFavorite, which shows the heart; otherwise
                // the heart is hidden and the error toast shown.
                private void addMovieFavourite(String name, String streamType, int streamId, String streamIcon, String containerExtension) {

                    long result = movieFavourites.addFavorite(name, streamType, streamId, streamIcon, containerExtension);
                    if (result > 0) {
                        SeriesStore.getInstance().setItems(null);

                        holder.heart.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));
                    } else {
                        holder.heart.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }
                }
            });
            popupMenu.show();
        }
    }

    public MovieSubCategoryAdapter2(ArrayList<MovieItem> items, Context context) {
        this.items = items;
        this.context = context;

          // Needs a usable context at construction because the database is opened here.
          movieFavourites = new FavMovieDb(context);

    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MovieViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout.
        return inflateViewHolder(parent, viewType);
         }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every view is reset on each bind because holders are recycled.
     */
    public void bindViewHolder(@NonNull MovieViewHolder holder, final int position) {
        if (items.get(position).getName() != null) {
            holder.title.setText(items.get(position).getName());
        } else {
            holder.title.setText("");
        }
        // Null or empty URLs show the placeholder directly. Otherwise Picasso loads the image
        // scaled to 120 by 160, with the placeholder used while loading and on failure.
        if (items.get(position).getImageUrl() != null) {
            if (!items.get(position).getImageUrl().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context).load(items.get(position).getImageUrl()).resize(120, 160).placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder).into(holder.image);
                } catch (Exception e) {
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.image.setImageResource(R.drawable.movie_placeholder);
            }
        } else {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_placeholder));
        }
        holder.outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder is no longer tied to a list item, for example
                // mid-removal, so the tap is ignored rather than indexing the list with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, MovieDetailActivity.class);
                // The "backdrop" action distinguishes this launch path from ItemListAdapter's
                // "playlist" launches.
                intent.setAction("backdrop");
                intent.putExtra("streamId", items.get(holder.getAdapterPosition()).getStreamId());
                intent.putExtra("MovieName", items.get(holder.getAdapterPosition()).getName());
                intent.putExtra("stream_type", items.get(holder.getAdapterPosition()).getStreamType());
                intent.putExtra("ContainerExtension", items.get(holder.getAdapterPosition()).getContainerExtension());
                intent.putExtra("ImageUrl", items.get(holder.getAdapterPosition()).getImageUrl());
                intent.putExtra("catid",items.get(holder.getAdapterPosition()).getCategoryId());

                context.startActivity(intent);
            }
        });
         Boolean boo = false;
            // Read on every bind so a recycled row never keeps the previous item's heart.
            boo = movieFavourites.isFavorite(items.get(position).getStreamId());
        if (boo)
            holder.heart.setVisibility(View.VISIBLE);
        else
            holder.heart.setVisibility(View.GONE);
        holder.outer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Still returns true when there is no position, so the long press is consumed even
                // though no menu opens.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                showItemMenu(holder,items.get(holder.getAdapterPosition()).getStreamId(),items.get(holder.getAdapterPosition()).getCategoryId(),items.get(holder.getAdapterPosition()).getName(),items.get(holder.getAdapterPosition()).getStreamType(),items.get(holder.getAdapterPosition()).getImageUrl(),items.get(holder.getAdapterPosition()).getContainerExtension());
                return true;
            }
        });
    }

    @NonNull
    public MovieViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.custom_movie_sub_category_fragment, parent, false);
        return new MovieViewHolder(view);
    }

    /**
     * The card view is looked up but not used by the code shown here.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private ImageView image;
        private TextView title;
        private CardView card;
        private ImageView heart;
        private LinearLayout outer;

        MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            card = itemView.findViewById(R.id.card_movie_sub_cat);
            heart = itemView.findViewById(R.id.iv_heart);
            outer = itemView.findViewById(R.id.ll_outer);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // Starts the row above its slot by 30% of its height and fully transparent; a 200 px
            // row starts at -60 px.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0.0f);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Brings translation back to 0 and alpha to 1 over 300 ms. The listener lets the item
            // animator know when the add is finished.
            ViewCompat.animate(itemView).translationY(0.0f).alpha(1.0f).setDuration(300).setListener(listener).start();
        }

        /**
         * Left empty, so removal starts from the row's current position and opacity.
         */
        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Mirrors the add animation: over 300 ms the row moves up by 30% of its height and
            // fades to transparent.
            ViewCompat.animate(itemView).translationY(-itemView.getHeight() * 0.3f).alpha(0).setDuration(300).setListener(listener).start();
        }
    }
}
