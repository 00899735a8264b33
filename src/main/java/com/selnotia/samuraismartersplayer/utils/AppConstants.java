/*
 * Shared constant strings, plus three flags that are plain static fields and are false each time
 * the process starts.
 */
package com.selnotia.samuraismartersplayer.utils;

/**
 * Stream types, list kinds and the flags the adapters raise when favourites or playlists change.
 */
public class AppConstants {
    /**
     * As a stream type, "movie" becomes the type segment of the address built in
     * AppUtils.streamIntent, as in "/movie/".
     */
    public static final String STREAM_TYPE_MOVIE = "movie";
    /**
     * Live channels carry no details: copying one to a playlist keeps only id, name, type, icon and
     * extension.
     */
    public static final String streamTypeWithoutDetails = "live";
    /**
     * MovieListAdapter's list kinds: a category row, or a favourites list (an unfavourite there
     * removes the row).
     */
    public static final String CATEGORY_LIST = "category";
    public static final String FAVOURITES_LIST = "favourites";
    /**
     * Same text as the category_id column name in SeriesDb's series table.
     */
    public static final String categoryKey = "category_id";

    public static boolean favListChanged = false;
    public static boolean playlistChanged = false;
    public static boolean moveRequested = false;
}
