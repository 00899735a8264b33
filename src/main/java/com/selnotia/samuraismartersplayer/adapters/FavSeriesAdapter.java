/*
 * Lists the user's favourite series in a RecyclerView, opening a series detail screen on tap and a
 * popup menu on long press. Binding sets the title and cover and sets the heart icon from a
 * FavSeriesDb lookup. The menu adds to favourites, adds to a playlist, or removes the favourite.
 * Adding or removing a favourite resets the EpgStore items to null. A removal also deletes the
 * entry from the list shared with the caller and calls the fragment's showEmptyView when that list
 * becomes empty.
 */
package com.selnotia.samuraismartersplayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.selnotia.samuraismartersplayer.activities.NewSeriesDetailActivity;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.fragments.FavMovieSeriesCatFragment;
import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.selnotia.samuraismartersplayer.utils.notifiers.EpgStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavSeriesAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, so removals here change the caller's list too.
     */
    private ArrayList<SeriesItem> items;
    private Context context;
    private FavSeriesDb favDb;

    /**
     * May be null; it is checked before showEmptyView is called.
     */
    FavMovieSeriesCatFragment fragment;


    public FavSeriesAdapter(ArrayList<SeriesItem> items, Context context, FavMovieSeriesCatFragment fragment) {
        this.items = items;
        this.context = context;
        favDb = new FavSeriesDb(context);
        this.fragment = fragment;
    }


    /**
     * Unlike the movie holder, it supplies no custom add or remove animations.
     */
    class SeriesViewHolder extends RecyclerView.ViewHolder {
        private ImageView posterImage;
        private TextView titleView;
        private ImageView heartIcon;
        private LinearLayout outerLayout;

        SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
            heartIcon = itemView.findViewById(R.id.iv_heart);
            outerLayout = itemView.findViewById(R.id.ll_outer);
        }
    }


    /**
     * All series fields are captured at long-press time. lastModified is used only for adding a
     * favourite and is not passed to the playlist call. No menu appears when context is null.
     */
    private void showPopupMenu(FavSeriesAdapter.SeriesViewHolder holder, final int seriesId, final String name, final String cover, final String plot, final
    String cast, final String director,
                               final String genre, final String releaseDate, final String lastModified, final String rating, final String backDrop,
                               final String trailer) {
        if (context != null) {
            PopupMenu popupMenu = new PopupMenu(context, holder.titleView);
            popupMenu.inflate(R.menu.menu_option_playlist_fav);
            // Show either the "unfavorite" or the "favorite" entry, depending on the current state
            if (favDb.isFavorite(seriesId)) {
                // Indices 0 and 1 are positions in menu_option_playlist_fav, so the menu resource
                // order decides which entry becomes visible.
                popupMenu.getMenu().getItem(0).setVisible(true);
            } else {
                popupMenu.getMenu().getItem(1).setVisible(true);
            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.favoirte:
                            addFavorite(seriesId, name, cover, plot, cast, director, genre, releaseDate, lastModified, rating, backDrop, trailer);
                            popupMenu.dismiss();
                            break;

                        case R.id.add_to_playlist:
                            // The arguments are positional strings. Type is "series", and empty
                            // strings fill the slots for which no series value is passed.
                            AppUtils.addToPlaylist(context, seriesId, name, "series", cover, "", plot, genre, cast, director, rating, "", releaseDate, backDrop, trailer);
                            popupMenu.dismiss();
                            break;

                        case R.id.unfavorite:
                            removeFavorite(seriesId, holder.getAdapterPosition());
                            popupMenu.dismiss();
                            break;
                    }
                    // Returns false for every id, matched or not.
                    return false;
                }

                private void addFavorite(int seriesId, String name, String cover, String plot, String cast, String director, String genre, String releaseDate, String lastModified, String rating,
                                         String backDrop,
                                         String trailer) {
                    // Success is a result greater than 0L; otherwise the heart is hidden and an
                    // error toast is shown.
                    if (favDb.addFavorite(seriesId, name, cover, plot, cast, director, genre, releaseDate, lastModified, rating, backDrop, trailer) > 0L) {
                        EpgStore.getInstance().setItems(null);
                        holder.heartIcon.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));

                    } else {
                        holder.heartIcon.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }
                }


                // position is the holder's adapter position when the menu entry was clicked.
                void removeFavorite(int seriesId, int position) {
                    int deletedRows = favDb.deleteFavorite(seriesId);
                    if (deletedRows > 0) {
                        AppUtils.showToast(context, context.getString(R.string.remove_from_fav));

                        holder.heartIcon.setVisibility(View.GONE);

                        // The list entry and its notifications happen only after the database
                        // reports a deleted row.
                        items.remove(position);
                        notifyDataSetChanged();
                        notifyItemRemoved(position);
                        // A removal resets the EpgStore list, as an add does.
                        EpgStore.getInstance().setItems(null);
                        // Calls showEmptyView only when the last favourite was removed and a
                        // fragment is present.
                        if (items != null && items.size() == 0) {
                            if (fragment != null) fragment.showEmptyView();
                        }


                    } else {
                        // No row matched the series id, so the heart is left visible.
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                        holder.heartIcon.setVisibility(View.VISIBLE);

                    }
                }

            });

            popupMenu.show();
        }
    }

    @NonNull
    public FavSeriesAdapter.SeriesViewHolder createSeriesViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the movie adapter, so the same view ids are looked up in the
        // holder.
        final View v = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category_fragment, parent, false);
        FavSeriesAdapter.SeriesViewHolder holder = new FavSeriesAdapter.SeriesViewHolder(v);
        return holder;
    }
