/*
 * Lazily created single instance that shares one list of EpisodeItem objects within the process,
 * apart from the list ChannelStore holds.
 */
package com.selnotia.samuraismartersplayer.utils.notifiers;

import com.selnotia.samuraismartersplayer.modelClass.EpisodeItem;
import java.util.ArrayList;

public class MovieStore {
    private static MovieStore instance;
    private ArrayList<EpisodeItem> items;

    private MovieStore() { }

    public static MovieStore getInstance() {
        if (instance == null) {
            instance = new MovieStore();
        }
        return instance;
    }

    public void setItems(ArrayList<EpisodeItem> items_) {
        items = items_;
    }

    /**
     * Returns null until setItems has run.
     */
    public ArrayList<EpisodeItem> getItems() {
        return items;
    }
}
