/*
 * Fills a pen colour grid from three parallel arrays indexed by position: a colour resource, a pen
 * image resource and an optional name. Cells are recycled through convertView, and each bind
 * resets the image, the text and the text colour.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;

/**
 * Pen colour grid: each cell shows the pen picture and its colour name. The three arrays run in
 * parallel by position; taps are handled by the grid's listener.
 */
public class DiaryPenAdapter extends BaseAdapter {
    private Context mContext;
    private int[] mColors;
    private int[] mImages;
    private String[] mNames;

    public DiaryPenAdapter(Context context, int[] colors, int[] images, String[] names) {
        mContext = context;
        mColors = colors;
        mImages = images;
        mNames = names;
    }

    @Override
    public int getCount() {
        // The count comes from mColors alone, so mImages and, when given, mNames must be at least
        // as long or getView throws.
        return mColors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour resource id, boxed as an Integer.
        return mColors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_diary_pen_color, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.pen_image)).setImageResource(mImages[position]);
        TextView name = (TextView) convertView.findViewById(R.id.pen_name);
        // With no names array the label is emptied but still tinted.
        name.setText(mNames == null ? "" : mNames[position]);
        // mColors holds colour resource ids, which are resolved here so the label is drawn in the
        // pen's own colour.
        name.setTextColor(mContext.getResources().getColor(mColors[position]));
        return convertView;
    }
}
