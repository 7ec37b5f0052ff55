/*
 * RecyclerView adapter for a vertical list of online diaries, with one row layout for the
 * signed-in user's own diaries and another for everyone else's. getItemViewType compares each
 * entry's userId with SPUtils.getUserId(). onCreateViewHolder uses that type to choose the layout,
 * and onBindViewHolder uses it to choose the binding branch. Both branches show a month header
 * only when the month changes from the previous row, then fill in the date, title and image. A tap
 * on your own row opens the second diary screen and hands it the list through the OnlineDiaryBean
 * singleton. A tap on anyone else's row opens the square diary screen with ids and flags.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.EditDiaryInfoActivity;
import com.melratec.mate.activity.MyDiarySecondActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.common.OnlineDiaryBean;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.sliderlayout.SwipeMenuLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OnlineDiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Replaced by the constructor with the caller's list reference. Later changes to that list
     * therefore show up here, but RecyclerView only redraws after a notify call.
     */
    private List<DiaryListEntity.DataBean> mListData = new ArrayList<>();
    private boolean mIsShare;
    private boolean mIsManager;

    public OnlineDiaryListAdapter(Context context, List<DiaryListEntity.DataBean> listData, boolean isShare, boolean isManager) {
        this.mContext = context;
        this.mListData = listData;
        this.mIsShare = isShare;
        this.mIsManager = isManager;
    }

    /**
     * Needs no rebind, because the click listeners read mIsManager when they fire, not when they
     * are bound.
     */
    public void setIsManager(boolean isManager) {
        this.mIsManager = isManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType and means the row belongs to the current user. Every
        // other value gets the layout for other users.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.diary_my_item, parent, false);
            return new DiaryListMyItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.diary_other_item, parent, false);
            return new DiaryListOtherItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Computes the type again instead of checking the holder class. It matches the holder only
        // while the list is unchanged since the holder was created.
        int type = getItemViewType(position);
        if (type == 0) {
            final DiaryListMyItemViewHolder diaryListMyItemViewHolder = (DiaryListMyItemViewHolder) holder;
            final DiaryListEntity.DataBean bean = mListData.get(position);

            diaryListMyItemViewHolder.month.setText(DateUtils.ms2YM1(DateUtils.date2MS2(bean.showDate)));
            // Only row 0 shows the top banner. A later row shows the month header only when its
            // year-month text differs from the row above. For example, with rows dated in March,
            // March, April, the header appears on rows 0 and 2 and is hidden on row 1. This
            // assumes the list is grouped by date.
            if (position == 0) {
                diaryListMyItemViewHolder.month.setVisibility(View.VISIBLE);
                diaryListMyItemViewHolder.top_bg.setVisibility(View.VISIBLE);
            } else {
                if (DateUtils.ms2YM1(DateUtils.date2MS2(bean.showDate)).equals(DateUtils.ms2YM1(DateUtils.date2MS2(mListData.get(position - 1).showDate)))) {
                    diaryListMyItemViewHolder.month.setVisibility(View.GONE);
                } else {
                    diaryListMyItemViewHolder.month.setVisibility(View.VISIBLE);
                }
                diaryListMyItemViewHolder.top_bg.setVisibility(View.GONE);
            }
            // Formats the day of month as two digits, for example 05, from the millisecond value
            // that DateUtils.date2MS2 parses out of showDate.
            diaryListMyItemViewHolder.day.setText(new SimpleDateFormat("dd").format(new Date(DateUtils.date2MS2(bean.showDate))));
            diaryListMyItemViewHolder.weekday.setText(DateUtils.ms2WeekString(DateUtils.date2MS2(bean.showDate)));
            diaryListMyItemViewHolder.time.setText(DateUtils.ms2HM(DateUtils.date2MS2(bean.showDate)));

            // A diary with an empty or null title shows the no_finish_diary string instead.
            diaryListMyItemViewHolder.title.setText(TextUtils.isEmpty(bean.title) ? mContext.getString(R.string.no_finish_diary) : bean.title);

            String path = Utils.getCorrectDiaryImageUrl(bean.renderimg, bean.page_width, bean.page_width, true);

            ImageUtils.showSquare(mContext, path, diaryListMyItemViewHolder.img);

            // A new listener is attached on every bind, so it always captures the bean shown right
            // now and not one left from a recycled holder.
            diaryListMyItemViewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EditDiaryInfoActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);
                    // Closes the swipe menu after starting the editor, so the row is not left open
                    // when the user comes back.
                    diaryListMyItemViewHolder.slideLayout.smoothClose();
                }
            });

            diaryListMyItemViewHolder.content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the data in two ways. The OnlineDiaryBean singleton gets either only
                    // the tapped diary (share mode) or the full list, and the intent also carries
                    // the full list as an extra.
                    Intent intent = new Intent(mContext, MyDiarySecondActivity.class);
                    List<DiaryListEntity.DataBean> data = new ArrayList<>();
                    DiaryListEntity.DataBean dataBean = mListData.get(position);
                    data.add(dataBean);
                    // In share mode the singleton holds a one-item list, so the position sent is
                    // 0. Otherwise it is the adapter position of the row as it was bound.
                    if (mIsShare) {//分享日记单独处理
                        OnlineDiaryBean.getInstance().setData(data);
                    } else {
                        OnlineDiaryBean.getInstance().setData(mListData);
                    }
                    intent.putExtra("type", 1);
                    intent.putExtra("position", mIsShare ? 0 : position);
                    // The book id is read from the first entry. The list cannot be empty here,
                    // because a row was tapped.
                    intent.putExtra("diary_book_id", mListData.get(0).albumId);
                    // The cast works only if the list implementation handed to the constructor is
                    // Serializable, which ArrayList is.
                    intent.putExtra("list", (Serializable) mListData);
                    mContext.startActivity(intent);
                }
            });
        } else {
            final DiaryListOtherItemViewHolder diaryListOtherItemViewHolder = (DiaryListOtherItemViewHolder) holder;
            final DiaryListEntity.DataBean bean = mListData.get(position);

            diaryListOtherItemViewHolder.month.setText(DateUtils.ms2YM1(DateUtils.date2MS2(bean.showDate)));
            if (position == 0) {
                diaryListOtherItemViewHolder.month.setVisibility(View.VISIBLE);
            } else {
                // Same month-header rule as the own-diary branch, but this row type has no top
                // banner to toggle.
                if (DateUtils.ms2YM1(DateUtils.date2MS2(bean.showDate)).equals(DateUtils.ms2YM1(DateUtils.date2MS2(mListData.get(position - 1).showDate)))) {
                    diaryListOtherItemViewHolder.month.setVisibility(View.GONE);
                } else {
                    diaryListOtherItemViewHolder.month.setVisibility(View.VISIBLE);
                }
            }
            diaryListOtherItemViewHolder.day.setText(new SimpleDateFormat("dd").format(new Date(DateUtils.date2MS2(bean.showDate))));
            diaryListOtherItemViewHolder.weekday.setText(DateUtils.ms2WeekString(DateUtils.date2MS2(bean.showDate)));
            diaryListOtherItemViewHolder.time.setText(DateUtils.ms2HM(DateUtils.date2MS2(bean.showDate)));

            diaryListOtherItemViewHolder.title.setText(TextUtils.isEmpty(bean.title) ? mContext.getString(R.string.no_finish_diary) : bean.title); // 没有完成的日记，日记名称要置为没有完成日记

            // 确保图片可打开

            String path = bean.renderimg;

            // Builds the full address only for a non-empty renderimg. A null or empty value goes
            // to showSquare unchanged.
            if (!TextUtils.isEmpty(bean.renderimg)) {

                // Any value that does not contain "http" is treated as a relative path. For
                // example, "a/b.jpg" becomes LEKU_REFERER + "/a/b.jpg".
                if (!bean.renderimg.contains("http")) {
                    path = Constants.LEKU_REFERER + "/" + bean.renderimg;
                }

                // Crop parameters are added only when the address has no imageMogr2 processing in
                // it yet, so they are never added twice.
                if (!bean.renderimg.contains("imageMogr2")) {
                    path = path + QiniuUtils.getNewCorpParams(DiaryApplication.mImgParam);
                }
            }

            ImageUtils.showSquare(mContext, path, diaryListOtherItemViewHolder.img);

            diaryListOtherItemViewHolder.content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Other users' diaries open in the square screen, which gets the current
                    // manager and share flags plus the album, tag and diary ids.
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("isManager", mIsManager);
                    intent.putExtra("albumid", bean.albumId);
                    intent.putExtra("isShare", mIsShare);
                    intent.putExtra("tag", bean.tag);
                    intent.putExtra("diaryid", bean.diaryId);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row counts as the user's own only when userId is non-empty and equal to the stored
        // user id. A null or empty userId always gives type 1.
        if (!TextUtils.isEmpty(mListData.get(position).userId) && mListData.get(position).userId.equals(SPUtils.getUserId())) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Fields are package-private so the generated ViewBinder in this package can set them.
     * ButterKnife.bind in the constructor fills them immediately.
     */
    class DiaryListMyItemViewHolder extends RecyclerView.ViewHolder {
        ImageView top_bg;
        RelativeLayout content_layout;
        SwipeMenuLayout slideLayout;
        TextView month;
        TextView day;
        TextView weekday;
        TextView time;
        TextView title;
        ImageView img;
        TextView edit;

        public DiaryListMyItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class DiaryListOtherItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout content_layout;
        TextView month;
        TextView day;
        TextView weekday;
        TextView time;
        TextView title;
        ImageView img;

        public DiaryListOtherItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
