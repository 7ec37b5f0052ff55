/*
 * Lists local image file paths as a horizontal strip of thumbnails that works in two modes. In
 * normal mode a tap reports onClick(position) and a long press reports onLongClick. In edit mode
 * every item shows a delete icon, and a tap on the image or on the item's root reports
 * delete(position). The item at mCurrentPosition shows its bg highlight. Mode and position are
 * read only during binding, so the caller must refresh the adapter after setEdit or setPosition
 * before shown items change.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

public class HorizontalImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Replaced by the constructor's list, which is held as it is, so the caller's changes show
     * after a refresh.
     */
    private ArrayList<String> mSelectImgList = new ArrayList<>();
    private boolean mIsEdit;//是否在编辑
    /**
     * Defaults to 0, so the first item is highlighted until setPosition is called.
     */
    private int mCurrentPosition;//当前位置

    public HorizontalImgAdapter(Context context, ArrayList<String> selectImgList) {
        this.mSelectImgList = selectImgList;
        this.mContext = context;
    }

    //是否在编辑
    public void setEdit(boolean isEdit){
        this.mIsEdit = isEdit;
    }

    //当前位置
    public void setPosition(int position){
        this.mCurrentPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_horizontal_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        ImageUtils.showSquareRadius3(mContext, "file://"+mSelectImgList.get(position), imageHolder.image);
        imageHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsEdit) {
                    // These handlers call the listener without a null check, so
                    // setOnItemClickListener must be called before any item can be tapped.
                    mOnItemClickListener.onClick(position);
                } else {
                    mOnItemClickListener.delete(position);
                }
            }
        });
        imageHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mIsEdit) {
                    mOnItemClickListener.onLongClick();
                }
                // Returning true consumes the long press in both modes, so no click is delivered
                // after it.
                return true;
            }
        });

        // In normal mode, a tap on the root area outside the image does nothing.
        imageHolder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEdit){
                    mOnItemClickListener.delete(position);
                }
            }
        });

        // Both branches set visibility because holders are reused; without the else, a recycled
        // row would keep another item's highlight or delete icon.
        if(mCurrentPosition == position){
            imageHolder.bg.setVisibility(View.VISIBLE);
        }else{
            imageHolder.bg.setVisibility(View.GONE);
        }

        if(mIsEdit){
            imageHolder.delete.setVisibility(View.VISIBLE);
        }else{
            imageHolder.delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mSelectImgList.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        RelativeLayout root_layout;
        ImageView bg;
        ImageView image;
        ImageView delete;

        public ImageHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
        void onLongClick();
        void delete(int position);
    }

    // 声明自定义的接口
    private OnItemClickListener mOnItemClickListener;

    // 定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
