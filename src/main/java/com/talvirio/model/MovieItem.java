/*
 * Holds one movie record as plain fields with getters and setters. Only the id is an int; every
 * other attribute, including numeric-looking ones, is stored as a String. Setters store whatever
 * they are given with no validation, so null or empty values pass through to callers.
 */
package com.talvirio.model;

/**
 * Field names keep their capitalised form, so accessors such as getMovie_id map to Movie_id.
 */
public class MovieItem {
    /**
     * The only numeric field; it defaults to 0 until setMovie_id is called.
     */
    private int Movie_id;
    private String Imdb_id;
    private String Title;
    private String Overview;
    private String Country;
    /**
     * Duration and Released are strings, so any arithmetic or date handling needs parsing by the
     * caller.
     */
    private String Duration;
    private String Released;
    /**
     * Rating, Votes and Popularity are kept as text, so sorting them as strings orders "10" before
     * "9"; compare them numerically only after parsing.
     */
    private String Rating;
    private String Votes;
    private String Popularity;
    /**
     * A single string, so several genres, if present, stay in whatever format the source supplied.
     */
    private String Genre;
    /**
     * Backdrop_path and Poster_path are stored as given, whether full URLs or relative paths.
     */
    private String Backdrop_path;
    private String Poster_path;
    /**
     * Link_movie and Link_subtitle are separate strings with no check that either is present.
     */
    private String Link_movie;
    private String Link_subtitle;

    public int getMovie_id() {
        return Movie_id;
    }

    public void setMovie_id(int movie_id) {
        this.Movie_id = movie_id;
    }

    public String getImdb_id() {
        return Imdb_id;
    }

    public void setImdb_id(String imdb_id) {
        this.Imdb_id = imdb_id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getOverview() {
        return Overview;
    }

    public void setOverview(String overview) {
        this.Overview = overview;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        this.Country = country;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public String getReleased() {
        return Released;
    }

    public void setReleased(String released) {
        this.Released = released;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        this.Rating = rating;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String votes) {
        this.Votes = votes;
    }

    public String getPopularity() {
        return Popularity;
    }

    public void setPopularity(String popularity) {
        this.Popularity = popularity;
    }

    public String getGenre() {
        return Genre;
    }

    public void setGenre(String genre) {
        this.Genre = genre;
    }

    public String getBackdrop_path() {
        return Backdrop_path;
    }

    public void setBackdrop_path(String backdrop_path) {
        this.Backdrop_path = backdrop_path;
    }

    public String getPoster_path() {
        return Poster_path;
    }

    public void setPoster_path(String poster_path) {
        this.Poster_path = poster_path;
    }

    public String getLink_movie() {
        return Link_movie;
    }

    public void setLink_movie(String link_movie) {
        this.Link_movie = link_movie;
    }

    public String getLink_subtitle() {
        return Link_subtitle;
    }

    public void setLink_subtitle(String link_subtitle) {
        this.Link_subtitle = link_subtitle;
    }

}
