/*
 * Lazily created single instance holding a list of EpisodeItem objects, shared between whoever
 * sets the list and whoever reads it.
 */
package com.selnotia.samuraismartersplayer.utils.notifiers;

import com.selnotia.samuraismartersplayer.modelClass.EpisodeItem;
import java.util.ArrayList;

public class ChannelStore {
    private static ChannelStore instance;
    private ArrayList<EpisodeItem> items;

    private ChannelStore() { }

    public static ChannelStore getInstance() {
        if (instance == null) {
            instance = new ChannelStore();
        }
        return instance;
    }

    public void setItems(ArrayList<EpisodeItem> items) {
        // Stores the given list reference itself, and getItems returns null until this is called.
        this.items = items;
    }

    public ArrayList<EpisodeItem> getItems() {
        return items;
    }
}
