package com.selnotia.samuraismartersplayer.modelClass;

/**
 * A playlist: a() is its id, b() its name.
 */
public class PlaylistItem {
    private int id;
    private String name;

    public PlaylistItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int a() {
        return id;
    }

    public String b() {
        return name;
    }
}
