/*
 * Shows local images in a grid-style list and opens the photo editor when one is tapped. Each row
 * loads the image at its url as a file URI and hides the check mark. A tap starts
 * PhotoEditActivity only when the adapter was built with type 1, passing the single path in a
 * one-item list, and then closes the current activity.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.activity.PhotoEditActivity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

public class SelectPictureNewAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Items are read by position on each bind and again on each click.
     */
    private ArrayList<ImageItem> selectPicArrayList;
    private int mType;

    public SelectPictureNewAdapter(Activity activity, ArrayList<ImageItem> list, int type) {
        this.mActivity = activity;
        selectPicArrayList = list;
        this.mType = type;

    }

    public int getCount() {
        return selectPicArrayList.size();
    }

    public Object getItem(int position) {
        return selectPicArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so any layout params in the item's root are not applied.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_picture_item, null);
            holder = new ViewHolder();
            holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            // The holder is stored in the view's tag so recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.showSquareStatic(mActivity, "file://" + selectPicArrayList.get(position).url, holder.select_image);
        holder.checkBox.setVisibility(View.GONE);
        // The listener is replaced on every bind. Because of that, a recycled view always opens
        // the image at its current position.
        holder.layout.setOnClickListener(view -> {
            String path = selectPicArrayList.get(position).url;

            // For any other type the tap does nothing.
            if (mType == 1) {
                Intent intent = new Intent(mActivity, PhotoEditActivity.class);
                ArrayList<String> resultList = new ArrayList<>();
                resultList.add(path);
                // The editor gets the single path as a list under "img", with "type" set to 1.
                intent.putStringArrayListExtra("img", resultList);
                intent.putExtra("type", 1);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        ImageView select_image, checkBox;
        RelativeLayout layout;
    }
}
