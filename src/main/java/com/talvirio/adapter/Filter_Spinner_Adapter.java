/*
 * Gives a spinner rows that pair an icon resource with a text label, both taken from two parallel
 * arrays. The count comes from labels alone, so icons needs at least as many entries. A row view
 * is inflated only when the spinner has none to pass back, and a passed-back view is refilled.
 */
package com.talvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.R;

/**
 * Spinner rows of an icon and a label; icons[i] goes with labels[i].
 */
public class Filter_Spinner_Adapter extends BaseAdapter {
    private Context context;
    private String[] labels;
    private int[] icons;

    public Filter_Spinner_Adapter(Context context, String[] labels, int[] icons) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label string, so a selection listener that reads getItem gets the text
        // and not the icon.
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay meaningful only while the arrays are
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_icon_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.spinner_icon)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.spinner_label)).setText(labels[position]);
        return convertView;
    }
}
