/*
 * Lists the visitors of a user as RecyclerView rows, each with an avatar, name, visit time and
 * medal, and an optional "no more" footer after the last visitor. A date heading is shown only on
 * a row whose day differs from the previous row's day. getItemViewType works this out and stores
 * it in isHaveThisDate, and onBindViewHolder reads that flag right after, so the two calls share
 * that field. Tapping a row opens UserCenterActivity for the visitor.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.network.entity.UserVisitorEntity;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's list, so later changes to that list
     * show up here.
     */
    private List<UserVisitorEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Holds true when this row shares its day with the row before it. It is written by
     * getItemViewType and read in onBindViewHolder.
     */
    private boolean isHaveThisDate;
    private boolean isFooterVisible = false;
    private String mUserid;

    public VisitorAdapter(Context context, List<UserVisitorEntity.DataBean> list, String userid) {
        mContext = context;
        mDatas = list;
        mUserid = userid;
    }

    /**
     * This only stores the flag; the footer shows the new value the next time it is bound.
     */
    public void setFootViewVisiable(boolean isFooterVisiable) {
        isFooterVisible = isFooterVisiable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // View type 1 is a visitor row and 2 is the footer. Any other type returns a null holder.
        switch (viewType) {
            case 1://Content
                view = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_content, parent, false);
                holder = new VisitorContentHolder(view);
                break;
            case 2://Footview
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
            default:
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This call also resets isHaveThisDate for this position, which the date check below
        // relies on.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                VisitorContentHolder cHolder = (VisitorContentHolder) holder;

                ImageUtils.showAvatar(mContext, mDatas.get(position).userImg, cHolder.ivAvatar);


                cHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        // This uses the position captured at bind time, so the row must be bound
                        // again if the list moves.
                        intent.putExtra("userid", mDatas.get(position).userId);
                        mContext.startActivity(intent);
                    }
                });
                cHolder.tvName.setText(mDatas.get(position).userName);
                String time_date = DateUtils.stamp2Date(mDatas.get(position).addTime);
                // The formatted stamp is split on a space into a date part and a time part. Index
                // 1 needs that space to exist.
                String[] time_temp = time_date.split(" ");
                String temp = time_temp[1];
                String finalTime = DateUtils.TimedeleteSecond(temp);
                cHolder.tvTime.setText(finalTime);
                if (!isHaveThisDate) {
                    cHolder.tvDate.setVisibility(View.VISIBLE);
                    // The date part must split on "-" into year, month and day, which fill the
                    // three slots of the format string.
                    String[] data = time_temp[0].split("-");
                    String finalDate = String.format(mContext.getString(R.string.year_month_day1), data[0], data[1], data[2]);
                    cHolder.tvDate.setText(finalDate);
                    isHaveThisDate = true;
                } else {
                    cHolder.tvDate.setVisibility(View.GONE);
                }
                if (mDatas.get(position).honorList != null && mDatas.get(position).honorList.size() > 0) {
                    // Only the first honour's image is shown as the medal.
                    ImageUtils.showImgNoDefaultImg(mContext, mDatas.get(position).honorList.get(0).img, cHolder.medal_img, false);
                } else {
                    // The empty string is still passed, so the medal view is updated on every
                    // bind, even for a visitor without a medal.
                    ImageUtils.showImgNoDefaultImg(mContext, "", cHolder.medal_img, false);
                }
                break;
            case 2:
                FootViewHolder fHolder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    fHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    fHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For days 5/1, 5/1 and 5/2, row 0 gets a heading, row 1 does not, and row 2 gets one
        // again. Row mDatas.size() is the footer.
        if (position == 0) {
            isHaveThisDate = false;
            return 1;
        } else if (position == mDatas.size()) {
            return 2;
        } else if (position > 0 && position < mDatas.size()) {
            String currentTime = DateUtils.stamp2Date(mDatas.get(position).addTime);
            String[] currentBuff = currentTime.split(" ");
            String reTime = DateUtils.stamp2Date(mDatas.get(position - 1).addTime);
            String[] reBuff = reTime.split(" ");
            Log.d("visitor", "currentBuff[0]:" + currentBuff[0] + " reBuff[0]:" + reBuff[0]);
            if (currentBuff[0].equals(reBuff[0])) {
                isHaveThisDate = true;
            } else {
                isHaveThisDate = false;
            }
            return 1;
        }
        // A position past the footer falls back to the content type.
        return 1;
    }

    @Override
    public int getItemCount() {
        // One extra footer row is added only when there are visitors. For example, 3 visitors give
        // 4 rows, with row 3 as the footer. An empty list gives no rows and no footer.
        if (mDatas.size() > 0)
            return mDatas.size() + 1;
        return mDatas.size();
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class VisitorContentHolder extends RecyclerView.ViewHolder {
        LinearLayout root_layout;
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvDate;
        ImageView medal_img;

        public VisitorContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
