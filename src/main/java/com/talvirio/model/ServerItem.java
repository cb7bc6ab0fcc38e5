/*
 * Holds one streaming source as an integer movie id, a server name and a stream link, read and
 * written through plain accessors that do no checks.
 */
package com.talvirio.model;

public class ServerItem {

    private int MovieID;
    private String ServerName;
    private String Linkstream;

    public int getMovieID() {
        return MovieID;
    }

    public void setMovieID(int movieID) {
        MovieID = movieID;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    public String getLinkstream() {
        return Linkstream;
    }

    public void setLinkstream(String linkstream) {
        Linkstream = linkstream;
    }
}
