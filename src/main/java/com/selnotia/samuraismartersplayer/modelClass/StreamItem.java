/*
 * Holds one playlist entry with every detail passed to AppUtils.addToPlaylist, which builds it and
 * keeps it until a playlist is chosen. The constructor takes fifteen values by position, so
 * callers must keep the exact order: name, type, icon, extension, then the detail fields. Nothing
 * changes after construction.
 */
package com.selnotia.samuraismartersplayer.modelClass;

/**
 * A playlist entry: a movie or a series with the details it was added with.
 */
public class StreamItem {
    private int streamId;
    private String name;
    private String streamType;
    private String streamIcon;
    private String containerExtension;
    private String plot;
    private String genre;
    private String cast;
    private String director;
    private String rating;
    private String extra;
    private String releaseDate;
    private String backdropPath;
    private String youtubeTrailer;
    /**
     * AppUtils.addToPlaylist always passes null here, so entries made there carry no category.
     */
    private String categoryId;

    public StreamItem(int streamId, String name, String streamType, String streamIcon, String containerExtension, String plot, String genre, String cast, String director, String rating, String extra, String releaseDate, String backdropPath, String youtubeTrailer, String categoryId) {
        this.streamId = streamId;
        this.name = name;
        this.streamType = streamType;
        this.streamIcon = streamIcon;
        this.containerExtension = containerExtension;
        this.plot = plot;
        this.genre = genre;
        this.cast = cast;
        this.director = director;
        this.rating = rating;
        this.extra = extra;
        this.releaseDate = releaseDate;
        this.backdropPath = backdropPath;
        this.youtubeTrailer = youtubeTrailer;
        this.categoryId = categoryId;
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

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public String getPlot() {
        return plot;
    }

    public String getGenre() {
        return genre;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getRating() {
        return rating;
    }

    public String getExtra() {
        return extra;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getYoutubeTrailer() {
        return youtubeTrailer;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
