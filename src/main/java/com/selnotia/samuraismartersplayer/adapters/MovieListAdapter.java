/*
 * Shows movies as list rows with a poster, a title and a heart icon for favourites, backed by the
 * caller's list and a FavMovieDb opened in the constructor. RecyclerView calls onCreateViewHolder
 * and onBindViewHolder, which hand off to inflateViewHolder and bindViewHolder. Binding fills the
 * row and wires two gestures: a tap opens MovieDetailActivity, and a long press opens
 * showPopupMenu. The menu's favourite actions write to FavMovieDb, update the row's heart and set
 * the SeriesStore items to null. In a favourites list they also drop the row from items, which is
 * the same list object the caller passed in. Row holders supply slide-and-fade add and remove
 * animations.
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
 * Adapter for a list of MovieItem rows with the same tap and long-press menu as the grid adapter.
 * It also removes a row on unfavorite when its list kind is AppConstants.FAVOURITES_LIST.
 */
public class MovieListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's own list object, not a copy. Removing a row here also removes it from the list
     * the caller holds, and getItemCount reads its size on each call.
     */
    private ArrayList<MovieItem> items;
    /**
     * Used for inflating, Picasso, toasts, the popup menu and starting MovieDetailActivity.
     * showPopupMenu returns without doing anything when it is null.
     */
    private Context context;
    /**
     * The constructor always overwrites this starting value with its argument. removeFavorite
     * compares it case-insensitively with AppConstants.FAVOURITES_LIST.
     */
    String listKind = AppConstants.CATEGORY_LIST;
    int selectedPosition = 0;
    /**
     * One database helper per adapter. It is queried on every bind and on every long press to
     * decide the heart icon and which favourite entry the menu offers.
     */
    FavMovieDb favoritesDatabase;

    /**
     * listKind decides what a successful unfavourite does. With AppConstants.FAVOURITES_LIST the
     * row disappears from this list; with any other value it only loses its heart.
     */
    public MovieListAdapter(ArrayList<MovieItem> items, Context context, String listKind) {
        this.items = items;
        this.context = context;
        favoritesDatabase = new FavMovieDb(context);
        this.listKind = listKind;
    }
    /**
     * Shows the same menu layout as the grid adapter. Exactly one of menu positions 3 and 4 is
     * made visible, chosen by favoritesDatabase.isFavorite(streamId), so the menu resource's item order
     * matters.
     */
    private void showPopupMenu(final MovieListViewHolder holder, final int streamId, final String categoryId, final String name, final String streamType, final String imageUrl, final String containerExtension) {
        if (context == null) {
            return;
        } else {
            // The menu is anchored to the row's title text, so it opens next to the movie's name.
            PopupMenu popupMenu = new PopupMenu(context, holder.titleText);
            popupMenu.inflate(R.menu.menu_option_vls_mx_dwnld_fav);
            if (favoritesDatabase.isFavorite(streamId)) {
                popupMenu.getMenu().getItem(3).setVisible(true);
            } else {
                popupMenu.getMenu().getItem(4).setVisible(true);
            }
            // The stream id, name, type, image URL and extension were captured when the long press
            // happened, so every action acts on that movie even if the list changes while the menu
            // is open.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.play_with_mx:
                            // The two player cases pass the same arguments except the player key,
                            // "mx" here and "vlc" below, and both always use
                            // AppConstants.STREAM_TYPE_MOVIE.
                            AppUtils.playWithExternalPlayer(context,streamId,containerExtension,"mx",AppConstants.STREAM_TYPE_MOVIE);
                            popupMenu.dismiss();
                            break;
                        case R.id.play_with_vlc:
                            AppUtils.playWithExternalPlayer(context,streamId,containerExtension,"vlc",AppConstants.STREAM_TYPE_MOVIE);
                            popupMenu.dismiss();
                            break;
                        case R.id.add_to_playlist:
                            // The nine trailing empty strings are passed for every movie added to
                            // a playlist from this menu.
                            AppUtils.addToPlaylist(context, streamId, name,streamType, imageUrl, containerExtension, "", "", "", "", "", "", "", "", "");
                            popupMenu.dismiss();
                            break;
                        case R.id.download:
                            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                            break;
                        case R.id.favoirte:
// add to favorite from database
                            addFavorite(name, streamType, streamId, imageUrl, containerExtension);

                            popupMenu.dismiss();
                            break;

                        // The position is read from the holder when this entry is clicked, not
                        // when the menu opened, so it reflects rows removed in between.
                        case R.id.unfavorite:
// remove from favorite from database
                            removeFavorite(streamId,holder.getAdapterPosition());
                            popupMenu.dismiss();
                            break;
                    }
                    // Returning false tells PopupMenu that this listener did not consume the
                    // click.
                    return false;
                }

                // A result above zero counts as success. Rows are removed only in that case and
                // only in an AppConstants.FAVOURITES_LIST list.
                private void removeFavorite(int streamId, int adapterPosition) {
                    if (favoritesDatabase.deleteFavorite(streamId) > 0) {
                        // On success the heart is hidden at once instead of waiting for the row to
                        // be bound again.
                        AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                        holder.favouriteIcon.setVisibility(View.GONE);
                        // The adapter's list kind, not the item's stream type.
                        if (MovieListAdapter.this.listKind.equalsIgnoreCase(AppConstants.FAVOURITES_LIST)) {
                            // Sets the shared AppConstants.favListChanged flag and resets the SeriesStore items
                            // before the row leaves this list.
                            AppConstants.favListChanged = true;
                            SeriesStore.getInstance().setItems(null);
                            // items.remove shifts later rows up by one. Removing position 2 from
                            // five rows leaves four, with the old rows 3 and 4 now at 2 and 3.
                            items.remove(adapterPosition);
                            notifyDataSetChanged();
                            notifyItemRemoved(adapterPosition);
                        }
                    } else {
                        // On a zero or negative result an error toast is shown, the heart is set
                        // visible and the row stays in the list.
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                        holder.favouriteIcon.setVisibility(View.VISIBLE);
                    }
                }

                // This mirrors removeFavorite. A result above zero means the movie was stored, so
                // the heart is shown and the SeriesStore items are set to null. Any other result
                // hides the heart and shows an error toast.
                private void addFavorite(String name, String streamType, int streamId, String imageUrl, String containerExtension) {
                    if (favoritesDatabase.addFavorite(name, streamType, streamId, imageUrl, containerExtension) > 0) {
                        SeriesStore.getInstance().setItems(null);
                        holder.favouriteIcon.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));
                    } else {
                        holder.favouriteIcon.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }
                }
            });
            popupMenu.show();
        }
    }



    @NonNull
    public MovieListViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout's root get layout params made for the list.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category_fragment, parent, false);
        return new MovieListViewHolder(view);
    }

    public void bindViewHolder(@NonNull final MovieListViewHolder holder, final int position) {

        // A null name shows an empty title, so a recycled row never keeps the previous movie's
        // text.
        if (items.get(position).getName() != null) {
            holder.titleText.setText(items.get(position).getName());
        } else {
            holder.titleText.setText("");
        }

        // A non-empty URL goes to Picasso, which decodes it to 120 by 160 pixels and shows
        // movie_placeholder while loading and on error. An empty or null URL shows the placeholder
        // directly. Any exception thrown while starting the request appears as a toast with the
        // exception text.
        if (items.get(position).getImageUrl() != null) {
            if (!items.get(position).getImageUrl().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context).load(items.get(position).getImageUrl()).resize(120, 160).placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder).into(holder.posterImage);
                } catch (Exception e) {
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.posterImage.setImageResource(R.drawable.movie_placeholder);
            }
        } else {
            holder.posterImage.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_placeholder));
        }

        // The listener reads the holder's adapter position at tap time rather than the position it
        // was bound at. After rows above it are removed, the tapped row's own MovieItem is still
        // used. NO_POSITION means the row is being removed or not yet laid out, so the tap is
        // ignored.
        holder.outerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The extras go out under these exact key strings, so the receiving activity has
                // to read the same names.
                Intent intent = new Intent(context,MovieDetailActivity.class);
                intent.putExtra("streamId",items.get(holder.getAdapterPosition()).getStreamId());
                intent.putExtra("MovieName",items.get(holder.getAdapterPosition()).getName());
                intent.putExtra("stream_type",items.get(holder.getAdapterPosition()).getStreamType());
                intent.putExtra("ContainerExtension",items.get(holder.getAdapterPosition()).getContainerExtension());
                intent.putExtra("ImageUrl",items.get(holder.getAdapterPosition()).getImageUrl());
                intent.putExtra("catid",items.get(holder.getAdapterPosition()).getCategoryId());
                context.startActivity(intent);

            }
        });
        // This is checked on every bind because holders are recycled. Without the else branch, a
        // reused row could keep another movie's heart.
        if (favoritesDatabase.isFavorite(items.get(position).getStreamId())) {
            holder.favouriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favouriteIcon.setVisibility(View.GONE);
        }

        // Returning true, even for NO_POSITION, consumes the long press so the tap listener does
        // not also fire.
        holder.outerContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                showPopupMenu(holder, items.get(holder.getAdapterPosition()).getStreamId(), items.get(holder.getAdapterPosition()).getCategoryId(), items.get(holder.getAdapterPosition()).getName(), items.get(holder.getAdapterPosition()).getStreamType(), items.get(holder.getAdapterPosition()).getImageUrl(),items.get(holder.getAdapterPosition()).getContainerExtension());
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {

        // Reads the shared list each time, so rows removed by removeFavorite are counted correctly
        // on the next layout.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MovieListViewHolder; this
        // adapter has a single view type.
        bindViewHolder((MovieListViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Implementing AnimateViewHolder lets an item animator from the jp.wasabeef
     * recyclerview-animators library run the per-row add and remove animations below.
     */
    class MovieListViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {

        private ImageView posterImage;
        private TextView titleText;
        private CardView card;
        private LinearLayout outerContainer;
        private ImageView favouriteIcon;

        /**
         * Each id must exist in custom_movie_sub_category_fragment. A missing id leaves its field
         * null, and binding fails when it touches that view.
         */
        MovieListViewHolder(@NonNull View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_image);
            titleText = itemView.findViewById(R.id.tv_title);
            card = itemView.findViewById(R.id.card_movie_sub_cat);
            favouriteIcon = itemView.findViewById(R.id.iv_heart);
            outerContainer = itemView.findViewById(R.id.ll_outer);

        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {

            // Start state for an added row: moved up by 30 percent of its height and fully
            // transparent. A 200-pixel row starts at -60.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);

        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Slides back to 0 and fades in to full opacity over 300 ms. The listener tells the
            // item animator when this row is done.
            ViewCompat.animate(itemView).translationY(0).alpha(1)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }

        /**
         * Nothing is prepared, because the remove animation starts from wherever the row currently
         * is.
         */
        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimatorListener listener) {
            // The reverse of the add animation: moves up by 30 percent of the row's height while
            // fading out over 300 ms.
            ViewCompat.animate(itemView).translationY(-itemView.getHeight() * 0.3f).alpha(0)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }
    }

}
