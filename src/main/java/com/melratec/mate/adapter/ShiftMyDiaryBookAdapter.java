/*
 * Shows the user's diary books, taken from DiaryBookTable rows, in a RecyclerView, each row with a
 * cover, a name, a lock icon and a selection tick. Each bind builds the cover URL and sets the
 * icons from the row. A click tells the optional listener the position, records it in mSelectItem
 * and redraws all rows so the tick follows the click. The constructor's list is used by reference
 * for both binding and getItemCount.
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
import com.melratec.mate.db.DiaryBookTable;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiftMyDiaryBookAdapter extends RecyclerView.Adapter<ShiftMyDiaryBookAdapter.CoverViewHolder> {

    private List<DiaryBookTable> mListData = new ArrayList<>();

    private Activity mActivity;

    private OnItemClickListener listener;

    /**
     * Index of the ticked row. It defaults to 0, so the first book appears selected until a click
     * or outside code sets another index.
     */
    public int mSelectItem;

    public ShiftMyDiaryBookAdapter(Activity activity, List<DiaryBookTable> listData, OnItemClickListener listener) {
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
        DiaryBookTable diaryBookTable = mListData.get(position);
        holder.diaryBookName.setText(diaryBookTable.albumName);

        // A relative path such as "x.png" becomes LEKU_REFERER + "/x.png". Small-image parameters
        // are appended unless "imageMogr2" is already in the URL. A null or empty URL is passed to
        // showSquare untouched.
        String albumImgUrl = diaryBookTable.albumImgUrl;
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
        if ("0".equals(diaryBookTable.isPublic)) {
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
                // The listener receives the position before mSelectItem changes. The full refresh
                // then clears the tick from the old row and draws it on the new one.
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
