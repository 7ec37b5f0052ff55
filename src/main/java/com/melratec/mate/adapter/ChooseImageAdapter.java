/*
 * Feeds a picture grid in which each cell shows a local image, a check mark and, when the image is
 * checked, its 1-based order in the selection list. Unless DiaryApplication.mIsInReview is set, a
 * camera cell goes in front. The count then grows by one, and image cells read mImageList one
 * index back. A tap on the camera cell calls goCamera on the registered OnClickListener, and a tap
 * on an image cell calls onClick with that image's path. The adapter holds the selection list by
 * reference and refreshes it in place through setSelectImgList.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

public class ChooseImageAdapter extends BaseAdapter {

    private ArrayList<ImageItem> mImageList;
    private Context mContext;

    /**
     * Callback for cell taps. It must be set before any tap, because the click handlers call it
     * without a null check.
     */
    public interface OnClickListener {
        void onClick(String uri);

        void goCamera();
    }

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private ArrayList<String> mSelectImgList;

    /**
     * Both lists are kept by reference, so changes the caller later makes to them appear on the
     * next redraw.
     */
    public ChooseImageAdapter(Context context, ArrayList<ImageItem> list, ArrayList<String> selectImgList) {
        mContext = context;
        mImageList = list;
        mSelectImgList = selectImgList;
    }

    /**
     * Clears and refills the list given to the constructor instead of replacing it. That list must
     * not be null here, and any other holder of it sees the new contents.
     */
    public void setSelectImgList(ArrayList<String> list) {
        mSelectImgList.clear();
        mSelectImgList.addAll(list);
    }

    /**
     * Example: with three images and mIsInReview false the count is 4, and the extra cell is the
     * camera entry.
     */
    @Override
    public int getCount() {
        if (DiaryApplication.mIsInReview) {
            return mImageList.size();
        } else {
            return mImageList.size() + 1;
        }

    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_multi_picture_item, null);
            holder = new ViewHolder();

            holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.num_index = (TextView) convertView.findViewById(R.id.num_index);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every branch resets the check mark, the number text and the click handler, because a
        // recycled view keeps whatever its previous cell set.
        if (position == 0 && !DiaryApplication.mIsInReview) {

            holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.go_camera));

            holder.checkBox.setVisibility(View.GONE);
            holder.num_index.setText("");

            holder.layout.setOnClickListener(v -> mOnClickListener.goCamera());
        } else {
            // outside review the first cell is the camera entry, so shift back to the image index
            if (DiaryApplication.mIsInReview) {

            } else {
                position--;
            }
            // The stored url is a file path, so the file scheme is added before it is loaded as a
            // square image.
            ImageUtils.showSquareStatic(mContext, "file://" + mImageList.get(position).url, holder.select_image);

            holder.checkBox.setVisibility(View.VISIBLE);
            if (mImageList.get(position).isChecked) {
                holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image_selected_pink);
            } else {
                holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image);
            }
            holder.num_index.setText("");
            // The number is the 1-based position of this url in the selection list, shown only
            // while the item is checked. For example, a checked image whose url is third in the
            // list shows "3".
            if (mSelectImgList != null) {
                for (int i = 0; i < mSelectImgList.size(); i++) {
                    if (mImageList.get(position).url.equals(mSelectImgList.get(i))
                            && mImageList.get(position).isChecked) {
                        holder.num_index.setText(String.valueOf((i + 1)));
                    }
                }
            }

            // position was changed above, so the lambda needs this effectively final copy to
            // capture the image index.
            int finalPosition = position;
            holder.layout.setOnClickListener(v -> mOnClickListener.onClick(mImageList.get(finalPosition).url));
        }

        return convertView;
    }

    private final class ViewHolder {
        ImageView select_image;
        ImageView checkBox;
        RelativeLayout layout;
        TextView num_index;
    }
}
