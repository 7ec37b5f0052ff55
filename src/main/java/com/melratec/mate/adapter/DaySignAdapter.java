/*
 * Draws one row of sign-in cells, each a share of the screen width. Every cell is labelled with a
 * streak day number and given a circle, gift or tick, chosen by whether it lies before, on or
 * after today and whether it is signed. setTodayDate, setSignNum and setTodayIsSign must be called
 * before binding, because convert reads all three. Day strings are parsed with Integer.parseInt
 * and compared as numbers, so they must be digit-only dates whose numbers sort the same way the
 * dates do.
 */
package com.melratec.mate.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.WeekSignEntity;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * des: 签到
 */
public class DaySignAdapter extends BaseQuickAdapter<WeekSignEntity.DataBean.SignlistBean, BaseViewHolder> {

    /**
     * Passed to setGiftUI so that unsigned cells get colors for past, today or future.
     */
    private static final int DAY_BEFORE = 0;
    private static final int DAY_TODAY = 1;
    private static final int DAY_AFTER = 2;
    /**
     * Parsed with Integer.parseInt on every bind, so a null or non-numeric value throws
     * NumberFormatException.
     */
    private String mTodayDate;
    /**
     * The streak count as given by the caller. The today label shows it as it is if today is
     * signed, or plus one if not.
     */
    private int mSignNum;
    /**
     * Day number for the past signed row being bound, worked out from mSignNum and the signed
     * past rows that come after it.
     */
    private int mBeforeDay = 0;
    private boolean mTodayIsSign = false;//今天是否打卡