int index =0;
    /**
     * The lint suppression allows the listeners to capture position. The click listener reads
     * items at this bound position, while the long-click listener reads the adapter position at
     * press time.
     */
    public void bindViewHolder(@NonNull final FavSeriesAdapter.SeriesViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null name becomes an empty string so a recycled row doesn't show an old title.
        if (items.get(position).getName() != null) {
            holder.titleView.setText(items.get(position).getName());
        } else {
            holder.titleView.setText("");
        }

        // A null cover sets the placeholder drawable and an empty cover sets the placeholder
        // resource. Otherwise Picasso loads the cover at 120x160, showing the placeholder while
        // loading and on error.
        if (items.get(position).getCover() != null) {

            if (!items.get(position).getCover().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context).load(items.get(position).getCover())
                            .resize(120, 160).placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder).into(holder.posterImage);
                } catch (Exception e) {
                    // Only exceptions thrown while building the request reach this toast.
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.posterImage.setImageResource(R.drawable.movie_placeholder);
            }
        } else {
            holder.posterImage.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_placeholder));
        }


        holder.outerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early while the holder has no adapter position; the extras below still
                // come from the bound position.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int seriesId = items.get(position).getSeriesId();
                String seriesName = items.get(position).getName();

                Intent intent = new Intent(context, NewSeriesDetailActivity.class);
                // Every detail field is passed as an extra.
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


                context.startActivity(intent);

            }
        });
        // The heart's visibility is recomputed from the database on each bind.
        if (favDb.isFavorite(items.get(position).getSeriesId())) {
            holder.heartIcon.setVisibility((View.VISIBLE));

        } else {

            holder.heartIcon.setVisibility((View.GONE));
        }

        holder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press is consumed even when there is no position, so no click follows
                // it.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                showPopupMenu(holder, items.get(holder.getAdapterPosition()).getSeriesId(),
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
                        items.get(holder.getAdapterPosition()).getYoutubeTrailer()

                );
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly; a null list is not handled.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder only returns SeriesViewHolder instances.
        bindViewHolder((FavSeriesAdapter.SeriesViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSeriesViewHolder(parent, viewType);
    }
}
