/*
 * RecyclerView adapter that shows online diaries as a grid of cells, each with a rendered page
 * image, a title and a date and time. Every cell uses the same layout. The image is requested at a
 * size scaled to the grid cell and loaded with Glide, with a colour placeholder picked by
 * position. On a tap, the owner check is made at click time. The user's own diaries open the
 * second diary screen through the OnlineDiaryBean singleton, and everyone else's open the square
 * diary screen.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.MyDiarySecondActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.common.OnlineDiaryBean;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class OnlineDiaryListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Colour resources used as placeholder and error images in turn. They are indexed by position
     * modulo 4, so neighbouring cells get different colours.
     */
    private int[] placeholders = {R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    private boolean mIsShare;
    private boolean mIsManager;

    public OnlineDiaryListGridAdapter(Context context, List<DiaryListEntity.DataBean> listData, boolean isShare, boolean isManager) {
        this.mContext = context;
        this.mListData = listData;
        this.mIsShare = isShare;
        this.mIsManager = isManager;
    }


    public void setIsManager(boolean isManager) {
        this.mIsManager = isManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_my_grid_item, parent, false);
        return new DiaryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DiaryListViewHolder diaryListViewHolder = (DiaryListViewHolder) holder;

        final DiaryListEntity.DataBean bean = mListData.get(position);
        // Ratio of cell width to the 214dp cell height: screen width minus 45dp of spacing, split
        // over two columns. For example, with a width of 1080 and dip2px giving 135 and 642, that
        // is (1080 - 135) / 2 / 642 ≈ 0.736. A page_width of 720 then asks for 720 / 0.736 ≈ 978
        // as the second size, so the image has the cell's proportions.
        float ratio = (DiaryApplication.getWidth() - DensityUtil.dip2px(45)) / 2f / DensityUtil.dip2px(214);
        String path = Utils.getCorrectDiaryImageUrl(bean.renderimg, bean.page_width, (int) (bean.page_width / ratio), true);

        Glide.with(mContext)
                .load(path)
                .placeholder(placeholders[position % placeholders.length])
                .error(placeholders[position % placeholders.length])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(diaryListViewHolder.diaryimg);

        //名称
        diaryListViewHolder.title.setText(bean.title);
        //时间
        diaryListViewHolder.time.setText(DateUtils.ms2YMD_HM(DateUtils.date2MS2(bean.showDate)));

        diaryListViewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner test runs when the tap happens, with the same rule as getItemViewType
                // in the list adapter: a non-empty userId equal to the stored user id.
                if (!TextUtils.isEmpty(bean.userId) && bean.userId.equals(SPUtils.getUserId())) {
                    Intent intent = new Intent(mContext, MyDiarySecondActivity.class);
                    List<DiaryListEntity.DataBean> data = new ArrayList<>();
                    DiaryListEntity.DataBean dataBean = mListData.get(position);
                    data.add(dataBean);
                    // In share mode only the tapped diary goes into the singleton and the position
                    // sent is 0. Otherwise the whole list goes in, with the bound position. Unlike
                    // the list adapter, no book id or list extra is added to the intent.
                    if (mIsShare) {//分享日记单独处理
                        OnlineDiaryBean.getInstance().setData(data);
                    } else {
                        OnlineDiaryBean.getInstance().setData(mListData);
                    }
                    intent.putExtra("type", 1);
                    intent.putExtra("position", mIsShare ? 0 : position);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("isManager", mIsManager);
                    intent.putExtra("albumid", bean.albumId);
                    intent.putExtra("isShare", mIsShare);
                    intent.putExtra("tag", bean.tag);
                    intent.putExtra("diaryid", bean.diaryId);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class DiaryListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root_layout;
        ImageView diaryimg;
        TextView title;
        TextView time;

        public DiaryListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
