/*
 * Shows the favourite movies as rows of thumbnail and name, with a heart icon whose visibility
 * comes from a FavMovieDb lookup on each bind. A tap opens MovieDetailActivity with the movie's
 * stream fields. A long press opens a popup for external players, the playlist, and adding or
 * removing the favourite. A removal hides the heart, announces the removed row, resets
 * SeriesStore's items and asks the owning FavoriteMovieFragment to reload its movies. filterMovies
 * narrows the list by name on a worker thread and applies the result on the UI thread, where
 * movies and searchQuery are replaced together.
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
import com.selnotia.samuraismartersplayer.fragments.FavoriteMovieFragment;
import com.selnotia.samuraismartersplayer.modelClass.MovieItem;
import com.selnotia.samuraismartersplayer.utils.AppConstants;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MovieFavoritesAdapter extends RecyclerView.Adapter
{
    private Context context;
    private ArrayList<MovieItem> movies;
    int position = 0;
    public int queryLength;
    public int lastQueryLength;
    /**
     * Starts as the same list object as movies; an empty query shows it again and a query that
     * cannot narrow the shown list searches it.
     */
    private ArrayList<MovieItem> allMovies ;
    /**
     * The query the shown movies were found for; read and written on the UI thread only.
     */
    private String searchQuery = "";
    private FavoriteMovieFragment fragment;
    private FavMovieDb favoriteDb ;

    /**
     * Both movies and allMovies take the caller's list by reference, so changes the caller makes
     * to it show up in both until filtering replaces movies.
     */
    public MovieFavoritesAdapter(ArrayList<MovieItem> movies, final Context context, FavoriteMovieFragment fragment)
    {
        this.movies = movies;
        this.context = context;
        this.allMovies = movies;
        this.fragment = fragment;
        this.favoriteDb=new FavMovieDb(context);
    }

    class MovieViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView thumbnail,favoriteIcon;
        private TextView titleView;
        private LinearLayout cardLayout;

        MovieViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.thumbnail =  itemView.findViewById(R.id.iv_image);
            this.titleView =  itemView.findViewById(R.id.tv_title);
            this.cardLayout = itemView.findViewById(R.id.card_movie_sub_cat);
            this.favoriteIcon = itemView.findViewById(R.id.iv_heart);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent,viewType);
    }

    @NonNull
    public MovieViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate
                (R.layout.custom_movie_sub_category, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        bindMovie((MovieViewHolder)holder, position);
    }

    /**
     * Fills one row from movies at the given index. The title, thumbnail and heart visibility are
     * set on every path because holders are recycled and would otherwise show the previous row's
     * content.
     */
    public void bindMovie(@NonNull final MovieFavoritesAdapter.MovieViewHolder holder, final int position)
    {
        this.position = position;
        if(movies.get(position).getName() != null)
        {
            holder.titleView.setText(movies.get(position).getName());
        }
        else
        {
            holder.titleView.setText("");
        }
        // A missing or empty URL skips Picasso and sets the placeholder directly, so a recycled
        // view does not keep an earlier poster.
        if(movies.get(position).getImageUrl() != null)
        {
            if(!movies.get(position).getImageUrl().equalsIgnoreCase(""))
            {
                try
                {
                    // Picasso loads asynchronously, scaling to 120x160 pixels and showing the
                    // placeholder both while loading and if the load fails. The catch only covers
                    // errors thrown while setting up the request, which are shown as a toast of
                    // the exception text.
                    Picasso.with(this.context)
                            .load(movies.get(position).getImageUrl())
                            .resize(120, 160)
                            .placeholder(R.drawable.movie_placeholder)
                            .error(R.drawable.movie_placeholder)
                            .into(holder.thumbnail);
                }
                catch (Exception e)
                {
                    Toast.makeText(context,""+e,Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                holder.thumbnail.setImageResource(R.drawable.movie_placeholder);
            }
        }
        else
        {
            holder.thumbnail.setImageResource(R.drawable.movie_placeholder);
        }

        holder.cardLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reading the holder's current adapter position at click time keeps the right
                // movie after filtering has shifted rows; NO_POSITION means the holder no longer
                // maps to a row and the click is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int streamId = movies.get(holder.getAdapterPosition()).getStreamId();
                String containerExt = movies.get(holder.getAdapterPosition()).getContainerExtension();
                String name = movies.get(holder.getAdapterPosition()).getName();

                Intent intent = new Intent(context, MovieDetailActivity.class);
                // The intent carries stream id and type, name, container extension, image URL and
                // category id under these exact key strings, which the receiving activity must use
                // to read them.
                intent.setAction("favlist");

                intent.putExtra("streamId",streamId);
                intent.putExtra("stream_type",movies.get(holder.getAdapterPosition()).getStreamType());
                intent.putExtra("MovieName",name);
                intent.putExtra("ContainerExtension",containerExt);
                intent.putExtra("ImageUrl",movies.get(holder.getAdapterPosition()).getImageUrl());
                intent.putExtra("catid",movies.get(holder.getAdapterPosition()).getCategoryId());
                context.startActivity(intent);
            }
        });

        holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Returning true, even when the press is ignored, marks the long press as
                // consumed, so no ordinary click follows it.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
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

        if(favoriteDb.isFavorite(movies.get(position).getStreamId()))
        {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.favoriteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a popup anchored at the row's title; each action runs against the stream values
     * captured when the long press happened.
     */
    private void showOptionsMenu(final MovieViewHolder holder, final int streamId, final String categoryId,
                                 final String name, final String streamType, final String imageUrl,
                                 final String extension)
    {
        if(context != null)
        {
            final PopupMenu popupMenu = new PopupMenu(context, holder.titleView);
            popupMenu.inflate(R.menu.menu_option_vls_mx_dwnld_fav);


            // Items are addressed by index, so positions 3 and 4 depend on the item order in the
            // menu resource; index 3 is revealed for a movie already in favourites, index 4
            // otherwise.
            if(favoriteDb.isFavorite(streamId))
            {
                popupMenu.getMenu().getItem(3).setVisible(true);
            }
            else
            {
                popupMenu.getMenu().getItem(4).setVisible(true);
            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (item.getItemId())
                    {
                        case R.id.download :
                            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                            break;

                        case R.id.favoirte :
                            addToFavorites(name, streamType, streamId, imageUrl, extension);
                            popupMenu.dismiss();
                            break;

                        case R.id.play_with_vlc :
                            // Both external-player entries pass the movie's stream id and
                            // container extension with a player tag and the movie stream type,
                            // leaving the launch itself to AppUtils.
                            AppUtils.playWithExternalPlayer(context, streamId, extension, "vlc",
                                    AppConstants.STREAM_TYPE_MOVIE);
                            popupMenu.dismiss();
                            break;

                        case R.id.play_with_mx :
                            AppUtils.playWithExternalPlayer(context, streamId, extension, "mx",
                                    AppConstants.STREAM_TYPE_MOVIE);
                            popupMenu.dismiss();
                            break;

                        case R.id.add_to_playlist :
                            // Only the stream id, name, stream type, image URL and extension are
                            // known here; the remaining playlist fields are passed as empty
                            // strings.
                            AppUtils.addToPlaylist(context, streamId, name ,  streamType ,  imageUrl ,  extension ,  "", "",
                                    "", "", "", "", "", "", "");
                            popupMenu.dismiss();
                            break;

                        case R.id.unfavorite :
                            removeFromFavorites(streamId, holder.getAdapterPosition());
                            popupMenu.dismiss();
                            break;
                    }
                    return false;
                }

                private void addToFavorites(String name, String categoryId, int streamId, String imageURL,
                                            String extension)
                {
                    // A row id above zero counts as success: the shared SeriesStore items are
                    // reset to null and the heart is shown. Otherwise the heart is hidden and an
                    // error toast is shown.
                    long rowId = favoriteDb.addFavorite(name, categoryId, streamId, imageURL, extension);
                    if( rowId > 0)
                    {
                        SeriesStore.getInstance().setItems(null);
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));
                    }
                    else
                    {
                        holder.favoriteIcon.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }
                }

                private void removeFromFavorites(int streamId,int adapterPosition)
                {
                    // The result is treated as a count of deleted rows, so zero means nothing
                    // matched the stream id and the heart stays visible.
                    int row = favoriteDb.deleteFavorite(streamId);
                    if( row > 0)
                    {
                        AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                        holder.favoriteIcon.setVisibility(View.GONE);
                        // The position was read from the holder when the menu item was picked; the
                        // removal is announced before the fragment reloads its movies.
                        notifyItemRemoved(adapterPosition);
                        SeriesStore.getInstance().setItems(null);
                        fragment.loadMovies();
                    }
                    else
                    {
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                    }
                }
            });

            popupMenu.show();
        }
    }

    @Override
    public int getItemCount()
    {
        return movies.size();
    }

    /**
     * Filters by name without blocking the UI. The search runs on a new thread, and only the
     * posted UI-thread step changes movies, searchQuery and emptyText. The adapter's context must
     * be an Activity, since the post goes through its runOnUiThread.
     */
    public void filterMovies(final String query, final TextView emptyText)
    {
        // The movies on screen and the query they were found for, read here on the UI thread.
        final ArrayList<MovieItem> shownMovies = movies;
        final String shownQuery = searchQuery;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ArrayList<MovieItem> filteredMovies = new ArrayList<>();
                queryLength = query.length();

                if(filteredMovies != null)
                {
                    filteredMovies.clear();
                }

                if (TextUtils.isEmpty(query))
                {
                    filteredMovies.addAll(allMovies);
                }
                else
                {
                    // A query that contains the shown one narrows the shown list. Any other query,
                    // or an empty shown list, restarts from allMovies. For example, "ab" after "a"
                    // searches only the "a" matches, while going from "ab" back to "a", or on to
                    // "b", searches allMovies again.
                    ArrayList<MovieItem> searchedMovies = shownMovies;
                    if(searchedMovies !=null && searchedMovies.size() ==0 || !query.toLowerCase().contains(shownQuery.toLowerCase()))
                    {
                        searchedMovies = allMovies;
                    }

                    if(searchedMovies !=null)
                    {
                        for (MovieItem movie : searchedMovies)
                        {
                            // Matching is a case-insensitive substring test on the value from
                            // getName(); a movie without a name does not match.
                            if (movie.getName() != null && movie.getName().toLowerCase().contains(query.toLowerCase()))
                            {
                                filteredMovies.add(movie);
                            }
                        }
                    }
                }

                ((Activity)context).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs on the UI thread, where getItemCount and the binds read movies. An
                        // empty query shows allMovies itself rather than the copy filled above, so
                        // emptyText appears only if allMovies is empty.
                        if (TextUtils.isEmpty(query))
                        {
                            movies = allMovies;
                        }
                        else if(!filteredMovies.isEmpty() || filteredMovies.isEmpty())
                        {
                            // The condition above is true for any list, so each non-empty query
                            // applies filteredMovies even when nothing matched, and the empty text
                            // is then shown.
                            movies = filteredMovies;
                        }

                        if(movies !=null && movies.size() == 0)
                        {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(context.getResources().getString(R.string.no_movies_found));
                        }
                        else
                        {
                            emptyText.setVisibility(View.GONE);
                        }
                        // This is recorded only here, after the result is published, and the next
                        // call's narrowing check reads the query recorded with it.
                        lastQueryLength = query.length();
                        searchQuery = query;
                        MovieFavoritesAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
