/*
 * Holds one series row. SeriesDb.getSeriesByCategory fills it by position from the series table,
 * and FavSeriesDb returns lists of these for the favourites page. Every field is set once and only
 * read afterwards.
 */
package com.selnotia.samuraismartersplayer.modelClass;

/**
 * A series as the stores hold it.
 */
public class SeriesItem {
    /**
     * Read with getInt from series_id, which is the table's row id.
     */
    private int seriesId;
    private String name;
    private String cover;
    private String plot;
    /**
     * Filled from the actors column.
     */
    private String cast;
    private String director;
    private String genre;
    private String releaseDate;
    private String lastModified;
    private String rating;
    private String backdrop;
    private String youtubeTrailer;
    /**
     * The category the series is listed under; getSeriesByCategory matches on it.
     */
    private String categoryId;

    public SeriesItem(int seriesId, String name, String cover, String plot, String cast, String director, String genre, String releaseDate, String lastModified, String rating, String backdrop, String youtubeTrailer, String categoryId) {
        this.seriesId = seriesId;
        this.name = name;
        this.cover = cover;
        this.plot = plot;
        this.cast = cast;
        this.director = director;
        this.genre = genre;
        this.releaseDate = releaseDate;
        this.lastModified = lastModified;
        this.rating = rating;
        this.backdrop = backdrop;
        this.youtubeTrailer = youtubeTrailer;
        this.categoryId = categoryId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPlot() {
        return plot;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getRating() {
        return rating;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String getYoutubeTrailer() {
        return youtubeTrailer;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
