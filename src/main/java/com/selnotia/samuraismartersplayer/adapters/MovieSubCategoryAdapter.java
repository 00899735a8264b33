/*
 * Shows the movies of one category as rows and filters them by name as the user types. allItems
 * keeps the list given to the constructor, while items holds what is on screen, either that list
 * or the latest filter result. filter builds its result on a background thread and swaps it in on
 * the UI thread. Binding, the tap that opens MovieDetailActivity and the long-press menu work as
 * in MovieListAdapter, except that unfavouriting never removes a row.
 */
package com.selnotia.samuraismartersplayer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

/**
 * Holds no copy of the caller's list: items and allItems both start as that same object, and only
 * filter replaces items.
 */
public class MovieSubCategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<MovieItem> items;
    /**
     * Never reassigned after construction. Every empty query and every search that restarts reads
     * from it.
     */
    private ArrayList<MovieItem> allItems;
    private Context context;
    private FavMovieDb favoritesDatabase;
    int lastBoundPosition = 0;
    /**
     * The query the shown rows were found for; read and written on the UI thread only.
     */
    String searchQuery = "";
    /**
     * Length of the query most recently passed to filter. It is written on the worker thread as
     * soon as that search starts.
     */
    public int currentQueryLength;
    /**
     * Length of the query whose result is on screen, written on the UI thread together with
     * searchQuery. The two lengths can differ while a search is still running.
     */
    public int previousQueryLength;


    /**
     * Both list fields take the same list, so until the first non-empty filter the rows shown are
     * exactly the caller's list.
     */
    public MovieSubCategoryAdapter(ArrayList<MovieItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.allItems = items;
        favoritesDatabase = new FavMovieDb(context);

    }

    /**
     * Builds the same menu as MovieListAdapter. The movie's values are captured at the long press
     * and used by every action in the menu.
     */
    private void showPopupMenu(final MovieSubCategoryViewHolder holder, final int streamId, final String categoryId, final String name, final String streamType, final String imageUrl, final String containerExtension) {
        if (context == null) {
            return;
        } else {
            PopupMenu popupMenu = new PopupMenu(context, holder.titleText);
            popupMenu.inflate(R.menu.menu_option_vls_mx_dwnld_fav);
            // Exactly one of menu positions 3 and 4 is made visible, chosen by
            // favoritesDatabase.isFavorite(streamId). These are positions in the inflated menu resource, so
            // reordering its items changes which entry appears.
            if (favoritesDatabase.isFavorite(streamId)) {
                popupMenu.getMenu().getItem(3).setVisible(true);
            } else {
                popupMenu.getMenu().getItem(4).setVisible(true);
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.play_with_mx:
                            // The two player cases pass the same arguments except the player key,
                            // "mx" here and "vlc" below.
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

                        // Only the stream id is needed, because unfavouriting here never touches a
                        // list position.
                        case R.id.unfavorite:
// remove from favorite from database
                            removeFavorite(streamId);
                            popupMenu.dismiss();
                            break;
                    }
                    return false;
                }

                // A result above zero means the movie was stored: the heart is shown and the
                // SeriesStore items are set to null. Any other result hides the heart and shows an
                // error toast.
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

                // Unlike MovieListAdapter, a successful removal only hides the heart and sets the
                // SeriesStore items to null. The row stays in both items and allItems.
                void removeFavorite(int streamId) {
                    if (favoritesDatabase.deleteFavorite(streamId) > 0) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.remove_from_fav));
                        holder.favouriteIcon.setVisibility(View.GONE);
                        SeriesStore.getInstance().setItems(null);
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                        holder.favouriteIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            popupMenu.show();
        }
    }


    @NonNull
    public MovieSubCategoryViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category, parent, false);
        return new MovieSubCategoryViewHolder(view);
    }

    public void bindViewHolder(@NonNull final MovieSubCategoryViewHolder holder, final int position) {
        lastBoundPosition = position;
        // A null name shows an empty title, so a recycled row does not keep an older movie's text.
        if (items.get(position).getName() != null) {
            holder.titleText.setText(items.get(position).getName());
        } else {
            holder.titleText.setText("");
        }

        // A non-empty URL goes to Picasso at 120 by 160 pixels, with movie_placeholder while
        // loading and on error. Both an empty URL and a null URL show the placeholder resource
        // directly.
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
            holder.posterImage.setImageResource(R.drawable.movie_placeholder);
        }


        // The tap reads the holder's position at tap time. After filter swaps items, this indexes
        // the list now on screen, not the one it was bound from.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                final int streamId = items.get(holder.getAdapterPosition()).getStreamId();
                final String containerExtension = items.get(holder.getAdapterPosition()).getContainerExtension();
                String movieName = items.get(holder.getAdapterPosition()).getName();
                Intent intent = new Intent(context, MovieDetailActivity.class);
                intent.putExtra("streamId", streamId);
                intent.putExtra("stream_type", items.get(holder.getAdapterPosition()).getStreamType());
                intent.putExtra("MovieName", movieName);
                intent.putExtra("ContainerExtension", containerExtension);
                intent.putExtra("ImageUrl", items.get(holder.getAdapterPosition()).getImageUrl());
                intent.putExtra("catid", items.get(holder.getAdapterPosition()).getCategoryId());
                context.startActivity(intent);

            }
        });
        // Returning true, even for NO_POSITION, consumes the long press so the tap listener does
        // not also run.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                showPopupMenu(holder, items.get(holder.getAdapterPosition()).getStreamId(), items.get(holder.getAdapterPosition()).getCategoryId(), items.get(holder.getAdapterPosition()).getName(), items.get(holder.getAdapterPosition()).getStreamType(), items.get(holder.getAdapterPosition()).getImageUrl(),items.get(holder.getAdapterPosition()).getContainerExtension());
                return true;
            }
        });

        // Set on every bind so a recycled cell never keeps another movie's heart.
        if (favoritesDatabase.isFavorite(items.get(position).getStreamId())) {
            holder.favouriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favouriteIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Runs the search off the UI thread and publishes the result back on it, so context must be an
     * Activity; any other Context fails the cast inside the worker thread. Each call starts its
     * own thread and none is cancelled, so when typing is quick, the thread that finishes last
     * decides what is shown.
     */
    public void filter(final String query, final LinearLayout emptyView) {
        // The rows on screen and the query they were found for, read here on the UI thread.
        final ArrayList<MovieItem> shownItems = items;
        final String shownQuery = searchQuery;
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh list on each call, so the worker never edits a list the adapter is
                // showing.
                final ArrayList<MovieItem> filteredItems = new ArrayList<>();
                currentQueryLength = query.length();
                if (filteredItems != null)
                    filteredItems.clear();
                // An empty query keeps every movie from allItems.
                if (TextUtils.isEmpty(query)) {
                    filteredItems.addAll(allItems);
                } else {
                    // If the query does not contain the one the shown rows were found for, or no
                    // rows are shown, the search restarts from allItems. Otherwise it narrows the
                    // shown rows. Example: "sta" → "star" searches only the "sta" matches; "star" →
                    // "st" or "stop" searches everything again.
                    ArrayList<MovieItem> searchedItems = shownItems;
                    if ((searchedItems != null && searchedItems.size() == 0) || !query.toLowerCase().contains(shownQuery.toLowerCase())) {
                        searchedItems = allItems;
                    }
                    if (searchedItems != null) {
                        for (MovieItem movie : searchedItems) {
                            // Case-insensitive substring match on each item's getName(); a movie
                            // without a name does not match.
                            if (movie.getName() != null && movie.getName().toLowerCase().contains(query.toLowerCase())) {
                                filteredItems.add(movie);
                            }
                        }
                    }

                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An empty query shows allItems itself rather than the copy built above.
                        // Any other query shows filteredItems, whether or not it has rows.
                        if (TextUtils.isEmpty(query)) {
                            items = allItems;
                        } else if (!filteredItems.isEmpty() || filteredItems.isEmpty()) {
                            items = filteredItems;

                        }
                        // emptyView becomes visible exactly when the list now shown has no rows.
                        if (items != null && items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // searchQuery is stored after items changes. The next filter call then
                        // captures the rows together with the query they belong to and can narrow
                        // from them.
                        previousQueryLength = query.length();
                        searchQuery = query;
                        // A full refresh, because the new list need not share any positions with
                        // the old one.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        thread.start();
    }


    @Override
    public int getItemCount() {
        // Counts the current items, which is either allItems or the latest filter result.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MovieSubCategoryViewHolder.
        bindViewHolder((MovieSubCategoryViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * container is the view with id card_movie_sub_cat, and it receives both the tap and the long
     * press.
     */
    class MovieSubCategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView posterImage;
        private TextView titleText;
        private LinearLayout container;
        private ImageView favouriteIcon;

        /**
         * Each id must exist in custom_movie_sub_category. A missing one leaves its field null,
         * and binding fails when it uses that view.
         */
        MovieSubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_image);
            titleText = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.card_movie_sub_cat);
            favouriteIcon = itemView.findViewById(R.id.iv_heart);
        }
    }


}
