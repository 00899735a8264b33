/*
 * Shows a list of StreamItem entries as poster rows with a title and a heart mark, and routes each
 * row by its stream type: "movie" items use FavMovieDb and MovieDetailActivity, and every other
 * type uses FavSeriesDb and NewSeriesDetailActivity. bindViewHolder fills a row and attaches a tap
 * listener that starts the detail screen with the item's fields as Intent extras. It also attaches
 * a long-press listener that opens showItemMenu. The popup menu plays the stream, adds it to a
 * playlist, or toggles the favourite, then updates that row's heart directly. Favourite changes
 * also clear the cached items in SeriesStore or EpgStore. Both favourite databases are opened in
 * the constructor and shared by binding and the menu.
 */
package com.selnotia.samuraismartersplayer.adapters;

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
import com.selnotia.samuraismartersplayer.activities.MovieDetailActivity;
import com.selnotia.samuraismartersplayer.activities.NewSeriesDetailActivity;
import com.selnotia.samuraismartersplayer.data.FavMovieDb;
import com.selnotia.samuraismartersplayer.data.FavSeriesDb;
import com.selnotia.samuraismartersplayer.modelClass.StreamItem;
import com.selnotia.samuraismartersplayer.utils.AppConstants;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.selnotia.samuraismartersplayer.utils.notifiers.EpgStore;
import com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder casts to ItemViewHolder; this holds because
 * inflateViewHolder is the only source of holders.
 */
