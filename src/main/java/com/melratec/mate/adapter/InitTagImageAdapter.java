/*
 * Shows the first-start interest tags in a grid, each with its picture, its name and a selected
 * mark, and lets a tap toggle the selection. The toggle is written straight into the tag beans of
 * the caller's list, so the caller reads the choices back from that same list without asking the
 * adapter.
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
import com.melratec.mate.network.entity.DiaryFirstTagEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Interest tags to pick on first start. A tap flips the tag's tagdefault between "1" (chosen) and
 * "0", which the screen reads when the user finishes.
 */
public class InitTagImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<DiaryFirstTagEntity.DataBean> mTags;

    public InitTagImageAdapter(Context context, List<DiaryFirstTagEntity.DataBean> tags) {
        mContext = context;
        mTags = tags;
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public Object getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_init_tag_image, parent, false);
        }
        final DiaryFirstTagEntity.DataBean tag = mTags.get(position);
        ImageUtils.showSquare(mContext, tag.tagimg, (ImageView) convertView.findViewById(R.id.init_tag_image));
        ((TextView) convertView.findViewById(R.id.init_tag_name)).setText(tag.tagname);
        // The mark shows only when tagdefault is exactly "1"; any other value, including null,
        // shows the tag unselected.
        convertView.findViewById(R.id.init_tag_select)
                .setVisibility("1".equals(tag.tagdefault) ? View.VISIBLE : View.GONE);
        // The click listener is reset on every getView because cells are recycled and must act on
        // the tag now bound.
        convertView.setOnClickListener(v -> {
            // Example: "1" becomes "0", while "0", null or any other value becomes "1". The full
            // redraw then moves the mark.
            tag.tagdefault = "1".equals(tag.tagdefault) ? "0" : "1";
            notifyDataSetChanged();
        });
        return convertView;
    }
}
