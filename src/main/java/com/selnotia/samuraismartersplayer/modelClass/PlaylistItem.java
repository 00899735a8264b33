/*
 * Holds a playlist's id and name as listed in the playlist dialog; the id is what onPlaylistChosen
 * receives to open a playlist or add to it.
 */
package com.selnotia.samuraismartersplayer.modelClass;

/**
 * A playlist: its id and its name.
 */
public class PlaylistItem {
    private int id;
    private String name;

    public PlaylistItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
