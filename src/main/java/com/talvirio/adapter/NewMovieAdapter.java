package com.talvirio.adapter;

import android.content.Context;

import com.talvirio.model.MovieItem;

import java.util.ArrayList;

/**
 * A Home row: the posters, titles and ratings of its movies, shown as Movies_RV_Adapter shows
 * them, without a quality badge.
 */
public class NewMovieAdapter extends Movies_RV_Adapter {

    public NewMovieAdapter(Context context, ArrayList<MovieItem> items) {
        super(context, null, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(),
                new ArrayList<String>(), new ArrayList<String>());
        for (MovieItem item : items) {
            mIds.add(String.valueOf(item.getMovie_id()));
            mTitles.add(item.getTitle());
            mRatings.add(item.getRating());
            mQualities.add("");
            mThumbnails.add(item.getPoster_path());
        }
    }
}
