/*
 * Binds four index-aligned lists (package ids, titles, descriptions and icon URLs) to RecyclerView
 * rows. The package-id list sets the row count, so the other three must hold at least as many
 * entries. Icons load asynchronously through Glide. Each row's click builds a view intent for the
 * store page of that row's package id and starts it with the adapter's context.
 */
package com.talvirio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvirio.R;

import java.util.ArrayList;

/**
 * Promoted apps: icon, title and short description. A tap opens the app's store page.
 */
public class MoreApps_RV_Adapter extends RecyclerView.Adapter<MoreApps_RV_Adapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mPackageIds, mTitles, mDescriptions, mIconUrls;

    public MoreApps_RV_Adapter(Context context, ArrayList<String> packageIds, ArrayList<String> titles,
                               ArrayList<String> descriptions, ArrayList<String> iconUrls) {
        mContext = context;
        mPackageIds = packageIds;
        mTitles = titles;
        mDescriptions = descriptions;
        mIconUrls = iconUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because the RecyclerView
        // attaches it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_moreapps, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide cancels any earlier request into a reused ImageView, so a recycled row does not
        // keep loading the previous app's icon.
        Glide.with(mContext).load(mIconUrls.get(position)).into(holder.icon);
        holder.title.setText(mTitles.get(position));
        holder.description.setText(mDescriptions.get(position));
        // A new listener is set on every bind, replacing the one from the row's earlier position,
        // and it captures the position at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on this URL lets the system pick a handler, such as the store app or
                // a browser.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + mPackageIds.get(position))));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows mPackageIds only.
        return mPackageIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title, description;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            title = itemView.findViewById(R.id.app_title);
            description = itemView.findViewById(R.id.app_desc);
        }
    }
}
