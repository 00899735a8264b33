/*
 * Holds one episode row as text. SeriesDb.getEpisodes fills it from the episodes columns in
 * constructor order, id first and episode number last. Nothing changes after construction.
 */
package com.selnotia.samuraismartersplayer.modelClass;

/**
 * An episode of a series.
 */
public class EpisodeItem {
    /**
     * Kept as text even though the column is an integer row id, because getEpisodes reads it with
     * getString.
     */
    private String id;
    private String title;
    /**
     * Filled from the container_extension column.
     */
    private String extension;
    private String duration;
    private String cover;
    private String season;
    private String plot;
    private String airDate;
    private String episodeNumber;

    public EpisodeItem(String id, String title, String extension, String duration, String cover, String season, String plot, String airDate, String episodeNumber) {
        this.id = id;
        this.title = title;
        this.extension = extension;
        this.duration = duration;
        this.cover = cover;
        this.season = season;
        this.plot = plot;
        this.airDate = airDate;
        this.episodeNumber = episodeNumber;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExtension() {
        return extension;
    }

    public String getDuration() {
        return duration;
    }

    public String getCover() {
        return cover;
    }

    public String getSeason() {
        return season;
    }

    public String getPlot() {
        return plot;
    }

    public String getAirDate() {
        return airDate;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }
}
