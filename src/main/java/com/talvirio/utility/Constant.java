/*
 * Collects the server address and query strings for API requests. Each request URL is API_URL
 * followed by a query string; callers such as MoreApps insert TOKEN and a token value themselves.
 */
package com.talvirio.utility;

import java.io.Serializable;

public class Constant implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * API_URL and the preset URLs are computed from this value once, when the class initializes.
     */
    private static String SERVER_URL = "http://server.example/";
    public static final String TOKEN = "token=";
    public static final String API_URL = SERVER_URL+"fire.php?";
    public static final String DATA_RESULTS = "data";

    /**
     * These presets leave the token value empty, and each asks for at most 20 items through
     * limit=20.
     */
    public static final String LAT_UPDATE = API_URL+"token=&lastupdate&limit=20";
    public final static String ACTION_MOV = API_URL+"token=&genre=Action&show=All&limit=20";
    /**
     * Spaces in genre names are written as + so the value is already URL-encoded.
     */
    public final static String SCIFI_MOV = API_URL+"token=&genre=Science+Fiction&show=All&limit=20";
    public final static String HORROR_MOV = API_URL+"token=&genre=Horror+Fiction&show=All&limit=20";
    public final static String COMEDY_MOV = API_URL+"token=&genre=Comedy&show=All&limit=20";
    public final static String CRIME_MOV = API_URL+"token=&genre=Crime&show=All&limit=20";
    public final static String ANIMATION_MOV = API_URL+"token=&genre=Animation&show=All&limit=20";

}
