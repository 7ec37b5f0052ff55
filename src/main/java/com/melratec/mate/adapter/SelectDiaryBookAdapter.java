/*
 * Shows the user's diary books as covers with names, marks private books with lock icons and
 * enlarges the cover that is currently chosen. The chosen book is read from the host
 * SelectDiaryActivity's mSelectDiaryBook, so the host must be that activity. A tap is only passed
 * to the OnItemClickListener, and the adapter changes no state itself. The enlarged cover moves
 * only after the selection changes and the rows are bound again.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.SelectDiaryActivity;
import com.melratec.mate.network.entity.PrintDiaryBookEntity;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.RoundRectImageView;

import java.util.List;

public class SelectDiaryBookAdapter extends RecyclerView.Adapter<SelectDiaryBookAdapter.DiaryBookViewHolder> {

    private Activity mActivity;
    private List<PrintDiaryBookEntity.DataBean.AlbumListBean> mListData;
    private OnItemClickListener mOnItemClickListener;

    public SelectDiaryBookAdapter(Activity activity, List<PrintDiaryBookEntity.DataBean.AlbumListBean> dataList, OnItemClickListener onItemClickListener) {
        mActivity = activity;
        mListData = dataList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public DiaryBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary_book, parent, false);
        return new DiaryBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryBookViewHolder holder, int position) {

        final PrintDiaryBookEntity.DataBean.AlbumListBean bean = mListData.get(position);

        ImageUtils.showSquare(mActivity, bean.albumImgUrl, holder.iv);
        holder.tvDiaryBookName.setText(bean.albumName);

        // Only the exact string "0" counts as private and shows both lock views; any other value,
        // including null, hides them.
        if ("0".equals(bean.isPublic)) {
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.lockImg.setVisibility(View.VISIBLE);
        } else {
            holder.ivLock.setVisibility(View.GONE);
            holder.lockImg.setVisibility(View.GONE);
        }
        // The comparison is by reference, not by id, so the activity must hold the very object
        // from this list for the mark to show.
        if (((SelectDiaryActivity) mActivity).mSelectDiaryBook == bean) {
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.ivSelected.setImageResource(R.mipmap.orange_plus);
            ViewGroup.LayoutParams params = holder.bookLayout.getLayoutParams();
            // dp values are scaled to pixels by the screen density and then truncated. At density
            // 2.0 the chosen cover is 176 by 252 px and the others are 150 by 216 px. Both
            // branches set size, text size and ivSelected visibility, because recycled holders
            // keep the values from their previous position.
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88, mActivity.getResources().getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, mActivity.getResources().getDisplayMetrics());
            holder.bookLayout.setLayoutParams(params);
            // setTextSize with one argument uses scaled pixels, so this 11 and the 10 below are
            // sp.
            holder.tvDiaryBookName.setTextSize(11);
        } else {
            ViewGroup.LayoutParams params = holder.bookLayout.getLayoutParams();
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, mActivity.getResources().getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, mActivity.getResources().getDisplayMetrics());
            holder.bookLayout.setLayoutParams(params);
            holder.tvDiaryBookName.setTextSize(10);
            holder.ivSelected.setVisibility(View.GONE);
        }

        holder.bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mListData == null ? 0 : mListData.size();
    }

    class DiaryBookViewHolder extends RecyclerView.ViewHolder {

        RoundRectImageView iv;
        ImageView ivLock;
        TextView tvDiaryBookName;
        RelativeLayout bookLayout;
        ImageView ivSelected;
        ImageView lockImg;

        public DiaryBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PrintDiaryBookEntity.DataBean.AlbumListBean bean);
    }

}
