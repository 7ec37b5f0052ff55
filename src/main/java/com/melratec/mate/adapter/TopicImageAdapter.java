/*
 * Shows each string of a topic's picture list as a square image in a reused grid cell. A string is
 * used as a URL if it contains "http"; otherwise it is prefixed with Constants.LEKU_REFERER and a
 * slash.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Grid of a topic's pictures. Paths without "http" are relative to the image host.
 */
public class TopicImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mImages;

    public TopicImageAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_grid_image, parent, false);
        }
        String url = mImages.get(position);
        // The test is contains, not startsWith, so "http" anywhere in the string keeps it
        // unchanged. Entries must be non-null, since contains is called on each one.
        if (!url.contains("http")) {
            url = Constants.LEKU_REFERER + "/" + url;
        }
        ImageUtils.showSquare(mContext, url, (ImageView) convertView.findViewById(R.id.topic_grid_image));
        return convertView;
    }
}
