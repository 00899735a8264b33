/*
 * Shows every playlist entry in a three-column grid, plus a button that opens the playlist dialog.
 * As a PageFragment, it builds a new adapter from PlaylistDatabase on each resume or show, so
 * entries added elsewhere through the dialog appear.
 */
package com.selnotia.samuraismartersplayer.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.multnnet.megaflix.R;
import com.selnotia.samuraismartersplayer.adapters.ItemListAdapter;
import com.selnotia.samuraismartersplayer.data.PlaylistDatabase;
import com.selnotia.samuraismartersplayer.utils.AppUtils;

/**
 * The playlist page: every playlist entry, and a button that lists the playlists to open one.
 */
public class PlaylistFragment extends PageFragment {
    private RecyclerView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        list = view.findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        view.findViewById(R.id.btn_playlists).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry makes the dialog open the chosen playlist instead of adding
                // something to it.
                AppUtils.showPlaylistDialog(getActivity(), null);
            }
        });
        return view;
    }

    @Override
    protected void reload() {
        // Each reload makes a new database helper and a new adapter and reads every entry again.
        list.setAdapter(new ItemListAdapter(new PlaylistDatabase(getActivity()).getAllEntries(), getActivity()));
    }
}
