/*
 * Shows movies as RecyclerView cells bound from five parallel lists of ids, titles, ratings,
 * qualities and thumbnail URLs; the id list sets the count. The fields are package-visible, so a
 * subclass can fill the lists after construction, as NewMovieAdapter does. Binding loads the
 * poster with Glide, writes the three texts, and hides the quality label when its text is empty. A
 * tap on the poster starts MovieDetailActivity with the movie's id, title and image URL as extras.
 */
package com.talvirio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvirio.R;
import com.talvirio.act.MovieDetailActivity;

import java.util.ArrayList;

/**
 * Movie posters with title, rating and quality, from five index-aligned lists. A tap opens the
 * movie's details.
 */
public class Movies_RV_Adapter extends RecyclerView.Adapter<Movies_RV_Adapter.ViewHolder> {
    Context mContext;
    /**
     * The lists are the caller's own objects, stored without copying, so changes the caller makes
     * appear after the next bind or notify.
     */
    ArrayList<String> mIds, mTitles, mRatings, mQualities, mThumbnails;

    public Movies_RV_Adapter(Context context, RecyclerView recyclerView, ArrayList<String> ids, ArrayList<String> titles,
                             ArrayList<String> ratings, ArrayList<String> qualities, ArrayList<String> thumbnails) {
        mContext = context;
        mIds = ids;
        mTitles = titles;
        mRatings = ratings;
        mQualities = qualities;
        mThumbnails = thumbnails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_movies, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(mContext).load(mThumbnails.get(position)).into(holder.image);
        holder.title.setText(mTitles.get(position));
        holder.rating.setText(mRatings.get(position));
        holder.quality.setText(mQualities.get(position));
        // An empty quality uses GONE, so the badge takes no space. A non-empty one sets VISIBLE
        // again, because the holder may be recycled from a row where the badge was hidden.
        holder.quality.setVisibility(mQualities.get(position).equals("") ? View.GONE : View.VISIBLE);
        // Only the poster is clickable, not the whole cell, and the listener captures the position
        // at bind time.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                // The id is passed as the same string the list holds.
                intent.putExtra("ID", mIds.get(position));
                intent.putExtra("title", mTitles.get(position));
                intent.putExtra("imageurl", mThumbnails.get(position));
                // The context may be the application's, which starts activities in a new task only.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The cell count follows mIds only, so the other four lists need at least as many entries.
        return mIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, rating, quality;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            title = itemView.findViewById(R.id.tv_title);
            rating = itemView.findViewById(R.id.tv_rating);
            quality = itemView.findViewById(R.id.tv_quality);
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
