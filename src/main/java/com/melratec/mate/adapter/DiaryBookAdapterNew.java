/*
 * Binds diary book rows using BaseQuickAdapter and reports taps on setting_layout and rl_item as
 * item-child clicks. Each row gets its cover, name, diary count and private or open markers. For
 * the owner, the first bind while the "show_diary_setting_tip" preference is true schedules a
 * single delayed RxBus SettingsHintEvent carrying the settings icon's on-screen y position, so a
 * listener can place a hint there.
 */
package com.melratec.mate.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.SettingsHintEvent;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiaryBookAdapterNew extends BaseQuickAdapter<DiaryBookEntity.DataBean, BaseViewHolder> {
    private boolean mIsUser;
    /**
     * Cleared after the first scheduled hint, so each adapter instance posts at most one event.
     */
    private boolean mNeedPost = true;

    public DiaryBookAdapterNew(int layoutResId, List<DiaryBookEntity.DataBean> data, boolean isUser) {
        super(layoutResId, data);
        mIsUser = isUser;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryBookEntity.DataBean bean) {
        //加载背景图
        String path = bean.albumImgUrl;
        if (!TextUtils.isEmpty(bean.albumImgUrl)) {
            // Adds the LEKU_REFERER prefix to relative URLs; unlike DiaryBookAdapter, it appends
            // no crop parameters.
            if (!bean.albumImgUrl.contains("http"))
                path = Constants.LEKU_REFERER + "/" + bean.albumImgUrl;
        }
        ImageUtils.showSquare(mContext, path, ((ImageView) helper.getView(R.id.iv_bg)));
        if (mIsUser) {
            helper.getView(R.id.setting_layout).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.setting_layout);
            //引导设置到此
            boolean showDiarySettingTip = (boolean) SPUtils.get("show_diary_setting_tip", true);
            if (mNeedPost && showDiarySettingTip) {
                mNeedPost = false;
                // new Handler() uses the looper of the thread running convert, so the runnable
                // runs on that thread after 1000 ms, once layout has had time to place the icon.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        // Only location[1], the y coordinate on screen, goes into the event.
                        helper.getView(R.id.iv_setting).getLocationOnScreen(location);
                        RxBus.getInstance().post(new SettingsHintEvent(location[1]));
                    }
                }, 1000);
            }

        } else {
            helper.getView(R.id.setting_layout).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_diary_book_name, bean.albumName);
        // As in DiaryBookAdapter, only "0" marks a book private; both the lock and iv_string are
        // shown for it.
        if ("0".equals(bean.isPublic)) {
            helper.getView(R.id.iv_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_string).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_public, mContext.getString(R.string.secret));
        } else {
            helper.setText(R.id.tv_public, mContext.getString(R.string.open));
            helper.getView(R.id.iv_lock).setVisibility(View.GONE);
            helper.getView(R.id.iv_string).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_diary_count, Utils.getStringNum(bean.diaryNum + "") + mContext.getString(R.string.num_diary))
                .addOnClickListener(R.id.rl_item);
    }
}
