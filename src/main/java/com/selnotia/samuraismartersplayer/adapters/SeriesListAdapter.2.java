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
import com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore;

import java.util.ArrayList;

/**
 * Grid of series posters. A long press opens a menu to favorite, unfavorite or add to a playlist,
 * and a heart icon marks favorites stored in FavSeriesDb.
 */
public class SeriesListAdapter extends RecyclerView.Adapter {
    private ArrayList<SeriesItem> items;
    private Context context;
    private FavSeriesDb favoritesDbHelper;
    private ArrayList<SeriesItem> allItems;
    private ArrayList<SeriesItem> filteredItems;
    private int previousQueryLength;
    private int currentQueryLength;
    String searchQuery = "";

    /**
     * allItems is the same list object as items, not a copy; filtering swaps items for another
     * list but leaves allItems as the full set.
     */
    public SeriesListAdapter(ArrayList<SeriesItem> items, Context context ) {
        this.items = items;
        this.context = context;
        allItems = items;
        favoritesDbHelper =new FavSeriesDb(context);
    }

    @NonNull
    public GridViewHolder createGridViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category,parent, false);
        return new GridViewHolder(view);
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView posterView;
        private TextView titleView;
        private LinearLayout cardLayout;
        private   ImageView  favoriteIcon ;



        GridViewHolder(@NonNull View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
            cardLayout = itemView.findViewById(R.id.card_movie_sub_cat);
            favoriteIcon = itemView.findViewById
                    (R.id.iv_heart);
        }
    }



    /**
     * Shows the per-series option menu anchored on the title. With a null context nothing is
     * shown.
     */
    private void showFavoriteMenu(final GridViewHolder holder, final int SeriesId, final String Title, final String poster, final String plot, final String cast, final String releaseDate, final  String director, final String rating, final String youtupretailler, final String youtubeTraielrUrl, final String category_id,final String category_name) {

        if(this.context !=null){

            final PopupMenu popupMenu = new PopupMenu(context,holder.titleView);

            popupMenu.inflate(R.menu.menu_option_playlist_fav);
            Boolean isFav =false;
            // Indices 0 and 1 depend on the item order in menu_option_playlist_fav. The favorite
            // state is read from the database each time, so the menu always matches what is
            // stored.
            isFav=favoritesDbHelper.isFavorite(SeriesId);
            //Precondition For  Favourite Menu
            if(isFav){

                popupMenu.getMenu().getItem(0).setVisible(true);


            }else {

                popupMenu.getMenu().getItem(1).setVisible(true);

            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()){

                        case R.id.favoirte :

                            addFavorite(SeriesId, Title, poster, plot, cast, releaseDate, director, rating, youtupretailler, youtubeTraielrUrl, category_id,category_name);

                            popupMenu.dismiss();
                            break;

                        case R.id.unfavorite:

                            removeFavorite(SeriesId);

                            popupMenu.dismiss();
                            break;

                        case R.id.add_to_playlist:
                            AppUtils.addToPlaylist(context,SeriesId,Title,"series",poster,"",plot,director,cast,releaseDate,youtubeTraielrUrl,"",rating,category_id,category_name);

                            popupMenu.dismiss();
                            break;
                    }

                    return false;
                }

                private void addFavorite(int seriesID, String Title, String poster, String plot, String cast, String director, String releaseDate, String rating, String youtupretailler, String youtubeTraielrUrl, String category_id, String category_name) {

                    // A result above 0 counts as a successful insert; anything else is reported as
                    // an error and the heart stays hidden.
                    long rowInserted = favoritesDbHelper.addToFavorites(seriesID, Title, poster, plot, cast, director, releaseDate, rating, youtupretailler, youtubeTraielrUrl, category_id, category_name);

                    if (rowInserted > 0) {
                        SeriesStore.getInstance().setItems(null); //  reset in store so that others can see updates
                       holder.favoriteIcon.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));
                    } else {
                        holder.favoriteIcon.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }




                }

                void removeFavorite(int id) {
                    long rowAffected = favoritesDbHelper.removeFromFavorites(id);
                    if (rowAffected > 0) {
                        AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                        holder.favoriteIcon.setVisibility(View.GONE);

                        EpgStore.getInstance().setItems(null); //  reset in store so that others can see updates
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                    }
                }

            });

            popupMenu.show();

        }
    }













    /**
     * Binds title, poster and favorite mark, and sets the click (details) and long-press (options
     * menu) handlers.
     */
    public void bindViewHolder(@NonNull final GridViewHolder holder, final int position) {
        if (items.get(position).getName() != null) {
            holder.titleView.setText(items.get(position).getName());
        } else {
            holder.titleView.setText("");
        }


        // A null or empty cover URL uses the placeholder, so a recycled holder never keeps the
        // previous item's poster.
        if(items.get(position).getCover() !=null){
            if(!items.get(position).getCover().equalsIgnoreCase("")){

                // Any exception while requesting the image is shown as a short toast with its text
                // instead of stopping the bind.
                try{

                    com.c.b.t.a(context).a(items.get(position).getCover()).a(120 ,160).b(R.drawable.movie_placeholder).a(R.drawable.movie_placeholder).a(holder.posterView);
                }catch (Exception e){

                    Toast.makeText(context,""+e,Toast.LENGTH_SHORT).show();
                }

            }else {

                holder.posterView.setImageResource(R.drawable.movie_placeholder);
            }
        }else {

            holder.posterView.setImageResource(R.drawable.movie_placeholder);
        }

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Extra keys are matched by exact string on the receiving side, so renaming
                    // any of them breaks the hand-off.
                    int id = items.get(holder.getAdapterPosition()).getSeriesId();
                    String title = items.get(holder.getAdapterPosition()).getName();
                    Intent intent = new Intent(context, NewSeriesDetailActivity.class);
                    intent.putExtra("series_id", id);
                    intent.putExtra("seriesname", title);
                    intent.putExtra("plot", items.get(position).getPlot());
                    intent.putExtra("genre", items.get(position).getGenre());
                    intent.putExtra("cover", items.get(position).getCover());
                    intent.putExtra("cast", items.get(position).getCast());
                    intent.putExtra("director", items.get(position).getDirector());
                    intent.putExtra("rating", items.get(position).getRating());
                    intent.putExtra("release_date", items.get(position).getReleaseDate());
                    intent.putExtra("back_drop", items.get(position).getBackdrop());
                    intent.putExtra("youtube_trailer", items.get(position).getYoutubeTrailer());
                    intent.putExtra("catid", items.get(holder.getAdapterPosition()).getCategoryId());

                    context.startActivity(intent);




            }
        });

        // Returning true consumes the long press, so a normal click is not also delivered
        // afterwards.
        holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                showFavoriteMenu(holder,items.get(holder.getAdapterPosition()).getSeriesId(),items.get(holder.getAdapterPosition()).getName(),items.get(holder.getAdapterPosition()).getCover(),items.get(holder.getAdapterPosition()).getPlot(),items.get(holder.getAdapterPosition()).getCast(),items.get(holder.getAdapterPosition()).getDirector(),items.get(holder.getAdapterPosition()).getDirector(),items.get(holder.getAdapterPosition()).getReleaseDate(),items.get(holder.getAdapterPosition()).getExtraInfo(),
                        items.get(holder.getAdapterPosition()).getRating(),items.get(holder.getAdapterPosition()).getBackdrop(),items.get(holder.getAdapterPosition()).getYoutubeTrailer());

                return true;
            }
        });

        // The heart is set both ways on every bind, because recycled holders would otherwise keep
        // the previous item's icon state.
        Boolean isFav =false;
        isFav=favoritesDbHelper.isFavorite(items.get(holder.getAdapterPosition()).getSeriesId());

        if (isFav) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteIcon.setVisibility(View.GONE);
        }



    }

    /**
     * Filters series by name on a new thread and applies the result on the UI thread. The context
     * must be an Activity, because it is cast to one to post back.
     */
    public void filterItems(final String filter, final LinearLayout emptyMessageView) {
        Thread filterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                filteredItems = new ArrayList<>(); // initiate search list
                currentQueryLength = filter.length();

                if (filteredItems != null) { filteredItems.clear(); } // clear the previously loaded data if available

                if (TextUtils.isEmpty(filter)) { // query is empty so load all series
                    filteredItems.addAll(allItems);
                } else { // search for matching string

                    // A shorter query than last time restarts from the full list. For example,
                    // "abc" (3) to "ab" (2) searches everything again, while "ab" to "abc"
                    // searches only the current matches.
                    if (items != null && items.size() == 0 || previousQueryLength > currentQueryLength) { // restore the full list, e.g. after a backspace
                        items = allItems;                    }
                    if (items != null) { // search list is not null
                        for (SeriesItem item : items) { // search in the all list

                            // filter and every series name must be non-null, since both are
                            // lower-cased before matching.
                            if ((item.getName().toLowerCase().contains(filter.toLowerCase()))) { // get all list to search title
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
                            items = allItems;                    }
                        else {
                            if (!filteredItems.isEmpty() || (filteredItems.isEmpty())) {
                                // update displayed series list with the filtered list
                                items = filteredItems;                        }
                        }

                        // The empty message is shown or hidden on every pass, so it disappears
                        // again once a query matches.
                        if (items != null && items.size() == 0) {
                            emptyMessageView.setVisibility(View.VISIBLE);
                        } else {
                            emptyMessageView.setVisibility(View.GONE);
                        }

                        previousQueryLength = currentQueryLength;

                        notifyDataSetChanged();
                    }
                });
            }
        });

        filterThread.start();
    }

    /**
     * items must never be null here; while a filter is active this counts the filtered list.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SeriesListAdapter.GridViewHolder holder = (SeriesListAdapter.GridViewHolder) viewHolder;
        bindViewHolder(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createGridViewHolder(viewGroup, i);
    }



}
