/*
 * Shows SeriesItem records as cards, each with a title, a cover thumbnail and a heart that mirrors
 * FavSeriesDb, and filters them by name. The adapter holds two lists: allItems, the list it was
 * built with, and items, the list currently on screen. filter builds a new list on a background
 * thread, then switches back to the UI thread to replace items and query and call
 * notifyDataSetChanged. A tap opens NewSeriesDetailActivity with the series' fields as extras. A
 * long press opens a popup to add or remove the series as a favorite, and either change resets
 * EpgStore's items.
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
import com.selnotia.samuraismartersplayer.data.SeriesDb;
import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.selnotia.samuraismartersplayer.utils.notifiers.EpgStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows are built only by createSeriesViewHolder, so the cast in onBindViewHolder always holds.
 */
public class FavSeriesAdapter2 extends RecyclerView.Adapter {

    /**
     * The list currently on screen. filter replaces it with a whole new list instead of editing
     * it, and every bind, click and count reads it.
     */
    private ArrayList<SeriesItem> items;
    private Context context;
    private SeriesDb seriesDb;
    /**
     * Queried on every bind for the heart, and on every long press to choose which menu entry to
     * show.
     */
    private FavSeriesDb favDb;
    /**
     * The unfiltered source, the same list object passed to the constructor; an empty query brings
     * it back as items.
     */
    private ArrayList<SeriesItem> allItems;
    /**
     * The query the shown items were found for; read and written on the UI thread only.
     */
    String query ="";

    /**
     * items and allItems start as the same list, so nothing is filtered until filter is first
     * called.
     */
    public FavSeriesAdapter2(ArrayList<SeriesItem> items, Context context) {
        this.items = items;
        this.context = context;
        allItems = items;

        seriesDb = new SeriesDb(context);
        favDb = new FavSeriesDb(context);
    }

    /**
     * Uses the same card layout and view ids as the movie rows.
     */
    class SeriesViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private TextView titleView;
        private LinearLayout cardView;
        private ImageView favIcon;


        SeriesViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail =  itemView.findViewById(R.id.iv_image);
            titleView =  itemView.findViewById(R.id.tv_title);
            cardView =  itemView.findViewById(R.id.card_movie_sub_cat);
            favIcon =  itemView.findViewById(R.id.iv_heart);
        }

    }
    @NonNull
    public SeriesViewHolder createSeriesViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflated without attaching, because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.custom_movie_sub_category, viewGroup, false);
        return new SeriesViewHolder(v);
    }

    /**
     * Fills a recycled row from items[position] and wires its listeners. Each branch sets a value,
     * so a reused row is fully reset for its new series.
     */
    public void bindSeries(final @NonNull SeriesViewHolder holder, final int position ){
        if (items.get(position).getName() != null) {
            holder.titleView.setText(items.get(position).getName());
        }else
            holder.titleView.setText("");

        // A null or empty cover gets the placeholder directly. Otherwise Picasso loads it at
        // 120x160 and shows the placeholder while loading and on error.
        if (items.get(position).getCover() != null) {
            if (!items.get(position).getCover().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context).load(items.get(position).getCover())
                            .resize(120, 160).placeholder(R.drawable.movie_placeholder)
                            .error(R.drawable.movie_placeholder)
                            .into(holder.thumbnail);
                } catch (Exception e) {
                    // An exception thrown while starting the load is shown as a toast rather than
                    // failing the bind.
                    Toast.makeText(context,""+e,Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.thumbnail.setImageResource(R.drawable.movie_placeholder);
            }
        }else
            holder.thumbnail.setImageResource(R.drawable.movie_placeholder);

        // The listener keeps the holder, so the series id, name and catid come from the row's
        // current position when it is tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row being removed, or one whose data changed before the next layout, reports
                // NO_POSITION; the tap is ignored instead of indexing with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // Series id, name and the catid extra are read at the tapped position. The remaining
                // extras use the position captured at bind.
                int seriesId = items.get(holder.getAdapterPosition()).getSeriesId();
                String seriesName = items.get(holder.getAdapterPosition()).getName();

                // NewSeriesDetailActivity receives the series only through these extra keys, so
                // renaming one here changes what it gets.
                Intent seriesIntent = new Intent(context, NewSeriesDetailActivity.class);
                seriesIntent.putExtra("series_id",seriesId);
                seriesIntent.putExtra("seriesname",seriesName);
                seriesIntent.putExtra("plot",items.get(position).getPlot());
                seriesIntent.putExtra("genre", items.get(position).getGenre());
                seriesIntent.putExtra("cover",items.get(position).getCover());
                seriesIntent.putExtra("cast",items.get(position).getCast());
                seriesIntent.putExtra("director",items.get(position).getDirector());
                seriesIntent.putExtra("rating",items.get(position).getRating() );
                seriesIntent.putExtra("release_date",items.get(position).getReleaseDate() );
                seriesIntent.putExtra("catid",items.get(holder.getAdapterPosition())
                        .getCategoryId());
                seriesIntent.putExtra("youtube_trailer",items.
                        get(position).getYoutubeTrailer() );
                context.startActivity(seriesIntent);
            }
        });
        // Returning true consumes the long press, so no click follows it, even when the row has no
        // position.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                // Every field that addFavorite stores is read at the current position and passed
                // on, so the menu closures keep them while the popup is open.
                showOptionsMenu(holder,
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
        //check series is added to favorite
        // Both branches set visibility, so a recycled row is reset for its new item.
        if (favDb.isFavorite(items.get(position)
                .getSeriesId()))
            holder.favIcon.setVisibility(View.VISIBLE);
        else
            holder.favIcon.setVisibility(View.GONE);

    }

    /**
     * Builds the popup anchored to the row's title. The closures use the holder to update the
     * heart after a database change.
     */
    private void showOptionsMenu(final SeriesViewHolder holder, final int id, final String name, final String cover,
                                 final String plot, final String cast, final String director,
                                 final String genre, final String releaseDate, final String lastModified,
                                 final String rating, final String backdrop, final String trailer) {
        if (context != null) {
            final PopupMenu popup = new PopupMenu(context, holder.titleView);
            popup.inflate(R.menu.menu_option_playlist_fav);
            // The menu entry is chosen by index: 0 when already a favorite, otherwise 1.
            // Reordering the menu resource changes which entry appears.
            if (favDb.isFavorite(id))
            {
                popup.getMenu().getItem(0).setVisible(true);
            }
            else
            {
                popup.getMenu().getItem(1).setVisible(true);
            }


            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // The playlist entry only shows a toast and changes nothing.
                        case R.id.add_to_playlist:
                            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                            popup.dismiss();
                            break;
                        case R.id.favoirte:
                            addFavorite( id, name, cover, plot, cast, director, genre,
                                     releaseDate, lastModified, rating,
                                     backdrop, trailer);
                            popup.dismiss();
                            break;
                        case R.id.unfavorite:
                            removeFavorite(id);
                            popup.dismiss();
                            break;
                    }

                    return false;
                }

                // The heart is changed on the view directly; any later bind of this row reads
                // FavSeriesDb again and sets it from there.
                void removeFavorite(int id) {
                    // Only a count above 0 counts as success. The row stays in the list and only
                    // its heart is hidden, and EpgStore's items are reset.
                    if (favDb.deleteFavorite(id) > 0) {
                        AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                        holder.favIcon.setVisibility(View.GONE);
                        EpgStore.getInstance().setItems(null);
                    } else {
                        AppUtils.showToast(context, context
                                .getResources().getString(R.string.error_on_remove_tofav));
                        holder.favIcon.setVisibility(View.VISIBLE);
                    }
                }

                private void addFavorite(int id,  String name, String cover, String plot, String cast,
                                         String director, String genre,
                                         String releaseDate, String lastModified, String rating,
                                         String backdrop, String trailer) {
                    // Only a count above 0 counts as success. On success EpgStore's items are
                    // reset and the heart is shown; on failure the heart is hidden.
                    if (favDb.addFavorite(id,name,  cover, plot, cast,
                            director, genre, releaseDate, lastModified, rating,
                            backdrop, trailer) > 0) {
                        EpgStore.getInstance().setItems(null);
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
            popup.show();
        }
    }
    /**
     * Filters by name without blocking the UI thread and shows emptyView when nothing matches. The
     * context given to the constructor must be an Activity, because the result is posted back
     * through runOnUiThread.
     */
    public void filter(final String text,final LinearLayout emptyView)
    {
        // The items on screen and the query they were found for, read here on the UI thread.
        final ArrayList<SeriesItem> shownItems = items;
        // The worker reads only these snapshots and allItems, never the fields, because the fields
        // are replaced on the UI thread.
        final String shownQuery = query;
        // Searching could be complex..so we will dispatch it to a different thread...
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Clear the filter list
                final ArrayList<SeriesItem> filtered = new ArrayList<>();

                if (filtered != null)
                    filtered.clear();

                // If there is no search value, then add all original list items to filter list
                if (TextUtils.isEmpty(text)) {
                    filtered.addAll(allItems);
                } else {

                    /*
                     In order to search here, we have to check whether user has backspaced or added characters
                     if user has added characters, then simply retrieve from the previous search result list or else search from the original list and vice versa.
                     */

                    // Example: typing "ab" after "a" contains "a", so the previous results are
                    // scanned. Deleting back to "a", or typing "b", scans allItems again.
                    ArrayList<SeriesItem> searchedItems = shownItems;
                    // Narrowing reuses the earlier results only when they were non-empty and the
                    // new text contains the old query, both compared in lower case. For example,
                    // "ab" after "A" keeps narrowing, while "xyza" after a search for "xyz" that
                    // found nothing scans allItems.
                    if((searchedItems != null && searchedItems.size() == 0) || !text.toLowerCase().contains(shownQuery.toLowerCase()))
                        searchedItems = allItems;

                    if (searchedItems != null) {
                        // Items are added in source order, so the filtered list keeps the order of
                        // the list it came from.
                        for (SeriesItem livenedData : searchedItems) {

                            // Matching is a case-insensitive substring test on the name; a series
                            // without a name does not match.
                            if (livenedData.getName() != null && livenedData.getName().toLowerCase().contains(text.toLowerCase())) {
                                filtered.add(livenedData);

                            }
                        }
                    }
                }

                // New value
                ((Activity)context).runOnUiThread(new Runnable() {
                    // items, query and notifyDataSetChanged are only touched here on the UI
                    // thread, so a bind never sees a list that is half replaced.
                    @Override
                    public void run() {
                        // An empty query shows allItems itself rather than a copy of it.
                        if (TextUtils.isEmpty(text))
                            items = allItems;
                        else if (!filtered.isEmpty() || filtered.isEmpty())

                            items = filtered;  // show the filtered values

                        // show message no result when items size is 0
                        if(items != null && items.size() == 0)
                            emptyView.setVisibility(View.VISIBLE);
                        else
                            emptyView.setVisibility(View.GONE);

                        // The text is stored as the query, so the next call can tell whether the
                        // user typed more or deleted characters.
                        query = text;
                        // A full refresh is used because the whole list object has been replaced,
                        // not a single row.
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
    @Override
    public int getItemCount() {
        // The count comes from items, which filter may have replaced, so it always matches the
        // list that bind reads.
        return items.size();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createSeriesViewHolder being the only source of rows.
        bindSeries((SeriesViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Delegates to createSeriesViewHolder; there is only one row type, so viewType does not
        // change the layout.
        return createSeriesViewHolder(viewGroup, viewType);
    }
}
