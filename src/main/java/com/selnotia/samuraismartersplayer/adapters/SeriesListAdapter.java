/*
 * Shows SeriesItem entries as poster cards, opens NewSeriesDetailActivity on a tap, offers
 * playlist and favourite actions on a long press, and filters the cards by name. items is what the
 * grid displays, while allItems keeps the list given to the constructor. filterItems scans on a
 * background thread, then on the UI thread replaces items, records the query in searchQuery and
 * calls notifyDataSetChanged. The heart is read from FavSeriesDb on each bind and changed by the
 * popup menu, which also sets EpgStore's held items to null after a successful change. The context
 * must be an Activity, because filterItems casts it to post its result and startActivity is called
 * on it.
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
import com.selnotia.samuraismartersplayer.activities.NewSeriesDetailActivity;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.selnotia.samuraismartersplayer.utils.notifiers.EpgStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SeriesListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<SeriesItem> items;
    private FavSeriesDb favSeriesDb;
    private ArrayList<SeriesItem> allItems;
    /**
     * The query the shown items were found for; read and written on the UI thread only.
     */
    private String searchQuery = "";

    /**
     * The list is kept by reference, so whoever changes it must call the notify methods. One
     * FavSeriesDb is opened per adapter with the given context. allItems is the same list object as
     * items, not a copy; filtering swaps items for another list but leaves allItems as the full set.
     */
    public SeriesListAdapter(ArrayList<SeriesItem> items, Context context) {
        this.items = items;
        this.context = context;
        allItems = items;
        favSeriesDb = new FavSeriesDb(context);
    }


    /**
     * Row views from custom_movie_sub_category_fragment; taps and long presses are set on the
     * ll_outer container.
     */
    class SeriesViewHolder extends RecyclerView.ViewHolder {
        private ImageView poster;
        private TextView title;
        private LinearLayout container;
        private ImageView heart;


        SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            heart = itemView.findViewById(R.id.iv_heart);
            container = itemView.findViewById(R.id.ll_outer);
        }
    }


    /**
     * Builds and shows the options popup anchored at the row's title. All series data arrives as
     * values read at long-press time, so the menu acts on those values even if the row is rebound
     * while it is open.
     */
    private void showPopupMenu(final SeriesViewHolder holder,
                               final int seriesId,
                               final String name,
                               final String cover,
                               final String plot,
                               final String cast,
                               final String director,
                               final String genre,
                               final String releaseDate,
                               final String lastModified,
                               final String rating,
                               final String backdrop,
                               final String trailer) {

        // With a null context no popup is built, and the long press does nothing further.
        if (context != null) {
            final PopupMenu popupMenu = new PopupMenu(context, holder.title);
            // Inflating the playlist / favourite options menu
            popupMenu.inflate(R.menu.menu_option_playlist_fav);
            // One of the first two menu entries is made visible: index 0 when the series is stored
            // as a favourite, index 1 otherwise.
            if (favSeriesDb.isFavorite(seriesId)) {
                popupMenu.getMenu().getItem(0).setVisible(true);
            } else {
                popupMenu.getMenu().getItem(1).setVisible(true);
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Dispatch is by menu item id, not by the indexes used above.
                    switch (menuItem.getItemId()) {
                        case R.id.add_to_playlist:
                            // The arguments are: context, id, name, the type "series", cover, an
                            // empty string, plot, genre, cast, director, rating, another empty
                            // string, release date, backdrop and trailer. Genre comes before cast
                            // here, while addFavorite takes cast before director and genre.
                            AppUtils.addToPlaylist(context,seriesId,name,"series",cover,"",plot,genre,cast,director,rating,"",releaseDate
                            ,backdrop,trailer);
                            popupMenu.dismiss();
                            break;

                        case R.id.unfavorite:
                            // The position is read from the holder when the menu item is clicked,
                            // not when the menu opened.
                            removeFavorite(seriesId, holder.getAdapterPosition());
                            popupMenu.dismiss();
                            break;

                        case R.id.favoirte:
                            insertFavorite(seriesId, name, cover, plot, cast,
                                    director, genre, releaseDate, lastModified, rating, backdrop, trailer);
                            popupMenu.dismiss();
                            break;
                    }
                    // false is returned for every item, handled or not.
                    return false;
                }

                private void insertFavorite(final int seriesId,
                                            final String name,
                                            final String cover,
                                            final String plot,
                                            final String cast,
                                            final String director,
                                            final String genre,
                                            final String releaseDate,
                                            final String lastModified,
                                            final String rating,
                                            final String backdrop,
                                            final String trailer) {

                    // A result above zero counts as success and shows the heart. Zero or a
                    // negative value shows the error toast and hides the heart.
                    long result = favSeriesDb.addFavorite(seriesId, name, cover, plot, cast,
                            director, genre, releaseDate, lastModified, rating, backdrop, trailer);
                    if (result > 0) {
                        // EpgStore's held items are set to null after a successful insert, so
                        // the list held before this favourite is not kept.
                        EpgStore.getInstance().setItems(null);
                        holder.heart.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context,context.getResources().getString(R.string.add_to_fav));
                    } else {
                        holder.heart.setVisibility(View.GONE);
                        AppUtils.showToast(context,context.getResources().getString(R.string.error_on_adding_fav));
                    }
                }

                void removeFavorite(final int seriesId, final int adapterPosition) {
                    // deleteFavorite returns the number of rows removed. Zero means nothing was stored for
                    // this id, and the heart stays visible.
                    int result = favSeriesDb.deleteFavorite(seriesId);
                    if (result > 0) {
                        AppUtils.showToast(context,context.getString(R.string.remove_from_fav));
                        holder.heart.setVisibility(View.GONE);
                         notifyDataSetChanged();
                        notifyItemRemoved(adapterPosition);
                        // After a removal EpgStore's items are cleared too.
                        EpgStore.getInstance().setItems(null);
                    } else {
                        AppUtils.showToast(context,context.getResources().getString(R.string.error_on_remove_tofav));
                        holder.heart.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Showing the popup menu
            popupMenu.show();
        }


    }

    @NonNull
    public SeriesViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category_fragment, parent, false);
        SeriesViewHolder holder = new SeriesViewHolder(view);

        return holder;
    }


    public void bindHolder(@NonNull final SeriesViewHolder holder, final int position) {

        // A null name shows an empty title instead of a fallback text.
        if (items.get(position).getName() != null) {
            holder.title.setText(items.get(position).getName());
        } else {
            holder.title.setText("");
        }

        // A non-empty cover is loaded by Picasso at 120 by 160 pixels with the placeholder on load
        // and error. An empty or null cover sets the placeholder directly, clearing the poster a
        // recycled row might still hold.
        if (items.get(position).getCover() != null) {
            if (!items.get(position).getCover().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context)
                            .load(items.get(position).getCover())
                            .resize(120, 160)
                            .placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder)
                            .into(holder.poster);

                } catch (Exception e) {
                    // Only exceptions thrown while building the request are caught; failed
                    // downloads show the error drawable.
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.poster.setImageResource(R.drawable.movie_placeholder);
            }

        } else {
            holder.poster.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_placeholder));
        }


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips taps on a row that currently has no adapter position, for example while it
                // is being removed. The series itself is still read with the bind-time position.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                int seriesId = items.get(position).getSeriesId();
                String seriesName = items.get(position).getName();
                // Each field is sent as its own extra under a fixed key, with the int id under
                // series_id.
                Intent intent = new Intent(context, NewSeriesDetailActivity.class);
                intent.putExtra("series_id", seriesId);
                intent.putExtra("seriesname", seriesName);
                intent.putExtra("plot", items.get(position).getPlot());
                intent.putExtra("genre", items.get(position).getGenre());
                intent.putExtra("cover", items.get(position).getCover());
                intent.putExtra("cast", items.get(position).getCast());
                intent.putExtra("director", items.get(position).getDirector());
                intent.putExtra("rating", items.get(position).getRating());
                intent.putExtra("release_date", items.get(position).getReleaseDate());
                intent.putExtra("catid", items.get(position).getCategoryId());
                intent.putExtra("back_drop", items.get(position).getBackdrop());
                intent.putExtra("youtube_trailer", items.get(position).getYoutubeTrailer());



                // Launching from a plain non-Activity context would need FLAG_ACTIVITY_NEW_TASK,
                // so this depends on context being an Activity.
                context.startActivity(intent);
            }
        });


        // Both branches set the visibility because rows are recycled and may carry another series'
        // heart.
        if (favSeriesDb.isFavorite(items.get(position).getSeriesId())) {
            holder.heart.setVisibility(View.VISIBLE);

        } else {
            holder.heart.setVisibility(View.GONE);
        }
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Unlike the tap, the long press reads every field at the holder's current adapter
                // position. Returning true consumes the event so no click follows.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                showPopupMenu(holder,
                        items.get(holder.getAdapterPosition()).getSeriesId(),
                        items.get(holder.getAdapterPosition()).getName(),
                        items.get(holder.getAdapterPosition()).getCover(),
                        items.get(holder.getAdapterPosition()).getPlot(),
                        items.get(holder.getAdapterPosition()).getCast(),
                        items.get(holder.getAdapterPosition()).getDirector(),
                        items.get(holder.getAdapterPosition()).getGenre(),
                        items.get(holder.getAdapterPosition()).getReleaseDate(),
                        items.get(holder.getAdapterPosition()).getLastModified(),
                        items.get(holder.getAdapterPosition()).getRating(),
                        items.get(holder.getAdapterPosition()).getBackdrop(),
                        items.get(holder.getAdapterPosition()).getYoutubeTrailer());
                return true;
            }
        });

    }

    /**
     * Keeps the series whose name contains filter, ignoring case, and shows emptyMessageView when
     * none match. Each call starts its own thread, and each result replaces items when it reaches
     * the UI thread, so results land in the order the threads finish.
     */
    public void filterItems(final String filter, final LinearLayout emptyMessageView) {
        // The items on screen and the query they were found for, read here on the UI thread.
        final ArrayList<SeriesItem> shownItems = items;
        final String shownQuery = searchQuery;
        Thread filterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new list per call, so once posted to the UI thread the result is not shared
                // with another filter run.
                final ArrayList<SeriesItem> filteredItems = new ArrayList<>(); // initiate search list

                if (filteredItems != null) { filteredItems.clear(); } // clear the previously loaded data if available

                // An empty or null filter copies the whole of allItems.
                if (TextUtils.isEmpty(filter)) { // query is empty so load all series
                    filteredItems.addAll(allItems);
                } else { // search for matching string

                    // A query that does not contain the shown one restarts from the full list. For
                    // example, "abc" to "ab" or "abd" searches everything again, while "ab" to
                    // "abc" searches only the current matches.
                    ArrayList<SeriesItem> searchedItems = shownItems;
                    // && binds tighter than ||, so the full list is searched when the shown list
                    // is empty or when the new filter does not contain the old query. For example,
                    // with the shown query "" and filter "a", "a" contains "", so the shown items
                    // are searched. A null shown list with a containing query leaves searchedItems
                    // null, and nothing matches.
                    if (searchedItems != null && searchedItems.size() == 0 || !filter.toLowerCase().contains(shownQuery.toLowerCase())) { // restore the full list, e.g. after a backspace
                        searchedItems = allItems;                    }
                    // With no list to search, filteredItems stays empty, and the empty message
                    // will show.
                    if (searchedItems != null) { // search list is not null
                        for (SeriesItem item : searchedItems) { // search in the all list

                            // filter must be non-null, since it is lower-cased before matching; a
                            // series without a name does not match.
                            if ((item.getName() != null && item.getName().toLowerCase().contains(filter.toLowerCase()))) { // get all list to search title
                                // Matched
                                filteredItems.add(item); // add filtered to list
                            }
                        }
                    }
                }

                // update the list on the UI thread
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (TextUtils.isEmpty(filter)) { // query is empty so load all series
                            // An empty filter points items back at the allItems object itself, not
                            // at a copy.
                            items = allItems;                    }
                        else {
                            if (!filteredItems.isEmpty() || (filteredItems.isEmpty())) {
                                // update displayed series list with the filtered list
                                items = filteredItems;                        }
                        }

                        // An empty result shows the empty message; any match hides it.
                        if (items != null && items.size() == 0) {
                            emptyMessageView.setVisibility(View.VISIBLE);
                        } else {
                            emptyMessageView.setVisibility(View.GONE);
                        }

                        // The query is recorded only after items is replaced, so the next call
                        // narrows from the list this query produced.
                        searchQuery = filter;

                        // The whole list object may have changed, so every row is rebound rather
                        // than single items.
                        notifyDataSetChanged();
                    }
                });
            }
        });

        filterThread.start();
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which after filtering may be shorter than allItems.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SeriesViewHolder instances.
        bindHolder((SeriesListAdapter.SeriesViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
