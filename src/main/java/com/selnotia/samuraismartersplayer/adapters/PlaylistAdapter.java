/*
 * Binds each PlaylistItem's name into a row inflated from playlist_custom_view. RecyclerView's
 * onCreateViewHolder and onBindViewHolder forward to inflateViewHolder and bindViewHolder. Both
 * the title and its container send a tap to the same chooser call, together with the dialog given
 * to the constructor.
 */
package com.selnotia.samuraismartersplayer.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.data.PlaylistDatabase;
import com.selnotia.samuraismartersplayer.modelClass.PlaylistItem;
import com.selnotia.samuraismartersplayer.utils.AppUtils;

import java.util.ArrayList;

/**
 * Lists playlists inside a dialog. Tapping a row passes the playlist's name and id and the dialog
 * to AppUtils.onPlaylistChosen.
 */
public class PlaylistAdapter extends RecyclerView.Adapter {
    private ArrayList<PlaylistItem> playlists;
    Context context;
    private PlaylistDatabase playlistDatabase;
    /**
     * Handed unchanged to AppUtils.onPlaylistChosen with every choice.
     */
    private Dialog dialog;


    public PlaylistAdapter(Context context, ArrayList<PlaylistItem> playLists, Dialog dialog) {
        this.context = context;
        this.playlists = playLists;
        this.dialog = dialog;
        playlistDatabase = new PlaylistDatabase(context);
    }

    @NonNull
    public PlaylistViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the row's root view gets no LayoutParams from the XML, and
        // RecyclerView gives it default ones when it adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_custom_view, null);
        return new PlaylistViewHolder(view);
    }

    public void bindViewHolder(@NonNull PlaylistViewHolder holder, int position) {

        // The name comes from the bound position for display. The click handlers look the playlist
        // up again at tap time.
        holder.titleText.setText(playlists.get(position).getName());
        // The title has its own listener because a clickable child takes the tap before its
        // container does. Both listeners make the same call.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or not yet laid out, so the tap is
                // ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                AppUtils.onPlaylistChosen(context, playlists.get(holder.getAdapterPosition()).getName(), playlists.get(holder.getAdapterPosition()).getId(), dialog);

            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                AppUtils.onPlaylistChosen(context, playlists.get(holder.getAdapterPosition()).getName(), playlists.get(holder.getAdapterPosition()).getId(), dialog);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, which this adapter never changes.
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PlaylistViewHolder.
        bindViewHolder((PlaylistViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        private LinearLayout container;

        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.ll_outer);
        }
    }
}
