/*
 * Feeds a picture grid with a fixed camera cell at position 0. Every other cell shows a local
 * image, a check mark and its 1-based order in the selection list. The count equals
 * mImageList.size(), and each image cell reads mImageList at its own position, so the camera cell
 * takes the place of list index 0. Taps go to the registered OnClickListener, and setSelectImgList
 * refreshes the shared selection list in place.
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
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

public class ChooseMultiPictureAdapter extends BaseAdapter {

    private ArrayList<ImageItem> mImageList;
    private Context mContext;

    public interface OnClickListener{
        void onClick(String uri);
        void goCamera();
    }

    private OnClickListener mOnClickListener;

    /**
     * The listener is called without a null check, so it has to be set before the grid can be
     * tapped.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }

    private ArrayList<String> mSelectImgList;

    public ChooseMultiPictureAdapter(Context context, ArrayList<ImageItem> list, ArrayList<String> selectImgList){
        mContext = context;
        mImageList = list;
        this.mSelectImgList = selectImgList;
    }

    /**
     * Mutates the list given to the constructor in place. That list must be non-null here, even
     * though getView tolerates a null one.
     */
    public void setSelectImgList(ArrayList<String> list) {
        mSelectImgList.clear();
        mSelectImgList.addAll(list);
    }

    @Override
    public int getCount() {
        // No extra cell is added for the camera entry; it occupies position 0.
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_multi_picture_item,null);
            holder = new ViewHolder();

            holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.num_index = (TextView)convertView.findViewById(R.id.num_index);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch rewrites the check mark visibility, the number text and the click handler,
        // so a reused view shows nothing from its previous cell.
        if(position == 0) {

            holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.go_camera));

            holder.checkBox.setVisibility(View.GONE);
            holder.num_index.setText("");

            holder.layout.setOnClickListener(v -> mOnClickListener.goCamera());
        }else{

            ImageUtils.showSquareStatic(mContext, "file://"+ mImageList.get(position).url, holder.select_image);

            holder.checkBox.setVisibility(View.VISIBLE);
            if(mImageList.get(position).isChecked) {
                holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image_selected_pink);
            }else{
                holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image);
            }
            holder.num_index.setText("");
            // Scans the whole selection list. A checked image whose url is at index 1 gets the
            // label "2", while an unchecked image keeps an empty label.
            if(mSelectImgList != null){
              for(int i = 0; i < mSelectImgList.size(); i++){
                  if(mImageList.get(position).url.equals(mSelectImgList.get(i)) && mImageList.get(position).isChecked){
                      holder.num_index.setText(String.valueOf((i + 1)));
                  }
              }
            }

            // position is final in the signature, so the lambda captures it directly and reports
            // the url at that same index.
            holder.layout.setOnClickListener(v -> mOnClickListener.onClick(mImageList.get(position).url));
        }

        return convertView;
    }

    private final class ViewHolder{
        ImageView select_image;
        ImageView checkBox;
        RelativeLayout layout;
        TextView num_index;
    }
}
