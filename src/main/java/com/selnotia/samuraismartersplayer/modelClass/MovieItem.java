/*
 * Holds a movie's stream id, name, type, image and details; FavMovieDb.getFavorites returns lists
 * of these for the favourites pages. Every field is set once in the constructor and only read
 * afterwards.
 */
package com.selnotia.samuraismartersplayer.modelClass;

/**
 * A movie as the stores hold it.
 */
public class MovieItem {
    /**
     * AppUtils.streamIntent builds a file name from a stream id and an extension; 42 and "mkv"
     * give "42.mkv".
     */
    private int streamId;
    private String name;
    private String streamType;
    private String imageUrl;
    private String containerExtension;
    private String categoryId;
    private String plot;
    private String rating;
    private String releaseDate;

    public MovieItem(int streamId, String name, String streamType, String imageUrl, String containerExtension, String categoryId, String plot, String rating, String releaseDate) {
        this.streamId = streamId;
        this.name = name;
        this.streamType = streamType;
        this.imageUrl = imageUrl;
        this.containerExtension = containerExtension;
        this.categoryId = categoryId;
        this.plot = plot;
        this.rating = rating;
        this.releaseDate = releaseDate;
    }

    public int getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getPlot() {
        return plot;
    }

    public String getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
