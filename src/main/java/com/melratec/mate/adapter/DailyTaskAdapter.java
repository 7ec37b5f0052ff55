/*
 * Fills one daily task row from a DailyTaskBean in three passes. The first sets the texts, which
 * depend on whether the type is "incentive". The second styles the button from the complete
 * status. The third picks the icon from the type. Clicks on the button are not handled here:
 * addOnClickListener sends them to the adapter's item child click listener. A status or type value
 * that is not matched leaves those views as the recycled row last had them.
 */
package com.melratec.mate.adapter;

import android.support.v4.content.ContextCompat;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.TasksAndIntegralExchangeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * des:每日任务
 */

public class DailyTaskAdapter extends BaseQuickAdapter<TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean, BaseViewHolder> {


    public DailyTaskAdapter(int layoutResId, List<TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TasksAndIntegralExchangeEntity.DataBean.DailyTaskBean item) {
        // Incentive rows show a "watch to claim, N times a day" line filled with fullNum. Other
        // rows show progress as comNum followed by "/" and fullNum, so 2 of 5 reads "2/5".
        if ("incentive".equals(item.type)) {
            helper.setText(R.id.tv_name, item.desc)
                    .setText(R.id.tv_item_daily_task_des, String.format("看完就能领 每天领%s次", item.fullNum))
                    .setText(R.id.tv_score, "+" + item.score)//积分
                    .setGone(R.id.tv_extra_tip, "diary".equals(getData().get(helper.getAdapterPosition()).type))//日记奖励需要显示额外提示
                    .addOnClickListener(R.id.rl_btn);
        } else {
            helper.setText(R.id.tv_name, item.desc)
                    .setText(R.id.tv_state, String.valueOf(item.comNum))
                    .setText(R.id.tv_state_all, "/" + item.fullNum)
                    .setText(R.id.tv_score, "+" + item.score)//积分
                    .setGone(R.id.tv_extra_tip, "diary".equals(getData().get(helper.getAdapterPosition()).type))//日记奖励需要显示额外提示
                    .addOnClickListener(R.id.rl_btn);
        }

        // With a null status the switch is skipped, so the button keeps whatever style the
        // recycled row had.
        if (item.complete != null) {
            switch (item.complete) {
                case "0": //未完成
                    // Status "0" means not finished. An incentive task is styled the same as the
                    // claimable status "1", since watching is how it gets claimed. Other tasks get
                    // the pink button with white "not finished" text.
                    if ("incentive".equals(item.type)) {
                        helper.setBackgroundRes(R.id.rl_btn, R.drawable.round_18_gradient_bg)
                                .setBackgroundRes(R.id.tv_finish, R.color.transparent)
                                .setText(R.id.tv_finish, mContext.getString(R.string.receive))
                                .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        helper.setBackgroundRes(R.id.rl_btn, R.drawable.round_18_gradient_pink_2)
                                .setBackgroundRes(R.id.tv_finish, R.drawable.round_18_white_bg)
                                .setText(R.id.tv_finish, mContext.getString(R.string.no_finish))
                                .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.diary_text81));
                    }
                    break;
                case "1": //可领取
                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.round_18_gradient_bg)
                            .setBackgroundRes(R.id.tv_finish, R.color.transparent)
                            .setText(R.id.tv_finish, mContext.getString(R.string.receive))
                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                    break;
                case "2": //已领取
                    helper.setBackgroundRes(R.id.rl_btn, R.drawable.round_18_gray)
                            .setBackgroundRes(R.id.tv_finish, R.color.transparent)
                            .setText(R.id.tv_finish, mContext.getString(R.string.has_receive))
                            .setTextColor(R.id.tv_finish, ContextCompat.getColor(mContext, R.color.white));
                    break;
            }
        }

        // The null check is needed because switching on a null String throws a
        // NullPointerException.
        if (item.type != null) {
            switch (item.type) {
                case "diary":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.task_write_diary);
                    break;
                case "share":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.task_share);
                    break;
                case "praise":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.task_praise);
                    break;
                case "comment":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.task_comment);
                    break;
                case "incentive":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.incentive);
                    break;
            }
        }
    }
}