public class ItemListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; positions passed by RecyclerView index straight into it, and
     * its size is the row count.
     */
    private ArrayList<StreamItem> items;

    private Context context;
    /**
     * Opened once per adapter and queried on every bind to decide the heart, and on every long
     * press to decide the menu toggle.
     */
    FavMovieDb movieFavourites;
    private FavSeriesDb seriesFavourites;

    /**
     * Builds a popup anchored on the row title from a snapshot of the item's fields taken at
     * long-press time. Nothing happens when context is null. Menu visibility is decided from the
     * database rather than from the heart icon, so the toggle follows the stored state.
     */
    private void showItemMenu(ItemViewHolder holder, int streamId, String name, String type, String image, String containerExtension, String plot, String cast,
                              String backdrop, String director, String genre, String age, String releaseDate, String youtubeTrailer) {
        if (context != null) {
            final PopupMenu popupMenu = new PopupMenu(context, holder.title);
            popupMenu.inflate(R.menu.menu_option_vls_mx_dwnld_fav);
            // Items 3 and 4 are the mutually exclusive favourite toggles
            if (type.equalsIgnoreCase("series")) {
                // Series rows hide the first three menu entries and movie rows show them; the
                // remaining entries keep the visibility declared in the menu resource.
                popupMenu.getMenu().getItem(0).setVisible(false);
                popupMenu.getMenu().getItem(1).setVisible(false);
                popupMenu.getMenu().getItem(2).setVisible(false);

                // FavSeriesDb.isFavorite on the stream id picks which one of the two toggle
                // entries becomes visible.
                if (seriesFavourites.isFavorite(streamId)) {
                    popupMenu.getMenu().getItem(3).setVisible(true);

                } else popupMenu.getMenu().getItem(4).setVisible(true);
            } else {
                popupMenu.getMenu().getItem(0).setVisible(true);
                popupMenu.getMenu().getItem(1).setVisible(true);
                popupMenu.getMenu().getItem(2).setVisible(true);


                if (movieFavourites.isFavorite(streamId)) {
                    popupMenu.getMenu().getItem(3).setVisible(true);

                } else popupMenu.getMenu().getItem(4).setVisible(true);
            }

            // One listener handles all entries by id. Each branch except download dismisses the
            // popup explicitly.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.play_with_vlc:

                            // VLC only acts for "movie" items; for any other type this entry just
                            // closes the menu.
                            if (type.equalsIgnoreCase("movie"))
                                AppUtils.playWithExternalPlayer(context, streamId, containerExtension, "vlc", type);
                            popupMenu.dismiss();
                            break;

                        case R.id.play_with_mx:

                            // Movies open MX Player; any other type plays in the own player.
                            if (type.equalsIgnoreCase("movie"))
                                AppUtils.playWithExternalPlayer(context, streamId, containerExtension, "mx", type);
                            else
                                AppUtils.playStream(context, streamId, containerExtension, "", "", "", "",type);
                            popupMenu.dismiss();

                            break;

                        // Download only shows a toast and leaves the popup to close by itself.
                        case R.id.download:
                            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                            break;

                        case R.id.favoirte:
                            // Checks type for null before comparing it, unlike the VLC and MX
                            // branches. Any non-movie type, including null, takes the series path.
                            if (type!=null&&type.equalsIgnoreCase(AppConstants.STREAM_TYPE_MOVIE)) {
                                addMovieFavourite(movieFavourites,name,type,streamId,image,containerExtension );

                            } else {
                                // Arguments bind by position: releaseDate fills the lastModified
                                // slot, an empty string the container extension, and the item's
                                // rating (passed here as age) the rating slot.
                                addSeriesFavourite(streamId,name,image,plot,cast,director,genre,releaseDate,"",age,backdrop,youtubeTrailer);
                            }

                            popupMenu.dismiss();
                            break;
                        case R.id.unfavorite:
                            removeFavourite(streamId, type);

                            popupMenu.dismiss();

                            break;
                        case R.id.add_to_playlist:

                            AppUtils.addToPlaylist(context,streamId,name,type,image,containerExtension,plot,genre,cast,director,age,"",releaseDate,backdrop,youtubeTrailer);
                            popupMenu.dismiss();
                            break;
                    }


                    // Returning false reports the click as not consumed to PopupMenu.
                    return false;
                }

                // Adds a series favourite and reflects the outcome on this holder's heart and with
                // a toast.
                private void addSeriesFavourite(int seriesId, String name, String image, String plot, String cast, String director, String genre, String lastModified,
                                                String containerExtension, String rating, String backdrop, String youtubeTrailer) {
                    // Reopens the series database only if the field was cleared; the constructor
                    // normally sets it.
                    if (seriesFavourites == null)
                        seriesFavourites = new FavSeriesDb(context);

                    long result = seriesFavourites.addFavorite(seriesId, name, image, plot, cast, director, genre, lastModified, containerExtension, rating, backdrop,youtubeTrailer);
                    // A positive row id from addFavorite counts as success. Zero or a negative
                    // result hides the heart and shows the error toast.
                    if (result > 0) {
                        // Drops the shared EpgStore items after every series favourite change.
                        EpgStore.getInstance().setItems(null);

                        holder.heart.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));
                    } else {
                        holder.heart.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }
                }

                // Same success rule as the series variant, but takes the movie database as a
                // parameter. After a successful add it clears SeriesStore rather than EpgStore.
                private void addMovieFavourite(FavMovieDb movieFavourite, String name, String streamType, int streamId, String streamIcon, String containerExtension) {

                    long result = movieFavourite.addFavorite(name, streamType, streamId, streamIcon, containerExtension);
                    if (result > 0) {
                        SeriesStore.getInstance().setItems(null);

                        holder.heart.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));
                    } else {
                        holder.heart.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }
                }
                // Picks the database by type: a movie id goes to FavMovieDb, and anything else,
                // including a null type, goes to FavSeriesDb. A positive deleted-row count hides
                // the heart and clears the matching store. Zero rows leaves the heart visible and
                // shows the error toast.
                public void removeFavourite(int streamId, String type){
                    if (type != null && type.equalsIgnoreCase(AppConstants.STREAM_TYPE_MOVIE)) {
                        int result = movieFavourites.deleteFavorite(streamId);
                        if (result > 0) {
                            AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                            holder.heart.setVisibility(View.GONE);
                            SeriesStore.getInstance().setItems(null);
                        } else {
                            AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                            holder.heart.setVisibility(View.VISIBLE);
                        }
                    } else {
                        int result = seriesFavourites.deleteFavorite(streamId);

                        if (result > 0) {
                            AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                            holder.heart.setVisibility(View.GONE);
                            EpgStore.getInstance().setItems(null);
                        } else {
                            AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                            holder.heart.setVisibility(View.VISIBLE);
                        }
                    }
                }



            });
            // Shown only after the listener is set, so no entry can be chosen before it is wired.
            popupMenu.show();
        }
    }

    /**
     * Both databases are created here with the given context, so context must be usable at
     * construction.
     */
    public ItemListAdapter(ArrayList<StreamItem> items, Context context) {
        this.items = items;
        this.context = context;

        movieFavourites = new FavMovieDb(context);
        seriesFavourites= new FavSeriesDb(context);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning an ItemViewHolder for every view type.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed on but ignored, so every row uses the same layout.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds every view on each call because holders are recycled; any view left unset would keep
     * the previous item's content.
     */
    public void bindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        if (items.get(position).getName() != null) {
            holder.title.setText(items.get(position).getName());
        } else {
            holder.title.setText("");
        }
        // A null or empty icon URL shows the placeholder directly. Otherwise Picasso loads the
        // image scaled to 120 by 160, with the placeholder shown while loading and on error. Only
        // exceptions thrown synchronously by the call reach the toast.
        if (items.get(position).getStreamIcon() != null) {
            if (!items.get(position).getStreamIcon().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context).load(items.get(position).getStreamIcon()).resize(120, 160).placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder).into(holder.image);
                } catch (Exception e) {
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                holder.image.setImageResource(R.drawable.movie_placeholder);
            }
        } else {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_placeholder));
        }
        // The movie branch reads fields through getAdapterPosition at click time, while the type
        // check and the series branch use the position captured at bind time.
        holder.outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getStreamType must not be null. Every type other than movie opens the series screen.
                if (items.get(position).getStreamType().equalsIgnoreCase("movie")) {
                    Intent movieIntent = new Intent(context, MovieDetailActivity.class);
                    // The action "playlist" marks launches from this adapter;
                    // MovieSubCategoryAdapter2 uses "backdrop" for the same activity.
                    movieIntent.setAction("playlist");
                    movieIntent.putExtra("streamId", items.get(holder.getAdapterPosition()).getStreamId());
                    movieIntent.putExtra("MovieName", items.get(holder.getAdapterPosition()).getName());
                    movieIntent.putExtra("stream_type", items.get(holder.getAdapterPosition()).getStreamType());
                    movieIntent.putExtra("ContainerExtension", items.get(holder.getAdapterPosition()).getContainerExtension());
                    movieIntent.putExtra("ImageUrl", items.get(holder.getAdapterPosition()).getStreamIcon());

                    context.startActivity(movieIntent);
                } else {
                    // Series details are passed as separate extras, so the detail screen opens
                    // with plot, cast and trailer data already known.
                    int series_id = items.get(position).getStreamId();
                    String seriesName = items.get(position).getName();
                    Intent detailIntent = new Intent(context, NewSeriesDetailActivity.class);
                    detailIntent.putExtra("series_id", series_id);
                    detailIntent.putExtra("seriesname", seriesName);
                    detailIntent.putExtra("plot",items.get(position).getPlot());
                    detailIntent.putExtra("genre",items.get(position).getGenre());
                    detailIntent.putExtra("cover",items.get(position).getStreamIcon());
                    detailIntent.putExtra("cast",items.get(position).getCast());
                    detailIntent.putExtra("director",items.get(position).getDirector());
                    detailIntent.putExtra("rating",items.get(position).getRating());
                    detailIntent.putExtra("release_date",items.get(position).getReleaseDate());
                    detailIntent.putExtra("back_drop",items.get(position).getBackdropPath());
                    detailIntent.putExtra("youtube_trailer",items.get(position).getYoutubeTrailer());
                    context.startActivity(detailIntent);
                }
            }
        });



        // Set on every bind so a recycled row never shows the heart of the item it held before.
        // Like the tap listener, this expects a non-null stream type.
        if (items.get(position).getStreamType().equalsIgnoreCase("movie") ) {
            if (movieFavourites.isFavorite(items.get(position).getStreamId()))
                holder.heart.setVisibility(View.VISIBLE);
                else holder.heart.setVisibility(View.GONE);
        } else {
           if (seriesFavourites.isFavorite(items.get(position).getStreamId()))
               holder.heart.setVisibility(View.VISIBLE);
               else holder.heart.setVisibility(View.GONE);
        }
        // Returning true consumes the long press, so the tap listener does not also fire.
        holder.outer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first five fields come from the current adapter position and the rest from
                // the bound position, all passed as one snapshot to showItemMenu.
                showItemMenu(holder,items.get(holder.getAdapterPosition()).getStreamId(),items.get(holder.getAdapterPosition()).getName(),items.get(holder.getAdapterPosition()).getStreamType(),items.get(holder.getAdapterPosition()).getStreamIcon(),items.get(holder.getAdapterPosition()).getContainerExtension(),
                        items.get(position).getPlot(),items.get(position).getCast(),items.get(position).getBackdropPath(),items.get(position).getDirector(),
                        items.get(position).getGenre(),items.get(position).getRating(),items.get(position).getReleaseDate(), items.get(position).getYoutubeTrailer());
                return true;
            }
        });
    }

    @NonNull
    public ItemViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so layout params from XML apply.
        View view = layoutInflater.inflate(R.layout.custom_movie_sub_category_fragment, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Caches the four row views once per inflated layout so binding avoids repeated findViewById
     * calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private ImageView heart;
        private LinearLayout outer;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            heart = itemView.findViewById(R.id.iv_heart);
            outer = itemView.findViewById(R.id.ll_outer);
        }
    }
}
