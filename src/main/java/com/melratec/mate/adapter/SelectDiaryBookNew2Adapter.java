/*
 * Shows diary books as RecyclerView items, each with a cover, a name and lock markers, and
 * enlarges and marks the one book that the hosting MyDiaryNewActivity reports as selected. The
 * adapter reads that selection on every bind but never changes it. A tap only hands the book to
 * the OnItemClickListener given to the constructor, so items change their look only when the
 * caller rebinds them.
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
import com.melratec.mate.activity.MyDiaryNewActivity;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectDiaryBookNew2Adapter extends RecyclerView.Adapter<SelectDiaryBookNew2Adapter.DiaryBookViewHolder> {

    private Activity mActivity;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null;
     * getItemCount returns 0 in that case.
     */
    private List<DiaryBookEntity.DataBean> mListData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public SelectDiaryBookNew2Adapter(Activity activity, List<DiaryBookEntity.DataBean> listData,
                                      OnItemClickListener onItemClickListener) {
        mActivity = activity;
        mListData = listData;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public DiaryBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载视图
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary_book2, parent, false);
        //这里将view传入我们自定义的Holder类中，得到Holder为我们操作布局数据提供便利;
        DiaryBookViewHolder holder = new DiaryBookViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DiaryBookViewHolder holder, final int position) {
        final DiaryBookEntity.DataBean bean = mListData.get(position);
        //展示图片
        ImageUtils.showSquare(mActivity, bean.albumImgUrl, holder.iv);
        //展示名称
        holder.tvDiaryBookName.setText(bean.albumName);

        // "0".equals also handles a null isPublic, which counts as public and hides both lock
        // images. Both lock views are set in each branch because a recycled holder may still show
        // the previous book's state.
        if ("0".equals(bean.isPublic)) {
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.lockImg.setVisibility(View.VISIBLE);
        } else {
            holder.ivLock.setVisibility(View.GONE);
            holder.lockImg.setVisibility(View.GONE);
        }

        // The selected book is matched by object identity, so only the very instance held by the
        // activity counts, not an equal copy. The cast requires the host activity to be a
        // MyDiaryNewActivity.
        if (((MyDiaryNewActivity) mActivity).getSelectBook() == bean) { //当前选中的diaryBook
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.ivSelected.setImageResource(R.mipmap.selected_green_circle);

            //变XML宽度
            ViewGroup.LayoutParams params = holder.bookLayout.getLayoutParams();
            // applyDimension turns dp into pixels for the screen density, and the int cast
            // truncates. At density 2.0 the selected card becomes 176 by 252 pixels, against 150
            // by 216 for the others. Both branches set size and text size so that a recycled
            // holder does not keep the other state's dimensions.
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    88, mActivity.getResources().getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    126, mActivity.getResources().getDisplayMetrics());
            holder.bookLayout.setLayoutParams(params);

            //设置字体大小
            holder.tvDiaryBookName.setTextSize(11f);
        } else {
            //变XML宽度
            ViewGroup.LayoutParams params = holder.bookLayout.getLayoutParams();
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    75, mActivity.getResources().getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    108, mActivity.getResources().getDisplayMetrics());
            holder.bookLayout.setLayoutParams(params);

            //设置字体大小
            holder.tvDiaryBookName.setTextSize(10f);

            //其他diaryBook
            holder.ivSelected.setVisibility(View.GONE);
        }

        // The listener is set anew on each bind and captures this position's bean, so a reused
        // holder reports the book it now shows. With a null listener, taps do nothing.
        holder.bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        } else
            return mListData.size();
    }

    //自定义Holder内部类
    class DiaryBookViewHolder extends RecyclerView.ViewHolder {
        RoundRectImageView iv;
        ImageView ivLock;
        TextView tvDiaryBookName;
        RelativeLayout bookLayout;
        ImageView ivSelected;
        ImageView lockImg;

        public DiaryBookViewHolder(View itemView) {
            super(itemView);
            //绑定视图
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DiaryBookEntity.DataBean bean);
    }
}
