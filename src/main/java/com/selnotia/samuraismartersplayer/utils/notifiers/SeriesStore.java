/*
 * Lazily created single instance that shares one list of MovieItem objects, and getInstance
 * returns that same object once it is made.
 */
package com.selnotia.samuraismartersplayer.utils.notifiers;

import com.selnotia.samuraismartersplayer.modelClass.MovieItem;
import java.util.ArrayList;

public class SeriesStore {
    private static SeriesStore instance;
    private ArrayList<MovieItem> items;

    private SeriesStore() { }

    public static SeriesStore getInstance() {
        if (instance == null) {
            instance = new SeriesStore();
        }
        return instance;
    }

    public void setItems(ArrayList<MovieItem> items) {
        // Replaces only the reference, so later edits to the passed list show through getItems.
        this.items = items;
    }

    public ArrayList<MovieItem> getItems() {
        return items;
    }
}
