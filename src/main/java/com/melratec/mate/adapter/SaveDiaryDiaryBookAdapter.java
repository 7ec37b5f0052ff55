/*
 * Lists diary book covers from DiaryBookTable rows in a RecyclerView and lets the user pick one.
 * Each row shows the album name, a cover image whose URL is completed before loading, and lock
 * icons when isPublic is "0". mSelectItem holds the chosen position, and that row is drawn larger
 * with a selection mark. A click reports the position to the listener, moves mSelectItem and
 * redraws every row.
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
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveDiaryDiaryBookAdapter extends RecyclerView.Adapter<SaveDiaryDiaryBookAdapter.CoverViewHolder> {
    private List<DiaryBookTable> mListData = new ArrayList<>();
    private Activity mActivity;
    /**
     * Starts at 0, so the first book shows as selected until a click or outside code changes it.
     * setData does not reset it.
     */
    public int mSelectItem;
    private OnItemClickListener listener;

    public SaveDiaryDiaryBookAdapter(Activity activity, List<DiaryBookTable> list, OnItemClickListener listener) {
        mActivity = activity;
        mListData = list;
        this.listener = listener;
    }
    /**
     * Swaps in a new list and redraws all rows. The selection index is kept, even when the new
     * list is shorter.
     */
    public void setData( List<DiaryBookTable> list){
        mListData=list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_save_diary_diary_book_cover, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {
        final DiaryBookTable item = mListData.get(position);
        holder.diaryBookName.setText(item.albumName);

        // 图片展示
        String albumImgUrl = item.albumImgUrl;
        // A null or empty URL skips both steps and reaches showSquare unchanged. A URL without
        // "http" gets LEKU_REFERER and a slash in front, so "a/b.jpg" becomes LEKU_REFERER +
        // "/a/b.jpg". Crop parameters are appended only when the URL has no imageMogr2 part yet,
        // so they are never added twice.
        if (!TextUtils.isEmpty(albumImgUrl)) {
            if (!albumImgUrl.contains("http")) {
                albumImgUrl = Constants.LEKU_REFERER + "/" + albumImgUrl;
            }
            if (!albumImgUrl.contains("imageMogr2")) {
                albumImgUrl += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }
        ImageUtils.showSquare(mActivity, albumImgUrl, holder.ivCover);
        // Any isPublic other than "0", null included, hides both lock views. Both branches set
        // visibility, so a reused holder does not keep the previous row's state.
        if ("0".equals(item.isPublic)){
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.lock_img.setVisibility(View.VISIBLE);
        }else{
            holder.ivLock.setVisibility(View.GONE);
            holder.lock_img.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.book_layout.getLayoutParams();
        // The selected row is 82 by 121 dp with 11 sp text; every other row is 71 by 104 dp with
        // 10 sp text. One-argument setTextSize uses sp units.
        if (mSelectItem == position) {
            holder.selected.setVisibility(View.VISIBLE);
            layoutParams.width = DensityUtil.dip2px(82);
            layoutParams.height = DensityUtil.dip2px(121);
            holder.diaryBookName.setTextSize(11);
        } else {
            holder.selected.setVisibility(View.GONE);
            layoutParams.width = DensityUtil.dip2px(71);
            layoutParams.height = DensityUtil.dip2px(104);
            holder.diaryBookName.setTextSize(10);
        }
        holder.book_layout.setLayoutParams(layoutParams);
        holder.book_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and is told before the selection moves.
                // notifyDataSetChanged then rebinds all rows, so the old selection shrinks and the
                // new one grows.
                if (listener != null) {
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
        RelativeLayout book_layout;
        ImageView ivCover;
        ImageView ivLock;
        TextView diaryBookName;
        ImageView selected;
        ImageView lock_img;

        public CoverViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