    public DaySignAdapter(int layoutResId, List<WeekSignEntity.DataBean.SignlistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekSignEntity.DataBean.SignlistBean item) {
        /**
         * 设置每个item的大小
         */
        int size = getData().size();
        // The width is the screen width minus 40dp on each side, split evenly with integer
        // division. For example, if 40dp is 120px on a 1080px screen, seven days give (1080 - 240)
        // / 7 = 120px each.
        if (size > 0) {
            View view = helper.getView(R.id.root_layout);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = (DiaryApplication.getWidth() - DensityUtil.dip2px(40) * 2) / size;
            view.setLayoutParams(layoutParams);
        }


        int todayNum = Integer.parseInt(mTodayDate);
        int dayNum = Integer.parseInt(item.day);

        if (dayNum < todayNum) {//之前的日期
            // A signed today already takes mSignNum, so the countdown is lowered before showing.
            // Otherwise it is shown first. With signNum 3, three signed past rows read 0, 1, 2 in
            // date order from earliest if today is signed, or 1, 2, 3 if not. The label is clamped at 0.
            mBeforeDay = mSignNum - countSignedBetween(dayNum, todayNum);
            if (mTodayIsSign) {
                if (item.issign) {
                    mBeforeDay--;
                    helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mBeforeDay < 0 ? 0 : mBeforeDay));
                } else {
                    helper.setText(R.id.tv_day, mContext.getString(R.string.no_sign));
                }
            } else {
                if (item.issign) {
                    helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mBeforeDay < 0 ? 0 : mBeforeDay));
                    mBeforeDay--;
                } else {
                    helper.setText(R.id.tv_day, mContext.getString(R.string.no_sign));
                }
            }

            setGiftUI(helper, item, DAY_BEFORE);
        } else if (dayNum == todayNum) {//今天
            // Signed today shows mSignNum. Unsigned shows mSignNum + 1, the day that signing now
            // would reach, so a streak of 4 reads day 4 or day 5.
            if (item.issign) {
                helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mSignNum));
            } else {
                helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mSignNum + 1));
            }
            setGiftUI(helper, item, DAY_TODAY);
        } else {//以后的日期
            // If parsing fails, days stays 0 and the cell gets the same number as today's.
            int days = 0;
            try {
                days = DateUtils.daysBetween(mTodayDate, item.day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The label counts forward from today. With a streak of 4 and a cell two days ahead,
            // it reads 6 if today is signed and 7 if not.
            if (mTodayIsSign) {
                helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mSignNum + days));
            } else {
                helper.setText(R.id.tv_day, String.format(mContext.getString(R.string.the_day), mSignNum + 1 + days));
            }
            setGiftUI(helper, item, DAY_AFTER);
        }
    }

    private void setGiftUI(BaseViewHolder helper, WeekSignEntity.DataBean.SignlistBean item, int type) {
        // Cancels any pending load into the circle, so a gift animation started for the view's
        // earlier cell cannot land on this one after recycling.
        Glide.clear((View) helper.getView(R.id.iv_circle));
        if (item.issign) {//已签到
            // Signed cells show white score text whatever their day type. A gift day gets the
            // shining gift image, whose animation the Glide target plays 3 times over the
            // placeholder. Other signed days get the pink circle with a tick.
            if (item.isgift) {
                helper.setGone(R.id.tv_score, true)
                        .setText(R.id.tv_score, item.content)
                        .setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.white))
                        .setGone(R.id.iv_gift, false)
                        .setGone(R.id.iv_tick, false);
                Glide.with(mContext).load(R.drawable.icon_shining_gift_signed).placeholder(R.drawable.oval_gray_border_white).into(new GlideDrawableImageViewTarget((ImageView) helper.getView(R.id.iv_circle), 3));
            } else {
                helper.setGone(R.id.tv_score, true)
                        .setText(R.id.tv_score, item.content)
                        .setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.white))
                        .setGone(R.id.iv_gift, false)
                        .setGone(R.id.iv_tick, true)
                        .setImageResource(R.id.iv_circle, R.drawable.oval_pink);
            }
        } else {//未签到
            // Unsigned gift days hide the score and show a gift: gray for past days, and in color
            // on the white-bordered circle for today and later.
            if (item.isgift) {
                switch (type) {
                    case DAY_BEFORE:
                        helper.setGone(R.id.tv_score, false)
                                .setImageResource(R.id.iv_circle, R.drawable.oval_gray)
                                .setGone(R.id.iv_gift, true)
                                .setImageResource(R.id.iv_gift, R.mipmap.icon_gift_gray)
                                .setGone(R.id.iv_tick, false);

                        break;
                    case DAY_TODAY:
                    case DAY_AFTER:
                        helper.setGone(R.id.tv_score, false)
                                .setImageResource(R.id.iv_circle, R.drawable.oval_gray_border_white)
                                .setGone(R.id.iv_gift, true)
                                .setImageResource(R.id.iv_gift, R.mipmap.icon_gift)
                                .setGone(R.id.iv_tick, false);
                        break;
                }

            } else {
                // Unsigned plain days show the score, with text color and circle chosen by the day
                // type; today gets the yellow-bordered circle.
                helper.setGone(R.id.tv_score, true)
                        .setText(R.id.tv_score, item.content)
                        .setGone(R.id.iv_gift, false)
                        .setGone(R.id.iv_tick, false);

                switch (type) {
                    case DAY_BEFORE:
                        helper.setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.diary_text56))
                                .setImageResource(R.id.iv_circle, R.drawable.oval_gray);

                        break;
                    case DAY_TODAY:
                        helper.setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.diary_text80))
                                .setImageResource(R.id.iv_circle, R.drawable.oval_yellow_border_white);
                        break;
                    case DAY_AFTER:
                        helper.setTextColor(R.id.tv_score, ContextCompat.getColor(mContext, R.color.diary_text57))
                                .setImageResource(R.id.iv_circle, R.drawable.oval_gray_border_white);
                        break;
                }

            }
        }
    }

    /**
     * Walks the whole list on each call and counts signed rows whose day lies strictly between the
     * two bounds, with both ends left out. For signed days 2, 3 and 4 and a today of 5, calling it
     * from day 2 returns 2.
     */
    private int countSignedBetween(int fromDay, int toDay) {
        int count = 0;
        for (WeekSignEntity.DataBean.SignlistBean bean : getData()) {
            int dayNum = Integer.parseInt(bean.day);
            if (bean.issign && dayNum > fromDay && dayNum < toDay) {
                count++;
            }
        }
        return count;
    }

    public void setTodayDate(String today) {
        mTodayDate = today;
    }

    public void setSignNum(int signNum) {
        mSignNum = signNum;
        // mBeforeDay is set here too, but convert works it out again for each past row before
        // using it.
        mBeforeDay = signNum;
    }

    public void setTodayIsSign(boolean isSign){
        mTodayIsSign = isSign;
    }

}
