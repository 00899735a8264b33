/*
 * Shows toasts, starts playback and runs the playlist dialog. Playback builds a view intent for
 * the stream address from the stored server address and login, then starts it; a missing player
 * becomes a toast. Adding to a playlist goes through static state: addToPlaylist keeps the entry
 * in pendingEntry and shows the dialog, and onPlaylistChosen then saves that entry or, when none
 * is kept, opens the playlist screen. So showPlaylistDialog must run before onPlaylistChosen, and
 * opening a second dialog replaces the first one's entry.
 */
package com.selnotia.samuraismartersplayer.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.activities.PlayListSubCatActivity;
import com.selnotia.samuraismartersplayer.adapters.PlaylistAdapter;
import com.selnotia.samuraismartersplayer.data.PlaylistDatabase;
import com.selnotia.samuraismartersplayer.data.PreferenceHelper;
import com.selnotia.samuraismartersplayer.modelClass.PlaylistItem;
import com.selnotia.samuraismartersplayer.modelClass.StreamItem;

import java.util.ArrayList;

/**
 * Toasts, playback and the playlist dialog.
 */
public class AppUtils {
    /**
     * The entry the open playlist dialog adds; null when the dialog only opens a playlist.
     */
    private static StreamItem pendingEntry;

    /**
     * Short toast; every message in this class goes through here.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the stream in VLC ("vlc") or MX Player ("mx"); a missing player gives a toast.
     */
    public static void playWithExternalPlayer(Context context, int streamId, String containerExtension, String player,
                                              String streamType) {
        Intent intent = streamIntent(context, streamId, containerExtension, streamType);
        // Any player string other than "vlc", ignoring case (for example "mx" or "other"), sets
        // the second package.
        intent.setPackage(player.equalsIgnoreCase("vlc") ? "org.videolan.vlc" : "com.mxtech.videoplayer.ad");
        // Setting a package limits the intent to that one app, so when it is not installed
        // startPlayer catches ActivityNotFoundException and shows the toast.
        startPlayer(context, intent);
    }

    /**
     * Opens the stream in any video player.
     */
    public static void playStream(Context context, int streamId, String containerExtension, String name, String cover,
                                  String plot, String releaseDate, String streamType) {
        startPlayer(context, streamIntent(context, streamId, containerExtension, streamType));
    }

    /**
     * A view intent for address/type/user/password/id.extension, with the address and the login
     * from the preferences.
     */
    private static Intent streamIntent(Context context, int streamId, String containerExtension, String streamType) {
        // Example: with server address A, type "movie", user "u", password "p", id 42 and
        // extension "mkv", the address is "A/movie/u/p/42.mkv".
        String url = PreferenceHelper.getServerUrl(context) + "/" + streamType + "/" + PreferenceHelper.getUsername(context)
                + "/" + PreferenceHelper.getPassword(context) + "/" + streamId + "." + containerExtension;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        return intent;
    }

    private static void startPlayer(Context context, Intent intent) {
        // A view intent that no installed app can handle throws ActivityNotFoundException, which
        // becomes the not-installed toast instead of a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.player_not_installed));
        }
    }

    /**
     * Keeps the entry and lets the user choose, or make, the playlist it goes to.
     */
    public static void addToPlaylist(Context context, int streamId, String name, String streamType, String streamIcon,
                                     String containerExtension, String plot, String genre, String cast, String director,
                                     String rating, String extra, String releaseDate, String backdropPath,
                                     String youtubeTrailer) {
        // The category id is null here. The entry is only kept, not saved, until a playlist is
        // picked in the dialog.
        showPlaylistDialog(context, new StreamItem(streamId, name, streamType, streamIcon, containerExtension, plot, genre,
                cast, director, rating, extra, releaseDate, backdropPath, youtubeTrailer, null));
    }

    public static void copyToPlaylist(Context context, int streamId, String name, String streamType, String streamIcon,
                                      String containerExtension, String plot, String genre, String cast, String director,
                                      String rating, String extra, String releaseDate, String backdropPath,
                                      String youtubeTrailer) {
        // Passes every argument through unchanged to addToPlaylist.
        addToPlaylist(context, streamId, name, streamType, streamIcon, containerExtension, plot, genre, cast, director,
                rating, extra, releaseDate, backdropPath, youtubeTrailer);
    }

    /**
     * The playlists in a dialog, with a field and a button to make a new one. A tap on a playlist
     * goes to onPlaylistChosen(..) with the entry, or with null to open that playlist.
     */
    public static void showPlaylistDialog(final Context context, StreamItem entry) {
        // Set before the dialog shows so onPlaylistChosen can read it. A null entry turns the
        // dialog into a chooser that opens playlists.
        pendingEntry = entry;
        final PlaylistDatabase playlistDatabase = new PlaylistDatabase(context);
        // This list object is shared with the adapter, so the create button refills it in place
        // instead of replacing it.
        final ArrayList<PlaylistItem> playlists = playlistDatabase.getPlaylists();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_playlists, null);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle(R.string.playlists)
                .setView(view)
                .create();
        // onPlaylistChosen takes a Dialog and dismisses it first; the adapter holds this one.
        final PlaylistAdapter adapter = new PlaylistAdapter(context, playlists, dialog);
        RecyclerView list = view.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        final EditText nameField = view.findViewById(R.id.et_playlist_name);
        view.findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed, so "  Kids " is saved as "Kids", and a
                // name made only of spaces gets the toast.
                String name = nameField.getText().toString().trim();
                if (name.isEmpty()) {
                    showToast(context, context.getString(R.string.enter_playlist_name));
                    return;
                }
                // The dialog stays open after a playlist is made, so the user can pick the new one
                // from the list.
                playlistDatabase.addPlaylist(name);
                nameField.setText("");
                // Clearing and refilling the same list, then calling notifyDataSetChanged, shows
                // the new playlist without making a new adapter.
                playlists.clear();
                playlists.addAll(playlistDatabase.getPlaylists());
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * A playlist was chosen in the dialog: the kept entry goes into it, or with no entry the
     * playlist opens.
     */
    public static void onPlaylistChosen(Context context, String playlistName, int playlistId, Dialog dialog) {
        // Dismissed first, whatever happens next.
        dialog.dismiss();
        // With no kept entry, the playlist's id and name go to the playlist screen as extras.
        if (pendingEntry == null) {
            Intent intent = new Intent(context, PlayListSubCatActivity.class);
            intent.putExtra("playlist_id", playlistId);
            intent.putExtra("playlist_name", playlistName);
            context.startActivity(intent);
        } else if (new PlaylistDatabase(context).addToPlaylist(playlistId, pendingEntry) > 0) {
            showToast(context, context.getString(R.string.added_to_playlist, playlistName));
        } else {
            showToast(context, context.getString(R.string.error_on_adding_to_playlist));
        }
    }
}
