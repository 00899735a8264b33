/*
 * Lists the user's favourite movies in a RecyclerView and lets each row be opened, played
 * externally, added to a playlist or removed from favourites. Binding fills the title and poster
 * and sets the heart icon from a FavMovieDb lookup. A tap starts MovieDetailActivity with the
 * row's fields as extras, and a long press opens a popup menu. A successful removal deletes the
 * database row, resets the SeriesStore items and sets AppConstants.favListChanged. It then removes
 * the entry from the list shared with the caller, and calls the fragment's showEmptyView once that
 * list is empty.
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
import com.selnotia.samuraismartersplayer.fragments.FavMovieSeriesCatFragment;
import com.selnotia.samuraismartersplayer.modelClass.MovieItem;
import com.selnotia.samuraismartersplayer.utils.AppConstants;
import com.selnotia.samuraismartersplayer.utils.AppUtils;
import com.selnotia.samuraismartersplayer.utils.notifiers.SeriesStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class FavMovieAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so removals here also change the caller's list.
     */
    private ArrayList<MovieItem> items;
    private Context context;
    /**
     * Created in the constructor from the adapter's context; every bind and menu action queries it
     * directly.
     */
    FavMovieDb favDb;
    FavMovieSeriesCatFragment fragment;
    int selectedIndex = 0;
    String categoryKey = AppConstants.categoryKey;

    public FavMovieAdapter(ArrayList<MovieItem> items, Context context, FavMovieSeriesCatFragment fragment) {
        this.items = items;
        this.context = context;
        favDb = new FavMovieDb(context);
        this.fragment = fragment;
    }

    /**
     * Row holder that looks up its views and also supplies the enter and exit animations declared
     * by AnimateViewHolder.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private ImageView posterImage;
        private TextView titleView;
        private ImageView heartIcon;
        private CardView card;
        private LinearLayout outerLayout;

        /**
         * Views are looked up once per holder in the custom_movie_sub_category_fragment layout and
         * reused across binds.
         */
        MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
            card = itemView.findViewById(R.id.card_movie_sub_cat);
            heartIcon = itemView.findViewById(R.id.iv_heart);
            outerLayout = itemView.findViewById(R.id.ll_outer);
        }


        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // Starts an added row 30% of its height above its resting place and fully transparent;
            // a 200 px row begins at -60 px.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Moves the row back to 0 and fades it in over 300 ms; the listener lets the item
            // animator know when it ends.
            ViewCompat.animate(itemView).translationY(0).alpha(1).setDuration(300).setListener(listener).start();
        }

        /**
         * Nothing is prepared, so the remove animation starts from the row's current position and
         * opacity.
         */
        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Mirrors the add animation: slides up 30% of the height while fading to 0 over 300
            // ms.
            ViewCompat.animate(itemView).translationY(-itemView.getHeight() * 0.3f).alpha(0).setDuration(300).setListener(listener).start();
        }

    }

    /**
     * The row's values are captured when the long press happens. The holder anchors the menu on
     * the title and lets the actions update that row's heart icon. No menu appears when context is
     * null.
     */
    private void showPopupMenu(MovieViewHolder holder, final int streamId, final String catId,final  String name,final  String type, final String image, final String ext) {
        if (context != null) {
            PopupMenu popupMenu = new PopupMenu(context, holder.titleView);
            popupMenu.inflate(R.menu.menu_option_vls_mx_dwnld_fav);
            // Show either the "unfavorite" or the "favorite" entry, depending on the current state
            if (favDb.isFavorite(streamId)) {
                // These are positional indices into the inflated menu, so reordering the menu
                // resource changes which entry gets shown.
                popupMenu.getMenu().getItem(3).setVisible(true);
            } else {
                popupMenu.getMenu().getItem(4).setVisible(true);
            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.play_with_vlc:
                            // Hands the stream id, container extension and a player key string to
                            // AppUtils for an external movie playback.
                            AppUtils.playWithExternalPlayer(context, streamId, ext, "vlc", AppConstants.STREAM_TYPE_MOVIE);
                            popupMenu.dismiss();
                            break;

                        case R.id.play_with_mx:
                            AppUtils.playWithExternalPlayer(context, streamId, ext, "mx", AppConstants.STREAM_TYPE_MOVIE);
                            popupMenu.dismiss();
                            break;

                        case R.id.download:
                            // Only a toast; the menu is not dismissed explicitly here.
                            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                            break;

                        case R.id.favoirte:
                            addFavorite(name, type, streamId,image,ext);
                            popupMenu.dismiss();
                            break;

                        case R.id.add_to_playlist:
                            AppUtils.addToPlaylist(context, streamId, name, type, image,ext,"","","","","","","","","");
                            popupMenu.dismiss();
                            break;

                        case R.id.unfavorite:
                            removeFavorite(streamId, holder.getAdapterPosition());
                            popupMenu.dismiss();
                            break;
                    }
                    // False is returned for every id, including ids matched by no case.
                    return false;
                }

                private void addFavorite(String name,String type,int streamId,String image,String ext) {
                    // Treated as success only when the returned value is greater than 0; on
                    // success the SeriesStore items are reset to null and the heart is shown.
                    long result = favDb.addFavorite(name,type,streamId,image,ext);
                    if (result > 0) {
                        SeriesStore.getInstance().setItems(null);
                        holder.heartIcon.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_fav));

                    } else {
                        holder.heartIcon.setVisibility(View.GONE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_adding_fav));
                    }
                }


                // position is the holder's adapter position at the moment the menu entry is
                // clicked, not the one from binding.
                private void removeFavorite(int streamId,int position) {
                    int deletedRows = favDb.deleteFavorite(streamId);
                    if (deletedRows > 0) {
                        AppUtils.showToast(context, context.getString(R.string.remove_from_fav));
                        holder.heartIcon.setVisibility(View.GONE);
                        // Only removal raises this static flag; adding a favourite here leaves it
                        // untouched.
                        AppConstants.favListChanged =true;
                        SeriesStore.getInstance().setItems(null);

                        // The list entry is dropped only after the database delete reports at
                        // least one row.
                        items.remove(position);
                        notifyDataSetChanged();
                        notifyItemRemoved(position);
                     // Once the last favourite is gone the fragment is told to show its empty
                     // view; a null fragment skips this.
                     if(items!=null && items.size()==0) {
                         if(fragment!=null)fragment.showEmptyView();
                     }


                    } else {
                        // A count of 0 means no row matched the stream id, so the heart stays
                        // visible.
                        AppUtils.showToast(context, context.getResources().getString(R.string.error_on_remove_tofav));
                        holder.heartIcon.setVisibility(View.VISIBLE);

                    }
                }

            });

            popupMenu.show();
        }
    }

    @NonNull
    public MovieViewHolder createMovieViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        final View v = LayoutInflater.from(context).inflate(R.layout.custom_movie_sub_category_fragment, parent, false);
        MovieViewHolder holder = new MovieViewHolder(v);
        return holder;
    }

    public void bindViewHolder(@NonNull final MovieViewHolder holder, final int position) {
        // A null name is bound as an empty string, so a recycled row never keeps a previous title.
        if (items.get(position).getName() != null) {
            holder.titleView.setText(items.get(position).getName());
        } else {
            holder.titleView.setText("");
        }


        // A null URL sets the placeholder drawable and an empty URL sets the placeholder resource.
        // Otherwise Picasso loads the image, resized to 120x160, with the placeholder shown while
        // loading and on error.
        if (items.get(position).getImageUrl() != null) {

            if (!items.get(position).getImageUrl().equalsIgnoreCase("")) {
                try {
                    Picasso.with(context).load(items.get(position).getImageUrl())
                            .resize(120, 160).placeholder(R.drawable.movie_placeholder).error(R.drawable.movie_placeholder).into(holder.posterImage);
                } catch (Exception e) {
                    // Only exceptions thrown while building the request land here, and their text
                    // is shown in a toast.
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
            public void onClick(View view) {
                // The click reads the adapter position at click time, so after removals it opens
                // the item currently in that row; it does nothing while the holder has no
                // position.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, MovieDetailActivity.class);
                intent.setAction("favlist");
                intent.putExtra("streamId", items.get(holder.getAdapterPosition()).getStreamId());
                intent.putExtra("MovieName", items.get(holder.getAdapterPosition()).getName());
                intent.putExtra("stream_type", items.get(holder.getAdapterPosition()).getStreamType());
                intent.putExtra("ContainerExtension", items.get(holder.getAdapterPosition()).getContainerExtension());
                intent.putExtra("ImageUrl", items.get(holder.getAdapterPosition()).getImageUrl());
                intent.putExtra("catid",items.get(holder.getAdapterPosition()).getCategoryId());
                context.startActivity(intent);

            }
        });
        // The heart state comes from the database on every bind, not from the item itself.
        if (favDb.isFavorite(items.get(position).getStreamId())) {
            holder.heartIcon.setVisibility((View.VISIBLE));

        } else {


            holder.heartIcon.setVisibility((View.GONE));
        }


        // Returning true consumes the long press, so the click listener does not also fire; a
        // holder without a position consumes it and does nothing.
        holder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return true;

                showPopupMenu(holder, items.get(holder.getAdapterPosition()).getStreamId(), items.get(holder.getAdapterPosition()).getCategoryId(),items.get(holder.getAdapterPosition()).getName(),items.get(holder.getAdapterPosition()).getStreamType(),items.get(holder.getAdapterPosition()).getImageUrl(),items.get(holder.getAdapterPosition()).getContainerExtension());
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is read straight from the shared list, so the list must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MovieViewHolder instances.
        bindViewHolder((MovieViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMovieViewHolder(parent, viewType);
    }
}
