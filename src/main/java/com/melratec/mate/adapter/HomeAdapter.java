/*
 * Binds home menu entries: each row gets its text, its background and a child click listener on
 * the root layout, and Glide loads its icon from a resource id. Only the entry whose key is "game"
 * plays its icon as a GIF and may show a red dot.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.bean.common.HomeBean;
import com.melratec.mate.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description：首页adapter
 */
public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public HomeAdapter(int layoutResId, List<HomeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        helper.setText(R.id.tv_text, item.getText())
                .setBackgroundRes(R.id.item_root_layout, item.getBg())
                .addOnClickListener(R.id.item_root_layout);

        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_icon);

        if ("game".equals(item.getKey())) {
            // Integer.valueOf hands the icon to Glide as an Integer, which Glide treats as a
            // resource id.
            Glide.with(mContext).load(Integer.valueOf(item.getIcon())).asGif().into(imageView);
            // Defaults to true when nothing is stored, so the red dot shows until false is saved
            // under "first_game_click".
            boolean firstGameClick = (Boolean) SPUtils.get("first_game_click", true);
            if (firstGameClick) {
                helper.itemView.findViewById(R.id.img_red).setVisibility(View.VISIBLE);
            } else helper.itemView.findViewById(R.id.img_red).setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(Integer.valueOf(item.getIcon())).into(imageView);
            helper.itemView.findViewById(R.id.img_red).setVisibility(View.GONE);

        }


    }
}
