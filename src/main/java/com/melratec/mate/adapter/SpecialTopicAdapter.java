/*
 * Feeds a RecyclerView of special-topic banners from a list of SquareBannerEntity.DataBean items,
 * and draws each one as an image tile that opens its target when tapped. getItemViewType picks the
 * row kind, onCreateViewHolder inflates the layout that matches it, and onBindViewHolder fills
 * only the ordinary rows. A null entry in the last slot becomes a separate 'more' row with its own
 * layout, and onBindViewHolder leaves that row untouched.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SquareBannerEntity.DataBean> mListData;
    private Activity mActivity;

    public enum ITEM_TYPE {
        ITEM1,//正常
        ITEM2//更多
    }

    public SpecialTopicAdapter(Activity mActivity, List<SquareBannerEntity.DataBean> data) {
        this.mActivity = mActivity;
        // The list is kept as given, so later changes the caller makes to it are read directly by
        // the adapter.
        this.mListData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are the enum ordinals, so ITEM1 is 0 and ITEM2 is 1. Any type other than 0
        // gets the 'more' layout.
        if (ITEM_TYPE.ITEM1.ordinal() == viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_special_topic1, parent, false);
            return new ViewHolder1(view);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_special_topic2, parent, false);
            return new ViewHolder2(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            // The bean is read at bind time and captured by the click listener, so a tap acts on
            // the item shown when the row was last bound.
            SquareBannerEntity.DataBean bean = mListData.get(position);
            ImageUtils.showSquare(mActivity, bean.pic, ((ViewHolder1) holder).iv);
            ((ViewHolder1) holder).rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the click under the themdetclick key with the banner id. It then builds
                    // a JumpItem from the banner's fields and hands it to Utils.jumpActivity to
                    // open the destination.
                    StatisticsUtils.StatisticsFour("themdetclick", bean.id, 0);
                    Utils.jumpActivity(mActivity, new JumpItem(bean.id, bean.cate, bean.showtype, bean.title, bean.html, bean.comtype,
                            bean.webtype, bean.usertype, bean.diaryid, bean.isfinish, true, bean.path));
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        //在getItemViewType方法中添加判断条件返回不同的type
        if (position == getItemCount() - 1 && mListData.get(position) == null) {
            // Only the last position can be the 'more' row, and only when its entry is null. A
            // null entry anywhere else is still treated as ITEM1.
            return ITEM_TYPE.ITEM2.ordinal();
        } else {
            return ITEM_TYPE.ITEM1.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    //常规条目
    class ViewHolder1 extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        ImageView iv;

        public ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //更多条目
    class ViewHolder2 extends RecyclerView.ViewHolder {
        public ViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
