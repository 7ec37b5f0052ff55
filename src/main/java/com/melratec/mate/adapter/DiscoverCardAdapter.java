/*
 * Binds each taste card: the card shows title, intro and diary count, and hosts a nested
 * horizontal RecyclerView of that taste's diaries driven by a fresh DiscoverCardImageAdapter.
 * Clicking a diary opens SquareDiaryActivity with its diaryid. The sticky header's start callback
 * opens TasteDetailActivity with the card's tid. Taps on the card root are only registered here
 * and are handled by whatever listens to this adapter's child clicks.
 */
package com.melratec.mate.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melratec.mate.R;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.TasteDetailActivity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.StickyNavLayouts;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.decoration.HorizontalLinearLayoutDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiscoverCardAdapter extends BaseQuickAdapter<TasteEntity.DataBean.TasteListBean, BaseViewHolder> {

    public DiscoverCardAdapter(int layoutResId, List<TasteEntity.DataBean.TasteListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Overwritten on every convert call, so it refers only to the adapter of the card bound last.
     */
    private DiscoverCardImageAdapter mImageAdapter;

    @Override
    protected void convert(BaseViewHolder helper, TasteEntity.DataBean.TasteListBean item) {
        // setGone shows a view when its flag is true: the decoration is hidden only on the first
        // card, and the header layout is shown only when diaryList is non-null and non-empty.
        helper.setGone(R.id.item_decoration, helper.getAdapterPosition() != 0)
                .setText(R.id.card_main_title, item.title)
                .setText(R.id.card_sub_title, item.sintro)
                .setText(R.id.diary_amount, String.format(mContext.getString(R.string.blank), item.dNum))
                .setGone(R.id.head_home_layout, !(item.diaryList == null || item.diaryList.size() <= 0))
                .addOnClickListener(R.id.root_layout);

        // A new nested adapter is built on every bind; on a recycled card, setAdapter below
        // replaces the previous one.
        mImageAdapter = new DiscoverCardImageAdapter(R.layout.discover_square_item, item.diaryList);
        mImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A null item leaves the click without effect.
            TasteEntity.DataBean.TasteListBean.DiaryListBean data = (TasteEntity.DataBean.TasteListBean.DiaryListBean) adapter.getItem(position);
            if (data == null)
                return;
            switch (view.getId()) {
                case R.id.root_layout:
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("diaryid", data.diaryid);
                    mContext.startActivity(intent);
                    break;
            }
        });

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView) helper.getView(R.id.rv_diary_item)).setLayoutManager(manager);
        // Each add stacks another decoration, so spacing is added only while the recycled
        // RecyclerView has none yet.
        if (((RecyclerView) helper.getView(R.id.rv_diary_item)).getItemDecorationCount() < 1) {
            ((RecyclerView) helper.getView(R.id.rv_diary_item)).addItemDecoration(new HorizontalLinearLayoutDecoration(DensityUtil.dip2px(3), DensityUtil.dip2px(15)));
        }
        ((RecyclerView) helper.getView(R.id.rv_diary_item)).setAdapter(mImageAdapter);

        ((StickyNavLayouts) helper.getView(R.id.head_home_layout)).setOnStartActivity(() -> {
            Intent intent = new Intent(mContext, TasteDetailActivity.class);
            intent.putExtra("tid", item.tid);
            mContext.startActivity(intent);
        });
    }
}
