/*
 * Lazily created single instance that shares one list of SeriesItem objects between the code that
 * sets it and the code that reads it.
 */
package com.selnotia.samuraismartersplayer.utils.notifiers;

import com.selnotia.samuraismartersplayer.modelClass.SeriesItem;
import java.util.ArrayList;

public class EpgStore {
    private static EpgStore instance;
    private ArrayList<SeriesItem> items;

    private EpgStore() { }

    public static EpgStore getInstance() {
        if (instance == null) {
            instance = new EpgStore();
        }
        return instance;
    }

    public void setItems(ArrayList<SeriesItem> items_) {
        // Keeps the caller's list, not a copy.
        items = items_;
    }
    public ArrayList<SeriesItem> getItems() {
        return items;
    }
}
