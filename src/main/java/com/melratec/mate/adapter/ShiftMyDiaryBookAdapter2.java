/*
 * Shows diary books from DiaryBookEntity.DataBean entries in a RecyclerView, each row with a
 * cover, a name, a lock icon and a selection tick. Binding builds each cover URL and sets the lock
 * and the tick from the entry and from mSelectItem. A click only moves the tick: it stores the
 * position and redraws every row, and no callback is made. The constructor's list is used by
 * reference, so later changes to it show up after the adapter is notified.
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
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiftMyDiaryBookAdapter2 extends RecyclerView.Adapter<ShiftMyDiaryBookAdapter2.CoverViewHolder> {

    private List<DiaryBookEntity.DataBean> mListData = new ArrayList<>();

    private Activity mActivity;

    /**
     * Index of the ticked row. It starts at 0, so the first entry is ticked until a click or
     * outside code changes it.
     */
    public int mSelectItem;

    public ShiftMyDiaryBookAdapter2(Activity activity, List<DiaryBookEntity.DataBean> listData) {
        this.mActivity = activity;
        this.mListData = listData;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_shift_diary_book, viewGroup, false);
        return new CoverViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        DiaryBookEntity.DataBean dataBean = mListData.get(position);
        holder.diaryBookName.setText(dataBean.albumName);

        // A path without "http" gets LEKU_REFERER and "/" in front, so "c.jpg" becomes
        // LEKU_REFERER + "/c.jpg". Parameters for mSmallImgParam are added when "imageMogr2" is
        // absent. A null or empty URL goes to showSquare as it is.
        String albumImgUrl = dataBean.albumImgUrl;
        if (!TextUtils.isEmpty(albumImgUrl)) {
            if (!albumImgUrl.contains("http")) {
                albumImgUrl = Constants.LEKU_REFERER + "/" + albumImgUrl;
            }
            if (!albumImgUrl.contains("imageMogr2")) {
                albumImgUrl += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }
        ImageUtils.showSquare(mActivity, albumImgUrl, holder.ivCover);

        // 是否公开 ，1公开，0不公开
        if ("0".equals(dataBean.isPublic)) {
            holder.ivLock.setVisibility(View.VISIBLE);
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
                // The tick moves to the clicked position, and notifyDataSetChanged rebinds every
                // row, so the old one hides its icon.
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
