/*
 * Lists colour strings in a BaseListAdapter, each shown as a swatch whose background shape is
 * tinted with the parsed colour; the holder binds mBgView in initView and recolours it in onBind.
 */
package com.melratec.mate.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.base.adapter.BaseListAdapter;
import com.melratec.mate.base.adapter.IViewHolder;
import com.melratec.mate.base.adapter.ViewHolderImpl;

public class ExclusiveColorAdapter extends BaseListAdapter<String> {

    @Override
    protected IViewHolder<String> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    public class ViewHolder extends ViewHolderImpl<String> {

        @Bind(R.id.img_color)
        TextView mBgView;//背景

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_color;
        }

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        public void onBind(String colors, int position) {
            // mutate() gives this view its own drawable state, so recolouring one swatch leaves
            // others with the same background resource unchanged; the cast requires the background
            // to be a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) mBgView.getBackground().mutate();
            // The string must be a format Color.parseColor accepts, such as #RRGGBB, or it throws
            // IllegalArgumentException.
            gradientDrawable.setColor(Color.parseColor(colors));
        }
    }
}
