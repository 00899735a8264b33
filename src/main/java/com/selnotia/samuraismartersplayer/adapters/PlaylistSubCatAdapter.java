/*
 * Shows playlist entries as poster cards. Each card has a title, an image loaded by Picasso, and a
 * heart that shows when the entry is in the favorites store matching its stream type.
 * onBindViewHolder passes each holder to bindItem, which fills the views and wires two gestures: a
 * tap opens the movie or series detail screen, and a long press opens a popup menu through
 * showItemMenu. Menu actions copy the entry to a playlist, add or remove a favorite, hand the
 * stream to an external player, or delete it from the playlist database after
 * showRemoveConfirmDialog asks the user and then tells the owning activity to refresh. The static
 * flags AppConstants.playlistChanged and AppConstants.moveRequested are written here as state
 * shared with other screens.
 */
package com.selnotia.samuraismartersplayer.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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

import com.squareup.picasso.Picasso;
import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.MovieDetailActivity;
import com.selnotia.samuraismartersplayer.activities.NewSeriesDetailActivity;
import com.selnotia.samuraismartersplayer.activities.PlayListSubCatActivity;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.data.PlaylistDatabase;
import com.selnotia.samuraismartersplayer.modelClass.StreamItem;
import com.selnotia.samuraismartersplayer.utils.AppConstants;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.selnotia.samuraismartersplayer.utils.notifiers.EpgStore;
import com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore;

import java.util.ArrayList;

/**
 * Every lookup and getItemCount read the items list passed to the constructor. The adapter keeps a
 * reference to that list rather than a copy, so changes the caller makes to the list show up after
 * the adapter is notified.
 */
