/*
 * Shows album entries in a RecyclerView, each row with a cover, a name, a lock icon and a
 * selection tick, and keeps one selected position. onBindViewHolder fills each row from the list
 * given to the constructor, rebuilding the cover URL and deciding whether the lock shows. A click
 * reports the position to the optional listener, stores it in mSelectItem and redraws every row,
 * so only that row shows the tick. The list is kept by reference, not copied, so getItemCount
 * follows later changes to it once the adapter is notified.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.AllDiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiftDiaryBookAdapter extends RecyclerView.Adapter<ShiftDiaryBookAdapter.CoverViewHolder> {

    private List<AllDiaryBookEntity.DataBean.AlbumListBean> mListData = new ArrayList<>();

    private Activity mActivity;

    private OnItemClickListener listener;

    /**
     * Index of the ticked row. It starts at 0, so the first row shows the tick until a click or
     * outside code changes it.
     */
    public int mSelectItem;

    public ShiftDiaryBookAdapter(Activity activity, List<AllDiaryBookEntity.DataBean.AlbumListBean> listData, OnItemClickListener listener) {
        this.mActivity = activity;
        this.mListData = listData;
        this.listener = listener;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_shift_diary_book, viewGroup, false);
        return new CoverViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        AllDiaryBookEntity.DataBean.AlbumListBean albumListBean = mListData.get(position);
        holder.diaryBookName.setText(albumListBean.albumName);

        // A URL without "http" is treated as relative and prefixed, so "a/b.jpg" becomes
        // LEKU_REFERER + "/a/b.jpg". A URL without "imageMogr2" then gets the parameters for
        // DiaryApplication.mSmallImgParam appended. A null or empty URL skips both steps and
        // reaches showSquare unchanged.
        String albumImgUrl = albumListBean.albumImgUrl;
        if (!TextUtils.isEmpty(albumImgUrl)) {
            if (!albumImgUrl.contains("http")) {
                albumImgUrl = Constants.LEKU_REFERER + "/" + albumImgUrl;
            }
            if (!albumImgUrl.contains("imageMogr2")) {
                albumImgUrl += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }
        ImageUtils.showSquare(mActivity, albumImgUrl, holder.ivCover);

        // 是否分享，1分享，0不分享
        if ("0".equals(albumListBean.isShare)) {
            // 是否公开 ，1公开，0不公开
            if ("0".equals(albumListBean.isPublic)) {
                holder.ivLock.setVisibility(View.VISIBLE);
            } else {
                holder.ivLock.setVisibility(View.GONE);
            }
        } else {
            holder.ivLock.setVisibility(View.GONE);
        }

        // 选中的图标显示
        if (mSelectItem == position) {
            holder.select_img.setVisibility(View.VISIBLE);
        } else {
            holder.select_img.setVisibility(View.GONE);
        }

        // 条目点击监听
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the click first, and then the tick moves.
                // notifyDataSetChanged rebinds all rows, so the previously ticked row loses its
                // icon.
                if (null != listener) {
                    listener.OnItemClick(position);
                }
                mSelectItem = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        ImageView select_img;
        RelativeLayout rlItem;
        ImageView ivLock;
        TextView diaryBookName;

        public CoverViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
