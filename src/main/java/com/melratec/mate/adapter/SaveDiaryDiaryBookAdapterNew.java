/*
 * Lists diary books from the all-books response in a RecyclerView for the user to pick one. Each
 * row shows the book's name, a cover loaded from a completed URL, and either lock icons or a share
 * label. mSelectItem marks the chosen position, and that row is drawn larger with a selection
 * mark. A click tells the listener, moves the selection and redraws every row. Compared with
 * SaveDiaryDiaryBookAdapter, it differs in its data type, its layout, the share label and its
 * slightly larger sizes.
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
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveDiaryDiaryBookAdapterNew extends RecyclerView.Adapter<SaveDiaryDiaryBookAdapterNew.CoverViewHolder> {
    private List<AllDiaryBookEntity.DataBean.AlbumListBean> mListData = new ArrayList<>();
    private Activity mActivity;
    /**
     * Defaults to 0, so the first book starts selected. Outside code may set it directly, and
     * setData leaves it as it is.
     */
    public int mSelectItem;
    private OnItemClickListener listener;

    public SaveDiaryDiaryBookAdapterNew(Activity activity, List<AllDiaryBookEntity.DataBean.AlbumListBean> list, OnItemClickListener listener) {
        mActivity = activity;
        mListData = list;
        this.listener = listener;
    }
    public void setData( List<AllDiaryBookEntity.DataBean.AlbumListBean> list){
        mListData=list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_save_diary_diary_book_cover_new, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {
        final AllDiaryBookEntity.DataBean.AlbumListBean item = mListData.get(position);
        holder.diaryBookName.setText(item.albumName);

        // 图片展示
        String albumImgUrl = item.albumImgUrl;
        // A null or empty URL passes through unchanged. A URL without "http" gets LEKU_REFERER and
        // "/" in front, and crop parameters are added only when imageMogr2 is absent.
        if (!TextUtils.isEmpty(albumImgUrl)) {
            if (!albumImgUrl.contains("http")) {
                albumImgUrl = Constants.LEKU_REFERER + "/" + albumImgUrl;
            }
            if (!albumImgUrl.contains("imageMogr2")) {
                albumImgUrl += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }
        ImageUtils.showSquare(mActivity, albumImgUrl, holder.ivCover);
        // Shared books hide both lock views and show share_tv, labelled member_see for isPublic
        // "0" and all_see for "1". Any other isPublic leaves the label's previous text in place.
        if ("1".equals(item.isShare)){
            holder.ivLock.setVisibility(View.GONE);
            holder.lock_img.setVisibility(View.GONE);
            holder.share_tv.setVisibility(View.VISIBLE);
            if ("0".equals(item.isPublic)) {
                holder.share_tv.setText(mActivity.getString(R.string.member_see));
            }else if ("1".equals(item.isPublic)){
                holder.share_tv.setText(mActivity.getString(R.string.all_see));
            }
        }else if ("0".equals(item.isShare)){
            if ("0".equals(item.isPublic)) {
                holder.ivLock.setVisibility(View.VISIBLE);
                holder.lock_img.setVisibility(View.VISIBLE);
            }else {
                holder.ivLock.setVisibility(View.GONE);
                holder.lock_img.setVisibility(View.GONE);
            }
            holder.share_tv.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.book_layout.getLayoutParams();
        // The selected row is 88 by 126 dp with 11 sp text; the others are 75 by 108 dp with 10 sp
        // text. The params object is edited in place, then set again so the new size takes effect.
        if (mSelectItem == position) {
            holder.selected.setVisibility(View.VISIBLE);
            layoutParams.width = DensityUtil.dip2px(88);
            layoutParams.height = DensityUtil.dip2px(126);
            holder.diaryBookName.setTextSize(11);
        } else {
            holder.selected.setVisibility(View.GONE);
            layoutParams.width = DensityUtil.dip2px(75);
            layoutParams.height = DensityUtil.dip2px(108);
            holder.diaryBookName.setTextSize(10);
        }
        holder.book_layout.setLayoutParams(layoutParams);
        holder.book_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time. After the listener call,
                // notifyDataSetChanged redraws all rows, so only the new selection is enlarged.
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
        /**
         * Shown only for shared books, with its text chosen by isPublic.
         */
        TextView share_tv;

        public CoverViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
