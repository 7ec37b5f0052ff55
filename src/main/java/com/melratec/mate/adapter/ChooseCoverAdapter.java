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
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * @Describe 封面图片选择适配器
 */
public class ChooseCoverAdapter extends BaseAdapter {
    /**
     * Its type is ChooseImageAdapter.OnClickListener, not the OnClickListener nested in this
     * class, and it must be set before any cell is tapped.
     */
    private ChooseImageAdapter.OnClickListener mOnClickListener;

    public void setOnClickListener(ChooseImageAdapter.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private ArrayList<ImageItem> mImageList;
    private Context mContext;

    public ChooseCoverAdapter(Context context,ArrayList<ImageItem> imageList) {
        mContext = context;
        mImageList = imageList;
    }

    @Override
    public int getCount() {
        return mImageList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params of
            // choose_multi_picture_item are not applied to the cell.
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
        ImageUtils.showSquareStatic(mContext,"file://"+mImageList.get(position).url, holder.select_image);
        // The listener is set again on every call, so a reused cell reports the url at its current
        // position, not the one it was created for.
        holder.layout.setOnClickListener(v -> {
            mOnClickListener.onClick(mImageList.get(position).url);
        });
        // The check box is hidden on every call, so recycled cells never show it in this adapter.
        holder.checkBox.setVisibility(View.GONE);
        return convertView;
    }

    private final class ViewHolder {
        ImageView select_image;
        ImageView checkBox;
        RelativeLayout layout;
        TextView num_index;
    }

    /**
     * This interface is separate from ChooseImageAdapter.OnClickListener, which is the type
     * setOnClickListener accepts.
     */
    public interface OnClickListener{
        void onClick(String url);
        void goCamera();
    }

}
