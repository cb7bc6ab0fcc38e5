/*
 * Feeds an auto image slider from five index-aligned lists, with one slide for each entry of ids.
 * Each bind loads the backdrop with Glide, fills title, rating and description, and sets a click
 * listener that starts MovieDetailActivity with the slide's id and title. Unlike the movie grid
 * adapter, it passes no image URL and adds no new-task flag, so the context it is given must be
 * one that can start activities on its own, such as an activity.
 */
package com.talvirio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.talvirio.R;
import com.talvirio.act.MovieDetailActivity;

import java.util.ArrayList;

/**
 * One slide a movie: backdrop, title, rating and description. A tap opens the movie's details.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
    private Context context;
    private ArrayList<String> ids, titles, ratings, descriptions, images;

    public SliderAdapter(Context context, ArrayList<String> ids, ArrayList<String> titles, ArrayList<String> ratings,
                         ArrayList<String> descriptions, ArrayList<String> images) {
        this.context = context;
        this.ids = ids;
        this.titles = titles;
        this.ratings = ratings;
        this.descriptions = descriptions;
        this.images = images;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // Uses the slide view's own context for Glide, which ties the image request to the host
        // holding the view rather than to the stored context.
        Glide.with(viewHolder.itemView.getContext()).load(images.get(position)).into(viewHolder.image);
        viewHolder.title.setText(titles.get(position));
        viewHolder.rating.setText(ratings.get(position));
        viewHolder.description.setText(descriptions.get(position));
        // The listener captures the bind-time position, so it is set again on every bind because
        // slide views are reused.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MovieDetailActivity.class);
                intent.putExtra("ID", ids.get(position));
                intent.putExtra("title", titles.get(position));
                // Started without FLAG_ACTIVITY_NEW_TASK, which is fine when the stored context is
                // an activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getCount() {
        // ids decides the slide count, and the other four lists need at least as many entries.
        return ids.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView image;
        TextView title, rating, description;

        SliderAdapterVH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.slide_image);
            title = itemView.findViewById(R.id.slide_title);
            rating = itemView.findViewById(R.id.slide_rating);
            description = itemView.findViewById(R.id.slide_description);
        }
    }
}