public class PlaylistSubCatAdapter
        extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<StreamItem> items;
    private ArrayList<StreamItem> sourceItems;
    /**
     * Owning screen. After a successful removal from the playlist, refreshList is called on it so
     * the deleted entry drops out of the list.
     */
    private PlayListSubCatActivity activity;
    /**
     * The three database helpers are created once per adapter. The two favorites stores are
     * queried on every bind and on every long press to decide whether the heart and the favorite
     * or unfavorite menu entries are shown.
     */
    private FavMovieDb movieFavoritesDb;
    private FavSeriesDb seriesFavoritesDb;
    private PlaylistDatabase playlistDb;

    public PlaylistSubCatAdapter(ArrayList<StreamItem> items, Context context, PlayListSubCatActivity activity) {
        this.items = items;
        this.context = context;
        this.sourceItems = items;
        this.activity = activity;
        movieFavoritesDb = new FavMovieDb(context);
        seriesFavoritesDb = new FavSeriesDb(context);
        playlistDb = new PlaylistDatabase(context);
    }

    /**
     * Looks up the four views of custom_movie_sub_category once when the holder is created, so
     * binding a recycled row does not search the view tree again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView posterImage;
        private TextView titleText;
        private LinearLayout cardLayout;
        private ImageView favoriteIcon;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            posterImage = (ImageView) itemView.findViewById(R.id.iv_image);
            titleText = itemView.findViewById(R.id.tv_title);
            cardLayout = itemView.findViewById(R.id.card_movie_sub_cat);
            favoriteIcon = itemView.findViewById(R.id.iv_heart);


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Creation goes through inflateViewHolder, so every holder this adapter makes is an
        // ItemViewHolder. The cast in onBindViewHolder depends on that.
        return inflateViewHolder(viewGroup, viewType);
    }

    @NonNull
    public ItemViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving it to RecyclerView to attach the view.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindItem((ItemViewHolder) holder, position);


    }

    /**
     * itemId is the stream id taken from the long-pressed entry. The playlist row is deleted only
     * after the user confirms with the yes button.
     */
    private void showRemoveConfirmDialog(final int itemId) {

        new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setCancelable(true)
                .setTitle(context.getResources().getString(R.string.confirm_to_removing))
                .setIcon(R.drawable.ic_question)
                .setMessage("Do you want to proceed ?")
                .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Answering no clears playlistChanged, so other screens do not reload
                        // because of this dialog.
                        AppConstants.playlistChanged = false;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Starts at -1 so that when there is no playlist database, the check below
                        // falls through to the error toast.
                        int result = -1;

                        {
                            if (playlistDb != null) {
                                result = playlistDb.removeFromPlaylist(itemId);
                            }

                            // Any positive count from removeFromPlaylist counts as success. Zero
                            // or a negative value shows the error toast and leaves the list and
                            // flag untouched.
                            if (result > 0) {
                                AppUtils.showToast(context, "Removed From Playlist Successfully");
                                // The list is reloaded before playlistChanged is set to true, so
                                // this screen updates right away and other screens can see the
                                // change through the flag.
                                activity.refreshList();
                                AppConstants.playlistChanged = true;
                            } else {
                                AppUtils.showToast(context, "Error on Removing");
                            }
                        }
                    }
                }).show();

    }

    /**
     * Fills a recycled row from items at position. Every view state is set on both branches, so no
     * value left over from the row's previous entry survives.
     */
    public void bindItem(@NonNull final ItemViewHolder holder, final int position) {
        if (items.get(position).getName() != null) {
            holder.titleText.setText(items.get(position).getName());
        } else {
            holder.titleText.setText("");
        }
        // Only a non-empty icon URL is sent to Picasso. For example, a null icon or "" goes
        // straight to the placeholder and starts no network request.
        if (items.get(position).getStreamIcon() != null && !items.get(position).getStreamIcon().equalsIgnoreCase("")) {
            try {
                // The image is decoded at 120 by 160 pixels. The placeholder shows while loading,
                // and also if the load fails.
                Picasso.with(context)
                        .load(items.get(position).getStreamIcon())
                        .resize(120, 160)
                        .placeholder(R.drawable.movie_placeholder)
                        .error(R.drawable.movie_placeholder)
                        .into(holder.posterImage);
            } catch (Exception e) {
                // Any exception thrown while building the request is shown to the user as a short
                // toast of its text instead of being thrown out of the bind.
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Needed because a recycled ImageView still holds the previous entry's poster.
            holder.posterImage.setImageResource(R.drawable.movie_placeholder);
        }

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type comes from the position captured at bind time. The id, extension and
                // name are read through getAdapterPosition when the tap happens.
                String type = items.get(position).getStreamType();
                int streamId;
                String containerExtension;
                String name;
                streamId = items.get(holder.getAdapterPosition()).getStreamId();
                containerExtension = items.get(holder.getAdapterPosition()).getContainerExtension();
                name = items.get(holder.getAdapterPosition()).getName();
                // A type of "movie", in any letter case, opens MovieDetailActivity with the action
                // "playlist". Every other type, including null, takes the series branch.
                if (type != null && type.equalsIgnoreCase("movie")) {
                    Intent intent = new Intent(context, MovieDetailActivity.class);
                    intent.setAction("playlist");
                    intent.putExtra("streamId", streamId);
                    intent.putExtra("stream_type", items.get(holder.getAdapterPosition()).getStreamType());

                    intent.putExtra("MovieName", name);
                    intent.putExtra("ContainerExtension", containerExtension);

                    intent.putExtra("ImageUrl", items.get(holder.getAdapterPosition()).getStreamIcon());
                    intent.putExtra("catid", items.get(holder.getAdapterPosition()).getCategoryId());
                    context.startActivity(intent);
                } else {
                    // For a series entry, the stream id doubles as the series_id that the series
                    // detail screen receives.
                    int series_id = items.get(holder.getAdapterPosition()).getStreamId();
                    Intent intent = new Intent(context, NewSeriesDetailActivity.class);
                    intent.putExtra("series_id", series_id);
                    intent.putExtra("seriesname", name);

                    intent.putExtra("plot", items.get(position).getPlot());
                    intent.putExtra("genre", items.get(position).getGenre());
                    intent.putExtra("cover", items.get(position).getStreamIcon());
                    intent.putExtra("cast", items.get(position).getCast());
                    intent.putExtra("director", items.get(position).getDirector());
                    intent.putExtra("rating", items.get(position).getRating());

                    intent.putExtra("release_date", items.get(position).getReleaseDate());

                    intent.putExtra("back_drop", items.get(position).getBackdropPath());
                    intent.putExtra("youtube_trailer", items.get(position).getYoutubeTrailer());
                    context.startActivity(intent);

                }
            }
        });

        // Returning true consumes the long press, so the tap listener does not also fire when the
        // finger lifts.
        holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemMenu(holder,
                        items.get(holder.getAdapterPosition()).getStreamId(),
                        items.get(holder.getAdapterPosition()).getName(),
                        items.get(holder.getAdapterPosition()).getStreamType(),
                        items.get(holder.getAdapterPosition()).getStreamIcon(),
                        items.get(holder.getAdapterPosition()).getContainerExtension(),
                        items.get(position).getPlot(),
                        items.get(position).getCast(),
                        items.get(position).getGenre(),
                        items.get(position).getDirector(),
                        items.get(position).getCategoryId(), items.get(position).getExtra(),
                        items.get(position).getBackdropPath(), items.get(position).getYoutubeTrailer(),
                        items.get(position).getStreamType(),
                        items.get(position).getRating(),
                        items.get(position).getReleaseDate()
                );

                return true;
            }

        });

        // Movies check the movie favorites store; every other type checks the series store. The
        // heart is explicitly shown or hidden in each case, so a recycled row never keeps a stale
        // heart.
        if (items.get(position).getStreamType().equalsIgnoreCase("movie")) {
            if (movieFavoritesDb.isFavorite(items.get(position).getStreamId())) {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteIcon.setVisibility(View.GONE);
            }

        } else {
            if (seriesFavoritesDb.isFavorite(items.get(position).getStreamId())) {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteIcon.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Receives a snapshot of the entry's fields taken at the moment of the long press. The caller
     * passes getStreamType as both type and secondaryType. type picks the favorites store and the
     * detail layout, while secondaryType decides how much detail is copied.
     */
    private void showItemMenu(final ItemViewHolder holder, final int streamId, final String name, final String type,
                              final String imageUrl, final String containerExtension, final String plot, final String cast, final String genre, final String director, final String categoryId, final String extra, final String backdropUrl, final String youtubeTrailer, final String secondaryType, final String rating,
                              final String releaseDate
    ) {
        // Without a context, no menu is built and the long press does nothing.
        if (this.context != null) {
            // The menu is anchored to the title text of the pressed row.
            final PopupMenu itemPopupMenu = new PopupMenu(context, holder.titleText);
            itemPopupMenu.inflate(R.menu.menu_playlist);

            // For a series, the entries at index 0 and 1 are hidden; for any other type they are
            // shown. Index 3 is shown when the entry is already a favorite, and index 4 when it is
            // not. Index 2 and any later entries keep the visibility set in menu_playlist.
            if (type.equalsIgnoreCase("series")) {

                itemPopupMenu.getMenu().getItem(0).setVisible(false);
                itemPopupMenu.getMenu().getItem(1).setVisible(false);

                if (seriesFavoritesDb.isFavorite(streamId)) {
                    itemPopupMenu.getMenu().getItem(3).setVisible(true);
                } else {
                    itemPopupMenu.getMenu().getItem(4).setVisible(true);
                }

            } else {
                itemPopupMenu.getMenu().getItem(0).setVisible(true);
                itemPopupMenu.getMenu().getItem(1).setVisible(true);

                if (movieFavoritesDb.isFavorite(streamId)) {
                    itemPopupMenu.getMenu().getItem(3).setVisible(true);
                } else {
                    itemPopupMenu.getMenu().getItem(4).setVisible(true);
                }
            }

            itemPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each case acts on the values captured in showItemMenu, not on the current
                    // contents of items, so a list refresh in between does not change the target.
                    switch (item.getItemId()) {
                        case R.id.copy_to:
                            // The flag is raised before the copy, whatever the copy's outcome.
                            AppConstants.playlistChanged = true;
                            // When secondaryType equals streamTypeWithoutDetails, only the id,
                            // name, type, image and extension are copied and every detail field is
                            // an empty string. Otherwise plot, genre, cast, director, rating,
                            // releaseDate, backdrop and trailer go along in that order, with an
                            // empty string in the sixth detail slot.
                            if (secondaryType.equalsIgnoreCase(AppConstants.streamTypeWithoutDetails)) {
                                AppUtils.copyToPlaylist(context, streamId, name, type, imageUrl, containerExtension, "", "", "", "", "", "", "", "", "");

                            } else {
                                AppUtils.copyToPlaylist(context, streamId, name, type, imageUrl, containerExtension, plot, genre, cast, director, rating,
                                        "", releaseDate, backdropUrl, youtubeTrailer);

                            }
                            itemPopupMenu.dismiss();
                            break;
                        case R.id.download:
                            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                            break;
                        // Adding a favorite updates the heart of the pressed holder directly,
                        // without rebinding the row.
                        case R.id.favoirte:
                            if (secondaryType.equalsIgnoreCase(AppConstants.streamTypeWithoutDetails)) {
                                addFavorite(name, type, streamId, imageUrl, containerExtension);
                            } else {
                                addFavorite(name, type, streamId, imageUrl, containerExtension);
                            }

                            itemPopupMenu.dismiss();
                            break;
                        case R.id.unfavorite:
                            removeFavorite(streamId);
                            itemPopupMenu.dismiss();
                            break;
                        case R.id.remove_from_playlist:

                            // Deletion is deferred to the confirmation dialog. The popup is
                            // dismissed while that dialog stays open.
                            showRemoveConfirmDialog(streamId);
                            itemPopupMenu.dismiss();
                            break;

                        case R.id.move_to:
                            // This case only sets moveRequested for other code to act on. No entry
                            // is moved here.
                            AppConstants.moveRequested = true;
                            itemPopupMenu.dismiss();
                            break;
                        case R.id.play_with_vlc:

                            // The player key "vlc" or "mx" tells AppUtils which external app gets
                            // the stream, built from the id, extension and type.
                            AppUtils.playWithExternalPlayer(context, streamId, containerExtension, "vlc", type);
                            itemPopupMenu.dismiss();
                            break;
                        case R.id.play_with_mx:
                            AppUtils.playWithExternalPlayer(context, streamId, containerExtension, "mx", type);
                            itemPopupMenu.dismiss();
                            break;


                        default:
                            break;
                    }
                    // Returns false for every item, including handled ones.
                    return false;
                }

                // Removes id from the series favorites store for a series, else from the movie
                // favorites store, as the menu reads them. A result above zero counts as removed:
                // the heart is hidden and the SeriesStore and EpgStore items are set to null.
                // Otherwise the heart stays visible.
                private void removeFavorite(int id) {
                    int result = type.equalsIgnoreCase("series") ? seriesFavoritesDb.deleteFavorite(id)
                            : movieFavoritesDb.deleteFavorite(id);
                    if (result > 0) {
                        AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                        holder.favoriteIcon.setVisibility(View.GONE);
                        SeriesStore.getInstance().setItems(null);
                        EpgStore.getInstance().setItems(null);
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                    }

                }

                // A series goes to the series favorites store, anything else to the movie favorites
                // store. A result above zero counts as added: the SeriesStore and EpgStore items
                // are set to null and the heart is shown. Otherwise the heart is hidden.
                private void addFavorite(String streamName, String streamType, int streamId, String streamIcon, String categoryId) {
                    long result = type.equalsIgnoreCase("series")
                            ? seriesFavoritesDb.addFavorite(streamId, streamName, streamIcon, plot, cast, director, genre,
                                    releaseDate, "", rating, backdropUrl, youtubeTrailer)
                            : movieFavoritesDb.addFavorite(streamName, streamType, streamId, streamIcon, categoryId);
                    if (result > 0) {
                        SeriesStore.getInstance().setItems(null);
                        EpgStore.getInstance().setItems(null);
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));
                    } else {
                        holder.favoriteIcon.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }

                }
            });

            itemPopupMenu.show();
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the size of items, so the list must be non-null from construction
        // onward.
        return items.size();
    }

}
